package unnamed;

import android.text.Editable;
import android.text.util.Linkify;

/**
 * Turns web addresses in the edited text into links again after each change.
 */
public class UrlTextWatcher extends TextWatcherAdapter {
    @Override
    public void afterTextChanged(Editable s) {
        Linkify.addLinks(s, Linkify.WEB_URLS);
    }
}
