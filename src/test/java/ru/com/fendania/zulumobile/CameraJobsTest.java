/*
 * Drives the app's two camera paths end to end under Robolectric: a QR scan started from the test
 * screen, and a photo taken for the image uploader. The scan test registers a back camera and
 * opens the scanner activity from the intent the test screen started. It then fires the preview
 * surface callbacks itself and feeds a synthetic NV21 frame into the camera zxing has opened,
 * until the scanner finishes and its result is handed back to the main activity. The photo test
 * gives StandInCamera a red bitmap, presses capture and reads the JPEG back from the file its
 * intent named.
 */
package ru.com.fendania.zulumobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import androidx.camera.core.StandInCamera;
import androidx.core.content.FileProvider;
import java.io.File;
import unnamed.AppSettings;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.CameraPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import unnamed.TestFragment;

/** QR scan and photo capture with the camera stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

    /**
     * Depth-first search that checks the view itself before its children, so the first match in
     * pre-order wins; it returns null when nothing in the tree has the type.
     */
    static <T extends View> T findView(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = findView(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** A 640x480 NV21 camera frame showing the QR code of text in its middle. */
    static byte[] qrFrame(String text) throws Exception {
        int w = 640, h = 480;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // NV21 is a full-size luma plane followed by quarter-size interleaved chroma, so 640x480
        // needs 640*480*3/2 = 460800 bytes. Filling them all with 128 leaves the chroma neutral,
        // and the loop below overwrites only the first 307200 luma bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                // The 200x200 code is centred, so its top-left module sits at x = (640-200)/2 =
                // 220, y = (480-200)/2 = 140. Frame pixel (220,140) reads qr(0,0), and every pixel
                // outside that square gets the light value.
                int qx = x - (w - 200) / 2, qy = y - (h - 200) / 2;
                boolean dark = qx >= 0 && qy >= 0 && qx < 200 && qy < 200 && qr.get(qx, qy);
                frame[y * w + x] = (byte) (dark ? 16 : 235);
            }
        return frame;
    }

    /** The device camera zxing's camera manager opened. */
    static Camera openedCamera(CameraPreview preview) throws Exception {
        // Reaches into zxing's private objects by reflection: the preview's camera instance, its
        // camera manager through the private getCameraManager method, then that manager's private
        // camera field. Returns null while there is no camera instance or the field is still
        // unset, which the feeding loop below tolerates.
        Object instance = preview.getCameraInstance();
        if (instance == null) return null;
        Method m = instance.getClass().getDeclaredMethod("getCameraManager");
        m.setAccessible(true);
        Object manager = m.invoke(instance);
        Field f = manager.getClass().getDeclaredField("camera");
        f.setAccessible(true);
        return (Camera) f.get(manager);
    }

    @Test
    public void qrScanFromTheTestScreenDecodesTheCameraFrameAndShowsTheCode() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 0;
        // Robolectric reports no cameras unless they are registered, so camera id 0 is made a back
        // camera with no rotation, giving zxing one to open.
        ShadowCamera.addCameraInfo(0, back);
        // Any media the app plays during the test gets a 200 ms duration and no preparation delay,
        // so a player it sets up has media info to prepare with.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // The static is set to 0 for this test only; the finally block puts the saved value back,
        // so other tests in the same JVM see the original.
        int code = BaseDroidApp.APP_VERSION_CODE;
        BaseDroidApp.APP_VERSION_CODE = 0;
        try {
            MainActivity_ main = TestApp.startMain().get();
            ((NavigationView) main.findViewById(R.id.nav_drawer)).getMenu().performIdentifierAction(R.id.dev_test_view, 0);
            TestApp.idle();
            // The drawer action replaces the container fragment, which is why the idle above must
            // run before the fragment is looked up.
            TestFragment screen = (TestFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
            screen.getView().findViewById(R.id.qrScanButton).performClick();
            // The scan button starts the scanner for a result; Robolectric only records that
            // intent, so the test builds the scanner activity from it by hand.
            ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(CaptureActivityAnyOrientation.class.getName(), scan.intent.getComponent().getClassName());

            ActivityController<CaptureActivityAnyOrientation> c = Robolectric.buildActivity(CaptureActivityAnyOrientation.class, scan.intent).setup();
            TestApp.idle();
            CaptureActivityAnyOrientation capture = c.get();
            CameraPreview preview = findView(capture.getWindow().getDecorView(), CameraPreview.class);
            SurfaceView surface = findView(preview, SurfaceView.class);
            SurfaceHolder holder = surface.getHolder();
            // Robolectric's SurfaceView never creates a surface, so each registered holder
            // callback is told the surface exists and has the view's size. Without this the
            // preview would not open the camera.
            for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                cb.surfaceCreated(holder);
                cb.surfaceChanged(holder, 0, surface.getWidth(), surface.getHeight());
            }
            byte[] frame = qrFrame("WELL-0042");
            // Up to 200 rounds, each a 25 ms real sleep plus a looper idle, about 5 s in all. The
            // camera is looked up again each round because it may not be open yet, and the same
            // frame is pushed until the scanner decodes it and finishes.
            for (int i = 0; i < 200 && !capture.isFinishing(); i++) {
                Camera camera = openedCamera(preview);
                if (camera != null) shadowOf(camera).invokePreviewCallback(frame);
                Thread.sleep(25);
                TestApp.idle();
            }
            assertTrue("the scanner did not finish", capture.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
            // The scanner's result intent is delivered to the main activity as if the system had
            // returned it; the text view check below shows that it reached the test screen.
            shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
            TestApp.idle();
            TextView result = screen.getView().findViewById(R.id.testTextView);
            assertTrue(result.getText().toString(), result.getText().toString().contains("WELL-0042"));
        } finally {
            BaseDroidApp.APP_VERSION_CODE = code;
        }
    }

    @Test
    public void photoCaptureSavesTheCameraPictureWhereTheUploaderAsked() throws Exception {
        MainActivity_ main = TestApp.startMain().get();
        // A 64x48 bitmap filled with rgb(200,30,30) becomes the camera frame the capture screen
        // receives; the checks at the end look for that red in the saved JPEG.
        Bitmap seen = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        seen.eraseColor(Color.rgb(200, 30, 30));
        StandInCamera.setFrame(seen);
        // the output the image uploader hands the capture screen (DocumentUploader.startImageCapture)
        File out = new File(AppSettings.getInstance().getStorageDir(), "tmp_images/img_1.jpg");
        // The directory and an empty file exist before the intent is built, and the JPEG read at
        // the end is expected in exactly this file.
        out.getParentFile().mkdirs();
        out.createNewFile();
        // The target is passed as a content URI from the app's file provider authority under
        // MediaStore.EXTRA_OUTPUT, the standard extra for where a capture is written.
        Intent take = new Intent(main, CaptureActivity_.class).putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(main, "ru.com.fendania.zulumobile.fileprovider", out));
        try {
            CaptureActivity_ capture = Robolectric.buildActivity(CaptureActivity_.class, take).setup().get();
            TestApp.idle();
            assertEquals(View.VISIBLE, capture.previewView.getVisibility());
            capture.findViewById(R.id.bCapture).performClick();
            // The picture is written, then previewed through ImageView.setImageURI, which cannot
            // decode a content URI under Robolectric's legacy graphics: that is as far as it goes.
            try {
                TestApp.idle();
                fail("the preview of the picture is expected to stop at Robolectric's image decoder");
            } catch (NullPointerException e) {
                // The NullPointerException is accepted only when its top frame is in
                // android.graphics.ImageDecoder. An exception of another type propagates and fails
                // the test, and an NPE from elsewhere fails this assertion.
                assertEquals("android.graphics.ImageDecoder", e.getStackTrace()[0].getClassName());
            }
            java.awt.image.BufferedImage saved = javax.imageio.ImageIO.read(out);
            // ImageIO.read returns null when the bytes are not an image it can decode, so null
            // here means no JPEG reached the file; the message carries the file's length.
            assertNotNull("no JPEG written (" + out.length() + " bytes)", saved);
            assertEquals(64, saved.getWidth());
            // The centre pixel (32,24) is checked with loose bounds because JPEG compression
            // shifts the colour: the red of 200 must stay above 150, and the green of 30 below 90.
            java.awt.Color px = new java.awt.Color(saved.getRGB(32, 24));
            assertTrue(px.toString(), px.getRed() > 150 && px.getGreen() < 90);
        } finally {
            // The frame is cleared even when an assertion fails, so later tests do not capture
            // this red bitmap.
            StandInCamera.setFrame(null);
        }
    }
}
