/*
 * Drawable constant state that creates each new drawable through StateDrawable.newInstance and
 * reports no changing configurations.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class PointStateConstant extends Drawable.ConstantState {
  public PointStateConstant() {
  }

  @Override
  public final int getChangingConfigurations() {
    return 0;
  }

  @Override
  public final Drawable newDrawable() {
    return StateDrawable.newInstance();
  }

  /**
   * The StateAccess argument is ignored.
   */
  public PointStateConstant(StateAccess access) {
    this();
  }
}
