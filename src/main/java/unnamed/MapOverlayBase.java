/*
 * Abstract base for an interactive map layer at z-order 0 that is always drawn and is not
 * tappable. draw paints a red cross at the canvas's (0, 0), then calls drawContent, which
 * subclasses override to draw their own shapes. The static helpers turn map points into screen
 * points through MapViewState and scale sizes by the display density taken from MainActivity.
 */
package unnamed;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.PointL;

public abstract class MapOverlayBase extends BaseMapLayer implements MeasureOverlay {

    @Override
    public final boolean isInteractive() {
        return true;
    }

    @Override
    public final int getZOrder() {
        return 0;
    }

    public static void drawSegment(Canvas2 canvas,
                                      MapViewState mapViewState,
                                      PointD fromPoint,
                                      PointD toPoint,
                                      int pen,
                                      float penWidth) {

        PointL fromScreen = new PointL();
        PointL toScreen = new PointL();

        mapViewState.toScreenPoint(fromPoint.x, fromPoint.y, fromScreen);
        mapViewState.toScreenPoint(toPoint.x, toPoint.y, toScreen);

        float displayDensity = MainActivity.instance.getDisplayDensity();
        // The pen width is given in density-independent units: a width of 2 at density 3 draws 6
        // pixels.
        canvas.drawLine(fromScreen.x, fromScreen.y, toScreen.x, toScreen.y, pen, displayDensity * penWidth);
    }

    public static void drawBitmapAt(Canvas2 canvas, MapViewState mapViewState, PointD point, int bmpId) {
        PointL screenPoint = new PointL();
        mapViewState.toScreenPoint(point.x, point.y, screenPoint);
        CompatUtils bitmap = canvas.getRenderer().getResourceImage(bmpId);
        // When the resource image cannot be loaded, nothing is drawn.
        if (bitmap == null)
            return;
        // the bitmap is centered at screenPoint
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        // Subtracting half the size centers the image: a 32 by 16 bitmap at screen point (100, 50)
        // starts at (84, 42).
        canvas.getRenderer().drawRect(bitmap, screenPoint.x - (float) bmpWidth / 2, screenPoint.y - (float) bmpHeight / 2, bmpWidth, bmpHeight);
    }

    public void drawContent(Canvas2 canvas, MapViewState mapViewState) {
    }

    @Override
    public final boolean shouldDraw() {
        return true;
    }

    @Override
    public final void draw(Canvas2 canvas, MapViewState mapViewState) {
        float displayDensity = MainActivity.instance.getDisplayDensity();
        // Two lines, each 20 density units long, form the cross; 0xFFFF0000 is opaque red in ARGB.
        canvas.drawLine(-10 * displayDensity, 0, 10 * displayDensity, 0, 0xFFFF0000, displayDensity);
        canvas.drawLine(0, -10 * displayDensity, 0, 10 * displayDensity, 0xFFFF0000, displayDensity);

        drawContent(canvas, mapViewState);
    }



    @Override
    public boolean isTappable() {
        return false;
    }
}
