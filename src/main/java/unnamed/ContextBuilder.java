/*
 * Builder that keeps an Android Context and optional data, and mirrors the context into the
 * inherited builtContext field. Each constructor and setContext calls init, so builtContext always
 * matches the latest context set through them.
 */
package unnamed;

import android.content.Context;

public final class ContextBuilder extends BuilderBase {

    public Context context;
    public Object data;

    public ContextBuilder(Context context) {
        this.context = context;
        init();
    }

    public static ContextBuilder create(Context context) {
        return new ContextBuilder(context);
    }

    public static ContextBuilder createWith(Context context, Object withData) {
        return new ContextBuilder(context, withData);
    }

    public final void init() {
        builtContext = context;
    }

    public void setContext(Context context) {
        // Assigning the field alone would leave builtContext pointing at the old context, so init
        // must run afterwards.
        this.context = context;
        init();
    }

    public ContextBuilder(Context context, Object withData) {
        this.context = context;
        data = withData;
        init();
    }

}
