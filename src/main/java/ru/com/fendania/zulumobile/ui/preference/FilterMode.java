/*
 * Lists the time-filter modes, each tied to a fixed integer that TimeFilter stores in its JSON;
 * fromValue maps an integer back and falls back to NoFilter for any unknown value.
 */
package ru.com.fendania.zulumobile.ui.preference;

import androidx.annotation.NonNull;

public enum FilterMode {
	NoFilter(0), Today(1), Interval(2), LastNDays(3);
	public final int value;

    FilterMode(int value) {
		this.value = value;
	}

    static public FilterMode[] all() {
		return new FilterMode[] {NoFilter, Today, Interval, LastNDays};
	}

    static public int toValue(FilterMode mode) {
		return mode.value;
	}

	static @NonNull
    public
	FilterMode fromValue(int v) {
		for (FilterMode fm : FilterMode.values()) {
			if (fm.value == v) {
				return fm;
			}
		}
		return NoFilter;
	}

}
