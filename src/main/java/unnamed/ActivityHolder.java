/*
 * Holds an Activity as its host and hands it out as an Activity, a FragmentActivity or a plain
 * Object. getFragmentActivity casts without checking, so a host that is not a FragmentActivity
 * makes it throw ClassCastException; isFragmentActivity and isActivity let callers test the type
 * first.
 */
package unnamed;

import android.app.Activity;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

@PublicApi
public class ActivityHolder {

    public final Object host;

    public ActivityHolder(Activity activity) {
        this.host = ApiHelper.checkNotNull(activity, "Activity must not be null");
    }

    @PublicApi
    public ActivityHolder(ContextWrapper wrapper) {
        throw new UnsupportedOperationException();
    }

    @NonNull
    @PublicApi
    public Activity getActivity() {
        return ((Activity) host);
    }

    @NonNull
    @PublicApi
    public FragmentActivity getFragmentActivity() {
        return (FragmentActivity) host;
    }

    @NonNull
    @PublicApi
    public Object getHost() {
        return host;
    }

    @PublicApi
    public boolean shouldDelegate() {
        // Always false in this class; a subclass can override it.
        return false;
    }

    @PublicApi
    public boolean isFragmentActivity() {
        return host instanceof FragmentActivity;
    }

    public final boolean isActivity() {
        return host instanceof Activity;
    }
}
