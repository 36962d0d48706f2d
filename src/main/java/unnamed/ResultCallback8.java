/*
 * Callback interface that receives a single ResultValue.
 */
package unnamed;

public interface ResultCallback8 {

    void onResult(ResultValue result);
}
