/*
 * Robolectric tests that drive MainActivity_ through its navigation drawer and check each
 * destination: settings changes restarting the GPS service, password locking, the help page, the
 * error log, the about dialog, the developer menu, update checks against a local
 * VersionStubServer, and the choice of map buttons. Each test starts the activity with
 * TestApp.startMain, taps entries through drawer(), reads the fragment in the container through
 * shown() and flushes queued work with TestApp.idle() before asserting. Both tests that change the
 * static BaseDroidApp.APP_VERSION_CODE restore it in a finally block, and both server tests stop
 * the server there too. The update tests poll with await() because the stub server answers off the
 * main looper.
 */
package ru.com.fendania.zulumobile;

import static ru.com.fendania.zulumobile.TestApp.findText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.pm.PackageInstaller;
import androidx.appcompat.app.AlertDialog;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import ru.com.fendania.zulumobile.stubs.version.VersionStubServer;
import unnamed.SettingsLauncher;
import unnamed.SettingsStore;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.View;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import ru.com.fendania.zulumobile.ui.settings.FragmentedSettingsActivity;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import unnamed.ErrorLogFragment;
import unnamed.HelpFragment2;
import unnamed.LockAppFragment;
import unnamed.LoggerFactory;
import unnamed.TestFragment;
import unnamed.ZuluServerTask;
import unnamed.MapFragment2;
import unnamed.UnlockAppFragment2;

/** Settings, app lock, help and logs, about and updates, cadastre, geocoding, suggestions, KML. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndServicesJobsTest {

    /** Taps a drawer entry as the user would. */
    static void drawer(MainActivity_ main, int id) {
        // The visibility assertion keeps a test from reaching an entry a user could not see.
        // performIdentifierAction runs the same selection handler a tap would, and the idle
        // afterwards lets the resulting transaction or activity start take effect.
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_drawer)).getMenu();
        assertTrue("drawer item hidden", menu.findItem(id).isVisible());
        menu.performIdentifierAction(id, 0);
        TestApp.idle();
    }

    static Fragment shown(MainActivity_ main) {
        // The drawer handler may only commit a fragment replacement, so pending transactions are
        // run first; otherwise findFragmentById could still return the previous fragment.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The text of the snackbar shown last, or null. */
    static String snackbar(MainActivity_ main) {
        // Looks up the Material snackbar text view in the decor view, so null means no snackbar
        // has been attached to this window.
        TextView t = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void settingsOpenFromTheDrawerAndAChangedSettingRestartsTheGpsServiceWithIt() {
        MainActivity_ main = TestApp.startMain().get();
        Application app = RuntimeEnvironment.getApplication();
        // This entry starts a separate FragmentedSettingsActivity instead of swapping a fragment,
        // so the test reads the started intent and builds that activity itself.
        drawer(main, R.id.navigation_item_6);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentedSettingsActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<FragmentedSettingsActivity> settings = Robolectric.buildActivity(FragmentedSettingsActivity.class, next).setup();
        // The settings page is a framework PreferenceFragment under android.R.id.content, so it is
        // found through getFragmentManager rather than the support manager. The loop that follows
        // drains services started during launch, so the next started service can only come from
        // the settings change.
        PreferenceFragment screen = (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(android.R.id.content);
        while (shadowOf(app).getNextStartedService() != null) ;
        ((EditTextPreference) screen.findPreference("gps_accuracy_percent")).setText("40");
        // Tearing the settings activity down is what is expected to trigger the restart. The next
        // assertions require the start action and an accuracy extra equal to the 40 typed into
        // gps_accuracy_percent; the -1 default exposes a missing extra.
        settings.pause().stop().destroy();
        TestApp.idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("GPS service not restarted", start);
        assertEquals("ru.com.fendania.zulumobile.core.gps.start", start.getAction());
        assertEquals(40, start.getIntExtra("zws.location.accuracy", -1));
    }

    @Test
    public void lockingHidesDrawerItemsAndOnlyTheRightPasswordUnlocks() {
        MainActivity_ main = TestApp.startMain().get();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_drawer)).getMenu();
        drawer(main, R.id.lockApp);
        Fragment lock = shown(main);
        assertTrue(String.valueOf(lock), lock instanceof LockAppFragment);
        // Password and confirmation are identical, which the lock button needs before it returns
        // to the map.
        type(lock.getView(), R.id.lock_password, "Tr4ck!ng");
        type(lock.getView(), R.id.confirm_password, "Tr4ck!ng");
        lock.getView().findViewById(R.id.lockButton).performClick();
        TestApp.idle();
        assertTrue(shown(main) instanceof MapFragment2);
        // Once locked, the lock entry and items 3, 4 and 6 must all be hidden.
        for (int id : new int[]{R.id.lockApp, R.id.navigation_item_3, R.id.navigation_item_4, R.id.navigation_item_6})
            assertFalse(menu.findItem(id).isVisible());

        drawer(main, R.id.unlockApp);
        Fragment unlock = shown(main);
        assertTrue(String.valueOf(unlock), unlock instanceof UnlockAppFragment2);
        // This password differs from the one set only in the case of its first letter. The
        // invalid_password snackbar and the still-set password show that the comparison is
        // case-sensitive.
        type(unlock.getView(), R.id.confirm_password, "tr4ck!ng");
        unlock.getView().findViewById(R.id.unlockButton).performClick();
        TestApp.idle();
        assertEquals(main.getString(R.string.invalid_password), snackbar(main));
        assertTrue(ZuluMobileApp.storage.isPasswordSet());
        type(unlock.getView(), R.id.confirm_password, "Tr4ck!ng");
        unlock.getView().findViewById(R.id.unlockButton).performClick();
        TestApp.idle();
        assertTrue(shown(main) instanceof MapFragment2);
        // A correct unlock clears the stored password rather than only hiding the unlock screen.
        assertFalse(ZuluMobileApp.storage.isPasswordSet());
        for (int id : new int[]{R.id.lockApp, R.id.navigation_item_3, R.id.navigation_item_4, R.id.navigation_item_6})
            assertTrue(menu.findItem(id).isVisible());
        // After unlocking, the drawer is back to its unlocked state, with only the lock entry
        // offered.
        assertFalse(menu.findItem(R.id.unlockApp).isVisible());
    }

    @Test
    public void helpShowsTheBundledHelpPage() {
        MainActivity_ main = TestApp.startMain().get();
        drawer(main, R.id.help);
        Fragment help = shown(main);
        assertTrue(String.valueOf(help), help instanceof HelpFragment2);
        // The help HTML is loaded with loadDataWithBaseURL and the assets help folder as its base,
        // so relative links and images resolve inside the bundled help.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) help.getView().findViewById(R.id.helpWebView)).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/help/", page.baseUrl);
        assertTrue(page.data, page.data.contains("ZuluMobile help"));
    }

    @Test
    public void errorLogListsTheReportedErrorsAndShowsOne() {
        // The error is reported before the activity starts, so the log list holds exactly this one
        // entry.
        LoggerFactory.report(new IllegalStateException("tile decoder gave up"));
        MainActivity_ main = TestApp.startMain().get();
        drawer(main, R.id.error_log);
        Fragment log = shown(main);
        assertTrue(String.valueOf(log), log instanceof ErrorLogFragment);
        ListView list = (ListView) log.getView();
        shadowOf(list).populateItems();
        assertEquals(1, list.getAdapter().getCount());
        // Entries are listed under names beginning with "error-", not by the exception text; the
        // text appears only after an entry is opened.
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).startsWith("error-"));
        shadowOf(list).performItemClick(0);
        TestApp.idle();
        TextView text = main.findViewById(R.id.text_content);
        assertTrue(text.getText().toString().contains("IllegalStateException: tile decoder gave up"));
    }

    @Test
    public void aboutShowsTheVersion() {
        MainActivity_ main = TestApp.startMain().get();
        drawer(main, R.id.about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertNotNull(about);
        TextView version = about.findViewById(R.id.aboutVersion);
        // The expected string pairs the test build's version name 1.0 with its version code 1.
        assertEquals("Version 1.0 (1)", version.getText().toString());
    }

    @Test
    public void developerMenuOfADevBuildTogglesDebugPrintAndOpensTheTestScreen() {
        int code = BaseDroidApp.APP_VERSION_CODE;
        // With the version code at 0 the build counts as a developer build, which the next
        // assertion checks by requiring menu_dev to be visible.
        BaseDroidApp.APP_VERSION_CODE = 0;
        try {
            MainActivity_ main = TestApp.startMain().get();
            Menu menu = ((NavigationView) main.findViewById(R.id.nav_drawer)).getMenu();
            assertTrue(menu.findItem(R.id.menu_dev).isVisible());
            boolean verbose = ZuluServerTask.verboseLogging;
            drawer(main, R.id.dev_debug_print);
            assertEquals(!verbose, ZuluServerTask.verboseLogging);
            // The title reflects the new state. If verbose was false, the first tap sets it true
            // and the title reads "DEBUG PRINT: true"; the second tap restores the original value.
            assertEquals("DEBUG PRINT: " + !verbose, menu.findItem(R.id.dev_debug_print).getTitle().toString());
            drawer(main, R.id.dev_debug_print);
            assertEquals(verbose, ZuluServerTask.verboseLogging);
            drawer(main, R.id.dev_share_apk);
            Intent share = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            // Sharing copies the APK into files/apk and offers it through the app's FileProvider
            // content URI, as the file check below confirms.
            assertEquals("content://ru.com.fendania.zulumobile.fileprovider/apk/ru.com.fendania.zulumobile-1.0.apk",
                    String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM)));
            assertTrue(new File(main.getFilesDir(), "apk/ru.com.fendania.zulumobile-1.0.apk").isFile());
            drawer(main, R.id.dev_test_view);
            assertTrue(String.valueOf(shown(main)), shown(main) instanceof TestFragment);
        } finally {
            BaseDroidApp.APP_VERSION_CODE = code;
        }
    }

    @Test
    public void updateCheckOffersTheNewVersionDownloadsItAndHandsItToThePackageInstaller() throws Exception {
        VersionStubServer server = new VersionStubServer();
        String base = server.start(0);
        try {
            // Turning off the automatic check at start ensures the first request the server
            // records comes from the drawer tap.
            SettingsStore.getPreferences().edit().putString("version_check_url", server.checkUrl())
                    .putBoolean("pref_check_for_updates", false).commit();
            ActivityController<MainActivity_> c = TestApp.startMain();
            MainActivity_ main = c.get();
            drawer(main, R.id.checkVersion);
            // The version check runs in the background, so the test polls until the offer dialog
            // appears.
            await(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            // The message is the new_version string filled with the stub's version "3.12" and
            // build "11.0.0.9822", and the logged request shows the app's version code being sent.
            assertEquals(main.getString(R.string.new_version, "3.12", "11.0.0.9822"),
                    ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
            assertEquals("GET /appversion.php?version=11", server.requests().get(0));
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestApp.idle();

            // The download manager's part: fetch the file to the destination the app asked for
            DownloadManager dm = main.getSystemService(DownloadManager.class);
            // main.downloadId holds the id of the request the app enqueued, which is how the
            // shadow finds it.
            DownloadManager.Request request = shadowOf(dm).getRequest(main.downloadId);
            ShadowDownloadManager.ShadowRequest sr = shadowOf(request);
            assertEquals(base + "/download/zulumobile-3.12.apk", sr.getUri().toString());
            // The shadow download manager fetches nothing, so the test copies the stub server's
            // APK to the requested destination, marks the download successful and broadcasts
            // completion itself.
            File apk = new File(sr.getDestination().getPath());
            apk.getParentFile().mkdirs();
            try (InputStream in = new URL(sr.getUri().toString()).openStream()) {
                Files.copy(in, apk.toPath());
            }
            sr.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            TestApp.idle();

            PackageInstaller installer = main.getPackageManager().getPackageInstaller();
            // Download completion must open exactly one package installer session.
            assertEquals(1, installer.getAllSessions().size());
            int session = installer.getAllSessions().get(0).getSessionId();
            // The installer's answer comes back to the activity as the app asked for it
            c.newIntent(new Intent(main, MainActivity_.class).setAction(MainActivity.ACTION_SESSION_API_PACKAGE_INSTALLED)
                    .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)).pause().resume();
            TestApp.idle();
            // The toast shows that the activity read EXTRA_STATUS from the redelivered intent.
            assertEquals("Install succeeded!", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 seconds), idling the main looper between tries.
     * On timeout it returns without failing, so the caller's next assertion reports the failure.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            TestApp.idle();
        }
    }

    @Test
    public void updateCheckAtStartIsQuietWhenNothingIsNewerAndInstallsBarredSendToTheirSetting() throws Exception {
        VersionStubServer server = new VersionStubServer();
        server.start(0);
        int code = BaseDroidApp.APP_VERSION_CODE;
        try {
            SettingsStore.getPreferences().edit().putString("version_check_url", server.checkUrl()).commit();
            // With version code 12 the stub's version is not newer, so the automatic check at
            // launch must stay silent.
            BaseDroidApp.APP_VERSION_CODE = 12;
            MainActivity_ main = TestApp.startMain().get();
            await(() -> server.requestCount() == 1);
            // The extra wait gives a late snackbar or dialog time to appear before the quiet-check
            // assertions.
            Thread.sleep(200);
            TestApp.idle();
            assertNull("a quiet check shows nothing", snackbar(main));
            assertNull(ShadowDialog.getLatestDialog());

            drawer(main, R.id.checkVersion);
            await(() -> snackbar(main) != null);
            assertEquals(main.getString(R.string.no_new_version), snackbar(main));
            // The second request comes from the manual check, which reports no_new_version in a
            // snackbar.
            assertEquals(2, server.requestCount());

            // Once installs from unknown sources are barred, a manual check sends the user to this
            // package's install setting first. The unchanged request count shows the server is not
            // contacted.
            shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(false);
            drawer(main, R.id.checkVersion);
            ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
            assertEquals("package:ru.com.fendania.zulumobile", settings.intent.getDataString());
            assertEquals(2, server.requestCount());
        } finally {
            BaseDroidApp.APP_VERSION_CODE = code;
            server.stop();
        }
    }

    @Test
    public void mapButtonsChosenInTheSettingsAreTheOnesOnTheMap() {
        MainActivity_ main = TestApp.startMain().get();
        // The map is the fragment shown at start, and its search button is present before any
        // settings change.
        MapFragment2 map = (MapFragment2) shown(main);
        String search = main.getString(R.string.btn_search);
        assertNotNull(findText(map.getView(), search));
        SettingsLauncher.openSettings(main, "map_screen");
        ActivityController<FragmentedSettingsActivity> settings = Robolectric.buildActivity(FragmentedSettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        PreferenceFragment page = (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(android.R.id.content);
        ListView prefs = page.getView().findViewById(android.R.id.list);
        shadowOf(prefs).populateItems();
        // The first row of the map_screen page opens the button chooser dialog.
        prefs.performItemClick(null, 0, 0);
        Dialog buttons = ShadowDialog.getLatestDialog();
        // The dialog's list must be populated before its checkbox rows exist to be found by text.
        shadowOf(CameraJobsTest.findView(buttons.getWindow().getDecorView(), ListView.class)).populateItems();
        CheckBox box = (CheckBox) findText(buttons.getWindow().getDecorView(), search);
        assertTrue(box.isChecked());
        box.performClick();
        buttons.dismiss();
        // Closing settings applies the choice: search is gone while zoom-in, which stayed checked,
        // remains.
        settings.pause().stop().destroy();
        TestApp.idle();
        assertNull("the search button is still on the map", findText(map.getView(), search));
        assertNotNull(findText(map.getView(), main.getString(R.string.btn_zoom_in)));
    }

}
