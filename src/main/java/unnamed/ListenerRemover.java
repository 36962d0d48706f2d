/*
 * Completion callback that drops its source from the registry's listener collection once a task
 * finishes. It does not look at whether the task succeeded.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ListenerRemover implements CompletionListener<Object> {

  public final ListenerRegistry registry;

  public final TaskSource source;

  public ListenerRemover(ListenerRegistry registry, TaskSource source) {
    this.registry = registry;
    this.source = source;
  }

  @Override
  public final void onComplete(@NonNull Task2<Object> task) {
    ListenerRegistry.getListeners(registry).remove(source);
  }
}
