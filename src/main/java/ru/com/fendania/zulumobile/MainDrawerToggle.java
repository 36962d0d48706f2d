/*
 * Ties the navigation drawer to the action bar toggle and keeps the main activity's options menu
 * and the drawer's stacking in step with the drawer's state.
 */
package ru.com.fendania.zulumobile;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class MainDrawerToggle extends ActionBarDrawerToggle {
    public final MainActivity mainActivity;

    public MainDrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.mainActivity = mainActivity;
    }

    /**
     * Opening and closing both rebuild the options menu so it matches the drawer's state; neither
     * calls the base implementation.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        ActivityCompat.invalidateOptionsMenu(mainActivity);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        ActivityCompat.invalidateOptionsMenu(mainActivity);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // After the base call updates the toggle, the drawer is raised above its siblings and laid
        // out again so it draws on top while sliding.
        super.onDrawerSlide(drawerView, slideOffset);
        mainActivity.drawerLayout.bringChildToFront(drawerView);
        mainActivity.drawerLayout.requestLayout();
    }
}
