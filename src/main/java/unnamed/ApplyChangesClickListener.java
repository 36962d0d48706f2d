/*
 * Turns a view click into an apply-changes request: each click calls applyChanges on the listener
 * given to the constructor, and the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

public class ApplyChangesClickListener implements View.OnClickListener {
  public final ListenerRegistry.ApplyChangesRequestListener target;

  public ApplyChangesClickListener(ListenerRegistry.ApplyChangesRequestListener target) {
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    this.target.applyChanges();
  }
}
