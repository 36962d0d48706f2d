package unnamed;

import android.webkit.MimeTypeMap;

import java.util.Locale;

import ru.com.fendania.zulumobile.R;

/**
 * Picks the icon of the document button from a file name's extension or from a MIME type.
 */
public class FileIcons {

    /**
     * Takes a file name or a bare extension ("a.jpg" or "jpg").
     */
    public static int iconForFileName(String fileName) {
        String ext = fileName != null && fileName.indexOf('.') < 0 ? fileName : FileUtils.extractExtension(fileName);
        String mime = ext == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        return iconForMimeType(mime);
    }

    /**
     * An unknown or missing type gets the generic file icon.
     */
    public static int iconForMimeType(String mimeType) {
        if (mimeType == null) {
            return R.drawable.ic_file_generic;
        }
        String mime = mimeType.toLowerCase(Locale.US);
        if (mime.startsWith("image/")) {
            return R.drawable.ic_file_image;
        }
        if (mime.startsWith("audio/")) {
            return R.drawable.ic_file_audio;
        }
        if (mime.startsWith("video/")) {
            return R.drawable.ic_file_video;
        }
        if (mime.equals("application/pdf")) {
            return R.drawable.ic_file_pdf;
        }
        if (mime.startsWith("text/")) {
            return R.drawable.ic_file_text;
        }
        return R.drawable.ic_file_generic;
    }
}
