/*
 * Runs a start-up gate that checks runtime permissions, the permission to install unknown apps and
 * location services one at a time before opening MainActivity_. checkRequirements walks the checks
 * in a fixed order and stops at the first one that needs the user, showing a system prompt, a
 * settings screen or a dialog. The result callbacks and dialog handlers call checkRequirements
 * again, so the walk restarts from the first check each time. A refused runtime permission ends in
 * a dialog whose dismissal finishes the activity, while the install and location steps can be
 * skipped through settings flags.
 */
package ru.com.fendania.zulumobile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

import unnamed.AppSettings;
import unnamed.AndroidVersion;

public class SplashActivity extends Activity {

    /**
     * REQUEST_PERMISSIONS is used for runtime permission prompts, REQUEST_INSTALL_PERMISSION for
     * the unknown-sources settings screen, and REQUEST_OTHER for the location settings screen.
     */
    public static final int REQUEST_PERMISSIONS=101;
    public static final int REQUEST_INSTALL_PERMISSION=102;
    public static final int REQUEST_OTHER=103;

    /**
     * Returns true only when the permission is already granted. Otherwise a request or a rationale
     * is shown, and false tells checkRequirements to stop and wait for a callback. Any exception
     * from the check also leads to the rationale dialog, which finishes the activity.
     */
    public final boolean requestPermissionIfMissing(String permission)
    {
        try {
            if (ContextCompat.checkSelfPermission(this,permission)!=PackageManager.PERMISSION_GRANTED) {
                requestPermission(permission);
                return false;
            }
        } catch (Throwable ex) {
            showPermissionRationale(permission);
            return false;
        }
        return true;
    }

    public final boolean checkLocationEnabled()
    {
        // Any enabled provider other than the always-on passive one counts as active, not just GPS.
        final LocationManager lm=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
        final List<String> providers=lm.getAllProviders();
        boolean gpsActive=false;
        for (String provider : providers) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider) && lm.isProviderEnabled(provider))
            {
                gpsActive=true;
                break;
            }
        }

        // The GPS prompt is skipped once gpsPromptDismissed is set, for example after the location
        // settings screen could not be opened, so start-up no longer stops here.
        if (!gpsActive && !AppSettings.getInstance().gpsPromptDismissed)
        {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Location Manager");
            dialog.setMessage("Would you like to enable GPS?");
            dialog.setPositiveButton("Yes", this::openLocationSettings);
            dialog.setNegativeButton("No", this::exitOnCancel);
            // A button click also dismisses the dialog; the Yes handler clears this listener, so
            // only No or cancelling the dialog finishes the activity.
            dialog.setOnDismissListener(this::exitOnDismiss);
            dialog.create().show();
            return false;
        }
        return true;
    }

    public final boolean checkInstallPermission()
    {
        // Only Android 8.0 and later have a per-app install permission; on older versions this
        // check always passes.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls())
        {
            AlertDialog.Builder dialog=new AlertDialog.Builder(this);
            dialog.setMessage(getString(R.string.request_install_permission)).
                    setTitle(getString(R.string.permission_required));
            dialog.setPositiveButton(android.R.string.ok,this::openUnknownSourcesSettings);
            dialog.setNegativeButton(android.R.string.cancel,this::skipInstallPermission);
            // The dialog can't be cancelled, so the user must choose OK to open the settings
            // screen or Cancel to skip the install step.
            dialog.setCancelable(false);
            dialog.create().show();
            return false;
        }
        return true;
    }

    public final void checkRequirements()
    {
        // Each failed check returns early. The callback that follows a prompt calls
        // checkRequirements again, so the walk restarts from the top and checks already satisfied
        // pass at once.
        if (!requestPermissionIfMissing(Manifest.permission.ACCESS_FINE_LOCATION)) return;
        if (!requestPermissionIfMissing(Manifest.permission.CAMERA)) return;
        if (!requestPermissionIfMissing(Manifest.permission.RECORD_AUDIO)) return;
        if (AppSettings.getInstance().installPermissionRequired && !checkInstallPermission())
            return;

        // The notification permission is requested only on Android 13 and later, where it exists
        // as a runtime permission.
        if (AndroidVersion.SDK_INT>=Build.VERSION_CODES.TIRAMISU && !requestPermissionIfMissing(Manifest.permission.POST_NOTIFICATIONS))
            return;

        if (!checkLocationEnabled())
            return;

        Intent intent=new Intent(this,MainActivity_.class);
        startActivity(intent);
        // The splash finishes after starting MainActivity_, so Back from the main screen doesn't
        // return here.
        finish();
    }

    public final void openLocationSettings(DialogInterface dialogInterface,int i)
    {
        final Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ((Dialog) dialogInterface).setOnDismissListener(null);
        try
        {
            startActivityForResult(intent,REQUEST_OTHER);
        }
        catch (Exception e)
        {
            // If no settings screen can be opened, the prompt is marked dismissed, so the location
            // check passes on the rerun instead of showing the dialog again.
            AppSettings.setGpsPromptDismissed(true);
            checkRequirements();
        }
    }

    public final void exitOnCancel(DialogInterface dialogInterface,int i)
    {
        finish();
    }

    public final void exitOnDismiss(DialogInterface dialogInterface)
    {
        finish();
    }

    public final void openUnknownSourcesSettings(DialogInterface dialogInterface,int i)
    {
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).
                setData(Uri.parse(String.format("package:%s",getPackageName()))),REQUEST_INSTALL_PERMISSION);
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        if (requestCode==REQUEST_INSTALL_PERMISSION) {
            // Either RESULT_OK or the permission now being granted counts as success. Otherwise
            // the user is told, and dismissing that notice skips the install step.
            if (resultCode==Activity.RESULT_OK
                    || (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O && getPackageManager().canRequestPackageInstalls())) {
                checkRequirements();
            } else {
                AlertDialog.Builder dialog=new AlertDialog.Builder(this);
                dialog.setMessage(getString(R.string.no_install_permission)).
                        setTitle(getString(R.string.permission_required));
                dialog.setPositiveButton("OK",null);
                dialog.setOnDismissListener(this::onInstallPromptDismissed);
                dialog.create().show();
            }
        } else if (requestCode==REQUEST_OTHER) {
            // Returning from location settings reruns every check, so the location state is read
            // again.
            checkRequirements();
        } else
            super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkRequirements();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        switch (requestCode) {
            case REQUEST_PERMISSIONS: {
                // Each request carries one permission, so only the first result is read. An empty
                // result, as from a cancelled request, is treated as a refusal.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionRationale(permissions.length > 0 ? permissions[0] : "");
                } else {
                    checkRequirements();
                }
            }
        }
    }

    public final void skipInstallPermission(DialogInterface dialogInterface,int i)
    {
        // Turns off installPermissionRequired so the rerun skips checkInstallPermission;
        // onInstallPromptDismissed does the same after the refusal notice.
        AppSettings.setInstallPermissionRequired(false);
        checkRequirements();
    }

    public final void onInstallPromptDismissed(DialogInterface dialogInterface)
    {
        AppSettings.setInstallPermissionRequired(false);
        checkRequirements();
    }

    public final void exitOnNoInstallDismiss(DialogInterface dialogInterface)
    {
        finish();
    }

    public void requestPermission(String permission){
        // When the system says a rationale should be shown, no new request is made; the rationale
        // dialog appears instead, and dismissing it ends the activity.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,permission)){
            ActivityCompat.requestPermissions(this,new String[]{permission},REQUEST_PERMISSIONS);
        } else {
            showPermissionRationale(permission);
        }
    }

    public final void showPermissionRationale(String permission)
    {
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        dialog.setMessage(getString(R.string.permission_message,permission)).
                setTitle(getString(R.string.permission_required));
        dialog.setPositiveButton("OK",null);
        // Any dismissal finishes the splash, so a missing runtime permission stops start-up at
        // this point.
        dialog.setOnDismissListener(this::exitOnNoInstallDismiss);
        dialog.create().show();
    }
}
