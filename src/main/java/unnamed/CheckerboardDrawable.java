/*
 * Fills its bounds with alternating light and dark squares, starting with light at the top left,
 * and cuts the last row and column off at the bounds. setAlpha and setColorFilter act on the one
 * paint used for every square.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Light and dark grey squares of a given size, drawn behind translucent colours to show their
 * transparency.
 */
public class CheckerboardDrawable extends Drawable {
    public final int squareSize;
    public final Paint paint = new Paint();
    public int lightColor = 0xffffffff;
    public int darkColor = 0xffcbcbcb;

    public CheckerboardDrawable(int squareSize) {
        // Kept at 1 or more so the draw loops always advance; a size of 0 would never end them.
        this.squareSize = Math.max(1, squareSize);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int alpha = paint.getAlpha();
        for (int y = b.top, row = 0; y < b.bottom; y += squareSize, row++) {
            for (int x = b.left, col = 0; x < b.right; x += squareSize, col++) {
                // Squares whose row plus column is even are light, so row 0, column 1 is dark.
                paint.setColor(((row + col) & 1) == 0 ? lightColor : darkColor);
                // setColor replaces the paint's alpha with the colour's own, so the drawable's
                // alpha is set again for each square.
                paint.setAlpha(alpha);
                // With a width of 50 and a square size of 20, the last square spans x 40 to 50.
                canvas.drawRect(x, y, Math.min(x + squareSize, b.right), Math.min(y + squareSize, b.bottom), paint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
