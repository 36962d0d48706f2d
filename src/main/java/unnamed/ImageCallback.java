package unnamed;

import java.io.File;

/**
 * Receives the file a field's attachment was downloaded to, with its content type.
 */
public interface ImageCallback {
    void onResult(boolean success, FormField field, File file, String contentType);
}
