/*
 * Lists the app's navigation destinations, each with a menu item id, a fragment tag and a
 * single-instance flag. fromResourceId maps a selected menu id back to a screen, and
 * createFragment builds that screen's fragment. Together they turn a menu selection into a new
 * fragment that can be tagged with getTag.
 */
package ru.com.fendania.zulumobile;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import unnamed.ErrorLogFragment;
import unnamed.HelpFragment2;
import unnamed.LockAppFragment;
import unnamed.MapContentsFragment2;
import unnamed.MapFragment2;
import unnamed.MapLayersFragment;
import unnamed.MapListFragment;
import unnamed.SingleServerFragment;
import unnamed.TestFragment;
import unnamed.UnlockAppFragment2;

public enum Screen {
    /**
     * MAP and SINGLE_SERVER both use id 0, and fromResourceId(0) returns MAP because it comes
     * first in declaration order.
     */
    MAP(0,"mainmapfragment"),
    MAP_CONTENTS(R.id.navigation_item_2, "mapContentsDialog"),
    MAP_LAYERS(R.id.navigation_item_3, "mapResourcesDialog"),
    MAP_LIST(R.id.navigation_item_4, "mapListDialog"),
    /**
     * SETTINGS and TERMINATE have no tag, and createFragment returns null for them, so callers
     * must handle these two without a fragment.
     */
    SETTINGS(R.id.navigation_item_6, null),
    TERMINATE(R.id.navigation_item_7, null),
    SINGLE_SERVER(0,"SingleServerFragment", true),
    LOCK_APP(R.id.lockApp, "LockAppFragment", true),
    UNLOCK_APP(R.id.unlockApp, "UnlockAppFragment", true),
    HELP(R.id.help, "HelpFragment"),
    ERROR_LOG(R.id.error_log, "ErrorLogFragment"),
    TEST(R.id.dev_test_view, "TestFragment");

    public final String tag;
    public final int resourceId;
    public final boolean singleInstance;

    /**
     * The two-argument form leaves singleInstance false; only SINGLE_SERVER, LOCK_APP and
     * UNLOCK_APP set it to true.
     */
    Screen(int resourceId, String tag) {
        this.resourceId = resourceId;
        this.tag = tag;
        singleInstance = false;
    }

    Screen(int resourceId, String tag, boolean singleInstance) {
        this.resourceId = resourceId;
        this.tag = tag;
        this.singleInstance = singleInstance;
    }

    /**
     * Returns a new array on each call, holding all twelve constants in declaration order.
     */
    public static Screen[] navigationScreens() {
        return new Screen[]{MAP, MAP_CONTENTS, MAP_LAYERS, MAP_LIST, SETTINGS, TERMINATE, SINGLE_SERVER, LOCK_APP, UNLOCK_APP, HELP, ERROR_LOG, TEST};
    };

    /**
     * Linear search over values(); an id that no constant uses gives null.
     */
    @Nullable
    public static Screen fromResourceId(int resourceId) {
        for (Screen s : values()) {
            if (s.resourceId == resourceId)
                return s;
        }
        return null;
    }

    @Nullable
    public Fragment createFragment() {
        switch (this) {
            case MAP_CONTENTS: return new MapContentsFragment2();
            case MAP_LAYERS: return new MapLayersFragment();
            case MAP: return new MapFragment2();
            case MAP_LIST: return new MapListFragment();
            case SINGLE_SERVER: return new SingleServerFragment();
            case LOCK_APP: return new LockAppFragment();
            case UNLOCK_APP: return new UnlockAppFragment2();
            case HELP: return new HelpFragment2();
            case ERROR_LOG: return new ErrorLogFragment();
            case TEST: return new TestFragment();
        }
        return null;
    }

    public boolean getSingleInstance() {
        return singleInstance;
    }

    public String getTag() {
        return tag;
    }
}
