/*
 * Builds an intent aimed at CaptureActivity_ from either a context or a fragment, and starts it
 * for a result in whatever way that origin allows.
 */
package ru.com.fendania.zulumobile;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import unnamed.IntentBuilderBase;
import unnamed.ActivityTransitioner;

public class CaptureIntentBuilder extends IntentBuilderBase<CaptureIntentBuilder>
{
    public Fragment fragment;

    public CaptureIntentBuilder(Context context)
    {
        super(context,CaptureActivity_.class);
    }

    public CaptureIntentBuilder(Fragment targetFragment)
    {
        super(targetFragment.getActivity(),CaptureActivity_.class);
        fragment=targetFragment;
    }

    @Override
    public ActivityTransitioner startForResult(int requestCode)
    {
        // A fragment receives the result itself, and an Activity context gets it together with
        // optionsBundle. Any other context can only start the activity plainly, so requestCode is
        // dropped and no result comes back.
        if (fragment!=null)
            fragment.startActivityForResult(intent,requestCode);
        else if (context instanceof Activity)
            ActivityCompat.startActivityForResult((Activity)context,intent,requestCode,optionsBundle);
        else
            context.startActivity(intent);
        return new ActivityTransitioner(this.context);
    }
}
