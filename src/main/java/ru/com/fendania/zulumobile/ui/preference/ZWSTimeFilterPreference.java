/*
 * Dialog preference that edits the TimeFilter stored under ZWS_INFO_TIME_FILTER.
 * onCreateDialogView inflates the layout, stores each control in a field, parses the saved JSON
 * into filter, draws it, and wires the listeners. Every handler replaces filter with a new
 * TimeFilter and then calls refreshViews, so filter is the only edited state and the widgets
 * mirror it. The handlers and refreshViews use the control fields, so they work only after
 * onCreateDialogView has run. onDialogClosed saves filter.json only when the dialog is confirmed.
 */
package ru.com.fendania.zulumobile.ui.preference;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.Date;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ui.numberpicker.NumberPicker;
import ru.com.fendania.zulumobile.ui.numberpicker.NumberPickerButton;

import unnamed.AppPreferences2;
import unnamed.LayerPrefKeys;

public class ZWSTimeFilterPreference extends DialogPreference implements LayerPrefKeys {

	public RadioButton todayRadio;
	public RadioButton noFilterRadio;
	public RadioButton specificRadio;
	public RadioButton lastNRadio;
	public CheckBox fromCheck;
	public CheckBox toCheck;
	public EditText fromEdit;
	public EditText toEdit;
	public Button fromBtn;
	public Button toBtn;
	public NumberPicker numberPicker;

	/**
	 * Value under edit; handlers replace it with a new instance rather than changing it, and it is
	 * written back only on a positive close.
	 */
	public TimeFilter filter;

	public ZWSTimeFilterPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * DatePicker months are zero-based, which matches this Date constructor; the year is offset
	 * because that constructor counts years from 1900. An existing to date is carried over only if
	 * hasTo is true.
	 */
	public final void onFromDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		filter = new TimeFilter(FilterMode.Interval,
				new Date(year - 1900, monthOfYear, dayOfMonth),
				filter.hasTo() ? filter.toOrNow() : null, filter.last);
		refreshViews();
	}

	/**
	 * The picker opens on the current from date, or on today when there is none; adding 1900
	 * undoes the constructor's year offset.
	 */
	public final void pickFromDate(View v) {
		new DatePickerDialog(getContext(),
				(view, year, monthOfYear, dayOfMonth) -> onFromDateSet(view, year, monthOfYear, dayOfMonth),
				filter.fromOrNow().getYear() + 1900, filter.fromOrNow().getMonth(), filter.fromOrNow().getDate()).show();
	}

	public final void onToDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		filter = new TimeFilter(FilterMode.Interval,
				filter.hasFrom() ? filter.fromOrNow() : null,
				new Date(year - 1900, monthOfYear, dayOfMonth), filter.last);
		refreshViews();
	}

    public final void pickToDate(View v) {
        new DatePickerDialog(getContext(),
                (view, year, monthOfYear, dayOfMonth) -> onToDateSet(view, year, monthOfYear, dayOfMonth),
                filter.toOrNow().getYear() + 1900, filter.toOrNow().getMonth(), filter.toOrNow().getDate()).show();
    }

    /**
     * The filter is rebuilt from both check boxes, and a box that was just ticked takes the
     * current date. For example, ticking From when hasFrom was false makes fromOrNow return now,
     * so from becomes today.
     */
    public final void onFromCheckClicked(View v) {
        filter = new TimeFilter(FilterMode.Interval,
                fromCheck.isChecked() ? filter.fromOrNow() : null,
                toCheck.isChecked() ? filter.toOrNow() : null, filter.last);
        refreshViews();
    }

    public final void onToCheckClicked(View v) {
        filter = new TimeFilter(FilterMode.Interval,
                fromCheck.isChecked() ? filter.fromOrNow() : null,
                toCheck.isChecked() ? filter.toOrNow() : null, filter.last);
        refreshViews();
    }

    /**
     * last is carried through the mode switch, so the picker keeps its value.
     */
    public final void selectToday(View v) {
        filter = new TimeFilter(FilterMode.Today, null, null, filter.last);
        refreshViews();
    }

    public final void selectNoFilter(View v) {
        filter = new TimeFilter(FilterMode.NoFilter, null, null, filter.last);
        refreshViews();
    }

    /**
     * Outside Interval, refreshViews left both boxes unticked because hasFrom and hasTo were
     * false, so switching here starts an interval with no dates.
     */
    public final void selectSpecific(View v) {
        filter = new TimeFilter(FilterMode.Interval,
                fromCheck.isChecked() ? filter.fromOrNow() : null,
                toCheck.isChecked() ? filter.toOrNow() : null, filter.last);
        refreshViews();
    }

    /**
     * Any change of the picker switches to LastNDays with no dates and its new value as last.
     */
    public final void onLastNChanged(int i, NumberPickerButton numberPickerButton) {
        filter = new TimeFilter(FilterMode.LastNDays,
                null,
                null, i);
        refreshViews();
}

    /**
     * Binds the preference to the given manager so that getSharedPreferences and getEditor work,
     * then opens the dialog with no saved state to restore.
     */
    public void attachToHierarchy(PreferenceManager p) {
        onAttachedToHierarchy(p);
        showDialog(null);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateDialogView() {
	    SharedPreferences prefs = getSharedPreferences();
	    LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View v = inflater.inflate(R.layout.zws_time_filter, null);
	    todayRadio = v.findViewById(R.id.today);
	    noFilterRadio = v.findViewById(R.id.nofilter);
	    specificRadio = v.findViewById(R.id.specific);
	    lastNRadio = v.findViewById(R.id.lastn);
	    fromCheck = v.findViewById(R.id.fromCheck);
	    toCheck = v.findViewById(R.id.toCheck);
	    fromEdit = v.findViewById(R.id.fromEdit);
	    toEdit = v.findViewById(R.id.toEdit);
	    fromBtn = v.findViewById(R.id.fromBtn);
	    toBtn = v.findViewById(R.id.toBtn);
	    numberPicker = v.findViewById(R.id.number_picker);
        // Every control field must be set before this point, because refreshViews touches each of
        // them.
        filter = new TimeFilter(ZWS_INFO_TIME_FILTER.read(prefs));

        refreshViews();

        fromBtn.setOnClickListener(v1 -> pickFromDate(v1));

        toBtn.setOnClickListener(v12 -> pickToDate(v12));

        fromCheck.setOnClickListener(v13 -> onFromCheckClicked(v13));

        toCheck.setOnClickListener(v14 -> onToCheckClicked(v14));

        todayRadio.setOnClickListener(v15 -> selectToday(v15));

        noFilterRadio.setOnClickListener(v16 -> selectNoFilter(v16));

        specificRadio.setOnClickListener(v17 -> selectSpecific(v17));

        numberPicker.setValueChangedListener((i, numberPickerButton) ->
        {onLastNChanged(i, numberPickerButton);});

	    return v;
    }

	/**
	 * Cancel discards the edits, since the next opening reparses the stored JSON. commit writes
	 * before the notifications run, so code that reacts to them reads the new value.
	 */
	@Override
	public void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			SharedPreferences.Editor e = getEditor();
			ZWS_INFO_TIME_FILTER.write(e, filter.json);
			e.commit();
			notifyChanged();
			AppPreferences2.notifyChanged();
		}
	}

	/**
	 * The date edits show today when no date is set, because they format fromOrNow and toOrNow.
	 */
	public final void refreshViews() {
		fromCheck.setChecked(filter.hasFrom());
		toCheck.setChecked(filter.hasTo());
		specificRadio.setChecked(filter.mode == FilterMode.Interval);
		todayRadio.setChecked(filter.mode == FilterMode.Today);
		noFilterRadio.setChecked(filter.mode == FilterMode.NoFilter);
		lastNRadio.setChecked(filter.mode == FilterMode.LastNDays);
		numberPicker.setValue(filter.last);
		fromEdit.setText(TimeFilter.dateFormat.format(filter.fromOrNow()));
		toEdit.setText(TimeFilter.dateFormat.format(filter.toOrNow()));
		// Date controls are only editable in interval mode
		fromCheck.setEnabled(filter.mode == FilterMode.Interval);
		toCheck.setEnabled(filter.mode == FilterMode.Interval);
		fromEdit.setEnabled(filter.mode == FilterMode.Interval);
		toEdit.setEnabled(filter.mode == FilterMode.Interval);
		fromBtn.setEnabled(filter.mode == FilterMode.Interval);
		toBtn.setEnabled(filter.mode == FilterMode.Interval);
	}
}
