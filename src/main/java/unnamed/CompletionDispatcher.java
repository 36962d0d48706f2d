/*
 * On completion, stores the new presenter in the host, hands it to each callback queued on the
 * host, then empties the queue and clears the host's saved state.
 */
package unnamed;

import java.util.Iterator;

public final class CompletionDispatcher implements CompletionListener {
  public final CompletionHost delegate;

  public CompletionDispatcher(CompletionHost delegate) {
    super();
    this.delegate = delegate;
  }

  @Override
  public final void onComplete(CompletionResult presenter) {
    // The presenter is stored before the loop so that getPresenter hands every queued callback
    // this new value.
    CompletionHost.setPresenter(delegate, presenter);

    Iterator iterator = CompletionHost.getPending(delegate).iterator();

    while(iterator.hasNext()) {
      CompletionCallback callback = (CompletionCallback)iterator.next();
      callback.accept(CompletionHost.getPresenter(delegate));
    }

    // The queue is cleared only after every callback has run, so each queued callback gets the
    // presenter exactly once.
    CompletionHost.getPending(delegate).clear();
    CompletionHost.clearSavedState(delegate, null);
  }
}
