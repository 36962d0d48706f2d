/*
 * Bottom sheet that shows a caption, a message and a location's coordinates, with a share button
 * that passes the location and caption to MainActivity.openMapExternally. The four fields are set
 * through the static show helper, saved in onSaveInstanceState and read back in onCreate, so they
 * survive recreation through the no-argument constructor. While resumed, the sheet draws its
 * bounding box as an ExtentOverlay on the shared map, and on pause it removes extent and tap-point
 * overlays.
 */
package unnamed;

import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.utils.RectD;

/**
 * Рисует окно с сообщением о результате поиска
 */
public class LocationShareSheet extends BottomSheetDialogFragment {
	
	public Location location = null;
	
	public String message = null;
	
	public RectD bbox = null;
	
	public String caption = null;
	
	public final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new LocationSheetCallback(this);
	
	public static void show(String caption, Location location, String message, RectD bbox, FragmentManager fragmentManager) {
		LocationShareSheet sheet = new LocationShareSheet(caption, location, message, bbox);
		// DialogFragment.show throws IllegalStateException after the fragment manager has saved
		// its state; the sheet is then simply not shown.
		try {
			sheet.show(fragmentManager, sheet.getTag());
		} catch (IllegalStateException ignored) {
		}
	}
	
	/**
	 * Used when the framework recreates the sheet; the fields are then filled from the saved
	 * Bundle in onCreate.
	 */
	public LocationShareSheet() {
		
	}
	
	public LocationShareSheet(String caption, Location location, String message, RectD bbox) {
		this.location = location;
		this.message = message;
		this.bbox = bbox;
		this.caption = caption;
	}
	
	@Override
	public void onCreate (@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			location = savedInstanceState.getParcelable("location");
			message = savedInstanceState.getString("message");
			bbox = savedInstanceState.getParcelable("bbox");
			caption = savedInstanceState.getString("caption");
		}
	}
	
	@Override
	public void onPause () {
		try {
			MapController mapController = ZuluMobileApp.MC;
			final TileMapLayers tm = mapController.requireMap();
			// Both overlay types are cleared whenever the sheet pauses; with no map,
			// MapNotInstantiatedException just skips this step.
			tm.removeLayersOf(ExtentOverlay.class);
			tm.removeLayersOf(TapPointOverlay.class);
		} catch (MapController.MapNotInstantiatedException ignored) {
			
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try {
			MapController mapController = ZuluMobileApp.MC;
			final TileMapLayers tm = mapController.requireMap();
			// Any earlier extent is removed first, so resuming twice leaves one box on the map,
			// not two.
			tm.removeLayersOf(ExtentOverlay.class);
			if (bbox != null) {
				// The overlay list is shared with drawing code, so it is changed only under lock.
				synchronized (tm.lock) {
					RectD box = bbox;
					// The redraw is requested only after the lock is released and only when a box
					// was added.
					tm.vectorLayers.add(new ExtentOverlay(box.left, box.top, box.right, box.bottom));
				}
				mapController.requestRedraw();
			}
		} catch (MapController.MapNotInstantiatedException ignored) {
			
		}
	}
	
	@Override
	public void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("location", location);
		outState.putString("message", message);
		outState.putParcelable("bbox", bbox);
		outState.putString("caption", caption);
	}
	
	public final void shareLocation(View v) {
		MainActivity.instance.openMapExternally(location, caption);
	}
	
	@Override
	public void setupDialog (Dialog dialog, int style) {
		super.setupDialog(dialog, style);
		View contentView = View.inflate(getContext(), R.layout.osm_bottom_sheet, null);
		dialog.setContentView(contentView);
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View)contentView.getParent()).getLayoutParams();
		CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
		// The sheet callback is registered only when the parent's behavior is a
		// BottomSheetBehavior.
		if (behavior != null && behavior instanceof BottomSheetBehavior) {
			((BottomSheetBehavior)behavior).addBottomSheetCallback(bottomSheetCallback);
		}
		if (message != null) {
			TextView t = (TextView) contentView.findViewById(R.id.osm_result);
			t.setText(message);
		}
		if (location != null) {
			TextView t = (TextView) contentView.findViewById(R.id.osm_location);
			// Latitude comes first, then longitude, joined by a comma and space, e.g. 55.75,
			// 37.62.
			t.setText(String.format("%s, %s", location.getLatitude(), location.getLongitude()));
		}
		if (caption != null) {
			TextView t = (TextView) contentView.findViewById(R.id.osm_caption);
			t.setText(caption);
		}
		View v = contentView.findViewById(R.id.shareLocation);
		v.setOnClickListener(this::shareLocation);
	}
}
