package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for the device camera behind the CameraX stand-in (CameraX is not served). It hands out
 * frames from images: the frame set with setFrame or, when none is set, a generated grey test
 * picture. The preview shows the current frame and a capture saves it as JPEG.
 */
public final class StandInCamera {
    public static final int DEFAULT_WIDTH = 640;
    public static final int DEFAULT_HEIGHT = 480;

    private static Bitmap frame;

    private StandInCamera() {
    }

    /**
     * Makes bitmap the picture the camera sees; null goes back to the test picture.
     */
    public static synchronized void setFrame(Bitmap bitmap) {
        frame = bitmap;
    }


    public static synchronized Bitmap currentFrame() {
        if (frame == null) {
            Bitmap test = Bitmap.createBitmap(DEFAULT_WIDTH, DEFAULT_HEIGHT, Bitmap.Config.ARGB_8888);
            test.eraseColor(Color.GRAY);
            frame = test;
        }
        return frame;
    }
}
