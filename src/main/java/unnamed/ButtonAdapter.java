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
import ru.com.fendania.zulumobile.ZuluMobileApp;

/**
 * The map screen buttons: the items of the buttons menu that the settings show (the low 16 bits
 * of an item's order are its index in the visibility mask). Zoom, tracking, search and ruler act on
 * the map screen; the other buttons do what their menu item does in the activity.
 */
public class ButtonAdapter extends BaseAdapter {

    public final Context context;
    /** The map screen the buttons are on. */
    public final MapFragment fragment;
    public final List<MenuItem> items = new ArrayList<>();

    public ButtonAdapter(Context context, MapFragment fragment) {
        this.context = context;
        this.fragment = fragment;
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
        button.setOnClickListener(v -> onButtonClick(item));
        return button;
    }

    /**
     * The map buttons act on the map screen; the others are the activity's menu items.
     */
    public void onButtonClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.btn_zoom_in) {
            ZuluMobileApp.MC.zoomInCenter();
        } else if (id == R.id.btn_zoom_out) {
            ZuluMobileApp.MC.zoomOutCenter();
        } else if (id == R.id.btn_my_location) {
            ZuluMobileApp.MC.toggleTracking();
        } else if (id == R.id.btn_search) {
            fragment.startSearch();
        } else if (id == R.id.btn_ruler) {
            fragment.setMode(MapTool2.Ruler);
        } else {
            MainActivity.instance.onOptionsItemSelected(item);
        }
    }
}
