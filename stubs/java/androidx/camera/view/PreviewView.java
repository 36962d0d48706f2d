package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.core.Preview;
import androidx.camera.core.ViewPort;

/**
 * Stand-in for CameraX's PreviewView (CameraX is not served): shows the frames of the stand-in
 * camera in an ImageView.
 */
public class PreviewView extends FrameLayout {
    public final ImageView frameView;
    public Bitmap lastFrame;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return frame -> post(() -> {
            lastFrame = frame;
            frameView.setImageBitmap(frame);
        });
    }

    /**
     * The visible area; null until the view is laid out, like CameraX's.
     */
    public ViewPort getViewPort() {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        return new ViewPort(getWidth(), getHeight());
    }
}
