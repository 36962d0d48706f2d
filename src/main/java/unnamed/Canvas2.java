package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

/**
 * The map's drawing surface (GlCanvas). Coordinates are view pixels relative to the view center;
 * colors are ARGB. Textures and bitmaps are drawn through getRenderer().
 */
public interface Canvas2 {

    Logger2 logger = LoggerFactory.getInstance().getLogger("GLCanvas", false);

    /** Stencil clipping of the canvas. */
    CanvasHandle getCanvas();

    /** Textures, bitmaps and GL object ids of this canvas. */
    BitmapCanvas getRenderer();

    void resize(int width, int height);

    void clear(int color);

    void save();

    void restore();

    void translate(float dx, float dy);

    void scale(float sx, float sy);

    /** Map rotation in degrees about the view center. */
    void setRotation(double degrees);

    void setAlpha(float alpha);

    float getAlpha();

    void drawLine(float x1, float y1, float x2, float y2, int color, float width);

    void strokeRect(float left, float top, float width, float height, int color, float lineWidth);

    void strokeRectF(RectF rect, int color, float lineWidth);

    void fillRect(float left, float top, float width, float height, int color);

    void fillRectF(RectF rect, int color);

    void strokePoints(int color, float width, PointF... pts);

    void fillTriangleFan(int color, PointF... pts);

    void fillTriangles(int color, List<PointF> pts);

    /** Window position of a canvas point; in and out hold 4 values (x, y, z, w). */
    void toWindowCoords(double[] in, double[] out);

    /** Canvas point under a window position; out holds 4 values. */
    void screenToModel(double screenX, double screenY, double[] out);
}
