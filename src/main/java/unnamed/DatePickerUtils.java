package unnamed;

import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Converts between milliseconds (local time) and the fields of the date and time pickers. Months
 * are zero-based, as DatePicker and Calendar use them.
 */
public class DatePickerUtils {

    public static long toMillis(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, dayOfMonth);
        return c.getTimeInMillis();
    }

    public static int getYear(long millis) {
        return field(millis, Calendar.YEAR);
    }

    public static int getMonth(long millis) {
        return field(millis, Calendar.MONTH);
    }

    public static int getDayOfMonth(long millis) {
        return field(millis, Calendar.DAY_OF_MONTH);
    }

    /**
     * The picker's date at local midnight.
     */
    public static Date getDate(DatePicker picker) {
        return new Date(toMillis(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
    }

    public static long dateToMillis(Date date) {
        return date.getTime();
    }

    /**
     * The picker's time of day as milliseconds since midnight.
     */
    public static long timeToMillis(TimePicker picker) {
        return (picker.getHour() * 60L + picker.getMinute()) * 60000L;
    }

    public static void setDate(DatePicker picker, long millis) {
        picker.updateDate(getYear(millis), getMonth(millis), getDayOfMonth(millis));
    }

    public static void setTime(TimePicker picker, long millis) {
        picker.setHour(field(millis, Calendar.HOUR_OF_DAY));
        picker.setMinute(field(millis, Calendar.MINUTE));
    }

    public static int field(long millis, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(field);
    }
}
