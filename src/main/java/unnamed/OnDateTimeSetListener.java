package unnamed;

/**
 * Receives the date and time picked in a DateTimePickerDialog, in milliseconds.
 */
public interface OnDateTimeSetListener {
    void onResult(long timeInMillis);
}
