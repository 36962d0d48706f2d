/*
 * Fixed build constants: package name, debug switched off, and release build type.
 */
package unnamed;

public final class AppBuildInfo {

    public static final String PACKAGE_NAME = "com.google.zxing.client.android";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";

}
