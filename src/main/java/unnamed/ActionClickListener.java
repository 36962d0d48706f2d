/*
 * Click listener that ignores which view was clicked and always calls onCancelClicked on the
 * fragment it was given.
 */
package unnamed;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
  public final SingleServerFragment fragment;

  public ActionClickListener(SingleServerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.onCancelClicked();
  }
}
