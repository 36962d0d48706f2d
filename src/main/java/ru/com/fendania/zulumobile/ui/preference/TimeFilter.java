/*
 * Holds a date filter as a mode, optional from and to dates, a day count and the JSON text that
 * encodes them, all fixed at construction. The first constructor builds the JSON from given
 * values, and the second parses JSON back into fields. The second also accepts records with no
 * "mode" key and derives the mode from a "today" flag and the dates. Dates only count in Interval
 * mode: hasFrom and hasTo demand it, and fromOrNow and toOrNow return the current time otherwise.
 */
package ru.com.fendania.zulumobile.ui.preference;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.com.fendania.zulumobile.utils.json.JSONException;

import unnamed.JsonObject;

@SuppressLint("SimpleDateFormat")
public class TimeFilter {

	@SuppressLint("SimpleDateFormat")
    static public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	final public Date from;
	final public Date to;
	final public FilterMode mode;
	final public String json;
	/**
	 * Day count used by LastNDays; it is kept and written for every mode, so switching modes does
	 * not lose it.
	 */
	final public int last;

	@NonNull
    public Date fromOrNow() {
		return hasFrom() ? from : new Date();
	}

	@NonNull
    public Date toOrNow() {
		return hasTo() ? to : new Date();
	}

	public boolean hasFrom() {
		return from != null && mode == FilterMode.Interval;
	}

	public boolean hasTo() {
		return to != null && mode == FilterMode.Interval;
	}

	/**
	 * The JSON always gets "mode" and "last", and gets "from" and "to" only in Interval mode and
	 * only for non-null dates; for example, Interval with a from date and no to date yields mode
	 * 2, last, and from alone.
	 */
	public TimeFilter(FilterMode mode, Date from, Date to, int last) {
		if (mode == null) {
			throw new NullPointerException("Mode can not be null");
		}
		this.mode = mode;
		this.last = last;

        JsonObject foo = new JsonObject();
		try {
            foo.putInt("mode", FilterMode.toValue(mode));
		} catch (JSONException e1) { }

        try {
            foo.putInt("last", last);
        } catch (JSONException e1) { }

        // Dates passed in for these modes are dropped, so hasFrom and hasTo report false.
        if (mode == FilterMode.NoFilter || mode == FilterMode.Today) {
			this.to = null;
			this.from = null;
        } else if (mode == FilterMode.Interval) {
			this.from = from;
			this.to = to;

			if (from != null) {
				try {
					foo.putString("from", dateFormat.format(from));
				} catch (JSONException e) { }
			}

			if (this.to != null) {
				try {
					foo.putString("to", dateFormat.format(this.to));
				} catch (JSONException e) { }
			}
		}  else {
			this.to = null;
			this.from = null;
		}
		json = foo.toString();
	}

	/**
	 * The json field keeps the input text as given, even when it fails to parse; unparsable text
	 * yields NoFilter with last 1.
	 */
	public TimeFilter(String json) {
		this.json = json;
		JsonObject foo;
        try {
			foo = new JsonObject(json);
		} catch (JSONException e) {
			this.mode = FilterMode.NoFilter;
			this.to = null;
			this.from = null;
            this.last = 1;
            return;
		}

		// -1 marks an absent "mode" key and selects the derivation branch below.
		int modeValue = foo.optInt("mode", -1);
		last = foo.optInt("last", 1);

		if (modeValue == -1) {
			// No mode stored: derive it from the today flag and the dates
			String temp = foo.optString("from", null);
			Date from = null;
			try {
				from = dateFormat.parse(temp);
			} catch (Throwable e) { }
			temp = foo.optString("to", null);
			Date to = null;
			try {
				to = dateFormat.parse(temp);
			} catch (Throwable e) { }
			boolean today = foo.optBoolean("today", false);

			this.from = from;
			this.to = to;
			// The today flag wins even when dates are present; any dates stay in the fields, but
			// hasFrom and hasTo still report false outside Interval.
			if (today) {
				this.mode = FilterMode.Today;
			} else if (to == null && from == null) {
				this.mode = FilterMode.NoFilter;
			} else {
				this.mode = FilterMode.Interval;
			}
		} else {
			// A stored number outside 0 to 3 becomes NoFilter through fromValue.
			this.mode = FilterMode.fromValue(modeValue);
			if (this.mode == FilterMode.NoFilter || this.mode == FilterMode.Today) {
				this.to = null;
				this.from = null;
			} else if (this.mode == FilterMode.Interval) {
				String temp = foo.optString("from", null);
				Date from = null;
				try {
					from = dateFormat.parse(temp);
				} catch (Throwable e) {
				}
				temp = foo.optString("to", null);
				Date to = null;
				try {
					to = dateFormat.parse(temp);
				} catch (Throwable e) {
				}
				this.from = from;
				this.to = to;
			} else {
				this.to = null;
				this.from = null;
			}
		}
	}

}
