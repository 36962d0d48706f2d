/*
 * Drawing step that strokes the stored points in black with width 1; the varargs array is kept,
 * not copied.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PointF;

public class PointArrayOperation implements Operation {
    public final PointF[] points;

    public PointArrayOperation(PointF... points) {
        this.points = points;
    }

    @Override
    public void apply(Canvas2 canvas) {
        canvas.strokePoints(Color.BLACK, 1, this.points);
    }
}
