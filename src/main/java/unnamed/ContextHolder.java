package unnamed;

import android.content.Context;

/**
 * Holds a <code>Context</code> and a payload.
 */
public final class ContextHolder extends BookmarkListAdapter {
    public Context context;
    public Object payload;

    public static ContextHolder create(Context activityContext) {
        return new ContextHolder(activityContext);
    }

    public static ContextHolder createWithPayload(Context activityContext, Object payload) {
        return new ContextHolder(activityContext, payload);
    }

    /**
     * The adapter's context must mirror context. The constructors and setContext call this after
     * assigning, so writing the public field directly leaves the two out of step.
     */
    public final void syncBaseContext() {
        super.context = this.context;
    }

    public void setContext(Context baseContext) {
        this.context = baseContext;
        syncBaseContext();
    }


    public ContextHolder(Context context) {
        this.context = context;
        syncBaseContext();
    }

    public ContextHolder(Context context, Object payload) {
        this.context = context;
        this.payload = payload;
        syncBaseContext();
    }
}
