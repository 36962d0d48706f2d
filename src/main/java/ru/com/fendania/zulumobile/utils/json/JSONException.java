package ru.com.fendania.zulumobile.utils.json;

/**
 * Thrown when JSON text cannot be parsed or a required member is missing or of another type.
 * Unchecked: callers may catch it where nothing declares it.
 */
public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }

    public JSONException(Throwable cause) {
        super(cause);
    }
}
