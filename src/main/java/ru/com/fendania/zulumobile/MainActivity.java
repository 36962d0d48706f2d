/*
 * Hosts the app's single content container: screens are swapped in as fragments through back-stack
 * transactions, with a navigation drawer and toolbar kept in step by refreshNavigation after each
 * change. A floating dialog fragment is layered over the content under a shared tag, and alerts,
 * confirmations and snackbars all hang off this activity. Pickers, QR scans, uploads and the
 * unknown-sources settings screen are launched from here, and their results come back through
 * onActivityResult, which routes them by request code. App updates flow from a version check
 * through a DownloadManager download into a PackageInstaller session. The static instance, the
 * pending callbacks, downloadId and the object storage file written in onSaveInstanceState are
 * shared across these paths.
 */
package ru.com.fendania.zulumobile;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.activeandroid.query.Select;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.MapDescription;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.core.tasks.rest.RosreestrService;
import ru.com.fendania.zulumobile.listeners.ListenerRegistry;
import ru.com.fendania.zulumobile.ui.gl.GlSupport;
import ru.com.fendania.zulumobile.ui.preference.FilterMode;
import ru.com.fendania.zulumobile.ui.preference.TimeFilter;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import ru.com.fendania.zulumobile.utils.RectD;

import unnamed.AboutFragment;
import unnamed.AppPreferences;
import unnamed.AppPreferences2;
import unnamed.AppSettings;
import unnamed.BackHandler;
import unnamed.BookmarkListAdapter;
import unnamed.CompareUtils;
import unnamed.ContextHolder;
import unnamed.DatabaseHelper;
import unnamed.EActivity;
import unnamed.EmulatorChecker;
import unnamed.Exposed;
import unnamed.FileUtils;
import unnamed.FloatingDialogFragment;
import unnamed.FormField;
import unnamed.GpsHelper;
import unnamed.ImageUploadStore;
import unnamed.InfoDialogFragment;
import unnamed.InjectedField;
import unnamed.JsonObject;
import unnamed.LocaleUtils;
import unnamed.LocationShareSheet;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.MapFragment;
import unnamed.ModalScreenFragment;
import unnamed.Named;
import unnamed.Navigator;
import unnamed.NumberParser;
import unnamed.OnCreated;
import unnamed.ReceiverRegistration;
import unnamed.RegisterAt;
import unnamed.ScreenHelper;
import unnamed.SearchResultsFragment;
import unnamed.SettingsLauncher;
import unnamed.StringUtils;
import unnamed.SystemService;
import unnamed.TaskProgressDialog;
import unnamed.TaskScheduler2;
import unnamed.TokenizedMainHandler;
import unnamed.UiThread;
import unnamed.VersionCallback;
import unnamed.ViewById;
import unnamed.ZuluServerTask;

/**
 * Also serves as the VersionCallback that receives update-check results. Many helpers reach it
 * through the static instance field rather than a passed reference.
 */
@EActivity
@SuppressLint("Registered")
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, VersionCallback {
	public static final Logger2 LOG=LoggerFactory.getInstance().getLogger("MainActivity", false);
	/**
	 * Used both as the fragment tag and as the back stack entry name, so findFragmentByTag and
	 * popBackStackImmediate(name) address the same floating dialog.
	 */
	public static final String FLOATING_DIALOG_TAG="floatingDialog";

	/**
	 * Assigned in onCreate only after the cleanup steps and the emulator check. switchFragment,
	 * startQrScan, openMapExternally, onActivityResult and openApk go through it instead of this.
	 */
	public static MainActivity instance;
	public static final int REQUEST_CODE_GENERIC=111;
	/**
	 * Seed for requestCounter, so counter-issued codes start at 222 and count upward.
	 */
	public static final int REQUEST_CODE_BASE=222;
	/**
	 * Set on the intent wrapped in the PendingIntent that installApk hands to the install session,
	 * so the installer's status comes back to this activity under this action.
	 */
	public static final String ACTION_SESSION_API_PACKAGE_INSTALLED = "ru.com.fendania.zulumobile.SESSION_API_PACKAGE_INSTALLED";

	/** map Action Bar spinner control */
	@ViewById(resName= "toolbarSpinner")
	public Spinner toolbarSpinner;

	/**
	 * Matched exactly in onActivityResult, but only after the masked base checks; its masked value
	 * is 0x12cc & 0xff00 = 0x1200.
	 */
	public static final int REQUEST_CODE_OPEN_DOCUMENT=0x12cc;
	/**
	 * Also the parent view of every snackbar shown through showSnackbar.
	 */
	@ViewById(resName= "drawer_layout")
	public DrawerLayout drawerLayout;
	/** drawer layout switch */
	public ActionBarDrawerToggle drawerToggle;
	/** left nav bar */
	@ViewById(resName= "nav_drawer")
	public NavigationView navigationView;
	/** true when the tablet layout is used */
	public boolean isTablet;
	/**
	 * Request code counter.<br>
	 * <br>
	 * It starts from unusual value 222...
	 */
	public final AtomicInteger requestCounter=new AtomicInteger(REQUEST_CODE_BASE);

	/* Download manager */
	@SystemService
	public DownloadManager downloadManager;

	/**
	 * id of the update download in Download Manager
	 */
	public long downloadId;

	/**
	 * True only when onCreate received no saved state. It gates Play Services detection and the
	 * initial navigation to the map.
	 */
	public boolean isFirstLaunch = false;

	/**
	 * Created in onCreate, released in onDestroy and finished by exitAndRemoveTask.
	 */
	public GpsHelper gpsHelper;

	@Exposed
	public RosreestrService rosreestrService;

	@InjectedField
	public Navigator navigator;

	/** Set while a key press is consumed by the map */
	public boolean mapKeyConsumed = false;

	/**
	 * The most recent dialog built by showAlert. A new showAlert dismisses it if it is still
	 * showing, so at most one such alert is visible.
	 */
	public AlertDialog alertDialog;

	/**
	 * Stored by onCreateOptionsMenu.
	 */
	public Menu optionsMenu = null;
	/** display density for conversion between pixels and dp */
	public float density = -1;

	/**
	 * Holds a single pending picker request. A new launchDocumentPicker call overwrites it, and it
	 * is cleared once a RESULT_OK result has been delivered.
	 */
	public UriCallback filePickCallback = null;
	/**
	 * Holds a single pending scan request. It is called only for a RESULT_OK result and then
	 * cleared.
	 */
	public StatusCallback qrScanCallback=null;
	/** The last snackbar asked for: while it waits for the one shown to go, the snackbar manager holds it only weakly. */
	private Snackbar lastSnackbar;

	/**
	 * Reached from switchFragment for Screen.TERMINATE. The GPS helper is stopped first, then the
	 * task is finished and removed from recents.
	 */
	public void exitAndRemoveTask() {
		gpsHelper.finish();

		finishAndRemoveTask();
	}

	@UiThread
	public void updateUploadMenuItem() {
		// The count serves both as the plural quantity and as the format argument. With 3 pending
		// uploads, the "other"/"few" form is chosen and shows 3; with 0, the item is hidden.
		int cnt = ImageUploadStore.instance.countPending();
		MenuItem aItem = navigationView.getMenu().findItem(R.id.menu_uploadImages);
		if (aItem != null) {
			aItem.setVisible(cnt > 0);
			aItem.setTitle(getResources().getQuantityString(R.plurals.menu_uploadImages, cnt, cnt));
		}
	}

	/**
	 * Tints the navigation bar when the content container is present
	 */
	public void tintNavigationBar(boolean isShown) {
		// Runs only when the layout has the content container.
		if (findViewById(R.id.container) != null) {
			getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
		}
	}

	public void showPendingDialog(FormField formField, EditMode mode) {
		FragmentManager fm=getSupportFragmentManager();
		try {
			// Pending fragment transactions are flushed first so the capture starts against
			// settled fragment state. Any failure here is ignored so the capture still starts.
			fm.executePendingTransactions();
		} catch (Throwable err) {

		}
		DocumentUploader.startImageCapture(formField, mode);
	}

	public int getActionBarHeight() {
		int result=0;
		TypedValue tv=new TypedValue();
		// Returns 0 when the theme has no actionBarSize. Otherwise the complex dimension is
		// converted to pixels with the current display metrics.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			result=TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}
		return result;
	}

	public void showFileDialog(FormField field, EditMode mode, File file) {
		FragmentManager fm=getSupportFragmentManager();
		try {
			fm.executePendingTransactions();
		} catch (Throwable err) {

		}
		// The task queued for the file is passed straight to the result handler with null intent
		// data, just as a completed capture is processed.
		DocumentUploader.handleUploadResult(DocumentUploader.queueUploadTask(field, mode, file), null);
	}

	/**
	 * Comparator-shaped matcher used by removeOrphanedCaches through CompareUtils.findWith. It
	 * returns 0 when the cache directory name equals the normalized layer uri and -1 otherwise;
	 * the second layer is ignored.
	 */
	static public int compareLayerUri(String uri, LayerDescription fl, LayerDescription bl) {
		return uri.equals(NumberParser.normalizeName(fl.uri)) ? 0 : -1;
	}

	/**
	 * Adapts the dialog click signature so a plain Runnable can serve as a positive-button action.
	 * The dialog and button index are ignored.
	 */
	public static void runOnPositive(Runnable runnable, DialogInterface dialog, int which) {
		runnable.run();
	}

	public float getDisplayDensity() {
		try {
			// -1 marks "not yet read", so the metrics are queried once and cached. onResume calls
			// this to warm the cache.
			if(density == -1) {
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				density = metrics.density;
			}
		} catch(Throwable x) {
			// Falls back to a density of 2 if reading the metrics throws.
			density = 2;
		}

		return density;
	}

	public Fragment getFloatingDialogContent() {
		if (isFinishing()) {
			return null;
		}
		Fragment f=getSupportFragmentManager().findFragmentByTag(FLOATING_DIALOG_TAG);
		// Null when there is no tagged fragment, when it is not a FloatingDialogFragment, or when
		// it is hidden.
		return (f instanceof FloatingDialogFragment) && f.isVisible() ? ((FloatingDialogFragment) f).getInnerFragment() : null;
	}

	public int getFloatingDialogWidth() {
		Fragment f=getSupportFragmentManager().findFragmentByTag(FLOATING_DIALOG_TAG);
		// 0 under the same conditions that make getFloatingDialogContent return null.
		return (f instanceof FloatingDialogFragment) && f.isVisible() ? ((FloatingDialogFragment) f).getInnerWidth() : 0;
	}

	/**
	 * @return Current screen fragment
	 */
	public Fragment getCurrentContentFragment() {
		FragmentManager fm=getSupportFragmentManager();
		try {
			// Pending transactions are executed first so that a transaction just committed, for
			// example in showFragmentDialog, is already reflected in the container.
			fm.executePendingTransactions();
		} catch (Throwable err) {

		}
		return fm.findFragmentById(R.id.container);
	}

	public void hideFloatingDialog() {
		try {
			// First pops the back stack entry added by showFloatingDialog, together with any
			// entries above it.
			getSupportFragmentManager().popBackStackImmediate(FLOATING_DIALOG_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} catch (Throwable err) {
		}
		try {
			FragmentManager fm=getSupportFragmentManager();
			FragmentTransaction ft=fm.beginTransaction();
			// Then removes any fragment still carrying the tag without a back stack entry,
			// allowing state loss so this also works after onSaveInstanceState. The listener below
			// is notified whether or not anything was showing.
			Fragment f=fm.findFragmentByTag(FLOATING_DIALOG_TAG);
			if (f != null) {
				ft.remove(f);
				ft.commitAllowingStateLoss();
			}
			refreshNavigation();
		} catch (Throwable err) {
		}
		((ListenerRegistry.FloatingDialogListener) ListenerRegistry.INSTANCE.listenerTypes.getListener()).onHideFloatingDialog();
	}

	/** Hide keyboard */
	public void hideKeyboard() {
		// When nothing has focus, hideInputMethod receives null and does nothing.
		View v=getCurrentFocus();
		hideInputMethod(v);
	}

	/**
	 * Set proper content and call refreshNavigation
	 */
	@OnCreated
	public void setupNavigationDrawer() {
		// Set navigation listener
		navigationView.setNavigationItemSelectedListener(this);

		// Fix to show correct colors of navigation items
		navigationView.setItemIconTintList(null);

		// Dev item
		MenuItem devItem=navigationView.getMenu().findItem(R.id.menu_dev);
		// The developer menu appears only in builds whose version code is 0. Its debug item shows
		// the current verbose-logging flag as its title.
		if (BaseDroidApp.APP_VERSION_CODE == 0) {
			devItem.setVisible(true);
			MenuItem verboseItem=navigationView.getMenu().findItem(R.id.dev_debug_print);
			verboseItem.setTitle("DEBUG PRINT: " + ZuluServerTask.verboseLogging);
		}

		// set a custom instance as the action bar.
		Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);
		// Must run before setupActionBar is called, because getSupportActionBar returns this
		// toolbar only after this call.
		setSupportActionBar(toolbar);

		// The toggle is created only when the drawer layout exists. syncState in onPostCreate and
		// onConfigurationChanged both skip a null toggle.
		if (drawerLayout != null) {
			// ActionBarDrawerToggle acts as the DrawerListener since the drawer can have a toggle affect on the action bar
			drawerToggle=new MainDrawerToggle(this, this,// host Activity
					drawerLayout,// DrawerLayout object
					R.string.drawer_open,// "open drawer" description for accessibility
					R.string.drawer_close// "close drawer" description for accessibility
			);

			drawerToggle.setDrawerIndicatorEnabled(true);

			// set the DrawerToggle as the DrawerListener
			drawerLayout.setDrawerListener(drawerToggle);
		}

		//Upload menu
		updateUploadMenuItem();

		// Only a fresh start navigates to the map. On recreation, the fragment manager restores
		// the previous screens.
		if (isFirstLaunch) {
			navigateTo("mainmapfragment", Screen.MAP);
		}

		// The quiet automatic check runs only when enabled in settings and never in version-code-0
		// builds.
		if(AppSettings.getInstance().checkUpdatesOnStart) {
			if (BaseDroidApp.APP_VERSION_CODE != 0) {
				checkForUpdates(true);
			}
		}
	}

	public void showAlertRes(int caption, int msg, final DialogInterface.OnClickListener listener) {
		Resources resources=getResources();
		// Resolves both resource ids before delegating, so an invalid id throws here before any
		// dialog is touched.
		showAlert(resources.getString(caption), resources.getString(msg), listener);
	}

	@Override
	public void attachBaseContext(@NonNull Context aBase) {
		// The base context is wrapped so resources resolve in the app-selected locale. Both the
		// default and the resulting locale are logged at error level.
		Locale old=LocaleUtils.getLocale(aBase);
		Context localized=LocaleUtils.wrap(aBase);
		Locale act=LocaleUtils.getLocale(localized);
		Log.e(aBase.getApplicationInfo().name, "Activity Locales: def=[" + old + "], app=[" + act + "]");

		super.attachBaseContext(localized);
	}

	@UiThread
	@Override
	public void onVersionChecked(boolean available, long version, String versionName, String url, boolean quiet, String report) {
		// Clearing versionName and url when there is no newer build makes the allNotEmpty check
		// fail. For example, available=true with version 120 while 120 is installed shows no
		// dialog, only the "no new version" snackbar when not quiet.
		if (!available || version <= BaseDroidApp.APP_VERSION_CODE) {
			versionName = null;
			url = null;
		}
		// The release report must also be non-empty for the update dialog to appear.
		if (StringUtils.allNotEmpty(versionName, url, report)) {
			// Final copies allow the positive-button lambda to capture the values.
			final String homeurl = url;
			final String homeversionName = versionName;
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setMessage(getString(R.string.new_version, versionName, report))
					.setPositiveButton(android.R.string.yes, (dialog, which) -> downloadUpdate(homeurl, homeversionName, dialog, which))
					.setNegativeButton(android.R.string.no, null);
			adb.create().show();
		} else {
			if (!quiet) {
				showInfoSnackbarRes(R.string.no_new_version);
			}
		}
	}

	public final void checkForUpdates(boolean quiet) {
		// Check if installing from unknown sources enabled
		Boolean isInstallAllowed = false;
		// Below Android O, isInstallAllowed stays false, but the condition below lets the check
		// proceed anyway.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			isInstallAllowed = getPackageManager().canRequestPackageInstalls();
		}
		if (!(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) || isInstallAllowed) {
			// The check is handed to TaskScheduler2 with this activity; its result arrives in
			// onVersionChecked.
			TaskScheduler2.INSTANCE.setFlag(quiet, this);
		} else {
			//Prohibit and redirect to settings
			if (!quiet) {
				// Only a non-quiet check opens the per-package unknown-sources settings screen,
				// using request code 103. onActivityResult reruns the check on return. A quiet
				// check without the permission does nothing.
				startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
					.setData(Uri.parse(String.format("package:%s",getPackageName()))), 103);
			}
		}
	}

	/**
	 * This is used to show alerts when Activity is in foreground.
	 *
	 * @param caption Alert caption
	 * @param msg	 Alert message
	 * @param listener 'OK' button on-press listener.
	 */
	@UiThread
	public void showAlert(String caption, String msg, final DialogInterface.OnClickListener listener) {
		// Any alert still showing is closed so the new one replaces it.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(caption);
		builder.setMessage(msg);
		// Not cancelable, so only the OK button closes the alert.
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, listener);
		// Show failures are swallowed, for example when the activity window is already gone.
		try {
			alertDialog=builder.create();
			alertDialog.show();
		} catch (Throwable err) {

		}
	}

	public boolean showBookmarks() {
		// The drawer is closed first so the bookmark list is not shown behind it.
		if (drawerLayout.isDrawerOpen(navigationView)) {
			drawerLayout.closeDrawers();
		}
		AlertDialog.Builder b=new AlertDialog.Builder(this);
		b.setTitle(R.string.bookmarks);
		View v=LayoutInflater.from(this).inflate(R.layout.map_bookmark, null);
		ListView lw=(ListView) v.findViewById(R.id.bookmarks);
		BookmarkListAdapter adapter=ContextHolder.create(this);
		lw.setAdapter(adapter);

		b.setView(v);
		b.setPositiveButton(R.string.add_bookmark, (dialog, which) -> {
			// Passing null opens the edit dialog for a new bookmark.
			adapter.showEditDialog(null);
		});

		AlertDialog d=b.create();
		// Set after create so the click handler can dismiss the built dialog before moving the map
		// to the bookmark.
		lw.setOnItemClickListener((parent, view, i, id) -> {
			d.dismiss();
			ZuluMobileApp.MC.goToBookmark(adapter.getItem(i));
		});
		// Posted rather than shown directly. The method returns true so onOptionsItemSelected
		// reports the item as handled.
		TokenizedMainHandler.post(d::show);
		return true;
	}

	@UiThread
	public void showFragmentDialog(String tag, DialogFragment fragment, boolean addToBackStack, boolean asDialog) {
		// Any floating dialog is hidden first, and an earlier fragment with the same tag is
		// removed in the same transaction, so the tag stays unique.
		hideFloatingDialog();
		FragmentManager fm=getSupportFragmentManager();
		FragmentTransaction ft=fm.beginTransaction();
		Fragment prev=fm.findFragmentByTag(tag);
		if (prev != null) {
			ft.remove(prev);
		}

		if (asDialog) {
			// In dialog mode, DialogFragment.show commits the transaction itself, so
			// addToBackStack and the animations below do not apply.
			fragment.show(ft, tag);
		} else {
			ft.setCustomAnimations(R.anim.zoom_in, R.anim.zoom_out, R.anim.pop_zoom_out, R.anim.pop_zoom_in);
			ft.replace(R.id.container, fragment, tag);

			if (addToBackStack) {
				ft.addToBackStack(tag);
			}

			ft.commit();
		}
		// The state refresh works right away because getCurrentContentFragment executes the
		// just-committed transaction first.
		refreshNavigation();
	}

	public void showErrorByResId(int msgId) {
		showErrorDialog(getString(msgId), null);
	}

	/**
	 * This is used to show error dialogs when Activity is in foreground.
	 */
	public void showErrorByResIdWithListener(int stringId, DialogInterface.OnClickListener listener) {
		showErrorDialog(getString(stringId), listener);
	}

	/**
	 * This is used to show error dialogs when Activity is in foreground.
	 */
	public void showErrorMessage(String errorMsg) {
		showErrorDialog(errorMsg, null);
	}

	/**
	 * This is used to show error dialogs when Activity is in foreground.
	 *
	 * @param errorMsg Error message
	 * @param listener 'OK' button click listener
	 */
	public void showErrorDialog(String errorMsg, DialogInterface.OnClickListener listener) {
		// All showError variants end here, use the localized error caption, and so replace any
		// alert already showing.
		showAlert(getString(R.string.error), errorMsg, listener);
	}

	/**
	 * Hide soft input method for the given view if there is any
	 */
	public void hideInputMethod(View v) {
		InputMethodManager mgr=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Both a missing service and a null view are silent no-ops.
		if (mgr != null && v != null) {
			mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * Shows error snackbar message
	 *
	 * @param id Error message resource id
	 */
	public void showErrorSnackbarRes(int id) {
		// The error variants all pass maroon, while the info variants pass 0, which showSnackbar
		// treats as "keep the default background".
		showSnackbar(getString(id), Snackbar.LENGTH_SHORT, Color.parseColor("maroon"));
	}

	/**
	 * Shows error snackbar message
	 *
	 * @param message Error message text
	 */
	public void showErrorSnackbar(String message) {
		showSnackbar(message, Snackbar.LENGTH_SHORT, Color.parseColor("maroon"));
	}

	/**
	 * Shows error Snackbar message
	 *
	 * @param string Message
	 * @param length Snackbar duration
	 */
	public void showErrorSnackbarAction(String string, int length) {
		showSnackbar(string, length, Color.parseColor("maroon"));
	}

	public void showExternalFile(FormField field, Uri uri, String name) {
		FragmentManager fm=getSupportFragmentManager();
		try {
			// Flushes pending transactions before handing the file to the external viewer,
			// ignoring any failure.
			fm.executePendingTransactions();
		} catch (Throwable err) {

		}
		ExternalFileViewer.openExternalFile(field, uri, name);
	}

	public void showFloatingDialog(Fragment fragment) {
		showFloatingDialog(fragment, null);
	}

	@UiThread
	public void showFloatingDialog(Fragment fragment, Object data) {
		// Nothing is shown once the activity is finishing.
		if (isFinishing()) {
			return;
		}
		// The previous floating dialog is hidden first, so at most one exists.
		hideFloatingDialog();
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		// Added rather than replaced, so the current screen stays underneath. The back stack entry
		// named with the tag lets hideFloatingDialog and back presses pop it.
		ft.add(R.id.container, FloatingDialogFragment.create(fragment), FLOATING_DIALOG_TAG);
		ft.addToBackStack(FLOATING_DIALOG_TAG);
		try {
			// If the commit throws, the method returns before the navigation refresh and before
			// the listener is notified.
			ft.commitAllowingStateLoss();
		} catch (Throwable err) {
			return;
		}
		refreshNavigation();
		((ListenerRegistry.FloatingDialogListener) ListenerRegistry.INSTANCE.listenerTypes.getListener()).onShowFloatingDialog(data);
	}

	/**
	 * Shows info snackbar message
	 *
	 * @param id Info message resource id
	 */
	public void showInfoSnackbarRes(int id) {
		showSnackbar(getString(id), Snackbar.LENGTH_SHORT, 0);
	}

	/**
	 * Shows info snackbar message
	 *
	 * @param message Info message text
	 */
	public void showInfoSnackbar(String message) {
		showSnackbar(message, Snackbar.LENGTH_SHORT, 0);
	}

	public void openFilePicker(UriCallback callback, boolean forOpen, String mime) {
		launchDocumentPicker(callback, forOpen, mime, null);
	}

	/**
	 * Shows a snackbar above the tool toolbar if it is visible
	 */
	public void showSnackbar(String message, int length, int color) {
		Snackbar s=Snackbar.make(drawerLayout, message, length);

		View toolBar=findViewById(R.id.tool_toolbar);
		// Anchored above the tool toolbar only while it is visible, so the snackbar does not cover
		// it.
		if (toolBar != null && toolBar.getVisibility() == View.VISIBLE) {
			s.setAnchorView(toolBar);
		}

		// 0 means keep the theme background.
		if (color != 0) {
			s.getView().setBackgroundColor(color);
		}
		lastSnackbar = s;
		s.show();
	}

	/**
	 * Opens the system document picker; the result is passed to the callback.
	 *
	 * @param callback
	 * @param forOpen
	 * @param mime
	 * @param name
	 */
	public void launchDocumentPicker(final UriCallback callback, boolean forOpen, String mime, String name) {
		final String androidDirMime="vnd.android.document/directory";
		filePickCallback=callback;
		// The directory mime selects the tree picker. Otherwise forOpen chooses between opening
		// and creating. For example, "application/pdf" with forOpen=false and name "a.pdf" yields
		// ACTION_CREATE_DOCUMENT titled "a.pdf".
		Intent intent=new Intent(androidDirMime.equals(mime) ? Intent.ACTION_OPEN_DOCUMENT_TREE : forOpen ? Intent.ACTION_OPEN_DOCUMENT : Intent.ACTION_CREATE_DOCUMENT);
		// The tree picker takes no openable category or type.
		if (!androidDirMime.equals(mime)) {
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType(mime);
		}
		if (name != null) {
			intent.putExtra(Intent.EXTRA_TITLE, name);
		}
		intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
		// The result arrives in onActivityResult under REQUEST_CODE_OPEN_DOCUMENT and is handed to
		// filePickCallback.
		startActivityForResult(intent, REQUEST_CODE_OPEN_DOCUMENT);
	}

	public void navigateTo(String tag/*Nullable*/, Screen screen) {
		switchFragment(tag, screen, null);
	}

	public void showInputMethod(View v) {
		InputMethodManager mgr=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (mgr != null) {
			mgr.showSoftInput(v, 0);
		}
	}

	public void showConfirmDialogRes(@StringRes int title, @StringRes int message, View v, Runnable runnable) {
		// A resource id of 0 becomes null, so showConfirmDialog leaves out the title or message.
		showConfirmDialog(title != 0 ? getString(title) : null, message != 0 ? getString(message) : null, v, runnable);
	}

	/**
	 * Switches to desired fragment and changes some of existing fragment's arguments to desired new
	 *
	 * @param tag	   Fragment tag
	 * @param screen	Screen
	 * @param arguments Arguments to place as existing fragment arguments
	 */
	public void switchFragment(String tag, Screen screen, Bundle arguments) {
		// A null screen is ignored.
		if (screen == null) {
			return;
		}

		if (drawerLayout != null) {
			drawerLayout.closeDrawers();
		}

		// TERMINATE closes the app instead of showing a fragment.
		if (screen == Screen.TERMINATE) {
			exitAndRemoveTask();
			return;
		}

		hideFloatingDialog();

		// Settings open through SettingsLauncher rather than the container. The floating dialog
		// has already been hidden at this point.
		if (screen == Screen.SETTINGS) {
			SettingsLauncher.openSettings(instance, null);
			return;
		}

		// In single-server mode with no server chosen, every navigation is redirected to the
		// server-selection screen and the caller's arguments are dropped.
		if (ZuluMobileApp.isSingleServerMode(true) && ZuluMobileApp.getSingleServer() == null) {
			screen = Screen.SINGLE_SERVER;
			tag = screen.getTag();
			arguments = null;
		}

		FragmentManager manager=getSupportFragmentManager();

		// Fragment finding
		Fragment fragment=manager.findFragmentByTag(tag);

		// Do not proceed if fragment is already visible
		if (fragment != null && fragment.isVisible()) {
			return;
		}

		// Creating new fragment if needed
		if (fragment == null) {
			fragment=screen.createFragment();
			if (fragment != null) {
				// A new fragment always gets a Bundle, empty when none was given.
				fragment.setArguments(arguments == null ? new Bundle() : arguments);
			}
		} else if (arguments != null) {
			Bundle oldArgs=fragment.getArguments();
			// For an existing fragment, the new arguments overwrite same-named keys, but only when
			// it already holds arguments.
			if (oldArgs != null) {
				oldArgs.putAll(arguments);
			}
		}

		if (fragment == null) {
			return;
		}

		int backStackEntryCount=0;
		try {
			// Flag 0 pops the entries above the named entry while keeping that entry. If no entry
			// has this name, nothing is popped.
			manager.popBackStackImmediate(tag, 0);
			backStackEntryCount=manager.getBackStackEntryCount();

			// The transaction runs only when the tag is not already on top. For example, with
			// stack [A,B,C], navigating to B pops to [A,B] and commits nothing; navigating to D
			// pops nothing and pushes D.
			if (backStackEntryCount == 0 || (!tag.equals(manager.getBackStackEntryAt(backStackEntryCount - 1).getName()))) {
				FragmentTransaction trans=manager.beginTransaction()
						.setCustomAnimations(R.anim.zoom_in, R.anim.zoom_out, R.anim.pop_zoom_out,
								R.anim.pop_zoom_in);

				// single instance screens clear the whole back stack
				boolean singleInstance=screen.getSingleInstance();
				if (!singleInstance) {
					trans.replace(R.id.container, fragment, tag);
					trans.addToBackStack(tag);
				} else {
					// A single-instance screen empties the whole back stack, then replaces the
					// container without adding an entry. A back press there then finds an empty
					// stack and finishes.
					while (manager.popBackStackImmediate()) {}
					trans.replace(R.id.container, fragment, tag);
				}

				trans.commit();
			}
			refreshNavigation();
		} catch (Throwable err) {
		}
	}

	public void showConfirmRes(@StringRes int title, @StringRes int message, Runnable runnable) {
		showConfirmDialogRes(title, message, null, runnable);
	}

	/**
	 * Navigate (switch fragment) to specified Screen
	 *
	 * @param screen Screen
	 */
	public void navigateToScreen(Screen screen) {
		switchFragment(screen.getTag(), screen, null);
	}

	public void showConfirmDialog(CharSequence title, CharSequence message, View extra, Runnable runnable) {
		AlertDialog.Builder b=new AlertDialog.Builder(this);
		if (title != null) {
			b.setTitle(title);
		}
		if (message != null) {
			b.setMessage(message);
		}
		if (extra != null) {
			b.setView(extra);
		}
		// Cancel only closes the dialog. OK runs the runnable through runOnPositive. Showing is
		// posted like the other dialogs.
		b.setNegativeButton(android.R.string.cancel, null);
		b.setPositiveButton(android.R.string.ok, (dialog, which) -> runOnPositive(runnable, dialog, which));
		TokenizedMainHandler.post(b::show);
	}

	/**
	 * Clears the given temporary folder in the app storage
	 *
	 * @param folder
	 */
	@SuppressLint("DefaultLocale")
	public final void clearTempFolder(String folder) {
		File cache = new File(AppSettings.getInstance().getStorageDir(), folder);
		// mkdirs makes sure the folder exists for later writers. Only direct children are deleted,
		// and File.delete removes a subdirectory only if it is empty.
		cache.mkdirs();
		File[] files = cache.listFiles();
		if (files != null) {
			LOG.debug(String.format("%s folder contains: %d files", folder, files.length));
			for (final File d : files) {
				d.delete();
			}
		}
	}

	public void showConfirm(CharSequence title, CharSequence message, Runnable runnable) {
		showConfirmDialog(title, message, null, runnable);
	}

	/**
	 * Touch tolerance in pixels (the system touch slop), used as the search radius of map taps.
	 */
	public float getTouchTolerance() {
		// The system touch slop, scaled to the screen density.
		return android.view.ViewConfiguration.get(this).getScaledTouchSlop();
	}

	/**
	 * Applies the screen orientation from settings
	 */
	public void applyRequestedOrientation() {
		setRequestedOrientation(AppSettings.getInstance().display.orientation.getActivityInfoCode());
	}

	/**
	 * Apk update download
	 */
	public final void downloadUpdate(String url, String newVersion, DialogInterface dialog, int which) {
		Uri uri=Uri.parse(url);

		//Create the request for the Download Manager
		DownloadManager.Request request=new DownloadManager.Request(uri);
		request.setTitle("ZuluGIS Mobile Download");
		// The file lands in the app's external Downloads directory. For example, newVersion "2.1"
		// gives "ZuluGISMobile-2.1.apk".
		request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "ZuluGISMobile-" + newVersion + ".apk");
		request.setVisibleInDownloadsUi(false);

		// Start the download and get the new download id
		downloadId = downloadManager.enqueue(request);
	}

	public final void removeOrphanedLayers() {
		// Runs in onCreate before super.onCreate, so the database is initialized explicitly first.
		DatabaseHelper.ensureInitialized();
		List<LayerDescription> layers=new Select().from(LayerDescription.class).execute();
		List<MapDescription> maps=new Select().from(MapDescription.class).execute();
		if (layers != null) {
			for (LayerDescription layer : layers) {
				// Only server layers other than ZWS tracking layers are candidates. A candidate
				// referenced by no map is deleted, and if the map query returns null, every
				// candidate counts as unused.
				if (layer.serverLayer && !layer.isZWSTracking()) {
					boolean used=false;
					if (maps != null) {
						for (MapDescription map : maps) {
							if (map.hasLayer(layer.layerId)) {
								used=true;
							}
						}
					}
					if (!used) {
						LOG.debug("Found orphaned layer: " + layer.layerId);
						layer.delete();
					}
				}
			}
		}
	}

	/**
	 * Locks the current screen orientation
	 */
	@SuppressLint("SourceLockedOrientationActivity")
	public void lockOrientation() {
		Display display=getWindowManager().getDefaultDisplay();
		int rotation=display.getRotation();
		Point size=new Point();
		display.getSize(size);
		int height=size.y;
		int width=size.x;
		// Each rotation is combined with the aspect ratio to pick a fixed orientation. For
		// example, ROTATION_90 with a 1920×1080 size gives LANDSCAPE, and ROTATION_0 with height
		// greater than width gives PORTRAIT.
		if (rotation == Surface.ROTATION_90) {
			setRequestedOrientation(width > height ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		} else if (rotation == Surface.ROTATION_180) {
			setRequestedOrientation(height > width ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		} else if (rotation == Surface.ROTATION_270) {
			setRequestedOrientation(width > height ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(height > width ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	public final void handleBackPress(boolean byActionBar) {
		// The options menu is invalidated first so it is rebuilt for the screen reached after the
		// back press.
		ActivityCompat.invalidateOptionsMenu(this);

		// Order of handling: open drawer, then visible floating dialog, then an open map menu (the
		// press is not passed on), then a BackHandler content fragment, then the default back
		// behavior.
		if (drawerLayout.isDrawerOpen(navigationView)) {
			drawerLayout.closeDrawers();
		} else {
			Fragment floatingDialog=getSupportFragmentManager().findFragmentByTag(FLOATING_DIALOG_TAG);
			if (floatingDialog != null && floatingDialog.isVisible()) {
				hideFloatingDialog();
			} else {
				Fragment mapFragment=getSupportFragmentManager().findFragmentByTag(Screen.MAP.getTag());
				if (!(mapFragment != null && mapFragment.isVisible()) || !ZuluMobileApp.MC.hasOpenMenu()) {
					Fragment currentContentFragment=getCurrentContentFragment();
					boolean b=currentContentFragment instanceof BackHandler && ((BackHandler) currentContentFragment).handleBack(byActionBar);
					if (b) {
						// A fragment that handles back returns early, skipping both the
						// empty-stack check and the navigation refresh.
						return;
					}
					super.onBackPressed();
				}
			}
			// Runs after either branch. Whenever the back stack ends up empty, the activity
			// finishes, and the GPS helper stops unless logging.
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				gpsHelper.finishIfNoLogging();
				finish();
			}
		}

		refreshNavigation();
	}

	@ReceiverRegistration(actions = DownloadManager.ACTION_DOWNLOAD_COMPLETE, registerAt = RegisterAt.OnCreateOnDestroy)
	public void onDownloadComplete(Context context, Intent intent) {
		DownloadManager.Query query=new DownloadManager.Query();
		// Every completed download broadcast triggers this method, but only the stored downloadId
		// is queried.
		query.setFilterById(downloadId);
		try (Cursor cursor=downloadManager.query(query)) {
			// Installs only when the row exists, its status is successful and the local uri column
			// is present.
			if (cursor.moveToFirst() && DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
				Log.v("UpdateApp", "Downloading of the new app version complete");
				int colIdx=cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
				if (colIdx >= 0) {
					installApk(Uri.parse(cursor.getString(colIdx)));
				}
			}
		}
	}

	/**
	 * Tints the status bar by the current charging state
	 */
	@ReceiverRegistration(actions = {Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED}, registerAt = RegisterAt.OnCreateOnDestroy)
	public void checkBatteryState() {
		IntentFilter filter=new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver for the sticky battery action returns the last battery
		// intent without subscribing. onResume also calls this method.
		Intent intent=registerReceiver(null, filter);
		if (intent != null) {
			applyBatteryStatusColor(intent);
		}
	}

	public final void applyBatteryStatusColor(@NonNull Intent intent) {
		// Missing extras default to -1, which counts as neither charging nor plugged.
		int status=intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		int plugged=intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

		// Plugged with any source, charging, or full all count. For example, status discharging
		// with plugged 0 keeps the primary dark color.
		boolean isAcChargeOrFull=status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL || plugged > 0;
		// orange on USB power, red on other power sources
		int statusColor=isAcChargeOrFull
				? (plugged == BatteryManager.BATTERY_PLUGGED_USB ? -22225 : Color.RED)
				: getResources().getColor(R.color.colorPrimaryDark);
		// With the setting off, the status bar uses the primary dark color regardless of power
		// state.
		int statusBarColor=!AppSettings.getInstance().batteryStatusColor ? getResources().getColor(R.color.colorPrimaryDark) : statusColor;
		Window window=getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(statusBarColor);
	}

	public void startQrScan(StatusCallback callback) {
		this.qrScanCallback=callback;

		// The result returns to onActivityResult under IntentIntegrator.REQUEST_CODE.
		IntentIntegrator integrator=new IntentIntegrator(MainActivity.instance);
		integrator.setPrompt(getString(R.string.scan_qr));
		integrator.setBeepEnabled(true);
		integrator.setCaptureActivity(CaptureActivityAnyOrientation.class);
		integrator.setOrientationLocked(true);
		integrator.setBarcodeImageEnabled(true);
		integrator.initiateScan();
	}

	public final void shareApk() {
		PackageManager manager = getPackageManager();
		try {
			// The installed APK is copied into files/apk as package-versionName.apk and then
			// shared through a content URI under the app's file-provider authority.
			ApplicationInfo appInfo = manager.getApplicationInfo(BaseDroidApp.APP_PACKAGE, PackageManager.GET_META_DATA);
			File srcFile = new File(appInfo.sourceDir);
			File apkDir = new File(getFilesDir(), "apk");
			apkDir.mkdirs();
			String apkFileName = BaseDroidApp.APP_PACKAGE + "-" + BaseDroidApp.APP_VERSION_NAME + ".apk";
			File dstFile = new File(apkDir, apkFileName);
			FileUtils.copyFile(srcFile, dstFile);
			Intent sendIntent = new Intent()
				.setAction(Intent.ACTION_SEND)
				.setType("application/*")
				.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://ru.com.fendania.zulumobile.fileprovider/apk/" + apkFileName));
			startActivity(sendIntent);
		} catch (PackageManager.NameNotFoundException x) {
		} catch (IOException x) {
		}
	}

	/**
	 * Open an external map application to display the location.
	 *
	 * @param start     The location to show
	 * @param desc	    If not empty, the label of the location on the map.
	 */
	public void openMapExternally(Location start, String desc) {
		if (start != null) {

			double lat=start.getLatitude();
			double lon=start.getLongitude();

			String newFormat="geo:%f,%f?q=%f,%f";
			// Locale.ENGLISH keeps a dot decimal separator, and %f gives six decimals. For
			// example, 55.75, 37.62 becomes "geo:55.750000,37.620000?q=55.750000,37.620000".
			String url=String.format(Locale.ENGLISH, newFormat, lat, lon, lat, lon);

			if (StringUtils.notEmpty(desc)) {
				// The label is appended in parentheses after the query coordinates.
				url += " (" + desc + ")";
			}

			Uri uri=Uri.parse(url);
			Intent intent=new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(uri);

			// List all Intents, which can handle URL
			PackageManager packageManager=instance.getPackageManager();
			List<ResolveInfo> list=packageManager.queryIntentActivities(intent, 0);

			// Create working list
			List<Intent> resolvedIntents=new ArrayList<>();
			// Loop via all existing resolves for url, skipping this app
			for (ResolveInfo info : list) {
				// Get resolved package name
				String packageName=info.activityInfo.packageName;
				// This app's own handlers are left out of the choice.
				if (!BaseDroidApp.APP_PACKAGE.equals(packageName)) {
					// Create intent for selected resolve
					Intent i=new Intent(intent);
					i.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
					i.setPackage(packageName);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Add it to working list
					resolvedIntents.add(i);
				}
			}

			// If there are one or more applications handle this URL
			if (StringUtils.hasItems(resolvedIntents)) {
				// Create choose dialog
				Intent chooser=Intent.createChooser(resolvedIntents.remove(0), "Select Source");
				// Add all resolved intents to chooser
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, resolvedIntents.toArray(new Parcelable[]{}));
				// Show application
				startActivity(chooser);
			} else {
				showInfoSnackbar("No external app available!");
			}
		}
	}

	/**
	 * Installs the downloaded apk through a package installer session
	 *
	 * @param uri The apk uri
	 */
	public void installApk(Uri uri) {
		PackageInstaller.Session session = null;
		try {
			Log.i("UpdateApp", "JIntentActionInstallApk " + uri);
			PackageInstaller packageInstaller = getPackageManager().getPackageInstaller();
			Log.i("UpdateApp", "JIntentActionInstallApk - got packageInstaller");
			PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
			Log.i("UpdateApp", "JIntentActionInstallApk - set SessionParams");
			// A full-install session is created and opened, the APK is streamed into it, and it is
			// committed.
			session = packageInstaller.openSession(packageInstaller.createSession(params));
			Log.i("UpdateApp", "JIntentActionInstallApk - session opened");
			Context appContext = getApplicationContext();
			addApkToInstallSession(appContext, uri, session);
			Log.i("UpdateApp", "JIntentActionInstallApk - apk added to session");
			Intent intent = new Intent(appContext, MainActivity_.class);
			intent.setAction(ACTION_SESSION_API_PACKAGE_INSTALLED);
			// FLAG_MUTABLE lets the installer add status extras to the intent delivered back to
			// this activity.
			session.commit(PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_MUTABLE).getIntentSender());
			Log.i("UpdateApp", "JIntentActionInstallApk - commited");
		} catch (IOException err) {
			throw new RuntimeException("Couldn't install package", err);
		} catch (RuntimeException err) {
			// A RuntimeException, including the one addApkToInstallSession throws for any failure,
			// abandons the open session before it is rethrown.
			if (session != null) {
				session.abandon();
			}
			throw err;
		}
	}

	public final void addApkToInstallSession(Context context, Uri uri, PackageInstaller.Session session) {
		Log.i("UpdateApp", "addApkToInstallSession " + uri);
		// The session entry is written from offset 0 with length -1, meaning the size is not known
		// in advance.
		try (OutputStream output = session.openWrite("package", 0, -1);
				InputStream input = context.getContentResolver().openInputStream(uri)) {
			if (input == null) {
				Log.i("UpdateApp", "addApkToInstallSession failed");
				// A content resolver that returns no stream is treated as a failure.
				throw new IOException("addApkToInstallSession");
			}
			Log.i("UpdateApp", "input.available: " + input.available());
			byte[] buffer = new byte[16384];
			int read;
			// Copies in 16 KB chunks until read returns -1.
			while ((read = input.read(buffer)) >= 0) {
				output.write(buffer, 0, read);
			}
		} catch (Exception err) {
			Log.i("UpdateApp", "addApkToInstallSession failed2 " + err.toString());
			// Every failure is wrapped in a RuntimeException, which installApk uses to abandon the
			// session.
			throw new RuntimeException("addApkToInstallSession", err);
		}
	}

	public final void removeOrphanedCaches() {
		File cacheDir=new File(AppSettings.getInstance().getStorageDir().getAbsolutePath() + "/cache/");
		if (cacheDir.isDirectory()) {
			// Each directory name is matched against normalized layer uris. The OpenStreetMap
			// directory is always kept.
			File[] dirs=cacheDir.listFiles(File::isDirectory);
			// onCreate runs removeOrphanedLayers before this method, so caches of layers deleted
			// in the same start are already orphans here.
			List<LayerDescription> layers=new Select().from(LayerDescription.class).execute();
			if (dirs != null && layers != null) {
				for (File dir : dirs) {
					String name=dir.getName();
					if (!"OpenStreetMap".equals(name)) {
						LayerDescription owner=CompareUtils.findWith(layers, null, (layer, other) -> compareLayerUri(name, layer, other));
						boolean exists=owner != null;
						LOG.debug("Found cache dir: " + name + ": corresponding layer " + (exists ? "exists" : " not exists"));
						if (!exists) {
							LOG.debug("Deleting directory...");
							// A directory without a matching layer is removed entirely. A matched
							// one is passed to the app for compaction with its layer id.
							boolean deleted=FileUtils.deleteRecursively(dir);
							LOG.debug("..." + (deleted ? " successfull" : " not successfull"));
						} else {
							// A layer's cache past 10 MB is emptied and compacted.
							((ZuluMobileApp) getApplication()).compactLayerDirectory(dir, owner.layerId);
						}
					}
				}
			}
		}
	}

	@UiThread
	public void showMapDialog(String title, Location location, String name, RectD bounds) {
		LocationShareSheet.show(title, location, name, bounds, getSupportFragmentManager());
	}

	@SuppressLint("MissingSuperCall")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any simple task progress dialog is dismissed first, whatever the result.
		Fragment progress = instance.getSupportFragmentManager().findFragmentByTag("simple_task_progress");
		if (progress instanceof TaskProgressDialog) {
			((TaskProgressDialog) progress).dismissAllowingStateLoss();
		}

		if (resultCode == RESULT_OK) {
			// The high byte of the low 16 bits selects a handler family. For example, a code of
			// 0x0A05 would give 0x0A00. These base checks run before the exact-code checks.
			int requestBase=requestCode & 0xff00;
			if (requestBase == DocumentUploader.REQUEST_CODE_BASE) {
				DocumentUploader.handleUploadResult(requestCode, data);
			} else if (requestBase == ExternalFileViewer.EXTERNAL_FILE_REQUEST_CODE) {
				ExternalFileViewer.handleUploadResult(requestCode, data);
			} else if (requestCode == REQUEST_CODE_OPEN_DOCUMENT) {
				if (filePickCallback != null) {
					Uri uri=data.getData();
					// Keeps only the read and write URI grant bits, which
					// takePersistableUriPermission accepts, so access survives restarts.
					int grantFlags=data.getFlags() & 0x3;
					getContentResolver().takePersistableUriPermission(uri, grantFlags);
					filePickCallback.onUriSelected(data.getData());
					// Cleared so a later result does not reach a stale callback.
					filePickCallback=null;
				}
			} else if (requestCode == IntentIntegrator.REQUEST_CODE) {
				// QR scanner result
				if (qrScanCallback != null) {
					IntentResult sr=IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
					if (sr != null) {
						// A parsed result reports its content and barcode format, and no parse
						// reports failure.
						qrScanCallback.onResult(true, sr.getContents(), sr.getFormatName());
					} else {
						qrScanCallback.onResult(false, null, null);
					}
					qrScanCallback=null;
				}
			} else if(requestCode == 103) {
				checkForUpdates(false);
			}
		} else if (requestCode == 103 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().canRequestPackageInstalls()) {
			// Back from the settings screen reports a cancel even when the permission was granted.
			checkForUpdates(false);
		}
	}

	@Override
	public void onBackPressed() {
		// The system back key and the toolbar's up button both go through handleBackPress; the
		// argument tells them apart.
		handleBackPress(false);
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle is told about the configuration change, and navigation state is refreshed for
		// the new configuration.
		if (drawerToggle != null) {
			drawerToggle.onConfigurationChanged(newConfig);
		}
		refreshNavigation();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must be computed before setupNavigationDrawer and the Play Services check read it.
		isFirstLaunch = savedInstanceState == null;
		removeOrphanedLayers();
		removeOrphanedCaches();
		clearTempFolder("tmp_images");
		clearTempFolder("tmp_docs");
		// Quit when running on an emulator
		EmulatorChecker.with(this).setDebug(false).addPackageName("com.bluestacks").setCheckPackage(true).detect(detected -> {
			if (detected) {
				System.exit(-1);
			}
		});
		instance = this;
		if (isFirstLaunch) {
			// Play Services availability is detected only on a fresh start and stored together
			// with the user's preference.
			AppSettings.setPlayServicesAvailable(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS, AppSettings.getInstance().preferPlayServices);
		}
		gpsHelper = new GpsHelper(this);
		// Paired with the close in onDestroy.
		ImageUploadStore.instance.open(BaseDroidApp.context);
		// Must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The shared storage is cleared on every create. On recreation, it is replaced by the JSON
		// saved in onSaveInstanceState, and an empty object is used if reading fails.
		ZuluMobileApp.OBJECT_STORAGE.entries().clear();
		if (savedInstanceState != null) {
			String objectFile = savedInstanceState.getString("zma_object_file");
			LOG.info("State loading from: " + objectFile);
			if (StringUtils.notEmpty(objectFile)) {
				try {
					ZuluMobileApp.OBJECT_STORAGE = new JsonObject(new InputStreamReader(new FileInputStream(objectFile), StandardCharsets.UTF_8));
				} catch (Exception err) {
					ZuluMobileApp.OBJECT_STORAGE = new JsonObject();
				}
			}
		}
		// Called after the storage is restored, so fragments recreated by super.onCreate see the
		// restored objects.
		super.onCreate(savedInstanceState);
		GlSupport.init();
		ScreenHelper.setKeepScreenOn(instance, AppSettings.getInstance().keepScreenOn);
		setContentView(R.layout.activity_main);
		// Maps are imported from assets and the maps folder, and the track filter migration runs
		// once, all after the layout is set.
		MapDescription.importFromAssets(getAssets());
		MapDescription.importFromFolder();
		migrateTrackFilter();
		isTablet = getResources().getBoolean(R.bool.isTablet);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.optionsMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		try {
			// A missing map instance is expected and ignored. Teardown continues with GPS and the
			// upload store.
			ZuluMobileApp.MC.requireMap().queryCore(null, true);
		} catch (MapController.MapNotInstantiatedException err) {
		}
		gpsHelper.release();
		ImageUploadStore.instance.close();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes straight to the default handling, which reaches onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Only the first key-down of a press is offered to the map controller. Repeats while
		// mapKeyConsumed is set fall through to the default handling.
		if (!mapKeyConsumed) {
			Fragment mapFragment=getSupportFragmentManager().findFragmentByTag(Screen.MAP.getTag());
			if (mapFragment != null && mapFragment.isVisible() && ZuluMobileApp.MC.onMenuKey(keyCode, event)) {
				mapKeyConsumed = true;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Any key release re-arms the map for the next press.
		mapKeyConsumed = false;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		// Items that map to a Screen navigate. Any other item is handled as an options item.
		Screen screen=Screen.fromResourceId(item.getItemId());
		if (screen != null) {
			navigateToScreen(screen);
		} else {
			onOptionsItemSelected(item);
		}
		// Returning false leaves the drawer item unchecked.
		return false;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes getIntent return the newest intent, for example one with the install-status
		// action.
		setIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// The toggle gets the press only while its indicator is shown, which is on the map.
		if (drawerToggle != null && drawerToggle.isDrawerIndicatorEnabled() && drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Elsewhere, home acts as back, flagged as coming from the action bar.
		if (item.getItemId() == android.R.id.home) {
			handleBackPress(true);
			return true;
		}
		if (item.getItemId() == R.id.showBookmarks) {
			return showBookmarks();
		}
		if (item.getItemId() == R.id.dev_share_apk) {
			if (drawerLayout.isDrawerOpen(navigationView)) {
				drawerLayout.closeDrawers();
			}
			shareApk();
			return true;
		}
		if (item.getItemId() == R.id.dev_debug_print) {
			// XOR with true flips the flag, and the title reflects the new value.
			ZuluServerTask.verboseLogging ^= true;
			navigationView.getMenu().findItem(R.id.dev_debug_print).setTitle("DEBUG PRINT: " + ZuluServerTask.verboseLogging);
			return true;
		}
		if (item.getItemId() == R.id.about) {
			if (drawerLayout.isDrawerOpen(navigationView)) {
				drawerLayout.closeDrawers();
			}
			// Shown in dialog mode, so the back stack flag has no effect.
			showFragmentDialog("ru.com.fendania.zulumobile.fragments.about.AboutFragment", new AboutFragment(), true, true);
			refreshNavigation();
			return true;
		}
		if (item.getItemId() == R.id.checkVersion) {
			if (drawerLayout.isDrawerOpen(navigationView)) {
				drawerLayout.closeDrawers();
			}
			checkForUpdates(false);
			return true;
		}
		if (item.getItemId() == R.id.menu_uploadImages) {
			// The upload menu item reloads the pending tasks through TaskScheduler2.
			TaskScheduler2.INSTANCE.loadPendingTasks();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (drawerToggle != null) {
			// Syncs the indicator after state restore so it matches the drawer's actual open
			// state.
			drawerToggle.syncState();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getDisplayDensity();
		ScreenHelper.setKeepScreenOn(instance, AppSettings.getInstance().keepScreenOn);
		refreshNavigation();
		checkBatteryState();
		// Turning the setting off clears the shown flag, so turning it on again brings the warning
		// back once.
		if (!AppSettings.getInstance().dnvEnabled) {
			AppSettings.setDnvWarningShown(false);
		} else if (!AppSettings.getInstance().dnvWarningShown) {
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle(R.string.dnv_warning_title);
			builder.setMessage(R.string.dnv_warning_message);
			// Cancel turns the setting off, while OK keeps it.
			builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> AppSettings.setDnvEnabled(false));
			builder.setPositiveButton(android.R.string.ok, null);
			// The flag is set before the dialog is posted, so a quick pause and resume does not
			// show it twice.
			AppSettings.setDnvWarningShown(true);
			TokenizedMainHandler.post(builder::show);
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// The object storage is written to files/object_persisting.json, and its path is stored in
		// the bundle for onCreate to read.
		File file=new File(getFilesDir(), "object_persisting.json");
		file.delete();
		try {
			Writer writer=new FileWriter(file);
			writer.write(ZuluMobileApp.OBJECT_STORAGE.toString());
			writer.close();
			outState.putString("zma_object_file", file.getAbsolutePath());
			LOG.info("State saved to: " + file.getAbsolutePath());
		} catch (IOException err) {
		}
	}

	/**
	 * Switches the track date filter from "no filter" to "today" once
	 */
	public final void migrateTrackFilter() {
		AppPreferences storage=ZuluMobileApp.storage;
		// Storage flag 1 marks the migration as done, so it runs once. Only a NoFilter track
		// filter becomes Today, and the flag is set either way.
		if (!storage.hasFlag(1)) {
			if (new TimeFilter(AppPreferences2.getInstance().trackFilter).mode == FilterMode.NoFilter) {
				AppPreferences2.setTrackFilter(new TimeFilter(FilterMode.Today, null, null, 1));
			}
			storage.addFlag(1);
		}
	}

	public final void openApk(Uri uri) {
		Intent intent=new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// Without a handler for APK files, an update error dialog is shown.
			startActivity(intent);
		} catch (ActivityNotFoundException err) {
			instance.showErrorByResId(R.string.update_error);
		}
	}

	public void refreshNavigation() {
		// Menu items are updated first, even when no content fragment is present.
		updateMenuItems();
		Fragment fragment=getCurrentContentFragment();
		if (fragment == null) {
			return;
		}
		String title=fragment instanceof Named ? ((Named) fragment).getName() : null;
		if (fragment instanceof SearchResultsFragment || fragment instanceof InfoDialogFragment) {
			// Search and info screens lock the drawer closed and show an up arrow without the
			// drawer indicator.
			setupActionBar(title, DrawerLayout.LOCK_MODE_LOCKED_CLOSED, false, true, true, false);
		} else if (fragment instanceof DialogFragment || fragment instanceof ModalScreenFragment) {
			// Dialog and modal screens lock the drawer and hide the home button.
			setupActionBar(title, DrawerLayout.LOCK_MODE_LOCKED_CLOSED, false, false, false, false);
		} else {
			// the drawer is available on the map only
			boolean isMap=fragment instanceof MapFragment;
			// Other screens unlock the drawer and show its indicator only on the map. The title is
			// null unless the fragment is Named.
			setupActionBar(title, isMap ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED, isMap, true, true, true);
		}
		if (toolbarSpinner != null) {
			toolbarSpinner.setVisibility(fragment instanceof MapFragment ? View.VISIBLE : View.GONE);
		}
	}

	public void dismissDialog(DialogFragment fragment) {
		fragment.dismiss();
		// Navigation is refreshed once the dialog is gone.
		refreshNavigation();
	}

	public final void updateMenuItems() {
		if (navigationView == null) {
			return;
		}
		Menu menu=navigationView.getMenu();
		// With a password set, unlock is shown while lock and items 3, 4 and 6 are hidden. The
		// version check item stays visible in both states.
		boolean locked=ZuluMobileApp.storage.isPasswordSet();
		menu.findItem(R.id.lockApp).setVisible(!locked);
		menu.findItem(R.id.unlockApp).setVisible(locked);
		menu.findItem(R.id.navigation_item_3).setVisible(!locked);
		menu.findItem(R.id.navigation_item_4).setVisible(!locked);
		menu.findItem(R.id.navigation_item_6).setVisible(!locked);
		menu.findItem(R.id.checkVersion).setVisible(true);
	}

	@UiThread
	public void popBackStackTo(String tag) {
		// Pops the named entry and everything above it. Navigation is refreshed only when
		// something was popped.
		if (getSupportFragmentManager().popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
			refreshNavigation();
		}
	}

	@UiThread
	public void setupActionBar(CharSequence title, int drawerLockMode, boolean drawerIndicator, boolean showHome, boolean homeAsUp, boolean fullNavigation) {
		drawerLayout.setDrawerLockMode(drawerLockMode);
		// With the indicator off, the home-as-up arrow shows instead of the drawer icon.
		drawerToggle.setDrawerIndicatorEnabled(drawerIndicator);
		ActionBar actionBar=getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(showHome);
			actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
			actionBar.setTitle(title);
		}
	}
}
