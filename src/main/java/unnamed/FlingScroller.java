/*
 * Animates a 2D position over time for scrolls, flings and spring-backs; a caller polls update()
 * each frame and reads getCurrX and getCurrY. Each start method records the start point, bounds,
 * direction, distance and duration, plus a start time from SystemClock.uptimeMillis. update then
 * turns elapsed time into a fraction clamped to 1 and places the current point, on an ease-out
 * curve for flings and on a straight line otherwise. The starts, update, abort, reset and the
 * state queries take one ReentrantLock; the position getters do not. isFinished also ends an
 * animation whose duration has elapsed by setting it idle.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import java.util.concurrent.locks.ReentrantLock;

public class FlingScroller {
   /**
    * Multiplier in startFling's duration formula: the duration in milliseconds is speed raised to
    * 0.4, times this value.
    */
   public static final float DURATION_SCALE = 50.0F;
   /**
    * Duration in milliseconds that startSpringBack uses when both velocities are zero.
    */
   public static final int DEFAULT_DURATION = 350;
   public static final int STATE_IDLE = 0;
   public static final int STATE_SCROLL = 1;
   public static final int STATE_FLING = 2;
   public static final int STATE_OVERSHOOT = 3;
   /**
    * One of the STATE_ constants; update picks the curve by it, and isFinished treats STATE_IDLE
    * as done.
    */
   public int state = STATE_IDLE;
   public int currX;
   public int currY;
   public int startX;
   public int startY;
   /**
    * Fraction last applied by update, from 0 to 1; the start methods and abort set it back to 0.
    */
   public float progress;
   public int duration;
   public long startTime;
   /**
    * Direction of motion as a unit vector taken from the velocity, or from the displacement in
    * startScroll; interpolateX and interpolateY scale it by distance.
    */
   public double unitX;
   public double unitY;
   /**
    * Path length in pixels covered at fraction 1 along the unit vector.
    */
   public int distance;
   public int minX;
   public int minY;
   public int maxX;
   public int maxY;
   public int finalX;
   public int finalY;
   /**
    * Time of the last applied frame; update compares it with now when the fraction repeats.
    */
   public long lastUpdateTime;
   public final float deceleration = 3.5F;
   /**
    * Guards the animation fields across the start methods, update, abort, reset and the state
    * queries.
    */
   public final ReentrantLock lock = new ReentrantLock();

   public FlingScroller(Context context) {
      super();
   }

   /**
    * Stops any animation by clearing its timing and progress; positions and targets keep their
    * values.
    */
   public void reset() {
      this.lock.lock();

      try {
         this.startTime = 0L;
         this.lastUpdateTime = 0L;
         this.duration = 0;
         this.progress = 0.0F;
         this.state = STATE_IDLE;
      } finally {
         this.lock.unlock();
      }

   }

   /**
    * Advances the animation to the current time and returns whether the position may have changed,
    * so the caller knows to redraw.
    */
   public boolean update() {
      this.lock.lock();

      try {
         // An animation that has just ended is snapped to its final point once and progress set to
         // 1; after that, and when nothing ran, the call returns false.
         if (this.isFinished()) {
            float current = this.progress;
            if (current == 0.0F || current == 1.0F) {
               return false;
            }

            this.currX = this.finalX;
            this.currY = this.finalY;
            this.progress = 1.0F;
         } else {
            // Example: 175 ms into a 350 ms scroll gives fraction 0.5; a zero duration jumps
            // straight to 1.
            long now = SystemClock.uptimeMillis();
            long elapsed = now - this.startTime;
            float fraction;
            if (this.duration > 0) {
               fraction = (float)elapsed / (float)this.duration;
            } else {
               fraction = 1.0F;
            }

            // A fraction that has not moved since the last frame while the clock has advanced ends
            // the animation: it snaps to the final point and goes idle.
            if (this.progress == fraction && fraction != 0.0F && now > this.lastUpdateTime) {
               this.currX = this.finalX;
               this.currY = this.finalY;
               this.state = STATE_IDLE;
               return true;
            }

            // Time past the duration is clamped so no frame goes beyond the fraction 1 target.
            float clamped = Math.min(fraction, 1.0F);
            if (this.state == STATE_FLING) {
               // ease-out curve for flings
               float eased = 1.0F - (float)Math.pow(1.0F - clamped, 3.5D);
               // With clamped 0.5 the eased fraction is 1 - 0.5^3.5, about 0.91, so most of the
               // distance is covered in the first half.
               this.currX = this.interpolateX(eased);
               this.currY = this.interpolateY(eased);
            } else {
               // Scrolls and spring-backs move linearly between the start and final points.
               this.currX = (int)((float)this.startX + (float)(this.finalX - this.startX) * clamped);
               this.currY = (int)((float)this.startY + (float)(this.finalY - this.startY) * clamped);
            }

            this.progress = clamped;
            this.lastUpdateTime = now;
         }
      } finally {
         this.lock.unlock();
      }

      return true;
   }

   /**
    * Starts a move toward the bound the velocity points at on each axis, the max bound for
    * positive velocity and the min bound otherwise; the move lasts until the first axis would
    * reach its bound.
    */
   public void startSpringBack(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
      this.lock.lock();

      try {
         this.state = STATE_OVERSHOOT;
         this.startX = startX;
         this.startY = startY;
         this.currX = startX;
         this.currY = startY;
         this.minX = minX;
         this.minY = minY;
         this.maxX = maxX;
         this.maxY = maxY;
         // Signed distance to the chosen bound; with zero velocity on an axis the min bound is
         // picked, but that axis is left out of the time below.
         int dx = (velocityX > 0 ? maxX : minX) - startX;
         int dy = (velocityY > 0 ? maxY : minY) - startY;
         double vx = (double)velocityX;
         double vy = (double)velocityY;
         double speed = Math.hypot(vx, vy);
         this.unitY = vy / speed;
         this.unitX = vx / speed;
         // time to reach the edge along each axis; a zero velocity counts as never reaching it
         float time = Math.min(velocityX == 0 ? 2.1474836E9F : (float)dx / velocityX, velocityY != 0 ? (float)dy / velocityY : 2.1474836E9F);
         // With no velocity at all, the fixed DEFAULT_DURATION of 350 ms is used instead.
         if (velocityX == 0 && velocityY == 0) {
            time = (float)DEFAULT_DURATION / 1000.0F;
         }
         // Example: startX 0, maxX 200, velocityX 1000 and velocityY 0 give time 0.2 s, duration
         // 200 ms, distance 200 and finalX 200.
         this.duration = (int)(1000.0F * time);
         this.distance = (int)(time * speed);
         // The final point is where each axis stands after that time, clamped to its bounds.
         this.finalX = GeometryUtils.clampInt((int)(startX + velocityX * time), minX, maxX);
         this.finalY = GeometryUtils.clampInt((int)(startY + time * velocityY), minY, maxY);
         this.lastUpdateTime = SystemClock.uptimeMillis();
         // startTime and lastUpdateTime share one clock reading, so the first update measures from
         // the start.
         this.startTime = this.lastUpdateTime;
         this.progress = 0.0F;
      } finally {
         this.lock.unlock();
      }

   }

   /**
    * Starts a decelerating fling along the velocity direction; the duration and distance grow with
    * speed, and the end point is the interpolated position at fraction 1, held at the bounds.
    */
   public void startFling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
      this.lock.lock();

      try {
         this.state = STATE_FLING;
         this.startX = startX;
         this.startY = startY;
         this.currX = startX;
         this.currY = startY;
         this.minX = minX;
         this.minY = minY;
         this.maxX = maxX;
         this.maxY = maxY;
         double vx = (double)velocityX;
         double vy = (double)velocityY;
         double speed = Math.hypot(vx, vy);
         this.unitY = vy / speed;
         this.unitX = vx / speed;
         // Example: speed 1000 gives 1000^0.4, about 15.85, times 50, so a duration of about 792
         // ms.
         this.duration = (int)Math.round(Math.pow(Math.abs(speed), 0.4D) * DURATION_SCALE);
         this.lastUpdateTime = SystemClock.uptimeMillis();
         this.startTime = this.lastUpdateTime;
         this.progress = 0.0F;
         // Distance is speed times duration in seconds, divided by 3.5; speed 1000 and 792 ms give
         // about 226 pixels.
         this.distance = (int)Math.round(speed * (double)this.duration / 3.5D / 1000.0D);
         // The final point needs the distance and unit vector set above, so it must be computed
         // after them.
         this.finalX = this.interpolateX(1.0F);
         this.finalY = this.interpolateY(1.0F);
      } finally {
         this.lock.unlock();
      }

   }

   /**
    * Ends the current animation: finish true jumps to the final point, and false keeps the
    * position of the last applied progress; nothing happens if it has already finished.
    */
   public void abort(boolean finish) {
      this.lock.lock();

      try {
         if (this.isFinished()) {
            return;
         }

         this.startTime = 0L;
         this.duration = 0;
         float current = this.progress;
         // With finish, jump to the final point. Otherwise freeze at the current position only if
         // the animation has produced a frame; with progress 0, currX and currY stay as they are.
         if (finish) {
            this.currX = this.finalX;
            this.currY = this.finalY;
            this.progress = 0.0F;
         } else if (current > 0.0F) {
            // For a fling the position comes from interpolateX and interpolateY at the stored
            // progress; other states use the straight line from start to final point.
            if (this.state == STATE_FLING) {
               this.currX = this.interpolateX(current);
               this.currY = this.interpolateY(this.progress);
            } else {
               this.currX = (int)((float)this.startX + (float)(this.finalX - this.startX) * current);
               this.currY = (int)((float)this.startY + (float)(this.finalY - this.startY) * current);
            }

            this.progress = 0.0F;
         }

         this.state = STATE_IDLE;
      } finally {
         this.lock.unlock();
      }

   }

   public int getCurrX() {
      return this.currX;
   }

   public int getCurrY() {
      return this.currY;
   }

   /**
    * Moves startX by fraction times distance along unitX and rounds it. When moving toward a bound
    * from inside it, the result is held at that bound; a start already past the bound is not
    * clamped. Example: startX 100, distance 226, unitX 1, maxX 300 and fraction 1 give 326, held
    * at 300.
    */
   public final int interpolateX(float fraction) {
      int x = (int)Math.round(this.startX + fraction * this.distance * this.unitX);
      if (this.unitX > 0.0D && this.startX <= this.maxX) {
         return Math.min(x, this.maxX);
      }

      if (this.unitX < 0.0D && this.startX >= this.minX) {
         x = Math.max(x, this.minX);
      }

      return x;
   }

   /**
    * Same rule as interpolateX on the vertical axis, using startY, unitY, minY and maxY.
    */
   public final int interpolateY(float fraction) {
      int y = (int)Math.round(this.startY + fraction * this.distance * this.unitY);
      if (this.unitY > 0.0D && this.startY <= this.maxY) {
         return Math.min(y, this.maxY);
      }

      if (this.unitY < 0.0D && this.startY >= this.minY) {
         y = Math.max(y, this.minY);
      }

      return y;
   }

   /**
    * True while the last started animation is a spring-back that has not yet ended.
    */
   public boolean isOvershooting() {
      this.lock.lock();

      try {
         return this.state == STATE_OVERSHOOT;
      } finally {
         this.lock.unlock();
      }
   }

   /**
    * Besides answering, this finalises an animation whose duration has elapsed by setting it idle;
    * update and abort rely on that.
    */
   public boolean isFinished() {
      this.lock.lock();

      try {
         // With startTime and duration both zero, as after reset or abort, this test always
         // passes, so the idle state sticks.
         if (SystemClock.uptimeMillis() - this.startTime >= (long)this.duration) {
            this.startTime = 0L;
            this.duration = 0;
            this.state = STATE_IDLE;
         }

         return this.state == STATE_IDLE;
      } finally {
         this.lock.unlock();
      }
   }

   /**
    * Starts a linear move by dx and dy over duration milliseconds; update interpolates directly
    * between the start and final points.
    */
   public void startScroll(int startX, int startY, int dx, int dy, int duration) {
      this.lock.lock();

      try {
         this.state = STATE_SCROLL;
         this.startX = startX;
         this.startY = startY;
         this.finalX = dx + startX;
         this.finalY = dy + startY;
         this.duration = duration;
         this.lastUpdateTime = SystemClock.uptimeMillis();
         this.startTime = this.lastUpdateTime;
         // The unit vector and distance are only set for positive durations; the linear branch of
         // update does not read them.
         if (duration > 0) {
            double vx = (double)(this.finalX - startX) / (double)(duration / 1000);
            double vy = (double)(this.finalY - startY) / (double)(duration / 1000);
            double speed = Math.hypot(vx, vy);
            this.unitY = vy / speed;
            this.unitX = vx / speed;
            this.distance = (int)Math.round(speed * (double)duration / 1000.0D);
         }

         this.progress = 0.0F;
      } finally {
         this.lock.unlock();
      }

   }
}
