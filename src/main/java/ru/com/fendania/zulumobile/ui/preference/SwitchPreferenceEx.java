package ru.com.fendania.zulumobile.ui.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;

import ru.com.fendania.zulumobile.R;

import unnamed.StringUtils;

/**
 * A {@link SwitchPreference} that takes its switch texts from the
 * {@code pref_switch_on} and {@code pref_switch_off} string resources and
 * reports switch toggles to the preference change listener.
 */
@TargetApi(15)
public class SwitchPreferenceEx extends SwitchPreference {
	/**
	 * A single listener instance is reused on every bind.
	 */
	public final SwitchPreferenceListener listener = new SwitchPreferenceListener(this);
	
    /**
     * Forwards toggles to callChangeListener. The return value is ignored, so a rejecting listener
     * does not undo the toggle here.
     */
    private static class SwitchPreferenceListener implements CompoundButton.OnCheckedChangeListener {
    	private final SwitchPreferenceEx swPreference;
    	
    	SwitchPreferenceListener(SwitchPreferenceEx swPreference) {
    		this.swPreference = swPreference;
    	}
    	
        @Override
		@TargetApi(15)
        public void onCheckedChanged(CompoundButton c, boolean isChecked) {
			swPreference.callChangeListener(isChecked);
        }
    };

    /**
     * Passes a new checked state to the preference change listener; false means it was refused.
     */
    public static boolean dispatchChange(SwitchPreferenceEx preference, boolean isChecked) {
        return preference.callChangeListener(isChecked);
    }

    /**
     * Construct a new SwitchPreferenceEx.
     *
     * @param context to associate with the SwitchPreferenceEx
     */
    public SwitchPreferenceEx(Context context) {
        super(context);

        // An empty string resource leaves the default switch text in place. The same applies in
        // each constructor.
        String switchOn = context.getString(R.string.pref_switch_on);
        if (StringUtils.isNotEmpty(switchOn)) {
            setSwitchTextOn(switchOn);
        }

        String switchOff = context.getString(R.string.pref_switch_off);
        if (StringUtils.isNotEmpty(switchOff)) {
            setSwitchTextOff(switchOff);
        }
    }
	
    /**
     * Construct a new SwitchPreferenceEx with the supplied attributes.
     *
     * @param context to associate with the SwitchPreferenceEx
     * @param attrs that association with this SwitchPreferenceEx
     */
    @SuppressWarnings("ResourceType")
    public SwitchPreferenceEx(Context context, AttributeSet attrs) {
        super(context, attrs);

        String switchOn = context.getString(R.string.pref_switch_on);
        if (StringUtils.isNotEmpty(switchOn)) {
            setSwitchTextOn(switchOn);
        }

        String switchOff = context.getString(R.string.pref_switch_off);
        if (StringUtils.isNotEmpty(switchOff)) {
            setSwitchTextOff(switchOff);
        }
    }

    /**
     * Construct a new SwitchPreferenceEx with the supplied attributes and default style.
     *
     * @param context to associate with the SwitchPreferenceEx
     * @param attrs that association with this SwitchPreferenceEx
     * @param defStyle the default style
     */
    public SwitchPreferenceEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        String switchOn = context.getString(R.string.pref_switch_on);
        if (StringUtils.isNotEmpty(switchOn)) {
            setSwitchTextOn(switchOn);
        }

        String switchOff = context.getString(R.string.pref_switch_off);
        if (StringUtils.isNotEmpty(switchOff)) {
            setSwitchTextOff(switchOff);
        }
    }
    
    
	@Override
	public final void onBindView(View view) {
		// The listener is attached before super.onBindView. A CompoundButton holds only one
		// listener, so any listener the superclass sets on the same view replaces this one.
		Checkable switchView = findCheckable(view);
		
		if (switchView instanceof CompoundButton) {
			((CompoundButton)switchView).setOnCheckedChangeListener(listener);
		}
		
		super.onBindView(view);
	}

	/**
	 * Depth-first search in child order. The first Checkable found wins, and null means none.
	 */
	public Checkable findCheckableInGroup(ViewGroup groupView) {
		for (int i = 0; i < groupView.getChildCount(); i++) {
			Checkable checkableView = findCheckable(groupView.getChildAt(i));
			if (checkableView != null) {
				return checkableView;
			}
		}
		return null;
	}

	public final Checkable findCheckable(View view) {
		// The view itself is tested before its children.
		if (view instanceof Checkable) {
			return (Checkable)view;
		} else if (view instanceof ViewGroup) {
			Checkable checkableView = findCheckableInGroup((ViewGroup)view);
			if (checkableView != null) {
				return checkableView;
			}
		}
		return null;
	}
}
