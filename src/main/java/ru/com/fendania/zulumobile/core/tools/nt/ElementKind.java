/*
 * Kinds of network element a user can mark. Each carries the code used as its spinner position, an
 * icon drawable, centre coordinates, and a filled flag that SelectionListener requires before the
 * kind may be selected on a line.
 */
package ru.com.fendania.zulumobile.core.tools.nt;

import ru.com.fendania.zulumobile.R;

public enum ElementKind {
  Flag(0, R.drawable.flag, 0.15d, 0.9d, false),
  Ring(1, R.drawable.ring, 0.5d, 0.5d, true),
  Cross(2, R.drawable.cross, 0.5d, 0.5d, true);

  public final int code;
  public final int iconRes;
  public final double centerX, centerY;
  public final boolean filled;

  ElementKind(int code, int r, double cx, double cy, boolean filled) {
    this.code = code;
    this.iconRes = r;
    this.centerX = cx;
    this.centerY = cy;
    this.filled = filled;
  }

  /**
   * Codes outside 0 to 2 give null.
   */
  public static ElementKind fromCode(int code) {
    for (ElementKind k : values()) {
      if (k.code == code) return k;
    }

    return null;
  }

  public static ElementKind[] allKinds() {
    return new ElementKind[] {Flag, Ring, Cross};
  }

}
