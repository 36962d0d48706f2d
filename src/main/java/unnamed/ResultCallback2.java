/*
 * Callback that receives a success flag and the resulting JSON items.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(boolean success, JsonArray items);
}
