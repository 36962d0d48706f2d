package ru.com.fendania.zulumobile.ui.gl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import ru.com.fendania.zulumobile.utils.BaseDroidApp;

/**
 * What the device's OpenGL ES offers, read once at start (init) before the map view is made.
 */
public final class GlSupport {

    /** The device's GL ES version as 0xMMMMmmmm (major, minor); 0 until init. */
    public static int glEsVersion;

    private GlSupport() {
    }

    public static void init() {
        ActivityManager am = (ActivityManager) BaseDroidApp.context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am != null ? am.getDeviceConfigurationInfo() : null;
        glEsVersion = info != null ? info.reqGlEsVersion : 0;
        GLRootView.LOG.info("GL ES version: " + (glEsVersion >> 16) + "." + (glEsVersion & 0xFFFF));
    }

    /** The map draws with GL ES 2 shaders. */
    public static int getClientVersion() {
        return 2;
    }
}
