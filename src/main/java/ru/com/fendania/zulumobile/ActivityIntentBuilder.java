/*
 * Builds an intent for MainActivity_ through IntentBuilderBase and launches it, sending the result
 * to the given fragment when there is one, otherwise to an Activity context.
 */
package ru.com.fendania.zulumobile;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import unnamed.ActivityTransitioner;
import unnamed.IntentBuilderBase;

public class ActivityIntentBuilder extends IntentBuilderBase<ActivityIntentBuilder> {

    public Fragment fragment;

    /**
     * The fragment's host activity becomes the builder's context, so the fragment must already be
     * attached to an activity.
     */
    public ActivityIntentBuilder(Fragment fragment) {
        super(fragment.getActivity(), MainActivity_.class);
        this.fragment = fragment;
    }

    public ActivityIntentBuilder(Context context) {
        super(context, MainActivity_.class);
    }

    /**
     * Start the activity with a request code, like {@link Activity#startActivityForResult(android.content.Intent, int)}.
     *
     * @param requestCode The request code to send to {@link Activity#startActivityForResult(android.content.Intent, int)}
     */
    @Override
    public ActivityTransitioner startForResult(int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, optionsBundle);
        } else {
            // A context that is not an Activity cannot receive a result, so the request code and
            // options bundle are dropped and a plain start is made.
            context.startActivity(intent);
        }

        return new ActivityTransitioner(context);
    }
}
