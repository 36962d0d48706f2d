/*
 * Preference whose dialog is a ListView built in code, with a MenuItemAdapter made from this
 * preference supplying its rows.
 */
package ru.com.fendania.zulumobile.ui.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MapButtonsPreference extends DialogPreference {

	public MapButtonsPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public View onCreateDialogView() {
		ListView listView = new ListView(getContext());
		listView.setAdapter(new MenuItemAdapter(this));
		return listView;
	}

}
