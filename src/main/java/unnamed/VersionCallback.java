package unnamed;

/**
 * Receives the result of the app version check: whether a version was found, its code and name,
 * the download url, whether the check was quiet, and the server's report.
 */
public interface VersionCallback {
    void onVersionChecked(boolean available, long version, String versionName, String url, boolean quiet, String report);
}
