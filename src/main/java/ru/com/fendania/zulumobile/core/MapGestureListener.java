/*
 * Translates touch gestures into map actions on a MapController. Taps go to dispatchGesture, pinch
 * drives the zoom state, rotation and pans move the view, and flings start a bounded fling. Pinch
 * and rotate share a pivot that the first event of a gesture captures and onGestureEnd clears, so
 * every step of one gesture zooms or turns about the same point. Scroll and fling vectors are
 * first rotated by the map's rotation. Two flags carry state between the down, double-tap and
 * single-tap callbacks.
 */
package ru.com.fendania.zulumobile.core;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.RectL;

import unnamed.GeometryUtils;
import unnamed.GestureType;
import unnamed.LayerScheduler;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.MatrixUtils;
import unnamed.ProgressState;
import unnamed.TouchGestureListener;

public class MapGestureListener extends GestureDetector.SimpleOnGestureListener implements TouchGestureListener
{
	public final Logger2 log = LoggerFactory.getInstance().getLogger("Gesture", false);
	public final MapController mapController;
	/**
	 * Set from stopAnimation's result on each counted down and read by onSingleTapConfirmed.
	 */
	public final AtomicBoolean touchAllowed = new AtomicBoolean();
	/**
	 * Set by the down of a double tap, so the following onDown neither calls stopAnimation nor
	 * changes touchAllowed; onDown clears it.
	 */
	public final AtomicBoolean skipNextDown = new AtomicBoolean();
	/**
	 * Filled by computeScrollBounds before every fling and passed as the fling's bounds.
	 */
	public RectL visibleRect = new RectL();
	/**
	 * Reused buffers holding an (x, y, 0, 1) vector before and after rotation, so flings and
	 * scrolls allocate no arrays.
	 */
	public final float[] flingInput = new float[4];
	public final float[] flingOutput = new float[4];
	public final float[] scrollInput = new float[4];
	public final float[] scrollOutput = new float[4];
	/**
	 * Pivot as a fraction of the viewport: with viewport left 1000 and width 2000, a geo x of 1500
	 * gives (1500 - 1000) / 2000 = 0.25.
	 */
	public PointD pinchCenter;
	/**
	 * A value of -1 means no pivot is chosen yet. onGestureEnd resets both to -1.
	 */
	public int pivotX = -1;
	public int pivotY = -1;
	/**
	 * Fractional scroll distance not yet applied, kept across scroll events and gestures.
	 */
	private float scrollRemainderX;
	private float scrollRemainderY;
	
	public MapGestureListener(MapController mapController)
	{
	    this.mapController = mapController;
	}
	
	@Override
	public void onTwoFingerTap(@NonNull MotionEvent e)
	{
	    if (log.isEnabled()) log.debug("onTwoFingerTap(" + e + ")");
		MapController.dispatchGesture(mapController, GestureType.TwoFingerTap, e);
	}

	@Override
	public void onPinch(@NonNull MotionEvent e, double startSpan, double curSpan, double centerX, double centerY)
	{
	    if (startSpan == curSpan) return;
		// The square root damps the span ratio: a span growing from 100 to 400 gives ratio 4 and
		// zoom 2. Equal spans return early, so an unchanged span never reaches the zoom state.
		double zoom = Math.sqrt(curSpan / startSpan);
		if (log.isEnabled()) log.debug("onTwoFingerPinch(" + startSpan + ", " + curSpan + "): " + zoom);

		if (pivotX == -1 || pivotY == -1)
		{
			pivotX = (int) centerX;
			pivotY = (int) centerY;
			// pivot in map coordinates, normalized to the viewport
			pinchCenter = mapController.getMapView().screenToGeo(pivotX, pivotY);			
			RectL rect = mapController.getViewportRect();
			pinchCenter.x -= rect.left;
			pinchCenter.y -= rect.top;
			pinchCenter.x /= rect.width();
			pinchCenter.y /= rect.height();
		}
		
		// Every pinch step reports STARTED; the zoom state is reset only in onGestureEnd.
		mapController.getZoomState().applyZoomGesture(zoom, ProgressState.STARTED, pivotX, pivotY, pinchCenter.x, pinchCenter.y);
	}

	@Override
    public void onTwoFingerDoubleTap(@NonNull MotionEvent e)
	{
		// Sets the map rotation back to 0 about the tap point.
		mapController.setRotationAt((int)e.getX(), (int)e.getY(), 0);
	}

	@Override
	public void onRotate(@NonNull MotionEvent e, double angle)
	{
	    // Same one-time pivot capture as in onPinch.
	    if (pivotX == -1 || pivotY == -1)
		{
			pivotX = (int) e.getX();
			pivotY = (int) e.getY();
			pinchCenter = mapController.getMapView().screenToGeo(pivotX, pivotY);			
			RectL rect = mapController.getViewportRect();
			pinchCenter.x -= rect.left;
			pinchCenter.y -= rect.top;
			pinchCenter.x /= rect.width();
			pinchCenter.y /= rect.height();
		}
		
	    mapController.rotateViewBy(pivotX, pivotY, angle);
	}

	@Override
    public void onPan(@NonNull MotionEvent e, double dx, double dy)
	{
	    // The same event stands for start and end; onScroll reads only the distances.
	    onScroll(e, e, (float) dx, (float) dy);	    
	}

	@Override
    public void onGestureEnd(@NonNull MotionEvent e)
	{
	    if (log.isEnabled()) log.debug("onTwoFingerPinch(" + e + ")");
		// Clearing the pivot lets the next gesture capture its own, and a decode task is posted
		// once the gesture is over.
		pivotX = pivotY = -1;
		mapController.getZoomState().reset();
		LayerScheduler.obtainDecodeTask().post();
	}

	@Override
    public boolean onDoubleTap(@NonNull MotionEvent e)
	{
	    if (log.isEnabled()) log.debug("onDoubleTap(" + e + "): " + touchAllowed.get());
		skipNextDown.set(false);
		return MapController.dispatchGesture(mapController, GestureType.DoubleTap, e);
	}

	@Override
    public boolean onDoubleTapEvent(@NonNull MotionEvent e)
	{
	    if (log.isEnabled()) log.debug("onDoubleTapEvent(" + e + "): " + touchAllowed.get());
		if (e.getAction() == MotionEvent.ACTION_DOWN)
		{
			skipNextDown.set(true);
		}
		return true;
	}

	@Override
    public boolean onDown(@NonNull MotionEvent e)
	{
	    if (!skipNextDown.getAndSet(false))
		{
			touchAllowed.set(mapController.getMapView().stopAnimation());
		}
		if (log.isEnabled()) log.debug("onDown(" + e + "): " + touchAllowed.get());
		// Consume the down gesture to listen for the next one (scroll or fling).
		return true;
	}

	@Override
    public boolean onFling(final MotionEvent e1, @NonNull final MotionEvent e2, float velocityX, float velocityY)
	{
		flingInput[0] = velocityX;
		flingInput[1] = velocityY;
		flingInput[2] = 0;
		flingInput[3] = 1;
		// Rotates the velocity by the map rotation before clamping.
		MatrixUtils.rotate(flingInput, flingOutput, (float)mapController.rotation);

		// Each axis is clamped to twice the view size: with width 1080, a velocity of 5000 becomes
		// 2160 and -5000 becomes -2160.
		velocityX = GeometryUtils.clampFloat(flingOutput[0], -2 * mapController.getMapView().getWidth(), 2 * mapController.getMapView().getWidth());
		velocityY = GeometryUtils.clampFloat(flingOutput[1], -2 * mapController.getMapView().getHeight(), 2 * mapController.getMapView().getHeight());
		mapController.computeScrollBounds(visibleRect);
	    if (log.isEnabled()) log.debug("onFling(" + velocityX + ", " + velocityY + ")");
		mapController.getMapView().fling(velocityX, velocityY, visibleRect);
	    mapController.requestRedraw();
		return true;
	}

	@Override
    public void onLongPress(@NonNull MotionEvent e)
	{
	    if (log.isEnabled()) log.debug("onLongPress(" + e + ")");
		MapController.dispatchGesture(mapController, GestureType.LongTap, e);
	}

	@Override
    public boolean onScroll(final MotionEvent e1, @NonNull final MotionEvent e2, float distanceX, float distanceY)
	{
		scrollInput[0] = distanceX;
		scrollInput[1] = distanceY;
		scrollInput[2] = 0;
		scrollInput[3] = 1;
		MatrixUtils.rotate(scrollInput, scrollOutput, (float)mapController.rotation);
		distanceX = scrollOutput[0];
		distanceY = scrollOutput[1];
	    if (log.isEnabled()) log.debug("onScroll(" + distanceX + ", " + distanceY + ")");
		// The long cast truncates toward zero; the dropped fraction is carried into the next step.
		scrollRemainderX += distanceX;
		scrollRemainderY += distanceY;
		// For distances 0.6 then 0.6, the first step is 0 with 0.6 kept and the second is 1 with
		// about 0.2 kept; -0.6 twice gives 0 then -1.
		long stepX = (long) scrollRemainderX;
		long stepY = (long) scrollRemainderY;
		scrollRemainderX -= stepX;
		scrollRemainderY -= stepY;
		mapController.getMapView().scrollMapBy(stepX, stepY);
		return true;
	}

	@Override
    public boolean onSingleTapConfirmed(@NonNull MotionEvent e)
	{
	    if (log.isEnabled()) log.debug("onSingleTapConfirmed(" + e + "): " + touchAllowed.get());
		// When touchAllowed was set it is cleared and the tap is consumed without dispatch;
		// otherwise the single tap goes to dispatchGesture.
		return touchAllowed.getAndSet(false) || MapController.dispatchGesture(mapController, GestureType.SingleTap, e);
	}

	@Override
    public boolean onSingleTapUp(@NonNull MotionEvent e)
	{
	    if (log.isEnabled()) log.debug("onSingleTapUp(" + e + "): " + touchAllowed.get());
		// Returning true marks the up as handled; the tap is acted on only in
		// onSingleTapConfirmed.
		return true;
	}
}
