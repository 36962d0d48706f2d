package ru.com.fendania.zulumobile.ui.dslv;

import android.os.SystemClock;

/**
 * A time-based animation posted on the list: onUpdate gets the linear fraction and an eased
 * fraction (quadratic at both ends, linear in the middle) until the duration is over.
 */
public class DragAnimator implements Runnable {
    public final DragSortListView listView;
    public final float durationF;
    public final float smoothness;
    public final float a;
    public final float b;
    public final float c;
    public final float d;
    public long startTime;
    public boolean canceled;

    /**
     * @param durationScale the share of the duration (0..0.5) spent accelerating and decelerating
     * @param duration      the length in milliseconds
     */
    public DragAnimator(DragSortListView listView, float durationScale, int duration) {
        this.listView = listView;
        this.smoothness = durationScale;
        this.durationF = (float) duration;
        this.a = this.d = 1f / (2f * smoothness * (1f - smoothness));
        this.b = smoothness / (2f * (smoothness - 1f));
        this.c = 1f / (1f - smoothness);
    }

    public float transform(float frac) {
        if (frac < smoothness) {
            return a * frac * frac;
        } else if (frac < 1f - smoothness) {
            return b + c * frac;
        } else {
            return 1f - d * (frac - 1f) * (frac - 1f);
        }
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        canceled = false;
        onStart();
        listView.post(this);
    }

    public void cancel() {
        canceled = true;
    }

    public void onStart() {
    }

    public void onUpdate(float frac, float smoothFrac) {
    }

    public void onStop() {
    }

    @Override
    public void run() {
        if (canceled) {
            return;
        }
        float fraction = (SystemClock.uptimeMillis() - startTime) / durationF;
        if (fraction >= 1f) {
            onUpdate(1f, 1f);
            onStop();
        } else {
            onUpdate(fraction, transform(fraction));
            listView.post(this);
        }
    }
}
