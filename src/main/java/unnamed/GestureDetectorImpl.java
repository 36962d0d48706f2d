/*
 * Turns raw MotionEvents into down, show-press, long-press, tap, double-tap, scroll and fling
 * callbacks. onTouchEvent feeds a VelocityTracker, takes the focal point as the mean of the
 * pointers still down, and then updates shared flags for each action. Delayed SHOW_PRESS,
 * LONG_PRESS and TAP messages go to a TapHandler that is built with this instance. The static
 * accessors expose state and dispatchLongPress to other classes. The constructor runs init, which
 * reads the slop and velocity limits before any event arrives.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class GestureDetectorImpl implements TouchHandler {
	public GestureDetector.OnDoubleTapListener doubleTapListener;
	public MotionEvent currentDownEvent;
	public float downFocusX, downFocusY;
	public float lastFocusX, lastFocusY;
	/**
	 * A second down that comes less than 40 ms after the first up is not counted as a double tap.
	 */
	public static final int DOUBLE_TAP_MIN_TIME = 40;
	/**
	 * The three timeouts are static, so they are read from ViewConfiguration once, when the class
	 * loads.
	 */
	public static final int DOUBLE_TAP_TIMEOUT =
		ViewConfiguration.getDoubleTapTimeout();
	public static final int LONG_PRESS_TIMEOUT =
		ViewConfiguration.getLongPressTimeout();
	public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
	/**
	 * These are the message codes posted to and removed from the handler.
	 */
	public static final int SHOW_PRESS = 1;
	public static final int LONG_PRESS = 2;
	public static final int TAP = 3;
	public final Handler handler;
	public final GestureDetector.OnGestureListener listener;
	/**
	 * Slop distances are stored squared so that moves can be compared without a square root. For
	 * example, a slop of 8 px is stored as 64.
	 */
	public int touchSlopSquare;
	public int doubleTapTouchSlopSquare;
	/**
	 * This is the largest squared distance allowed between the first and second down of a double
	 * tap.
	 */
	public int doubleTapSlopSquare;
	public int minFlingVelocity;
	public int flingVelocityCap;
	public boolean stillDown;
	/**
	 * This flag is cleared at each down. When it is true at an up inside the tap region,
	 * onSingleTapConfirmed fires at that up.
	 */
	public boolean deferConfirm;
	public boolean inLongPress;
	public boolean inDoubleTap;
	public boolean inTapRegion;
	/**
	 * Stays true only while the gesture has never moved past doubleTapTouchSlopSquare.
	 * isConsideredDoubleTap requires it.
	 */
	public boolean alwaysInBiggerTapRegion;
	/**
	 * When true, an up sends neither a single tap nor a fling. Every up resets it.
	 */
	public boolean ignoreNextUpEvent;
	/**
	 * Holds a copy of the last up event, compared with currentDownEvent to judge a double tap. It
	 * is recycled when replaced.
	 */
	public MotionEvent previousUpEvent;
	public boolean isDoubleTapping;
	/**
	 * Obtained on the first event after an up or cancel, then recycled and set to null at up.
	 */
	public VelocityTracker velocityTracker;

	@Override
	public boolean enabled() {
		return true;
	}

	public static MotionEvent getCurrentDownEvent(GestureDetectorImpl impl) {
		return impl.currentDownEvent;
	}

	public static GestureDetector.OnDoubleTapListener getDoubleTapListener(GestureDetectorImpl impl) {
		return impl.doubleTapListener;
	}

	public static GestureDetector.OnGestureListener getListener(GestureDetectorImpl impl) {
		return impl.listener;
	}

	public static boolean isStillDown(GestureDetectorImpl impl) {
		return impl.stillDown;
	}

	public static void setDeferConfirm(GestureDetectorImpl impl, boolean deferConfirm) {
		impl.deferConfirm = deferConfirm;
	}

	public static void longPress(GestureDetectorImpl impl) {
		impl.dispatchLongPress();
	}

	/**
	 * The handler is created before the listener is assigned. A listener that also implements
	 * OnDoubleTapListener is used for double taps too. init then rejects a null listener.
	 */
	public GestureDetectorImpl(Context context,
							   GestureDetector.OnGestureListener listener) {
		handler = new TapHandler(this);
		this.listener = listener;

		if (listener instanceof GestureDetector.OnDoubleTapListener) {
			setOnDoubleTapListener((GestureDetector.OnDoubleTapListener)listener);
		}

		init(context);
	}

	/**
	 * Unlike cancelTaps, this also releases the velocity tracker and clears stillDown, so a later
	 * move without a new down starts a fresh scroll base.
	 */
	public final void cancel() {
		handler.removeMessages(SHOW_PRESS);
		handler.removeMessages(LONG_PRESS);
		handler.removeMessages(TAP);
		velocityTracker.recycle();
		velocityTracker = null;
		isDoubleTapping = false;
		stillDown = false;
		inTapRegion = false;
		alwaysInBiggerTapRegion = false;
		deferConfirm = false;
		inLongPress = false;
		inDoubleTap = false;
		ignoreNextUpEvent = false;
	}

	/**
	 * Used when a second pointer goes down. stillDown and the tracker are kept, so scrolling can
	 * go on while taps and the long press are dropped.
	 */
	public final void cancelTaps() {
		handler.removeMessages(SHOW_PRESS);
		handler.removeMessages(LONG_PRESS);
		handler.removeMessages(TAP);
		isDoubleTapping = false;
		inTapRegion = false;
		alwaysInBiggerTapRegion = false;
		deferConfirm = false;
		inLongPress = false;
		inDoubleTap = false;
		ignoreNextUpEvent = false;
	}

	/** Dispatch long press event, and drop the pending tap message. */
	public final void dispatchLongPress() {
		// Drops the pending TAP message so that it is not delivered after the long press.
		handler.removeMessages(TAP);
		deferConfirm = false;
		inLongPress = true;
		listener.onLongPress(currentDownEvent);
	}

	/** Init some fields with an optional context, used to determine some configuration values. */
	public final void init(Context context) {
		if (listener == null) {
			throw new NullPointerException("OnGestureListener must not be null");
		}

		int touchSlop, doubleTapSlop;

		// With no context, the unscaled defaults are used and the double-tap slop equals the touch
		// slop. With a context, the scaled values for that display are used.
		if (context == null) {
			touchSlop = ViewConfiguration.getTouchSlop();
			minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
			flingVelocityCap = ViewConfiguration.getMaximumFlingVelocity();
			doubleTapSlop = touchSlop;
		} else {
			ViewConfiguration configuration = ViewConfiguration.get(context);
			touchSlop = configuration.getScaledTouchSlop();
			doubleTapSlop = configuration.getScaledDoubleTapSlop();
			minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
			flingVelocityCap = configuration.getScaledMaximumFlingVelocity();
		}

		// Both squares come from touchSlop, so a touch slop of 8 gives 64 for each.
		doubleTapTouchSlopSquare = touchSlopSquare = touchSlop * touchSlop;
		doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
	}

	public final boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp,
										  MotionEvent secondDown) {
		if (!alwaysInBiggerTapRegion) {
			return false;
		}

		// The gap is measured from the first up to the second down. If the timeout were 300 ms, a
		// gap of 20 ms would fail the 40 ms minimum, 150 ms would pass, and 350 ms would fail.
		long deltaTime = secondDown.getEventTime() - firstUp.getEventTime();

		if (deltaTime > DOUBLE_TAP_TIMEOUT || deltaTime < DOUBLE_TAP_MIN_TIME) {
			return false;
		}

		// Coordinates are truncated to int before subtracting. For example, x of 100.7 and 110.2
		// give 100 - 110 = -10, which adds 100 to the squared distance.
		int rawDeltaX = (int)firstDown.getX() - (int)secondDown.getX();
		int rawDeltaY = (int)firstDown.getY() - (int)secondDown.getY();
		return (rawDeltaX * rawDeltaX + rawDeltaY * rawDeltaY < doubleTapSlopSquare);
	}

	public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener onDoubleTapListener) {
		this.doubleTapListener = onDoubleTapListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The action holds pointer-index bits, so it is masked with ACTION_MASK before each
		// comparison.
		final int action = ev.getAction();

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(ev);
		boolean handled = false;
		final boolean pointerUp =
			(action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
		// On a pointer up, the lifting pointer is left out of the focal point.
		final int skipIndex = pointerUp ? ev.getActionIndex() : -1;
		// Determine focal point
		float sumX = 0, sumY = 0;
		final int count = ev.getPointerCount();

		for (int i = 0; i < count; i++) {
			if (skipIndex == i) {
				continue;
			}

			sumX += ev.getX(i);
			sumY += ev.getY(i);
		}

		// Example: pointers at x 0, 100 and 200 with index 2 lifting give a sum of 100 divided by
		// 2, so focusX is 50.
		final int div = pointerUp ? count - 1 : count;
		final float focusX = sumX / div;
		final float focusY = sumY / div;

		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (doubleTapListener != null) {
					// TAP is posted at each first down with a DOUBLE_TAP_TIMEOUT delay. If it is
					// still pending, this down came within that time of the previous down.
					boolean hadTapMessage = handler.hasMessages(TAP);

					if (hadTapMessage) {
						handler.removeMessages(TAP);
					}

					if ((currentDownEvent != null) && (previousUpEvent != null) && hadTapMessage &&
							isConsideredDoubleTap(currentDownEvent, previousUpEvent, ev)) {
						// This is a second tap
						isDoubleTapping = true;
						// Give a callback with the first tap of the double-tap
						handled = doubleTapListener.onDoubleTap(currentDownEvent);
						// Give a callback with down event of the double-tap
						handled |= doubleTapListener.onDoubleTapEvent(ev);
					} else {
						// This is a first tap
						handler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT);
					}
				}

				// The scroll anchor and the tap-slop origin both start at this down's focal point.
				downFocusX = lastFocusX = focusX;
				downFocusY = lastFocusY = focusY;

				// The previous down copy is recycled before it is replaced, because
				// MotionEvent.obtain gives a new pooled event.
				if (currentDownEvent != null) {
					currentDownEvent.recycle();
				}

				currentDownEvent = MotionEvent.obtain(ev);
				inTapRegion = true;
				alwaysInBiggerTapRegion = true;
				stillDown = true;
				inLongPress = false;
				deferConfirm = false;
				// Removing LONG_PRESS first keeps only one pending. Both messages are timed from
				// the absolute down time.
				handler.removeMessages(LONG_PRESS);
				handler.sendEmptyMessageAtTime(LONG_PRESS,
					currentDownEvent.getDownTime() + LONG_PRESS_TIMEOUT);
				handler.sendEmptyMessageAtTime(SHOW_PRESS,
					currentDownEvent.getDownTime() + TAP_TIMEOUT);
				handled |= listener.onDown(ev);
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// Resetting the anchors when a pointer is added or lifted stops the centroid jump
				// from being reported as a scroll.
				downFocusX = lastFocusX = focusX;
				downFocusY = lastFocusY = focusY;
				// Cancel long press and taps
				cancelTaps();
				break;

			case MotionEvent.ACTION_POINTER_UP:
				downFocusX = lastFocusX = focusX;
				downFocusY = lastFocusY = focusY;
				// Check the dot product of current velocities.
				// If the pointer that left was opposing another velocity vector, clear.
				velocityTracker.computeCurrentVelocity(1000, flingVelocityCap);
				// The lifting pointer's velocity is checked against each pointer that stays down.
				final int upIndex = ev.getActionIndex();
				final int id1 = ev.getPointerId(upIndex);
				final float x1 = velocityTracker.getXVelocity(id1);
				final float y1 = velocityTracker.getYVelocity(id1);

				for (int i = 0; i < count; i++) {
					if (i == upIndex) {
						continue;
					}

					final int id2 = ev.getPointerId(i);
					// Dot product example: velocities (100, 0) and (-50, 0) give -5000. The
					// pointers moved in opposite directions, so the tracker is cleared and the
					// pinch motion is not used for a fling.
					final float x = x1 * velocityTracker.getXVelocity(id2);
					final float y = y1 * velocityTracker.getYVelocity(id2);
					final float dot = x + y;

					if (dot < 0) {
						velocityTracker.clear();
						break;
					}
				}

				break;

			case MotionEvent.ACTION_UP:
				// Cleared before the callbacks, so listeners see the finger as lifted.
				stillDown = false;
				// This copy becomes previousUpEvent below, whichever branch runs.
				MotionEvent currentUpEvent = MotionEvent.obtain(ev);

				// The branches run in priority order: double tap, then long press, then single
				// tap, then fling. At most one of them runs.
				if (isDoubleTapping) {
					// Finally, give the up event of the double-tap
					handled |= doubleTapListener.onDoubleTapEvent(ev);
				} else if (inLongPress) {
					// After a long press, the pending TAP is dropped so that no single tap
					// follows.
					handler.removeMessages(TAP);
					inLongPress = false;
				} else if (inTapRegion && !ignoreNextUpEvent) {
					handled |= listener.onSingleTapUp(ev);

					// onSingleTapConfirmed fires here only if deferConfirm was set during the
					// press, and its return value is not added to handled.
					if (deferConfirm && (doubleTapListener != null)) {
						doubleTapListener.onSingleTapConfirmed(ev);
					}
				} else if (!ignoreNextUpEvent) {
					// The fling velocity is taken from the pointer at index 0 only.
					final int pointerId = ev.getPointerId(0);
					velocityTracker.computeCurrentVelocity(1000, flingVelocityCap);
					final float velocityY = velocityTracker.getYVelocity(pointerId);
					final float velocityX = velocityTracker.getXVelocity(pointerId);

					// Either axis can trigger a fling. With a minimum of 50 px/s, (0, -60) flings
					// and (30, 40) does not.
					if ((Math.abs(velocityY) > minFlingVelocity) ||
							(Math.abs(velocityX) > minFlingVelocity)) {
						handled |= listener.onFling(currentDownEvent, ev, velocityX, velocityY);
					}
				}

				if (previousUpEvent != null) {
					previousUpEvent.recycle();
				}

				// Hold the copy obtained above
				previousUpEvent = currentUpEvent;

				// Checked for null before recycling. The tracker is released at the end of every
				// gesture.
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}

				// Resets the per-gesture flags, and drops the press messages, which no longer
				// apply once the finger is up.
				isDoubleTapping = false;
				deferConfirm = false;
				ignoreNextUpEvent = false;
				handler.removeMessages(SHOW_PRESS);
				handler.removeMessages(LONG_PRESS);
				break;

			case MotionEvent.ACTION_MOVE:

				// Moves are ignored during a long press or while inDoubleTap is set.
				if (inLongPress || inDoubleTap) {
					break;
				}

				// A move after a cancel, with no new down (a pinch took the fingers and one is still
				// on the map), scrolls on from where that finger is now.
				if (!stillDown) {
					// No scroll is reported for this event. It only sets the base for the next
					// one.
					downFocusX = lastFocusX = focusX;
					downFocusY = lastFocusY = focusY;
					stillDown = true;
					break;
				}

				// The scroll is the anchor minus the current focus, so dragging right gives a
				// negative value. For example, a down at x 100 with the focus now at 130 gives
				// scrollX -30.
				final float scrollX = downFocusX - focusX;
				final float scrollY = downFocusY - focusY;

				if (isDoubleTapping) {
					// Give the move events of the double-tap
					handled |= doubleTapListener.onDoubleTapEvent(ev);
				} else if (inTapRegion) {
					// lastFocus changes only on down and pointer events, so this measures the
					// whole travel since then, truncated to int.
					final int deltaX = (int)(focusX - lastFocusX);
					final int deltaY = (int)(focusY - lastFocusY);
					int distance = (deltaX * deltaX) + (deltaY * deltaY);
					int slopSquare = touchSlopSquare;

					// Leaving the touch slop ends the tap, reports the scroll since the down and
					// cancels the pending tap, show-press and long-press messages.
					if (distance > slopSquare) {
						// The first scroll covers the full travel since the down. After it, the
						// anchor moves to the current focus and the pending tap, show-press and
						// long-press messages are cancelled.
						handled |= listener.onScroll(currentDownEvent, ev, scrollX, scrollY);
						downFocusX = focusX;
						downFocusY = focusY;
						inTapRegion = false;
						handler.removeMessages(TAP);
						handler.removeMessages(SHOW_PRESS);
						handler.removeMessages(LONG_PRESS);
					}

					// Because init makes both squares equal, leaving the tap region also ends
					// alwaysInBiggerTapRegion.
					if (distance > doubleTapTouchSlopSquare) {
						alwaysInBiggerTapRegion = false;
					}
				} else if ((Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1)) {
					// Out of the tap region, a scroll is sent only for at least 1 px on one axis.
					// The anchor then advances, so each onScroll reports the change since the last
					// report.
					handled |= listener.onScroll(currentDownEvent, ev, scrollX, scrollY);
					downFocusX = focusX;
					downFocusY = focusY;
				}

				break;

			// Cancel clears all press and tap state and releases the velocity tracker.
			case MotionEvent.ACTION_CANCEL:
				cancel();
				break;
		}

		// handled is the OR of the listener return values. Pointer down and up events always
		// return false.
		return handled;
	}
}
