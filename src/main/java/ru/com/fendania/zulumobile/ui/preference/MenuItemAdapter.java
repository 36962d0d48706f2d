package ru.com.fendania.zulumobile.ui.preference;

import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import androidx.appcompat.widget.PopupMenu;

import java.util.ArrayList;

import ru.com.fendania.zulumobile.R;

import unnamed.AppSettings;

/**
 * An adapter used within the {@link MapButtonsPreference}.
 */
public class MenuItemAdapter extends BaseAdapter {

    /**
     * The preference for which data will be provided by this adapter.
     */
    final public MapButtonsPreference preference;

    /**
     * The list of menu items to be rendered by this adapter.
     */
    final public ArrayList<MenuItem> items = new ArrayList<>();

    /**
     * Creates a new menu item adapter to be used within the provided preference.
     *
     * @param pref The preference for which data will be rendered by this adapter.
     */
    public MenuItemAdapter(MapButtonsPreference pref) {

        // Load the menu items from the menu XML resource.
        this.preference = pref;
        // The PopupMenu has no anchor and is never shown; it only supplies a Menu to inflate into.
        MenuInflater inflater = new MenuInflater(pref.getContext());
        Menu menu = new PopupMenu(pref.getContext(), null).getMenu();

        // Collect the visible items of the buttons menu.
        items.clear();
        inflater.inflate(R.menu.buttons, menu);
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            // Items hidden in the menu resource get no check box.
            if (item.isVisible()) {
                items.add(item);
            }
        }
    }

    /**
     * Called by each on-screen item when it is checked or unchecked.
     *
     * @param v The item instance that was altered.
     */
    public static void onItemClick(View v) {

        // Toggle the item visibility; the low 16 bits of the order identify the button
        MenuItem item = (MenuItem) v.getTag();
        // getView reads visibility with the same mask, so both places must keep using the same
        // key.
        AppSettings.setButtonVisible(item.getOrder() & 0xFFFF, ((CheckBox) v).isChecked());
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions. Only the constructor fills the list, so they stay stable.
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Convert the menu item to button text to render on-screen. Display as a check box.
        CheckBox root = new CheckBox(preference.getContext());
        // A new check box is built on every call; convertView is not reused.
        root.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        MenuItem item = getItem(position);
        root.setText(item.getTitle());
        root.setChecked(AppSettings.getInstance().isButtonVisible(item.getOrder() & 0xFFFF));
        // The padding on every side equals the text size in pixels. For example, 16sp at a density
        // of 2 gives 32px.
        root.setPadding((int) root.getTextSize(), (int) root.getTextSize(),(int) root.getTextSize(), (int) root.getTextSize());
        root.setTag(item);
        root.setCompoundDrawablesWithIntrinsicBounds(null, null, item.getIcon(), null);
        root.setOnClickListener(v -> onItemClick(v));
        return root;
    }

}
