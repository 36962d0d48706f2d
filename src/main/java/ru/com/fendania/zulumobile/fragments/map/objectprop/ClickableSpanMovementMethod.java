/*
 * Lets a TextView's ClickableSpan links respond to touch, on top of arrow-key selection movement.
 * A touch point is turned into a character offset in the text layout. On press the link's text is
 * selected as highlight feedback, and on release the link's onClick runs. Touches that miss a
 * link, and all other actions, go to the parent movement method.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

// это даёт возможность нажимать на ссылки в тексте
public class ClickableSpanMovementMethod extends ArrowKeyMovementMethod {

    public static ClickableSpanMovementMethod instance = null;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableSpanMovementMethod();
        }

        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Total padding is subtracted so that the coordinates are measured from the text
            // layout's origin and not from the view's edge.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            // Scroll is added so that a tap on scrolled text maps to the line actually shown under
            // the finger.
            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);


            // A zero-length range returns the spans covering that single offset; if several
            // overlap, only the first is used.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(textView);
                } else {
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                }
                // Returning true consumes the event, so the parent never moves the selection away
                // from the link.
                return true;
            }

        }

        return super.onTouchEvent(textView, buffer, event);
    }
}
