/*
 * Shared Drawable state carrying changing-configuration and flag ints; it can be copied from
 * another state, and newDrawable builds a DrawableImpl over this state.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public final class DrawableConstantState extends Drawable.ConstantState {
  public int changingConfigurations;
  public int flags;

  public DrawableConstantState(@Nullable DrawableConstantState state) {
    super();
    // A null source leaves both fields at their default of 0.
    if (state != null) {
      this.changingConfigurations = state.changingConfigurations;
      this.flags = state.flags;
    }

  }

  @Override
  public final int getChangingConfigurations() {
    return this.changingConfigurations;
  }

  @Override
  public final Drawable newDrawable() {
    return (Drawable)(new DrawableImpl(this));
  }
}
