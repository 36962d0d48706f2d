/*
 * Handles CameraX image-save events for a capture activity: start, progress and postview events
 * are passed to CaptureCallbackNotifier together with this callback, while failure and success
 * update the activity directly.
 */
package ru.com.fendania.zulumobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import unnamed.CaptureCallbackNotifier;

public class CaptureImageCallback implements ImageCapture.OnImageSavedCallback {

    public final CaptureActivity activity;

    public CaptureImageCallback(CaptureActivity activityParam){
        activity=activityParam;
    }

    @Override
    public void onCaptureProcessProgressed(int progress){
        CaptureCallbackNotifier.notifyError(this,progress);
    }

    @Override
    public void onPostviewBitmapAvailable(Bitmap bitmap){
        CaptureCallbackNotifier.notifyBitmap(this,bitmap);
    }

    @Override
    public void onCaptureStarted() {
        CaptureCallbackNotifier.notifyCapture(this);
    }

    @Override
    public void onError(@NonNull ImageCaptureException exc) {
        // On failure the message is shown briefly, RESULT_CANCELED is returned to the caller and
        // the activity closes, so no image is delivered.
        Toast.makeText(activity,"Error: "+exc.getMessage(),Toast.LENGTH_SHORT).show();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onImageSaved(@NonNull final ImageCapture.OutputFileResults results){
        // On success the saved file at the activity's outputUri replaces the live preview, the
        // capture button switches to a done icon and imageCaptured is set.
        activity.imageView.setImageURI(activity.outputUri);
        activity.imageView.setVisibility(View.VISIBLE);
        activity.previewView.setVisibility(View.GONE);
        activity.captureButton.setImageResource(R.drawable.ic_done_white_48dp);
        activity.imageCaptured=true;
    }
}
