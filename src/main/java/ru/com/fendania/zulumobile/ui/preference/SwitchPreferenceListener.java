package ru.com.fendania.zulumobile.ui.preference;

import android.widget.CompoundButton;

/**
 * Provides an {@link android.widget.CompoundButton.OnCheckedChangeListener} that forwards the
 * checked state of a switch to a {@link SwitchPreferenceEx}.
 */
public class SwitchPreferenceListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The preference that receives the changes.
     */
    final public SwitchPreferenceEx preference;

    /**
     * Builds an {@link android.widget.CompoundButton.OnCheckedChangeListener} that can be used
     * within a preference.
     *
     * @param pref The switch preference that should handle changes.
     */
    public SwitchPreferenceListener (SwitchPreferenceEx pref) {
        preference = pref;
    }

    /**
     * If dispatchChange refuses the change, the button is flipped back. That setChecked fires this
     * listener again with the previous state, which is dispatched in turn.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Dispatch the change through the normal Preference mechanisms.
        if (SwitchPreferenceEx.dispatchChange(preference, isChecked)) {
            // Draw the checked state.
            preference.setChecked(isChecked);
        } else {
            // Flip the button back to the non-selected state.
            buttonView.setChecked(! isChecked);
        }
    }

}
