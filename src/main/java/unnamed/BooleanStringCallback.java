/*
 * Callback that receives a success flag together with a string result.
 */
package unnamed;

public interface BooleanStringCallback {
	void onResult(boolean success, String data);
}
