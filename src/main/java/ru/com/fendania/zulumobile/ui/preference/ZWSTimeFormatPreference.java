/*
 * Dialog preference for three format strings, for dates, times and date-times, stored under
 * ZWS_DATE_FORMAT, ZWS_TIME_FORMAT and ZWS_DATE_TIME_FORMAT. An empty string selects the system
 * format, and any other string is a custom pattern. onBindDialogView finds the controls, then
 * calls loadValues, bindListeners and restoreSelections in that order. On OK, onDialogClosed turns
 * the radios and edits back into the three strings and saveValues writes them. The three value
 * fields carry data between these steps.
 */
package ru.com.fendania.zulumobile.ui.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import ru.com.fendania.zulumobile.R;

import unnamed.AppPreferences2;
import unnamed.LayerPrefKeys;
import unnamed.StringUtils;

/**
 * Preference that lets the user choose system or custom formats for dates, times and
 * date-times.
 */
public class ZWSTimeFormatPreference extends DialogPreference implements LayerPrefKeys {

    public RadioGroup dateGroup;
    public RadioGroup timeGroup;
    public RadioGroup dateTimeGroup;
    public EditText dateCustomEdit;
    public EditText timeCustomEdit;
    public EditText dateTimeCustomEdit;
    public RadioButton dateSystemRadio;
    public RadioButton dateCustomRadio;
    public RadioButton timeSystemRadio;
    public RadioButton timeCustomRadio;
    public RadioButton dateTimeSystemRadio;
    public RadioButton dateTimeCustomRadio;

    /**
     * An empty value means the system format; the initial values are replaced by loadValues each
     * time the dialog is bound.
     */
    public String dateValue = "";
    public String timeValue = "";
    public String dateTimeValue = "";

    public ZWSTimeFormatPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ZWSTimeFormatPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    /**
     * Both constructors call this, so the dialog has its layout and OK and Cancel buttons
     * whichever way it is built; onDialogClosed saves only after OK.
     */
    private void initLayout() {
        setDialogLayoutResource(R.layout.zws_time_format);

        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
    }

    /**
     * id is the newly checked radio. Only the custom choice enables the edit, and focus moves to
     * the edit only while it holds no text.
     */
    public final void onDateOptionChanged(RadioGroup group, int id) {
        boolean custom = id == R.id.radioDateCustom;

        dateCustomEdit.setEnabled(custom);

        if (custom && StringUtils.isEmpty(dateCustomEdit.getText())) {
            dateCustomEdit.requestFocus();
        }
    }

    public final void onTimeOptionChanged(RadioGroup group, int id) {
        boolean custom = id == R.id.radioTimeCustom;

        timeCustomEdit.setEnabled(custom);

        if (custom && StringUtils.isEmpty(timeCustomEdit.getText())) {
            timeCustomEdit.requestFocus();
        }
    }

    public final void onDateTimeOptionChanged(RadioGroup group, int id) {
        boolean custom = id == R.id.radioDateTimeCustom;

        dateTimeCustomEdit.setEnabled(custom);

        if (custom && StringUtils.isEmpty(dateTimeCustomEdit.getText())) {
            dateTimeCustomEdit.requestFocus();
        }
    }

    public final void loadValues() {
        SharedPreferences prefs = getSharedPreferences();

        dateValue = ZWS_DATE_FORMAT.read(prefs);
        timeValue = ZWS_TIME_FORMAT.read(prefs);
        dateTimeValue = ZWS_DATE_TIME_FORMAT.read(prefs);
    }

    /**
     * commit writes synchronously before the notifications, so code that reacts to them sees the
     * new strings.
     */
    public final void saveValues() {
        SharedPreferences.Editor e = getEditor();

        ZWS_DATE_FORMAT.write(e, dateValue);
        ZWS_TIME_FORMAT.write(e, timeValue);
        ZWS_DATE_TIME_FORMAT.write(e, dateTimeValue);

        e.commit();
        notifyChanged();
        AppPreferences2.notifyChanged();
    }

    /**
     * These run before restoreSelections, so the checks it makes that change a group's selection
     * also pass through the option handlers.
     */
    public final void bindListeners() {
        dateGroup.setOnCheckedChangeListener((group, id) -> onDateOptionChanged(group, id));
        timeGroup.setOnCheckedChangeListener((group, id) -> onTimeOptionChanged(group, id));
        dateTimeGroup.setOnCheckedChangeListener((group, id) -> onDateTimeOptionChanged(group, id));
    }

    /**
     * Each value is restored the same way: an empty value checks the system radio and leaves its
     * edit disabled and cleared, and any other value checks the custom radio and puts the text
     * into an enabled edit.
     */
    public final void restoreSelections() {
        if (StringUtils.isEmpty(dateValue)) {
            dateSystemRadio.setChecked(true);
            dateCustomEdit.setEnabled(false);
            dateCustomEdit.setText("");
        } else {
            dateCustomRadio.setChecked(true);
            dateCustomEdit.setEnabled(true);
            dateCustomEdit.setText(dateValue);
        }

        if (StringUtils.isEmpty(timeValue)) {
            timeSystemRadio.setChecked(true);
            timeCustomEdit.setEnabled(false);
            timeCustomEdit.setText("");
        } else {
            timeCustomRadio.setChecked(true);
            timeCustomEdit.setEnabled(true);
            timeCustomEdit.setText(timeValue);
        }

        if (StringUtils.isEmpty(dateTimeValue)) {
            dateTimeSystemRadio.setChecked(true);
            dateTimeCustomEdit.setEnabled(false);
            dateTimeCustomEdit.setText("");
        } else {
            dateTimeCustomRadio.setChecked(true);
            dateTimeCustomEdit.setEnabled(true);
            dateTimeCustomEdit.setText(dateTimeValue);
        }
    }

    @Override
    public void onBindDialogView(View v) {
        super.onBindDialogView(v);

        dateGroup = v.findViewById(R.id.radioGroupDate);
        timeGroup = v.findViewById(R.id.radioGroupTime);
        dateTimeGroup = v.findViewById(R.id.radioGroupDateTime);
        dateCustomEdit = v.findViewById(R.id.editDateCustom);
        timeCustomEdit = v.findViewById(R.id.editTimeCustom);
        dateTimeCustomEdit = v.findViewById(R.id.editDateTimeCustom);

        dateSystemRadio = v.findViewById(R.id.radioDateSystem);
        dateCustomRadio = v.findViewById(R.id.radioDateCustom);
        timeSystemRadio = v.findViewById(R.id.radioTimeSystem);
        timeCustomRadio = v.findViewById(R.id.radioTimeCustom);
        dateTimeSystemRadio = v.findViewById(R.id.radioDateTimeSystem);
        dateTimeCustomRadio = v.findViewById(R.id.radioDateTimeCustom);

        // Values must be loaded before restoreSelections reads them, and the view fields must be
        // set before any of the three calls.
        loadValues();
        bindListeners();
        restoreSelections();
    }

    /**
     * A system choice stores an empty string, and a custom choice stores the trimmed text. For
     * example, a custom time of " HH:mm " becomes "HH:mm". A custom entry that is only blanks
     * trims to "", so the next opening shows the system radio. Cancel writes nothing.
     */
    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Check and process the date entry.
            if (dateSystemRadio.isChecked()) {
                dateValue = "";
            } else {
                dateValue = dateCustomEdit.getText().toString().trim();
            }

            // Check and process the time entry.
            if (timeSystemRadio.isChecked()) {
                timeValue = "";
            } else {
                timeValue = timeCustomEdit.getText().toString().trim();
            }

            // Check and process the date / time entry.
            if (dateTimeSystemRadio.isChecked()) {
                dateTimeValue = "";
            } else {
                dateTimeValue = dateTimeCustomEdit.getText().toString().trim();
            }

            saveValues();
        }
    }

}
