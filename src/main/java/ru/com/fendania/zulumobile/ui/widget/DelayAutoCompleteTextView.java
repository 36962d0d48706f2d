/*
 * Delays autocomplete filtering until typing pauses. Each filter request replaces any pending one
 * and runs after autoCompleteDelay milliseconds, 750 by default, through delayHandler; an optional
 * ProgressBar stays visible from the request until the filter completes.
 */
package ru.com.fendania.zulumobile.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class DelayAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public static final int MESSAGE_FILTER = 100;
    public static final int DEFAULT_DELAY = 750;
    public int autoCompleteDelay = DEFAULT_DELAY;
    public ProgressBar loadingIndicator;

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFilterComplete(int count) {
        if (loadingIndicator != null)
            loadingIndicator.setVisibility(View.GONE);

        super.onFilterComplete(count);
    }

    @Override
    public void performFiltering(CharSequence text, int keyCode) {
        if (loadingIndicator != null)
            loadingIndicator.setVisibility(View.VISIBLE);

        // Dropping the pending message restarts the wait: typing "abc" within the delay runs a
        // single filter, for "abc".
        delayHandler.removeMessages(MESSAGE_FILTER);

        // Only the text is packed into the message; keyCode is left out, so arg1 is 0 when the
        // filter finally runs.
        delayHandler.sendMessageDelayed(delayHandler.obtainMessage(MESSAGE_FILTER, text), autoCompleteDelay);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, normally the
     * UI thread.
     */
    public final Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Calls the superclass method directly; going through this class's override would only
            // schedule the filter again.
            DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    public void setAutoCompleteDelay(int autoCompleteDelay) {
        this.autoCompleteDelay = autoCompleteDelay;
    }

    public void setLoadingIndicator(ProgressBar loadingIndicator) {
        this.loadingIndicator = loadingIndicator;
    }
}
