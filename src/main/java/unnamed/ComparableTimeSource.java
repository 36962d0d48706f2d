/*
 * Narrows TimeSource so that markNow returns a ComparableTimeMark.
 */
package unnamed;

@ExperimentalTime
@SinceKotlin(
   version = "1.8"
)
public interface ComparableTimeSource extends TimeSource {
   @NotNull
   ComparableTimeMark markNow();
}
