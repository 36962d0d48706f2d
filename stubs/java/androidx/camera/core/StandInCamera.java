package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;

/**
 * Stand-in for the device camera behind the CameraX stand-in (CameraX is not served). It hands out
 * frames from images: the frame set with setFrame or loadFrame, or, when none is set, a generated
 * grey test picture. The preview shows the current frame and a capture saves it as JPEG.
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

    /**
     * Makes the image file the picture the camera sees; false when it cannot be decoded.
     */
    public static boolean loadFrame(File imageFile) {
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        if (bitmap == null) {
            return false;
        }
        setFrame(bitmap);
        return true;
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
