/*
 * Chooses one size from a list by handing the list and a target size to a replaceable
 * TargetStrategy, a PreviewFitScaler by default. The same strategy maps a size onto a rectangle
 * for the stored target. resolveTarget passes the target on either as stored or transposed, and
 * with no target both paths give the strategy null.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public class TargetChooser {
    public static final String TAG = "bi0";
    public int maxCount;
    public boolean enabled = false;
    public TargetStrategy strategy = new PreviewFitScaler();
    /**
     * Null when built with the count-only constructor; resolveTarget then returns null.
     */
    public Dimensions target;
    public TargetChooser(int count) {
        this.maxCount = count;
        return;
    }
    public TargetChooser(int count, Dimensions dims) {
        this.maxCount = count;
        this.target = dims;
        return;
    }
    /**
     * param decides whether the strategy is given the transposed target.
     */
    public Dimensions chooseTarget(List<Dimensions> sizes, boolean param) {
        return this.strategy.chooseSize(sizes, this.resolveTarget(param));
    }
    public Dimensions resolveTarget(boolean flag) {
        if (this.target == null) {
            return null;
        }
        Dimensions dimensions = this.target;
        if (flag) {
            dimensions = this.target.transpose();
        }
        return dimensions;
    }

    public TargetStrategy getStrategy() {
        return this.strategy;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public Dimensions getTarget() {
        return this.target;
    }

    /**
     * Unlike chooseTarget, always uses the target as stored, never transposed.
     */
    public Rect computeBounds(Dimensions dimensions) {
        return this.strategy.scaleToRect(dimensions, this.target);
    }

    /**
     * Affects later chooseTarget and computeBounds calls.
     */
    public void setStrategy(TargetStrategy strategy) {
        this.strategy = strategy;
    }
}
