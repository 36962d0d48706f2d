package unnamed;

import android.content.Context;
import android.os.Bundle;

import org.androidannotations.api.builder.IntentBuilder;

/**
 * Builds the intent that starts an activity companion; subclasses start it from a context or a
 * fragment.
 */
public abstract class IntentBuilderBase<I extends IntentBuilderBase<I>> extends IntentBuilder<I> {

    protected Bundle optionsBundle;

    public IntentBuilderBase(Context context, Class<?> clazz) {
        super(context, clazz);
    }

    /**
     * Starts the activity without asking for a result.
     */
    public final ActivityTransitioner start() {
        return startForResult(-1);
    }

    public abstract ActivityTransitioner startForResult(int requestCode);

    /**
     * Sets the options bundle handed to startActivity (transition animations, ...).
     */
    @SuppressWarnings("unchecked")
    public I withOptions(Bundle options) {
        this.optionsBundle = options;
        return (I) this;
    }
}
