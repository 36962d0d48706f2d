/*
 * A Job that also exposes a non-null CancellationException through getCancellationError; it is
 * marked experimental and deprecated at error level as internal API.
 */
package unnamed;

import java.util.concurrent.CancellationException;

@ExperimentalAnnotation
@DeprecatedWithLevel(
        level = DeprecationLevel.ERROR,
        message = "This is internal API and may be removed in the future releases"
)
public interface Cancellable extends Job {
    @ExperimentalAnnotation
    @NotNull
    CancellationException getCancellationError();
}
