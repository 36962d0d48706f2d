/*
 * Watchdog timeout that, when timedOut() runs, calls cancel() on its Canceller.
 */
package unnamed;

public final class CancelTask extends WatchdogTimeout {

  public final Canceller canceller;

  public CancelTask(Canceller canceller) {
    this.canceller = canceller;
  }

  @Override
  public void timedOut() {
    canceller.cancel();
  }

}
