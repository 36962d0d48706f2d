/*
 * Models a single map placemark as a map overlay: one Location plus its projected point, with
 * drawing and KML output. setPoints and setCoordinates set the position; each also refreshes
 * geoPoint and clears the cached screen point. draw paints the shared icon and a boxed title on an
 * Android Canvas. hitTest and the applyState family draw an icon bitmap and a cached label texture
 * through a Canvas2 renderer, relative to the map view's center. getScreenPoint caches the pixel
 * position for each map size, and clearState releases the label texture.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.PointD;
import ru.com.fendania.zulumobile.utils.PointL;
import ru.com.fendania.zulumobile.utils.RectD;
import ru.com.fendania.zulumobile.utils.RectL;

public class KmlPoint extends MapOverlay {
   /**
    * Shared by all instances; getIcon decodes it from the unselected marker drawable on first use.
    */
   public static Bitmap icon;
   public final Location location = new Location("KML");
   public final PointD geoPoint = new PointD();
   /**
    * When null, hitTest loads the icon bitmap from the navigator on every call.
    */
   public BitmapTile cachedIcon = null;
   /**
    * Map width and height that cachedPoint was computed for; a change in either forces a
    * recompute.
    */
   public long cachedScaleX;
   public long cachedScaleY;
   public Point cachedPoint;
   /**
    * Title texture for Canvas2 drawing; it is rebuilt when no longer valid and released by
    * clearState.
    */
   public TextSpanDrawable labelTexture;
   /**
    * Paint and rectangles are per thread, so each thread that calls draw reuses its own instances.
    */
   public final ThreadLocal<TextPaint> textPaint = new TextPaintThreadLocal(this);
   public final ThreadLocal<Rect> iconRect = new IconRectThreadLocal(this);
   public final ThreadLocal<Rect> textRect = new TextRectThreadLocal(this);
   /**
    * getBounds reuses this one rectangle, so each call overwrites what the last one returned.
    */
   public final RectD bounds = new RectD();
   public PointD projectedPoint = new PointD();

   public KmlPoint(String title) {
      super(title);
   }

   /**
    * Decodes through MainActivity's resources, so MainActivity.instance must be set before the
    * first call.
    */
   public static Bitmap getIcon() {
      if (icon == null) {
         icon = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.poi_unselected);
      }

      return icon;
   }

   /**
    * Builds a point from the node's Point array and returns null for a null node or when no entry
    * has coordinate text. When several entries qualify, each builds a new point and the last one
    * is returned.
    */
   public static KmlPoint fromKml(JsonObject node) {
      if (node == null) {
         return null;
      } else {
         JsonArray points = JsonStrings.getArray(node, "Point");
         int count = StringUtils.count(points);
         KmlPoint point = null;

         for(int index = 0; index < count; ++index) {
            JsonObject item = points.optObject(index);
            if (item != null) {
               String id = StringUtils.nullToEmpty(item.optString("id"));
               String coordinates = item.optString("coordinates");
               if (StringUtils.hasText(coordinates)) {
                  point = new KmlPoint(id);
                  // setCoordinates parses the coordinate text, so this sets the position while
                  // the title stays the id.
                  point.setCoordinates(coordinates);
               }
            }
         }

         return point;
      }
   }

   /**
    * Draws with the unselected icon; applyToEnd does the same, and applyTo uses the selected icon.
    */
   @Override
   public void applyState(Canvas2 canvas, MapViewState state) {
      this.hitTest(canvas, state, R.drawable.poi_unselected);
   }

   /**
    * Draws a filled ten-point polygon in the given color, with a radius of 10 times the display
    * density, around the point. The title label goes below and to the right of the center, by half
    * the radius.
    */
   @Override
   public void applyStateAt(Canvas2 canvas, MapViewState state, int color) {
      float density = MainActivity.instance.getDisplayDensity();
      Point screenPoint = this.getScreenPoint(state.mapRect);
      RectL mapRect = state.mapRect;
      // The screen position is the point's map-pixel position plus the map rect's origin, made
      // relative to the view center.
      long x = mapRect.left + screenPoint.x;
      PointL center = state.center;
      int centerX = (int)(x - center.x);
      int centerY = (int)(mapRect.top + screenPoint.y - center.y);
      float radius = density * 10.0F;
      PointF[] points = new PointF[10];

      // The ten points lie evenly around the circle, 36 degrees apart.
      for(int index = 0; index < 10; ++index) {
         double r = (double)radius;
         double angle = (double)((float)(index * 6.283185307179586D / 10));
         points[index] = new PointF((float)(Math.cos(angle) * r) + centerX, (float)(r * Math.sin(angle)) + centerY);
      }

      canvas.fillTriangleFan(color, points);
      if (StringUtils.hasText(this.title)) {
         BitmapRendererBase label = this.labelTexture;
         // A texture that is no longer valid is recycled and dropped, so the block below builds a
         // fresh one.
         if (label != null && !label.isValid()) {
            this.labelTexture.recycle();
            this.labelTexture = null;
         }

         if (this.labelTexture == null) {
            this.labelTexture = TextSpanDrawable.create(this.title, radius, Color.BLACK);
         }

         BitmapCanvas drawContext = canvas.getRenderer();
         CompatUtils texture = this.labelTexture;
         // With density 2 the radius is 20, so the label starts 10 pixels right of and below the
         // center.
         float offset = radius / 2.0F;
         drawContext.drawRect(texture, (int)(centerX + offset), (int)(centerY + offset), texture.getWidth(), this.labelTexture.getHeight());
      }
   }

   /**
    * Paints the shared icon centered on geoPoint, scaled from the view rect, then a title box
    * beside it: a light fill, a black outline, then black text.
    */
   @Override
   @TargetApi(21)
   public void draw(Canvas canvas, RectD viewRect, int scale) {
      float density = MainActivity.instance.getDisplayDensity();
      // Icon size in pixels is the bitmap size divided by the display density.
      int iconWidth = (int)((float)getIcon().getWidth() / density);
      int iconHeight = (int)((float)getIcon().getHeight() / density);
      // Example: scale 2, geoPoint.x 10.5 and viewRect.left 10 with a 20-pixel-wide icon give left
      // 2*0.5 - 10 = -9.
      int left = (int)((double)scale * (this.geoPoint.x - viewRect.left) - (double)(iconWidth / 2));
      int top = (int)((double)scale * (this.geoPoint.y - viewRect.top) - (double)(iconHeight / 2));
      Paint paint = this.textPaint.get();
      paint.setTextSize(16.0F);
      paint.setAntiAlias(true);
      paint.setFakeBoldText(true);
      Rect iconBounds = this.iconRect.get();
      iconBounds.set(left, top, iconWidth + left, iconHeight + top);
      canvas.drawBitmap(getIcon(), (Rect)null, iconBounds, paint);
      Rect textBounds = this.textRect.get();
      String title = this.title;
      paint.getTextBounds(title, 0, StringUtils.length(title), textBounds);
      // The text bounds grow by 5 pixels on every side to form the box.
      textBounds.inset(-5, -5);
      // The label anchor is five eighths of the icon width right of the icon's left edge and half
      // its height down; it serves as the text baseline.
      int labelOffsetX = iconWidth * 5 / 8;
      int labelOffsetY = iconHeight / 2;
      textBounds.offset(left + labelOffsetX, top + labelOffsetY);
      paint.setColor(-2236963);
      paint.setStyle(Paint.Style.FILL);
      // Rounded corners need the float drawRoundRect overload from API 21; older versions draw a
      // square box.
      if (AndroidVersion.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         canvas.drawRoundRect((float)textBounds.left, (float)textBounds.top, (float)textBounds.right, (float)textBounds.bottom, 5.0F, 5.0F, paint);
      } else {
         canvas.drawRect(textBounds, paint);
      }

      paint.setColor(Color.BLACK);
      paint.setStyle(Paint.Style.STROKE);
      if (AndroidVersion.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         canvas.drawRoundRect((float)textBounds.left, (float)textBounds.top, (float)textBounds.right, (float)textBounds.bottom, 5.0F, 5.0F, paint);
      } else {
         canvas.drawRect(textBounds, paint);
      }

      paint.setStyle(Paint.Style.FILL_AND_STROKE);
      canvas.drawText(this.title, (float)(left + labelOffsetX), (float)(top + labelOffsetY), paint);
   }

   @Override
   public void applyTo(Canvas2 canvas, MapViewState state) {
      this.hitTest(canvas, state, R.drawable.poi_selected);
   }

   /**
    * Draws the icon with the given resource id centered on the point's screen position, with the
    * title label starting at the icon's center. Returns false, drawing nothing, when no bitmap can
    * be had.
    */
   @Override
   public boolean hitTest(Canvas2 canvas, MapViewState state, int iconId) {
      float density = MainActivity.instance.getDisplayDensity();
      Point screenPoint = this.getScreenPoint(state.mapRect);
      BitmapRendererBase bitmap = this.cachedIcon;
      if (bitmap == null) {
         // The requested size is iconSize rounded down to a multiple of 8; for example, 45 becomes
         // 40.
         bitmap = MainActivity.instance.navigator.loadBitmap(iconId, (int)ZuluMobileApp.MC.iconSize >> 3 << 3);
      }

      if (bitmap == null) {
         return false;
      } else {
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         RectL mapRect = state.mapRect;
         long x = screenPoint.x + mapRect.left;
         PointL center = state.center;
         long relativeX = x - center.x;
         int halfWidth = width / 2;
         int left = (int)(relativeX - halfWidth);
         long relativeY = mapRect.top + screenPoint.y - center.y;
         int halfHeight = height / 2;
         int top = (int)(relativeY - halfHeight);
         canvas.getRenderer().drawRect(bitmap, left, top, width, height);
         if (StringUtils.hasText(this.title)) {
            BitmapRendererBase label = this.labelTexture;
            if (label != null && !label.isValid()) {
               this.labelTexture.recycle();
               this.labelTexture = null;
            }

            if (this.labelTexture == null) {
               this.labelTexture = TextSpanDrawable.create(this.title, density * 10.0F, Color.BLACK);
            }

            BitmapCanvas drawContext = canvas.getRenderer();
            CompatUtils texture = this.labelTexture;
            drawContext.drawRect(texture, left + halfWidth, top + halfHeight, texture.getWidth(), this.labelTexture.getHeight());
         }

         return true;
      }
   }

   @Override
   public void applyToEnd(Canvas2 canvas, MapViewState state) {
      this.hitTest(canvas, state, R.drawable.poi_unselected);
   }

   /**
    * Returns a zero-size rectangle at the point's projected location, reprojected on each call.
    */
   @Override
   public RectD getBounds() {
      GeoMath.projectMercator(this.location, this.projectedPoint);
      this.bounds.set(this.projectedPoint.x, this.projectedPoint.y, this.projectedPoint.x, this.projectedPoint.y);
      return this.bounds;
   }

   /**
    * The list wraps the live location object, so later changes made through setPoints or
    * setCoordinates show through it.
    */
   @Override
   public List<Location> getPoints() {
      return Arrays.asList(this.location);
   }

   /**
    * Builds a KML Placemark element. The name and description are HTML-escaped and added only when
    * they have text; the coordinates follow.
    */
   @Override
   public String getLabel() {
      StringBuilder builder = new StringBuilder();
      builder.append("<Placemark>\n");
      if (StringUtils.hasText(this.title)) {
         builder.append("  <name>");
         builder.append(TextUtils.htmlEncode(this.title));
         builder.append("</name>\n");
      }

      if (StringUtils.hasText(this.description)) {
         builder.append("  <description>");
         builder.append(TextUtils.htmlEncode(this.description));
         builder.append("</description>\n");
      }

      builder.append("  <Point>\n");
      // KML puts longitude before latitude; setCoordinates reads them back in the same order.
      builder.append("    <coordinates>").append(this.location.getLongitude()).append(",").append(this.location.getLatitude()).append("    </coordinates>\n");
      builder.append("  </Point>\n");
      builder.append("</Placemark>\n");
      return builder.toString();
   }

   public double getLatitude() {
      return this.location.getLatitude();
   }

   public Location getLocation() {
      return this.location;
   }

   public double getLongitude() {
      return this.location.getLongitude();
   }

   /**
    * Returns the cached Point itself, so a caller that changes it changes the cache until the next
    * recompute.
    */
   public final Point getScreenPoint(RectL mapRect) {
      // Recomputed when the map size changes or setPoints/setCoordinates clear it; the projected point is scaled by the map's
      // width and height.
      if (mapRect.width() != this.cachedScaleX || mapRect.height() != this.cachedScaleY || this.cachedPoint == null) {
         this.cachedScaleX = mapRect.width();
         this.cachedScaleY = mapRect.height();
         this.cachedPoint = new Point();
         PointD projected = new PointD();
         GeoMath.projectMercator(this.location, projected);
         // Example: projected x 0.25 on a 1024-pixel-wide map gives x 256.
         this.cachedPoint.x = (int)(projected.x * (double)mapRect.width());
         this.cachedPoint.y = (int)(projected.y * (double)mapRect.height());
      }

      return this.cachedPoint;
   }

   /**
    * Location.distanceTo gives meters, which are compared with ten times radius; radius 5 means
    * within 50 meters.
    */
   @Override
   public boolean isNear(Location other, double radius) {
      return this.location.distanceTo(other) < radius * 10.0D;
   }

   /**
    * Releases the label texture; the next Canvas2 draw builds a new one.
    */
   @Override
   public void clearState() {
      if (this.labelTexture != null) {
         this.labelTexture.recycle();
      }
      this.labelTexture = null;
   }

   /**
    * Copies the first location when the list has entries; with an empty list the location stays as
    * it is, but the screen cache is still cleared and geoPoint reprojected.
    */
   @Override
   public void setPoints(List<Location> locations) {
      if (StringUtils.isNotEmpty(locations)) {
         this.location.set(locations.get(0));
      }

      this.cachedPoint = null;
      GeoMath.projectMercator(this.location, this.geoPoint);
   }

   /**
    * Parses the first whitespace-separated tuple as longitude,latitude and ignores any third
    * value; "37.6,55.7,0 38,56" sets longitude 37.6 and latitude 55.7. With fewer than two parts
    * the location is unchanged; a non-numeric part throws NumberFormatException.
    */
   @Override
   public void setCoordinates(String coordinates) {
      String[] parts = coordinates.trim().split("\\s+")[0].split(",");
      if (parts.length >= 2) {
         this.location.setLongitude(Double.parseDouble(parts[0].trim()));
         this.location.setLatitude(Double.parseDouble(parts[1].trim()));
      }

      this.cachedPoint = null;
      GeoMath.projectMercator(this.location, this.geoPoint);
   }

   @Override
   public String toString() {
      return "Point [" + this.title + "] -> " + this.location.getLatitude() + ", " + this.location.getLongitude();
   }
}
