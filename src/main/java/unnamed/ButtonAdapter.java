package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

/**
 * The map screen buttons: the items of the buttons menu that the settings show (the low 16 bits
 * of an item's order are its index in the visibility mask). A button does what its menu item does
 * in the activity.
 */
public class ButtonAdapter extends BaseAdapter {

    public final Context context;
    public final List<MenuItem> items = new ArrayList<>();

    public ButtonAdapter(Context context) {
        this.context = context;
    }

    /**
     * Reads the buttons menu again and keeps the items the settings show.
     */
    public void refresh() {
        items.clear();
        Menu menu = new PopupMenu(context, null).getMenu();
        new MenuInflater(context).inflate(R.menu.buttons, menu);
        AppSettings settings = AppSettings.getInstance();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && settings.isButtonVisible(item.getOrder() & 0xFFFF)) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getItemId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Button button = convertView instanceof Button ? (Button) convertView : new Button(context);
        final MenuItem item = getItem(position);
        button.setText(item.getTitle());
        button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
        button.setOnClickListener(v -> MainActivity.instance.onOptionsItemSelected(item));
        return button;
    }
}
