package ru.com.fendania.zulumobile;

import android.view.View;

/**
 * Click handler that keeps a capture activity reference and forwards every click on its view to
 * that activity's onCaptureClick.
 */
public class SwitchCameraClickListener implements View.OnClickListener {

    public final CaptureActivity_ activity;

    public SwitchCameraClickListener(CaptureActivity_ activityParam){
        activity=activityParam;
    }

    @Override
    public void onClick(View view){
        activity.onCaptureClick();
    }
}
