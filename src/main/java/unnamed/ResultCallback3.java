/*
 * Callback that receives a non-null result of a Releasable type R.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResultCallback3<R extends Releasable> {

    void onResult(@NonNull R result);

}
