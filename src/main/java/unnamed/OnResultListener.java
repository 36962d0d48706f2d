/*
 * Callback receiving one ResultPoint when a result is delivered.
 */
package unnamed;

public interface OnResultListener {
    void onResult(ResultPoint point);
}
