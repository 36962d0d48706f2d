package unnamed;

/**
 * Receives the text a request returned, or hears that it failed or was cancelled.
 */
public interface StringResultListener {
    void onSuccess(String result);

    void onCancel();
}
