/*
 * Dialog that chooses between single-server mode and the advanced mode. Opening it fills the URL,
 * login and password fields from the single server stored in ZuluMobileApp, checks the matching
 * radio button and enables the fields only while the single-server button is checked. On a
 * confirmed close it either stores a new ServerConnection and turns single-server mode on, or
 * turns that mode off.
 */
package ru.com.fendania.zulumobile.ui.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.ui.widget.ServerUrlLoginPassword;

import unnamed.ServerConnection;
import unnamed.StringUtils;
import unnamed.MapPoint;

/**
 * Work mode preference dialog
 */
public class WorkModePreference extends DialogPreference {

    public RadioButton singleServerButton;
	public RadioButton advancedButton;
    public ServerUrlLoginPassword singleServerFields;

	public WorkModePreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		setDialogLayoutResource(R.layout.work_mode_prefs);
	}
	
	/**
	 * Keeps the fields enabled exactly while the single-server button is checked.
	 */
	public final void setServerFieldsEnabled(CompoundButton compoundButton, boolean isChecked) {
	    singleServerFields.setEnabled(isChecked);
	}
	
	@Override
	public View onCreateDialogView() {
		View view = super.onCreateDialogView();
		
		singleServerButton = (RadioButton)view.findViewById(R.id.workModeSingleServer);
		advancedButton = (RadioButton)view.findViewById(R.id.workModeAdvanced);
		final boolean isSingleServer = ZuluMobileApp.isSingleServerMode();

		singleServerFields = 
	        (ServerUrlLoginPassword)view.findViewById(R.id.singleServerLoginPassword);
        // With no stored server the fields keep what the layout gave them.
        final MapPoint singleServer = ZuluMobileApp.getSingleServer();
        if (singleServer != null)
        {
            singleServerFields.setUrl(singleServer.getServerUrl());
            singleServerFields.setUsername(singleServer.getUsername());
            singleServerFields.setPassword(singleServer.getPassword());
        }
	    
		singleServerButton.setChecked(isSingleServer);
		advancedButton.setChecked(!isSingleServer);
        singleServerFields.setEnabled(isSingleServer);
        singleServerButton.setOnCheckedChangeListener(
            (compoundButton, isChecked) -> setServerFieldsEnabled(compoundButton, isChecked));
		
		return view;
	}
	
	@Override
	public void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
	        String url = singleServerFields.getUrl();
	        String login = singleServerFields.getUsername();
	        String password = singleServerFields.getPassword();
	        
		    // Single-server mode needs that button checked and a non-empty URL; otherwise the mode
		    // is turned off and setSingleServer is not called. A null login or password is stored
		    // as an empty string.
		    if (!singleServerButton.isChecked() || !StringUtils.isNotEmpty(url)) {
			    ZuluMobileApp.setSingleServerMode(false, true);
		    } else {
                ZuluMobileApp.setSingleServer(new ServerConnection(
                    url, StringUtils.nullToEmpty(login), StringUtils.nullToEmpty(password)));
			    ZuluMobileApp.setSingleServerMode(true, true);
		    }
		}
	}
}
