/*
 * Immutable pairing of a binary image with a list of point arrays, read back through getters; the
 * list is stored as given.
 */
package unnamed;

import java.util.List;

public final class DetectionResult {

  public final BinaryImage bits;
  public final List<FloatPoint[]> points;

  public DetectionResult(BinaryImage bits, List<FloatPoint[]> points) {
    this.bits = bits;
    this.points = points;
  }

  public BinaryImage getBits() {
    return bits;
  }

  public List<FloatPoint[]> getPoints() {
    return points;
  }

}
