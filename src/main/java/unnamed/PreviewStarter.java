/*
 * Runnable that sets the host camera's preview size and starts the preview, logging each attempt.
 * Any exception goes to PreviewHost.handleError and is then logged, so a failure never leaves run.
 */
package unnamed;

import android.util.Log;

public class PreviewStarter implements Runnable {

    public final PreviewHost host;

    public PreviewStarter(PreviewHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            Log.d(PreviewHost.getTag(), "Starting preview");
            PreviewHost.getCamera(host).setPreviewSize(PreviewHost.getPreviewSize(host));
            PreviewHost.getCamera(host).startPreview();
        } catch (Exception e) {
            PreviewHost.handleError(host, e);
            Log.e(PreviewHost.getTag(), "Failed to start preview", e);
        }
    }
}
