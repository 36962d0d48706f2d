package ru.com.fendania.zulumobile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.MapFragment2;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashLeadsToMainActivityShowingTheMapAndTheDrawer() {
        MainActivity_ main = TestApp.startMain().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZuluMobileApp);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(shown), shown instanceof MapFragment2);
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_drawer)).getMenu();
        for (int id : new int[]{R.id.navigation_item_2, R.id.navigation_item_3, R.id.navigation_item_4,
                R.id.navigation_item_6, R.id.navigation_item_7, R.id.help, R.id.error_log})
            assertNotNull(drawer.findItem(id));
    }
}
