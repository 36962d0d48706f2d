/*
 * Callback with one method that receives a single boolean result.
 */
package unnamed;

public interface BooleanCallback {

    public void onResult(boolean value);

}
