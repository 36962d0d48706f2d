/*
 * Sends a request to move one element of the selected map layer from one location to another, or
 * to copy it when copyMode is set. fillCommand writes the XML body. Both locations pass through
 * projectMercator and then unprojectMeters, and are written as X1/Y1 and X2/Y2 under CRS
 * EPSG:3857, together with the element id and extraLocation. doCallback then shows a snackbar for
 * the outcome and notifies the listener when one was given.
 */
package unnamed;

import android.location.Location;

import org.w3c.dom.Element;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.utils.PointD;

public class LayerMoveElement extends BaseLayerRequest {
   public final MoveElementCallback listener;
   public final Location fromLocation;
   public final Location toLocation;
   public final String elementId;
   public final boolean copyMode;
   /**
    * Written only through addGpsLocation; it plays no part in the move coordinates.
    */
   public final Location extraLocation;

   public LayerMoveElement(ApiContext apiContext, MoveElementCallback listener, MapPoint mapPoint, Location fromLocation, Location toLocation, String elementId, boolean copyMode, Location extraLocation) {
      super(apiContext, mapPoint, "LayerMoveElement");
      this.listener = listener;
      this.fromLocation = fromLocation;
      this.toLocation = toLocation;
      this.elementId = elementId;
      this.copyMode = copyMode;
      this.extraLocation = extraLocation;
   }

   @Override
   public void doCallback(boolean success) {
      super.doCallback(success);
      if (success) {
         // copyMode picks between the copy and move wording, for both the success and the failure
         // message.
         MainActivity.instance.showInfoSnackbarRes(this.copyMode ? ru.com.fendania.zulumobile.R.string.zws_copy_object_success : ru.com.fendania.zulumobile.R.string.zws_move_object_success);
      } else {
         MainActivity activity = MainActivity.instance;
         // resultCode is the format argument, so the failure text includes the numeric code.
         activity.showErrorSnackbarAction(activity.getString(this.copyMode ? ru.com.fendania.zulumobile.R.string.zws_copy_object_failed : ru.com.fendania.zulumobile.R.string.zws_move_object_failed, Integer.valueOf(this.resultCode)), 0);
      }

      // listener may be null. The snackbar is still shown, but nobody is notified.
      if (this.listener != null) {
         this.listener.onResult(success, this.fromLocation, this.toLocation, this.elementId);
      }

   }

   @Override
   public boolean isSuccess() {
      // Both checks must pass. For example, resultCode 0 with statusCode 500 counts as failure,
      // and so does resultCode -1 with 200.
      return this.resultCode >= 0 && this.statusCode == 200;
   }

   @Override
   public void fillCommand(Element root) {
      PointD fromPointD = new PointD();
      GeoMath.projectMercator(this.fromLocation, fromPointD);
      PointD toPointD = new PointD();
      GeoMath.projectMercator(this.toLocation, toPointD);
      PointD fromXY = new PointD();
      // Arguments go in y, x order, and the output lands in fromXY, whose x and y become X1 and
      // Y1.
      GeoMath.unprojectMeters(fromPointD.y, fromPointD.x, fromXY);
      PointD toXY = new PointD();
      GeoMath.unprojectMeters(toPointD.y, toPointD.x, toXY);
      this.addTextChild(root, "Layer", this.mapPoint.getSelectedLayer());
      this.addTextChild(root, "CRS", "EPSG:3857");
      this.addDoubleChild(root, "X1", fromXY.x);
      this.addDoubleChild(root, "Y1", fromXY.y);
      this.addDoubleChild(root, "X2", toXY.x);
      this.addDoubleChild(root, "Y2", toXY.y);
      // copyMode drives both Duplicate and CopyData, so they are always sent equal: true for a
      // copy, false for a move.
      this.addBooleanChild(root, "Duplicate", this.copyMode);
      this.addBooleanChild(root, "CopyData", this.copyMode);
      this.addTextChild(root, "ElemID", this.elementId);
      // KeepConnected is sent as true in both modes.
      this.addBooleanChild(root, "KeepConnected", true);
      this.addGpsLocation(root, this.extraLocation);
   }
}
