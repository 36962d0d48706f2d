/*
 * Callback that receives a download's outcome as several flags, a start point and an info string.
 */
package unnamed;

public interface DownloadCallback {
    void onResult(boolean downloading, MapPoint start, boolean cancel, boolean storage, boolean clear, String info);
}
