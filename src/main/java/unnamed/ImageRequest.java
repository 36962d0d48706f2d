/*
 * Downloads the attachment at the field's resolved URL with the credentials AuthHelper gives for
 * the task's map point, and streams the body into the attachments folder of the app cache. run
 * reports its end to the owner, and doCallback passes the field, the file and the content type to
 * the callback. A failure leaves file null, so isSuccess and the callback both see it.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;

/**
 * Downloads the attachment of a field (its resolved URL, with the layer's credentials) into the
 * app's cache and hands the file and its content type to the callback. The file is named after the
 * attachment, or as the caller says.
 */
public class ImageRequest extends NetworkTask {
    public final ImageCallback callback;
    public final FormField field;
    public final String fileName;
    /**
     * Set only after the body has been written and the streams closed, so a copy that fails part
     * way leaves it null.
     */
    public File file;
    public String contentType;

    public ImageRequest(ApiContext context, ImageCallback callback, FormField field) {
        this(context, callback, field, null);
    }

    public ImageRequest(ApiContext context, ImageCallback callback, FormField field, String fileName) {
        super(context, field.layer.layer);
        this.callback = callback;
        this.field = field;
        // A null fileName, as the three-argument constructor passes, means the name comes from
        // field.getFileName().
        this.fileName = fileName;
    }

    @Override
    public void doCallback(boolean success) {
        if (callback != null) {
            callback.onResult(success, field, file, contentType);
        }
    }

    @Override
    public boolean isSuccess() {
        // A 200 with no body never writes a file, so it still counts as a failure.
        return statusCode == 200 && file != null;
    }

    @Override
    public void run() {
        String url = field.getResolvedUrl();
        try {
            Request.Builder builder = NetUtils.buildRequest(url, AuthHelper.getAuth(mapPoint), true);
            try (Response response = NetUtils.executeRequest(builder.build())) {
                statusCode = response.code();
                ResponseBody body = response.body();
                if (statusCode == 200 && body != null) {
                    // Null when the response has no Content-Type header.
                    contentType = body.contentType() != null ? body.contentType().toString() : null;
                    File dir = new File(BaseDroidApp.context.getCacheDir(), "attachments");
                    // A folder that cannot be made throws into the catch below, which records the
                    // error like any failed download.
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new java.io.IOException("No cache folder " + dir);
                    }
                    String name = StringUtils.hasText(fileName) ? fileName : field.getFileName();
                    if (!StringUtils.hasText(name)) {
                        name = "attachment";
                    }
                    // getName keeps only the last path part, so "a/b.jpg" is written as b.jpg
                    // directly in the folder, and a file already there with that name is
                    // overwritten.
                    File target = new File(dir, new File(name).getName());
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    file = target;
                }
            }
        } catch (Exception e) {
            // Network and I/O failures land here; a non-200 answer throws nothing and only leaves
            // statusCode set.
            LCTX.error("Failed to download " + url, e);
            exception = e;
            errorMessage = e.getMessage();
        }
        // Called after the catch, so the owner hears of the end whether or not the download threw
        // an Exception.
        owner.onTaskFinished(this, isSuccess());
    }
}
