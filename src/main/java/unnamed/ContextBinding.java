/*
 * Binds a Context to a MapListAdapter base. Both constructors, both factories and setContext end
 * in applyContext, so bound matches context.
 */
package unnamed;

import android.content.Context;

/**
 * Holds a context and an optional payload; the context is also stored in the base binding.
 */

public final class ContextBinding extends MapListAdapter {
    public Context context;
    public Object payload;

    public ContextBinding(Context context) {
        this.context = context;
        applyContext();
    }

    public ContextBinding(Context context, Object payload) {
        this.context = context;
        this.payload = payload;
        applyContext();
    }

    public static ContextBinding create(Context context) {
        return new ContextBinding(context);
    }

    public static ContextBinding createWithPayload(Context context, Object payload) {
        return new ContextBinding(context, payload);
    }

    /**
     * Writing the public context field directly skips this copy and leaves bound on the old value.
     * setContext is the path that keeps the two in step.
     */
    public final void applyContext() {
        bound = context;
    }

    public void setContext(Context context) {
        this.context = context;
        applyContext();
    }
}
