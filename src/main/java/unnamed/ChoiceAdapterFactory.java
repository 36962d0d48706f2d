package unnamed;

import android.content.Context;

/**
 * Makes the choice adapters of the server option dialogs.
 */
public final class ChoiceAdapterFactory {
    private ChoiceAdapterFactory() {
    }

    public static ChoiceAdapter create(Context context) {
        return new ChoiceAdapter(context);
    }
}
