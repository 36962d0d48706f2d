/*
 * Builds a vertical layout whose first, hidden child holds one row per visible menu item and whose
 * last child is the full-size FloatingActionButton. Tapping the button toggles the menu. Opening
 * inflates a fresh MenuBuilder from menuRes, lets the listener fill or veto it, then builds the
 * rows. Picking a row hides the menu and reports the item without calling onMenuClosed; only
 * closeMenu reports a close without a pick. menuOpen is the one state flag these paths share.
 */
package ru.com.fendania.zulumobile.ui.fabspeeddial;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.com.fendania.zulumobile.R;

/**
 * A floating action button that opens a menu of small labelled buttons above itself. The menu
 * comes from the fabMenu attribute (may be empty) and is handed to the listener's onPrepareMenu
 * on every opening, so the listener can fill or change it.
 */
public class FabSpeedDial extends LinearLayout {
    public final FloatingActionButton fab;
    public final LinearLayout menuItemsLayout;
    /**
     * Stays 0 when no attributes are given or fabMenu is missing; openMenu then inflates nothing,
     * and the menu holds only what the listener adds.
     */
    public int menuRes;
    public FabSpeedDialListener menuListener;
    /**
     * The builder of the latest openMenu call; it is set even when the listener keeps the menu
     * closed.
     */
    public Menu menu;
    /**
     * True from the end of a successful openMenu until hideMenu; closeMenu checks it so
     * onMenuClosed is not sent for a menu that is not open.
     */
    public boolean menuOpen;

    public FabSpeedDial(Context context) {
        this(context, null);
    }

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        // Used when there are no attributes or fabIcon is not set.
        int iconRes = android.R.drawable.ic_input_add;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FabSpeedDial);
            menuRes = a.getResourceId(R.styleable.FabSpeedDial_fabMenu, 0);
            iconRes = a.getResourceId(R.styleable.FabSpeedDial_fabIcon, iconRes);
            a.recycle();
        }
        // Added before the button so the item rows stack above it, and kept GONE until openMenu
        // fills it.
        menuItemsLayout = new LinearLayout(context);
        menuItemsLayout.setOrientation(VERTICAL);
        menuItemsLayout.setGravity(Gravity.END);
        menuItemsLayout.setVisibility(GONE);
        addView(menuItemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        fab = new FloatingActionButton(context);
        fab.setImageResource(iconRes);
        fab.setOnClickListener(v -> toggleMenu());
        LayoutParams fabParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fabParams.gravity = Gravity.END;
        addView(fab, fabParams);
    }

    public void setMenuListener(FabSpeedDialListener listener) {
        this.menuListener = listener;
    }

    public void setFabImageResource(int resId) {
        fab.setImageResource(resId);
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    public void toggleMenu() {
        if (menuOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    public void openMenu() {
        // A new builder on every opening, so items the listener added or changed last time do not
        // carry over.
        MenuBuilder builder = new MenuBuilder(getContext());
        if (menuRes != 0) {
            new MenuInflater(getContext()).inflate(menuRes, builder);
        }
        menu = builder;
        // On a veto the method returns before the old rows are removed, so menuOpen stays false
        // and the layout stays hidden.
        if (menuListener != null && !menuListener.onPrepareMenu(builder)) {
            return;
        }
        menuItemsLayout.removeAllViews();
        for (int i = 0; i < builder.size(); i++) {
            MenuItem item = builder.getItem(i);
            // Invisible items get no row, so there can be fewer rows than builder.size().
            if (item.isVisible()) {
                menuItemsLayout.addView(createItemView(item));
            }
        }
        menuItemsLayout.setVisibility(VISIBLE);
        // Turns the main button 45 degrees while open; hideMenu turns it back to 0.
        fab.animate().rotation(45f);
        menuOpen = true;
    }

    /** Closes the menu and tells the listener that it closed without a pick. */
    public void closeMenu() {
        if (menuOpen) {
            hideMenu();
            if (menuListener != null) {
                menuListener.onMenuClosed();
            }
        }
    }

    /**
     * Shared by closeMenu and item picks; it sends no callback itself.
     */
    private void hideMenu() {
        menuItemsLayout.setVisibility(GONE);
        fab.animate().rotation(0f);
        menuOpen = false;
    }

    private View createItemView(MenuItem item) {
        Context context = getContext();
        // Converts dp to pixels: with density 2, pad is 12 px, the label padding is 24/12/24/12
        // px, and each margin is 16 px.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);

        TextView label = new TextView(context);
        label.setText(item.getTitle());
        label.setBackgroundColor(0xeeffffff);
        int pad = (int) (6 * density);
        label.setPadding(2 * pad, pad, 2 * pad, pad);
        label.setElevation(2 * density);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.rightMargin = (int) (8 * density);
        row.addView(label, labelParams);

        FloatingActionButton mini = new FloatingActionButton(context);
        mini.setSize(FloatingActionButton.SIZE_MINI);
        if (item.getIcon() != null) {
            mini.setImageDrawable(item.getIcon());
        }
        mini.setBackgroundTintList(ColorStateList.valueOf(0xffffffff));
        LayoutParams miniParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centres the mini button over the full-size one.
        miniParams.rightMargin = (int) (8 * density);
        miniParams.bottomMargin = (int) (8 * density);
        row.addView(mini, miniParams);

        // One handler serves both the label and the mini button, so tapping either picks the item;
        // the listener's boolean result is ignored.
        OnClickListener pick = v -> {
            hideMenu();
            if (menuListener != null) {
                menuListener.onMenuItemSelected(item);
            }
        };
        label.setOnClickListener(pick);
        mini.setOnClickListener(pick);
        return row;
    }
}
