/*
 * Expandable list adapter showing servers grouped by the text before the first colon of each
 * server name. setData rebuilds the group list and the child list for each group. When no groups
 * are given, one placeholder "[OldServer]" group holds every server, its header is replaced by an
 * empty view and the group is forced open. getPackedPositionForServer maps a server name back to a
 * list position using the same grouping rule.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.fragments.map.ListItemView;
import ru.com.fendania.zulumobile.fragments.map.ListItemView_;

@ConfigAnnotation
public class ServerListAdapter extends BaseExpandableListAdapter {

  public final List<TitledItem> groups = new ArrayList<>();
  /**
   * Child lists keyed by group name, created lazily by getChildrenForGroup. Keys may exist for
   * names that are not in groups.
   */
  public final Map<String, List<TitledItem>> childrenByGroups = new HashMap<>();
  /**
   * True when setData received no groups. It switches the adapter to the single placeholder group.
   */
  public boolean oldServer = false;

  @InjectContext public Context context;

  @Override
  public TitledItem getChild(int groupPosition, int childPosition) {
    // Any exception, such as one from an out-of-range index, is swallowed and null is returned.
    try {
      return getGroup(groupPosition).get(childPosition);
    } catch (Throwable ignored) {
      return null;
    }
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    return getGroup(groupPosition).size();
  }

  @Override
  public List<TitledItem> getGroup(int groupPosition) {
    // Looks children up by the group's name and creates an empty list when none exists, so a group
    // without servers reports zero children.
    return getChildrenForGroup(groups.get(groupPosition).getName());
  }

  @Override
  public int getGroupCount() {
    return groups.size();
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
      View convertView, ViewGroup parent) {
    ListItemView listItemView = null;
    if (convertView == null) {
      listItemView = ListItemView_.create(context);
    } else {
      listItemView = (ListItemView) convertView;
    }

    // Children are indented by one and a half action bar heights, half a bar more than group
    // headers.
    listItemView.setName(getChild(groupPosition, childPosition).getTitle(), false);
    listItemView.nameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    listItemView.nameView.setPadding((int) (MainActivity.instance.getActionBarHeight() * 1.5), 0, 0, 0);
    return listItemView;
  }

  public final List<TitledItem> getChildrenForGroup(String groupName) {
    List<TitledItem> ret = childrenByGroups.get(groupName);
    if (ret == null) {
      ret = new ArrayList<>();
      childrenByGroups.put(groupName, ret);
    }
    return ret;
  }


  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
      ViewGroup parent) {
    ListItemView listItemView = null;
    // In placeholder mode, group 0 is expanded on every draw and its header becomes an empty
    // FrameLayout, so the servers show as a flat list.
    if (oldServer) {
      ((ExpandableListView) parent).expandGroup(0);
      return new FrameLayout(parent.getContext());
    }

    if (convertView == null) {
      listItemView = ListItemView_.create(context);
    } else {
      listItemView = (ListItemView) convertView;
    }

    listItemView.setName(groups.get(groupPosition).getTitle(), false);
    listItemView.nameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    listItemView.nameView.setPadding(MainActivity.instance.getActionBarHeight(), 0, 0, 0);
    return listItemView;
  }

  public long getPackedPositionForServer(String serverName) {
    // Uses the same prefix rule as setData. For example, "alpha:1" belongs to group "alpha", and
    // in placeholder mode every server belongs to "[OldServer]".
    String serverGroup = oldServer ? "[OldServer]" : serverName.split(":")[0];
    int groupPosition = 0;
    if (!oldServer) {
      for (int i = 0, l = groups.size(); i < l; i++) {
        if (groups.get(i).getName().equals(serverGroup)) {
          groupPosition = i;
          break;
        }
      }
    }
    // When the group or server name is not found, the index stays 0, so an unknown name maps to
    // the first child of the first group.
    int childPosition = 0;
    final List<TitledItem> children = getChildrenForGroup(serverGroup);
    for (int i = 0, l = children.size(); i < l; i++) {
      if (children.get(i).getName().equals(serverName)) {
        childPosition = i;
        break;
      }
    }
    return ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
  }

  public void setData(List<TitledItem> unsorted, List<TitledItem> groups) {
    this.groups.clear();
    childrenByGroups.clear();
    // A group list of size zero switches the adapter to placeholder mode with one synthetic group.
    if (StringUtils.size(groups) == 0) {
      this.groups.add(new TitledItem("[OldServer]"));
      oldServer = true;
    } else {
      this.groups.addAll(groups);
      oldServer = false;
    }
    for (TitledItem t : unsorted) {
      String groupName = t.getName().split(":")[0];
      if (oldServer) {
        groupName = "[OldServer]";
      }
      // Servers whose prefix matches no group are stored under that prefix, but getGroup never
      // reads them because it only looks up names found in groups.
      getChildrenForGroup(groupName).add(t);
    }
    // Signals that the data is invalid rather than changed, since the whole group structure is
    // rebuilt.
    notifyDataSetInvalidated();
  }
}
