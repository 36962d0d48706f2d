package unnamed;

import android.content.Context;

/**
 * Creates the adapters fragments hold, bound to the fragment's context.
 */
public final class AdaptersKt {
    private AdaptersKt() {
    }

    /** The map contents adapter of a fragment shown in the given context. */
    public static LayerListFragment with(Context context, Object owner) {
        LayerListFragment adapter = new LayerListFragment();
        adapter.context = context;
        return adapter;
    }
}
