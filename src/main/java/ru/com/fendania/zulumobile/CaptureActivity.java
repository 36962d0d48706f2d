/*
 * Runs a camera screen that writes one photo to the content Uri passed in the launching intent's
 * MediaStore.EXTRA_OUTPUT extra. onCreate reads that Uri and calls startCamera, which checks the
 * camera permission, waits for the ProcessCameraProvider future and binds a back-camera preview
 * plus an ImageCapture use case. The capture button saves through a stream opened on the Uri; once
 * imageCaptured is true, a press returns RESULT_OK instead. The flash button cycles the mode and
 * rebinds, and back deletes the file and either rebinds or leaves.
 */
package ru.com.fendania.zulumobile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import unnamed.BindView;
import com.google.common.util.concurrent.ListenableFuture;
import unnamed.OnClick;
import unnamed.OnCreated;
import unnamed.ResourceBinding2;

@ResourceBinding2(resName = "capture_activity")
public class CaptureActivity extends AppCompatActivity {
    @BindView(resName = "previewView")
    public PreviewView previewView;
    @BindView(resName = "image")
    public ImageView imageView;
    @BindView(resName = "flashBtn")
    public ImageButton flashButton;
    @BindView(resName = "bCapture")
    public FloatingActionButton captureButton;

    /**
     * Assigned in startCamera once permission is granted; bindCamera calls get() on it, so no
     * rebind may run before that.
     */
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public ImageCapture imageCapture;
    public Uri outputUri;

    public int flashMode = ImageCapture.FLASH_MODE_OFF;
    /**
     * Selects the capture button's action: false takes a picture, true confirms it and finishes;
     * bindCamera resets it to false.
     */
    public boolean imageCaptured = false;

    @OnClick(resName = "bCapture")
    public void onCaptureClick() {
        if (!imageCaptured) {
            OutputStream output;
            // A missing target or a null stream ends the click silently, with no picture taken.
            try {
                output = getContentResolver().openOutputStream(outputUri);
            } catch (FileNotFoundException e) {
                return;
            }

            if (output == null) {
                return;
            }

            // The stream is closed in both callbacks before the shared CaptureImageCallback
            // handling runs, so it is released whether saving succeeds or fails.
            imageCapture.takePicture(
                    new ImageCapture.OutputFileOptions.Builder(output).build(),
                    mainThreadExecutor(),
                    new CaptureImageCallback(this) {
                        @Override
                        public void onImageSaved(ImageCapture.OutputFileResults results) {
                            closeOutput(output);
                            super.onImageSaved(results);
                        }

                        @Override
                        public void onError(ImageCaptureException exception) {
                            closeOutput(output);
                            super.onError(exception);
                        }
                    }
            );
        } else {
            // A press after a capture reports success to the caller, whose Uri already received
            // the photo through the stream.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Swallows IOException so a failed close does not replace the capture callback's own handling.
     */
    private static void closeOutput(OutputStream output) {
        try {
            output.close();
        } catch (IOException ignored) {
        }
    }

    public static final int REQUEST_CAMERA_PERMISSION = 102;

    /**
     * Returns true only when CAMERA is already granted; otherwise it starts a request or shows the
     * dialog and returns false, and any Throwable from the check is handled as a denial.
     */
    public final boolean checkCameraPermission() {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission();
                return false;
            } else {
                return true;
            }
        } catch (Throwable tr) {
            showPermissionDeniedDialog(Manifest.permission.CAMERA);
            return false;
        }
    }

    /**
     * Does nothing without permission; onRequestPermissionsResult calls it again once the user
     * grants it, and the listener runs on the main thread after the provider future completes.
     */
    public final void startCamera() {
        if (checkCameraPermission()) {
            cameraProviderFuture = ProcessCameraProvider.getInstance(this);
            cameraProviderFuture.addListener(this::onCameraProviderReady, mainThreadExecutor());
        }
    }

    public final Executor mainThreadExecutor() {
        return ContextCompat.getMainExecutor(this);
    }

    /**
     * Failures here are printed and not rethrown, unlike the rebinds in onFlashClick and
     * onBackPressed, which wrap them in RuntimeException.
     */
    public final void onCameraProviderReady() {
        try {
            bindCamera();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * However the permission dialog closes, including through its OK button, the activity ends.
     */
    public final void onPermissionDialogDismissed(DialogInterface dialog) {
        finish();
    }

    public void requestCameraPermission() {
        // When Android asks for a rationale, meaning the user refused before, the explanation
        // dialog is shown instead of a new request.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } else {
            showPermissionDeniedDialog(Manifest.permission.CAMERA);
        }
    }

    @OnClick(resName = "flashBtn")
    public void onFlashClick() {
        // Cycles OFF to ON to AUTO to OFF; from ON, one press gives AUTO and a second gives OFF,
        // and any unknown value falls back to OFF.
        if (flashMode == ImageCapture.FLASH_MODE_OFF) {
            flashMode = ImageCapture.FLASH_MODE_ON;
        } else if (flashMode == ImageCapture.FLASH_MODE_ON) {
            flashMode = ImageCapture.FLASH_MODE_AUTO;
        } else if (flashMode == ImageCapture.FLASH_MODE_AUTO) {
            flashMode = ImageCapture.FLASH_MODE_OFF;
        } else {
            flashMode = ImageCapture.FLASH_MODE_OFF;
        }

        updateFlashIcon();

        // Rebinding is needed because bindCamera passes flashMode to a freshly built ImageCapture;
        // the old instance keeps its mode.
        try {
            bindCamera();
        } catch (ExecutionException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // The file at outputUri is deleted and the shown image cleared on every back press,
        // captured or not.
        getContentResolver().delete(outputUri, null, null);
        imageView.setImageURI(null);

        if (imageCaptured) {
            try {
                bindCamera();
            } catch (ExecutionException | InterruptedException e) {
                throw new RuntimeException(e);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outputUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        startCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults, as when the request is cancelled, counts as a denial.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                showPermissionDeniedDialog(Manifest.permission.CAMERA);
            }
        }
    }

    public final void showPermissionDeniedDialog(String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = getString(R.string.permission_message, permission);
        builder.setMessage(message)
                .setTitle(getString(R.string.permission_required));
        builder.setPositiveButton("OK", null);
        builder.setOnDismissListener(this::onPermissionDialogDismissed);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @SuppressLint("RestrictedApi")
    public final void bindCamera() throws ExecutionException, InterruptedException {
        // Resets the screen to live-preview mode first, so each caller of bindCamera also discards
        // the captured state.
        imageCaptured = false;
        imageView.setVisibility(View.GONE);
        previewView.setVisibility(View.VISIBLE);
        captureButton.setImageResource(R.drawable.photo_camera);

        // Blocks until the provider future completes; startCamera must have set the future first.
        ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
        // Unbinding first lets this method run repeatedly, replacing the previous preview and
        // capture use cases instead of binding duplicates.
        cameraProvider.unbindAll();

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        imageCapture =
                new ImageCapture.Builder()
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                        .setFlashMode(flashMode)
                        .build();

        // Sharing the PreviewView's viewport keeps the saved image cropped to what the preview
        // shows.
        UseCaseGroup useCaseGroup = new UseCaseGroup.Builder().setViewPort(previewView.getViewPort())
                .addUseCase(imageCapture)
                .addUseCase(preview)
                .build();

        cameraProvider.bindToLifecycle(this, cameraSelector, useCaseGroup);
    }

    @OnCreated
    public void updateFlashIcon() {
        if (flashMode == ImageCapture.FLASH_MODE_OFF) {
            flashButton.setImageResource(R.drawable.flash_off);
        } else if (flashMode == ImageCapture.FLASH_MODE_ON) {
            flashButton.setImageResource(R.drawable.flash_on);
        } else if (flashMode == ImageCapture.FLASH_MODE_AUTO) {
            flashButton.setImageResource(R.drawable.flash_auto);
        } else {
            flashMode = ImageCapture.FLASH_MODE_OFF;
            flashButton.setImageResource(R.drawable.flash_off);
        }
    }
}
