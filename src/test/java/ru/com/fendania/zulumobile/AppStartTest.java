/*
 * Robolectric start-up tests. The first checks that the main activity reached through TestApp
 * shows the map fragment in its container and has the listed drawer entries. The second switches
 * off the GPS and network providers and expects the splash screen to prompt. It then follows the
 * prompt to the location settings screen and, once GPS is on again, expects the splash to start
 * the main activity.
 */
package ru.com.fendania.zulumobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.Menu;
import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import unnamed.MapFragment2;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashLeadsToMainActivityShowingTheMapAndTheDrawer() {
        MainActivity_ main = TestApp.startMain().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZuluMobileApp);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // The message shows the fragment that was actually found when the type check fails.
        assertTrue(String.valueOf(shown), shown instanceof MapFragment2);
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_drawer)).getMenu();
        for (int id : new int[]{R.id.navigation_item_2, R.id.navigation_item_3, R.id.navigation_item_4,
                R.id.navigation_item_6, R.id.navigation_item_7, R.id.help, R.id.error_log})
            assertNotNull(drawer.findItem(id));
    }

    @Test
    public void withLocationOffTheSplashAsksToTurnItOnAndGoesOnOnceItIs() {
        // The providers are switched on the prepared application before the splash is built,
        // because the prompt is expected as soon as setup finishes.
        ShadowLocationManager locations = shadowOf(TestApp.prepare().getSystemService(LocationManager.class));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only GPS and network are off here, so the message names the passive provider as the one
        // that could stop the prompt from showing.
        assertNotNull("no prompt: the passive provider counted as on", prompt);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // back from the settings screen with GPS on: the checks go on to the main screen
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The result code is CANCELED, so the test expects the splash to check the providers again
        // rather than rely on the code it gets back.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
    }
}
