/*
 * Forwards every click on a view to the handler's handleClick, whichever view was clicked.
 */
package unnamed;

import android.view.View;

public class ButtonClickListener2 implements View.OnClickListener {
  public final ClickHandler handler;

  public ButtonClickListener2(ClickHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(View view) {
    this.handler.handleClick();
  }
}
