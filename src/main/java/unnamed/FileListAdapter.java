/*
 * List adapter over the sorted names in LoggerFactory.directory, one ListItemView row per name.
 * The constructor fills the list once if the directory exists, and reload refills it and notifies
 * attached views. getView reuses a convertView that is already a ListItemView and otherwise builds
 * one from parentContext, which is injected and must be set before the first row is drawn.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.com.fendania.zulumobile.fragments.map.ListItemView;
import ru.com.fendania.zulumobile.fragments.map.ListItemView_;

@ConfigAnnotation
public class FileListAdapter extends BaseAdapter {
    public final List<String> files;

    @InjectContext
    public Context parentContext;

    public FileListAdapter() {
        files = new ArrayList<String>();

        if (LoggerFactory.directory.isDirectory()) {
            try {
                // File.list returns null when it cannot read the entries; addAll then throws
                // NullPointerException, and the catch only prints it, leaving the list empty.
                Collections.addAll(files, LoggerFactory.directory.list());
                // Natural String order is case-sensitive, so "B.txt" sorts before "a.txt".
                Collections.sort(files);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Override
    public int getCount() {
        return Collections2.sizeOf(files);
    }

    @Override
    public String getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id refers to a different name after reload adds or removes
        // files.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView view;
        // A recycled view of any other type is discarded and a new row is created.
        if (convertView instanceof ListItemView) {
            view = (ListItemView)convertView;
        } else {
            view = ListItemView_.create(parentContext);
        }

        view.setName(getItem(position), false);
        // Gravity is set on every bind, so reused rows and new rows align the same way.
        view.nameView.setGravity(Gravity.LEFT);

        return view;
    }

    public void reload() {
        // Unlike the constructor, reload skips the isDirectory check. A missing directory makes
        // list return null, the catch absorbs the resulting exception, and the list ends up empty.
        files.clear();

        try {
            Collections.addAll(files, LoggerFactory.directory.list());
            Collections.sort(files);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs even after a failed read, so views redraw with whatever the list now holds,
        // possibly nothing.
        notifyDataSetChanged();
    }
}
