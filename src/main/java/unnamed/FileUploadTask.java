/*
 * Uploads one attachment for a map point in the background. run reads the content Uri fully into
 * memory and may downscale it as an image. It then either saves an upload record to
 * ImageUploadStore or posts it with NetUtils.sendRequest. Either path fills statusCode and a
 * response buffer whose zwsResponse/RetVal value becomes resultCode, and the owner learns of
 * success through onTaskFinished. doCallback then refreshes the upload menu, shows auth or error
 * messages and passes the status to the UploadCallback.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.CancellationSignal;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

public class FileUploadTask extends NetworkTask implements CancellationSignal.OnCancelListener {
    public final UploadCallback callback;
    public final String fileName;
    public final Uri fileUri;
    public final String serverUrl;
    public final BasicAuth credentials;
    /**
     * Taken from OfflineModeHelper.isLayerAvailable for the point's layer. When true and a file is
     * open, run stores the record instead of sending it, whatever the queue setting.
     */
    public final boolean directUpload;
    /**
     * Longest allowed image side in pixels; zero or less leaves the bytes unscaled.
     */
    public final int maxImageSize;
    /**
     * When true, the queueUploads setting on its own no longer routes the upload to the store.
     */
    public final boolean skipDirectUpload;

    public FileUploadTask(ApiContext apiContext, UploadCallback uploadCallback, MapPoint mapPoint, String fileName, Uri fileUri, String serverUrl, BasicAuth credentials, int maxImageSize, boolean skipDirectUpload) {
        super(apiContext, mapPoint);
        this.fileName = fileName;
        this.fileUri = fileUri;
        this.callback = uploadCallback;
        this.serverUrl = serverUrl;
        this.credentials = credentials;
        this.directUpload = OfflineModeHelper.isLayerAvailable(mapPoint.getLayerId());
        this.maxImageSize = maxImageSize;
        this.skipDirectUpload = skipDirectUpload;
    }

    /**
     * Returns the input unchanged when it cannot be decoded, when its longest side is already at
     * most maxSide, or when anything throws. Otherwise it returns JPEG at quality 80. For example,
     * 4000x3000 with maxSide = 1000 scales by min(0.25, 0.333) = 0.25 to 1000x750.
     */
    public final byte[] scaleImage(byte[] data, int maxSide) {
        try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return data;
            }
            int largestSide = Math.max(bitmap.getHeight(), bitmap.getWidth());
            if (largestSide <= maxSide) {
                return data;
            }
            float f = maxSide;
            float scale = Math.min(f / bitmap.getWidth(), f / bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable unused) {
            return data;
        }
    }

    @Override
    public void doCallback(boolean success) {
        MainActivity.instance.updateUploadMenuItem();
        // A 401 or 403 status skips the error text and the callback and shows only the
        // auth_required message.
        if (this.statusCode != 401 && this.statusCode != 403) {
            if (StringUtils.isNotEmpty(this.errorMessage)) {
                MainActivity mainActivity = MainActivity.instance;
                mainActivity.showErrorMessage(mainActivity.getString(R.string.upload_failed, this.errorMessage));
            }
            UploadCallback uploadCallback = this.callback;
            if (uploadCallback != null) {
                uploadCallback.onUploaded(this.mapPoint, this.fileName, this.statusCode);
                return;
            } else {
                // Without a callback the result is only logged.
                LCTX.warn("NULL callback!!!");
                return;
            }
        }
        MainActivity.instance.showErrorByResId(R.string.auth_required);
    }

    @Override
    public boolean isSuccess() {
        // Same test that run passes to onTaskFinished: HTTP 200 plus a non-negative RetVal.
        return this.statusCode == 200 && this.resultCode >= 0;
    }

    @Override // android.os.CancellationSignal.OnCancelListener
    public void onCancel() {
        // Cancelling reports the task to its owner as failed.
        this.owner.onTaskFinished(this, false);
    }

    @Override // java.lang.Runnable
    public void run() {
        byte[] uploadData;
        try {
            ContentResolver contentResolver = MainActivity.instance.getContentResolver();
            Logger progress = new ProgressLogger(R.string.upload);
            BufferedInputStream bufferedInputStream = null;
            try {
                progress.start();
                // Used when no Uri is given; the request body is then null.
                String displayName = "attachedfile";
                if (this.fileUri != null) {
                    bufferedInputStream = new BufferedInputStream(contentResolver.openInputStream(this.fileUri), 65536);
                    displayName = FileUtils.displayNameOf(this.fileUri, contentResolver);
                }
                progress.log(R.string.upload_to_server);
                StringBuilder sb = new StringBuilder();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                if (bufferedInputStream != null) {
                    // The whole stream is buffered in memory before scaling or sending.
                    FileUtils.copyWithProgress(bufferedInputStream, byteArrayOutputStream, 8192, null);
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                if (this.maxImageSize > 0) {
                    uploadData = scaleImage(byteArray, this.maxImageSize);
                } else {
                    uploadData = byteArray;
                }
                // Example: with queueUploads on, skipDirectUpload off and a Uri present, nothing
                // is sent here. The record is stored and a RetVal 0 reply is written, so the parse
                // below sets resultCode to 0 and the task succeeds.
                if (((AppSettings.getInstance().queueUploads && !this.skipDirectUpload) || this.directUpload) && bufferedInputStream != null) {
                    ImageUploadStore.instance.saveRecord(new UploadImageEntry(this.serverUrl, this.credentials, displayName, this.directUpload, this.fileName, uploadData));
                    this.statusCode = 200;
                    sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><zwsResponse><RetVal>0</RetVal></zwsResponse>");
                } else {
                    // Without a Uri the request goes out with a null body.
                    this.statusCode = NetUtils.sendRequest(bufferedInputStream == null ? null : uploadData, this.serverUrl, sb, this.credentials, null, progress);
                }
                if (this.statusCode == -1) {
                    // A -1 status gets this message, which doCallback then shows through
                    // upload_failed.
                    this.errorMessage = "Empty status";
                }
                // If parsing fails, resultCode keeps its earlier value.
                try {
                    this.resultCode = Integer.parseInt(JsonStrings.text(JsonStrings.child(ResponseParser.parse(sb.toString()), "zwsResponse"), "RetVal"));
                } catch (Exception unused) {
                }
                this.owner.onTaskFinished(this, this.statusCode == 200 && this.resultCode >= 0);
            } catch (Exception e) {
                e.printStackTrace();
                this.errorMessage = e.getMessage();
                this.owner.onTaskFinished(this, false);
            } finally {
                // Runs on every path, so the progress display ends and the stream closes; close
                // errors are ignored.
                progress.stop();
                if (bufferedInputStream != null) {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (Exception e2) {
            LCTX.error("Failed fetch data.", e2);
            this.owner.onTaskFinished(this, false);
        }
    }
}
