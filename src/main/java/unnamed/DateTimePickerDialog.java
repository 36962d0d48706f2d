/*
 * An AlertDialog that lets the user pick a date and a time of day in one inflated layout, and
 * exposes the choice as a single millisecond value. setTimeInMillis splits a value across the
 * DatePicker and TimePicker via DatePickerUtils, and getTimeInMillis adds the date part and the
 * time-of-day part back together. Saved instance state stores that sum under KEY_DATETIME and
 * restores it on recreation. The shorter constructors delegate to the five-argument one, supplying
 * the current time where no time is given and null for a missing title or cancel runnable.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import ru.com.fendania.zulumobileutils.R;

public class DateTimePickerDialog extends AlertDialog {

	/**
	 * Bundle key under which onSaveInstanceState stores the picked time and onRestoreInstanceState
	 * reads it back.
	 */
	public static final String KEY_DATETIME = "DateTimePickerDialog.datetime";

	public final DatePicker datePicker;
	public final TimePicker timePicker;

	public static long timeInMillisOf(DateTimePickerDialog dialog) {
		return dialog.getTimeInMillis();
	}

	public final long getTimeInMillis() {
		// The picked date plus the picked time of day, both converted by DatePickerUtils.
		return DatePickerUtils.dateToMillis(DatePickerUtils.getDate(datePicker)) + DatePickerUtils.timeToMillis(timePicker);
	}

	public void setTimeInMillis(long timeInMillis) {
		// Forces 24-hour display each time a value is applied, both from the constructor and on
		// restore.
		timePicker.setIs24HourView(true);
		DatePickerUtils.setDate(datePicker, timeInMillis);
		DatePickerUtils.setTime(timePicker, timeInMillis);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Bundle.getLong returns 0 for a missing key, so a bundle without KEY_DATETIME sets the
		// pickers from a value of 0.
		setTimeInMillis(savedInstanceState.getLong(KEY_DATETIME));
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle result = super.onSaveInstanceState();
		// Saves the current picker contents, not the value the dialog was opened with, so the
		// user's edits survive recreation.
		result.putLong(KEY_DATETIME, getTimeInMillis());
		return result;
	}

	public DateTimePickerDialog(Context context, OnDateTimeSetListener listener) {
		this(context, listener, null, System.currentTimeMillis(), null);
	}

	public DateTimePickerDialog(Context context, OnDateTimeSetListener listener, String title) {
		this(context, listener, title, System.currentTimeMillis(), null);
	}

	public DateTimePickerDialog(Context context, OnDateTimeSetListener listener, long timeInMillis) {
		this(context, listener, null, timeInMillis, null);
	}

	public DateTimePickerDialog(Context context, OnDateTimeSetListener listener, String title, long timeInMillis) {
		this(context, listener, title, timeInMillis, null);
	}

	@SuppressLint("InflateParams")
	public DateTimePickerDialog(Context context, OnDateTimeSetListener listener, String title, long timeInMillis, Runnable onCancelListener) {
		super(context);

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.date_time_picker, null);

		datePicker = layout.findViewById(R.id.date);
		timePicker = layout.findViewById(R.id.time);
		// The pickers must be found before setTimeInMillis, which writes to both; setView then
		// attaches the already-filled layout.
		setTimeInMillis(timeInMillis);
		setView(layout);

		// OK hands this dialog and the listener to DialogClickListener. The Cancel button and a
		// cancel of the dialog both receive onCancelListener, which is null when one of the
		// shorter constructors was used.
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogClickListener(this, listener));

		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new CancelButtonListener(this, onCancelListener));

		setOnCancelListener(new OnCancelRunnableListener(this, onCancelListener));

		setCancelable(true);
	}
}
