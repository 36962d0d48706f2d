package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * The options a server offers for a layer (themes, labels, invisible types) as a multiple-choice
 * list. An option is an object with an id ("ID", else "Name") and a text ("UserName", else
 * "Title", else the id), or a plain string serving as both. The selection is the array of the
 * checked options' ids.
 */
public class OptionsAdapter extends BaseAdapter {
    public final Context context;
    public JsonArray items = new JsonArray();

    public OptionsAdapter(Context context) {
        this.context = context;
    }

    public void setItems(JsonArray items) {
        this.items = items != null ? items : new JsonArray();
        notifyDataSetChanged();
    }

    public String idOf(int position) {
        Object item = items.opt(position);
        if (item instanceof JsonObject) {
            JsonObject object = (JsonObject) item;
            return object.optString("ID", object.optString("Name", ""));
        }
        return item == null ? "" : String.valueOf(item);
    }

    public String textOf(int position) {
        Object item = items.opt(position);
        if (item instanceof JsonObject) {
            JsonObject object = (JsonObject) item;
            return object.optString("UserName", object.optString("Title", idOf(position)));
        }
        return idOf(position);
    }

    /** Checks, in the list, the options whose ids are in selected; null checks none. */
    public void setSelected(JsonArray selected, ListView list) {
        Set<String> ids = new HashSet<>();
        if (selected != null) {
            for (int i = 0; i < selected.length(); i++) {
                ids.add(selected.optString(i));
            }
        }
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        for (int i = 0; i < getCount(); i++) {
            list.setItemChecked(i, ids.contains(idOf(i)));
        }
    }

    /** The ids of the options checked in the list, in list order. */
    public JsonArray getSelected(ListView list) {
        JsonArray result = new JsonArray();
        for (int i = 0; i < getCount(); i++) {
            if (list.isItemChecked(i)) {
                result.put(idOf(i));
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        return items.opt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        ((TextView) view).setText(textOf(position));
        return view;
    }
}
