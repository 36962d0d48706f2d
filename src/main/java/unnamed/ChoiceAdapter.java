package unnamed;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * A multiple-choice list of server options (themes, label layers, invisible type modes): each item
 * is an object with an ID and a UserName; the user names are shown and the IDs are what is chosen.
 */
public class ChoiceAdapter extends BaseAdapter {
    public final Context context;
    public JsonArray items = new JsonArray();

    public ChoiceAdapter(Context context) {
        this.context = context;
    }

    public void setItems(JsonArray items) {
        this.items = items != null ? items : new JsonArray();
        notifyDataSetChanged();
    }

    /** Checks the rows whose ID is in the selection (an array of IDs); the list turns multiple-choice. */
    public void selectItems(JsonArray selected, ListView listView) {
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Set<String> ids = new HashSet<>();
        for (int i = 0; selected != null && i < selected.length(); i++) {
            String id = selected.optString(i);
            if (id != null) {
                ids.add(id);
            }
        }
        for (int i = 0; i < getCount(); i++) {
            listView.setItemChecked(i, ids.contains(getId(i)));
        }
    }

    /** The IDs of the checked rows. */
    public JsonArray getSelected(ListView listView) {
        JsonArray result = new JsonArray();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < getCount(); i++) {
            if (checked != null && checked.get(i)) {
                result.put(getId(i));
            }
        }
        return result;
    }

    public String getId(int position) {
        JsonObject item = items.optObject(position);
        return item != null ? JsonStrings.getString(item, "ID") : null;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public JsonObject getItem(int position) {
        return items.optObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        JsonObject item = getItem(position);
        String text = item != null ? JsonStrings.getString(item, "UserName") : null;
        ((TextView) view.findViewById(android.R.id.text1)).setText(text != null ? text : getId(position));
        return view;
    }
}
