/*
 * Keeps a context and an optional payload on top of LayerListFragment and copies the context into
 * the inherited field whenever it is set. Instances come from create or createWith, and attach can
 * replace the context later.
 */
package unnamed;

import android.content.Context;

public final class PresenterFactory extends LayerListFragment {
    public Context context;
    /**
     * Set only by the two-argument constructor, so it stays null for objects built by create.
     */
    public Object payload;

    public PresenterFactory(Context aContext) {
        this.context = aContext;
        applyContext();
    }

    public static PresenterFactory create(Context aContext) {
        return new PresenterFactory(aContext);
    }

    public static PresenterFactory createWith(Context aContext, Object aPayload) {
        return new PresenterFactory(aContext, aPayload);
    }

    /**
     * Copies the context into the inherited adapter context; every constructor and attach call this so
     * both stay equal.
     */
    public final void applyContext() {
        super.context = this.context;
    }

    public void attach(Context aContext) {
        this.context = aContext;
        applyContext();
    }

    public PresenterFactory(Context aContext, Object aPayload) {
        this.context = aContext;
        this.payload = aPayload;
        applyContext();
    }
}
