/*
 * Exposes four long values: minimum and maximum time, an interval and a timeout.
 */
package unnamed;

@KeepType
@PublicApi
public interface TimeSource2 {
  @PublicApi
  long getMinTime();

  @PublicApi
  long getMaxTime();

  @PublicApi
  long getInterval();

  @PublicApi
  long getTimeout();
}
