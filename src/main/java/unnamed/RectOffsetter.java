/*
 * Delegates to offsetDescendantRectToMyCoords, converting bounds in place from v's coordinates
 * into s's. The marker constructor ignores its argument.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class RectOffsetter implements DescendantRectOffsetter {
    public RectOffsetter() {}

    @Override
    public void offsetDescendantRect(ViewGroup s, View v, Rect bounds) {
        s.offsetDescendantRectToMyCoords(v, bounds);
    }

    public RectOffsetter(OffsetterAccessMarker marker) {
        this();
    }
}
