/*
 * Declares a job contract with a nullable parent and a childCancelled callback that takes the
 * cancellation cause.
 */
package unnamed;

@DeprecatedApi(
    level = DeprecationLevel.ERROR,
    message = "This is internal API and may be removed in the future releases"
)
@ExperimentalAnnotation
public interface ChildJob extends ChildHandle {
    @Nullable2
    Job getParent();

    @ExperimentalAnnotation
    boolean childCancelled(@NotNull Throwable cause);
}
