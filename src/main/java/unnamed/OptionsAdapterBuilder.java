package unnamed;

import android.content.Context;

/**
 * Makes the options adapter of a dialog.
 */
public final class OptionsAdapterBuilder {
    private OptionsAdapterBuilder() {
    }

    public static OptionsAdapter getInstance(Context context) {
        return new OptionsAdapter(context);
    }
}
