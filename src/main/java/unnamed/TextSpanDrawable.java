/*
 * Renders one line of text into a bitmap sized to fit it. The factories build an antialiased
 * TextPaint with a centred black shadow, optionally bold, and optionally cut to a width with an
 * end ellipsis. createFromPaint measures the string to get the width, and takes the height from
 * the font's top to bottom. drawOn then draws the text on its baseline inside that box.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

public class TextSpanDrawable extends BitmapCanvasRenderer {

    public final String               text;
    public final TextPaint            paint;
    public final Paint.FontMetricsInt fontMetrics;

    public TextSpanDrawable(String text, TextPaint paint, Paint.FontMetricsInt fontMetrics, int width, int height) {
        super(width, height);
        this.text = text;
        this.paint = paint;
        this.fontMetrics = fontMetrics;
    }

    public static TextPaint createPaint(float fontSize, int color) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(fontSize);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setShadowLayer(2f, 0f, 0f, Color.BLACK);
        return paint;
    }

    public static TextSpanDrawable create(String text, float size, int color) {
        TextPaint tmpPaint = createPaint(size, color);
        return createFromPaint(text, tmpPaint);
    }

    public static TextSpanDrawable createEllipsized(String text, float size, int color, float availableWidth, boolean bold) {
        TextPaint tmpPaint = createPaint(size, color);
        if (bold) {
            tmpPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // Ellipsizing happens only for a positive width; 0 or a negative width keeps the whole
        // text. The shortened string is measured with the same paint, so the bitmap fits the
        // truncated text.
        return createFromPaint((availableWidth > 0) ? TextUtils.ellipsize(text, tmpPaint, availableWidth, TextUtils.TruncateAt.END).toString() : text, tmpPaint);

    }

    public static TextSpanDrawable createFromPaint(String text, TextPaint paint) {
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Rounds up so no glyph is cut: 41.2 px becomes 42.
        int width = (int)Math.ceil((float)paint.measureText(text));
        // top is negative and bottom positive: top -30 and bottom 8 give a height of 38.
        int height = fontMetrics.bottom - fontMetrics.top;

        // Empty text measures 0, so both sizes are kept at least 1; "" gives a 1-by-height span.
        if (width <= 0) {
            width = 1;
        }
        if (height <= 0) {
            height = 1;
        }
        return new TextSpanDrawable(text, paint, fontMetrics, width, height);
    }

    @Override
    public void drawOn(Canvas canvas, Bitmap bitmap) {
        // Moving down by -ascent puts the baseline at y = -ascent, so glyph tops land near y = 0:
        // an ascent of -28 moves the origin down 28.
        canvas.translate(0, -fontMetrics.ascent);
        canvas.drawText(text, 0, 0, paint);
    }

}
