/*
 * Static helper that stores the given MIME type array reference in an EditorInfo's
 * contentMimeTypes.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;

public final class EditorInfoUtils {

	public static void setContentMimeTypes(EditorInfo editor, String[] contentMimeTypes) {
		editor.contentMimeTypes = contentMimeTypes;
	}
}
