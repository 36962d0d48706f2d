/*
 * Keeps a Context in its own field and copies it into the inherited context field of
 * ServerListAdapter, so both fields stay equal after every constructor and setContext call; extra
 * is only stored.
 */
package unnamed;

import android.content.Context;

public final class ContextHolder2 extends ServerListAdapter
{
    public Context context2;
    public Object extra;

    public ContextHolder2(Context adapterContext) {
        context2 = adapterContext;
        applyContext();
    }

    public static ContextHolder2 ofContext(Context context) {
        return new ContextHolder2(context);
    }
    public static ContextHolder2 ofContextAndExtra(Context context, Object extra) {
        return new ContextHolder2(context, extra);
    }

    /**
     * Each constructor and setContext call this after assigning context2, so the superclass sees
     * the new context at once.
     */
    public final void applyContext() {
        this.context = context2;
    }

    public void setContext(Context context) {
        context2 = context;
        applyContext();
    }

    public ContextHolder2(Context context, Object extra) {
        context2 = context;
        this.extra = extra;
        applyContext();
    }
}
