/*
 * Click handler that keeps a capture activity reference and forwards every click on its view to
 * that activity's onFlashClick.
 */
package ru.com.fendania.zulumobile;

import android.view.View;

public class CaptureClickListener implements View.OnClickListener {

    public final CaptureActivity_ activity;

    public CaptureClickListener(CaptureActivity_ activityParam){
        activity=activityParam;
    }

    @Override
    public void onClick(View view){
        activity.onFlashClick();
    }
}
