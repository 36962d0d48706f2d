/*
 * Single-method callback through which an implementer receives a non-null Exception.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ErrorListener {
    void onError(@NonNull final Exception error);
}
