/*
 * Extends FileListAdapter to hold a Context and an optional data object, and copies the context
 * into the inherited parentContext field whenever it is set. Both constructors and setContext call
 * applyContext, so parentContext follows the latest context; assigning the public context field
 * directly skips that copy.
 */
package unnamed;

import android.content.Context;

public final class ContextBinding2 extends FileListAdapter {
    public Context context;

    /**
     * Only the two-argument constructor sets this; otherwise it stays null.
     */
    public Object data;

    public ContextBinding2(Context context) {
        this.context = context;
        applyContext();
    }

    public ContextBinding2(Context context, Object data) {
        this.context = context;
        this.data = data;
        applyContext();
    }

    public final void applyContext() {
        parentContext = context;
    }

    public static ContextBinding2 create(Context context) {
        return new ContextBinding2(context);
    }

    public static ContextBinding2 createWithData(Context context, Object data) {
        return new ContextBinding2(context, data);
    }

    public void setContext(Context context) {
        this.context = context;
        applyContext();
    }
}
