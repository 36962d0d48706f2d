/*
 * Scores and crops a preview size against a wanted size, in both cases working from the source
 * scaled by fillTo.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Log;

public class PreviewFitScaler extends TargetStrategy {
    public static final String TAG = "kv0";

    @Override
    public float scoreScale(Dimensions srcInput, Dimensions dstWant) {
        if (srcInput.width <= 0 || srcInput.height <= 0)
            return 0;

        Dimensions srcScaled = srcInput.fillTo(dstWant);

        float scale = srcScaled.width * 1.0f / srcInput.width;
        float scaleFit = scale;

        // upscaling lowers the score
        if (scaleFit > 1)
            scaleFit = (float)Math.pow(1/scaleFit, 1.1);

        // share of the scaled image that is kept after cropping to the wanted size
        float sw = (dstWant.width * 1.0f / srcScaled.width);
        float sh = (dstWant.height * 1.0f / srcScaled.height);
        float keptArea = sw * sh;

        // Example: if fillTo turns 640x480 into 1280x960 for a wanted 1280x720, a scale of 2 gives
        // 0.5^1.1 ≈ 0.467, and a kept area of 0.75 cubes to 0.42, so the score is about 0.20.
        return scaleFit * (keptArea * keptArea * keptArea);
    }

    @Override
    public Rect cropRect(Dimensions srcInput, Dimensions dstWant) {
        Dimensions srcScaled = srcInput.fillTo(dstWant);
        Log.i(TAG, "Preview: " + srcInput + "; Scaled: " + srcScaled + "; Want: " + dstWant);
        // Halving the overflow centers the wanted window. For 1280x960 scaled and 1280x720 wanted,
        // dHeight is 120, which gives Rect(0, -120, 1280, 840).
        int dWidth = (srcScaled.width - dstWant.width) / 2;
        int dHeight = (srcScaled.height - dstWant.height) / 2;
        // provided rect's bottom and right are "exclusives"
        return new Rect(
                -dWidth, -dHeight,
                srcScaled.width - dWidth, srcScaled.height - dHeight);
    }
}
