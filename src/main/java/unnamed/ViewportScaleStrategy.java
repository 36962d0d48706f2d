/*
 * Scores source sizes against a destination size, and always uses the whole destination as the
 * drawing rect.
 */
package unnamed;

import android.graphics.Rect;

public class ViewportScaleStrategy extends TargetStrategy {
  public static final String TAG = "lv0";

  // Scores how well src fits dst: scale differences are penalised, aspect-ratio differences more strongly.
  @Override public float computeScore(Dimensions src, Dimensions dst) {
    // A zero or negative source size scores 0. Any other score is at most 1, because both factors
    // are at most 1.
    if (src.width <= 0 || src.height <= 0)
      return 0F;
    float minScaleX = invertIfBelowOne(1.0F * src.width / dst.width);
    float minScaleY = invertIfBelowOne(1.0F * src.height / dst.height);
    // The two scale ratios are folded to at least 1 and multiplied, then inverted. 1920x1080
    // against 1280x720 gives 1.5 each, so 1/2.25 is about 0.44.
    float scoreFactor = 1.0F / minScaleX / minScaleY;
    float aspectRatioSrc = 1.0F * src.width / src.height;
    float aspectRatioDst = 1.0F * dst.width / dst.height;
    float aspectRatioFactor = invertIfBelowOne(aspectRatioSrc / aspectRatioDst);
    // The aspect factor is cubed, so equal aspect ratios give 1, and a ratio of 2 divides the
    // score by 8.
    float fourthScoreFactor = 1.0F / aspectRatioFactor / aspectRatioFactor / aspectRatioFactor;
    float scaleFactor = scoreFactor * fourthScoreFactor;
    return scaleFactor;
  }

  @Override public Rect computeDestRect(Dimensions src, Dimensions dst) {
    return new Rect(0, 0, dst.width, dst.height);
  }

  /**
   * Folds ratios below 1 onto their reciprocal, so 0.5 and 2 both give 2.
   */
  public static float invertIfBelowOne(float f) {
    if (f < 1F)
      f = 1F / f;
    return f;
  }
}
