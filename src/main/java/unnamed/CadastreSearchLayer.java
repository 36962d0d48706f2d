/*
 * Map tile layer for the public cadastral map that also answers text searches and map taps through
 * a remote data provider. Typed text, from the by-number dialog or from sendSearchRequest, is
 * checked by isValidCadastreNumber and sent as a query. A tap is sent as a location with a
 * zoom-dependent radius. Both kinds of reply come back to static handlers that either show the
 * results in a floating dialog or report that nothing was found and close the dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.location.Location;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.activeandroid.query.Select;

import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.tasks.rest.RosReestrDataProvider;

public class CadastreSearchLayer extends TileLayer implements LayerListener {
	public CadastreSearchLayer(LayerDescription d, int id)
	{
		super(d, id);
	}

	public static void registerLayer()
	{
		// Reuses the stored description with this layer id when one exists, so repeated calls
		// update one record instead of adding duplicates.
		LayerDescription d = new Select().from(LayerDescription.class).where("LayerId = ?", "rosreestr-cadastre").executeSingle();
		if (d == null)
			d = new LayerDescription();
		d.layerId = "rosreestr-cadastre";
		d.layerName = "Публичная кадастровая карта Росреестра";
		d.uri = "rosreestr://cadastre";
		d.layerType = LayerDescription.ROSREESTR;
		d.save();
	}

	/**
	 * On failure it calls ensureLayerTypes for the two tap-point overlay classes and shows a
	 * snackbar. It then posts the dialog close, which defers it to a later turn of the main
	 * handler instead of running it inside this callback.
	 */
	public static void onFeatureSearchResult(boolean success, List result)
	{
		if (success)
		{
			MainActivity.instance.showFloatingDialog(RrInfoDialogFragment.newInstance(result));
		}
		else
		{
			ZuluMobileApp.MC.ensureLayerTypes(TapPointOverlay.class, TapPointLabelOverlay.class);
			MainActivity.instance.showInfoSnackbar("Ничего не найдено");
			TokenizedMainHandler.post(() -> returnToMapFromSearch());
		}
	}

	public static void returnToMapFromSearch()
	{
		MainActivity.instance.hideFloatingDialog();
	}

	/**
	 * Same flow as onFeatureSearchResult, for replies to the location searches started by
	 * identifyAt.
	 */
	public static void onLocationSearchResult(boolean success, List result)
	{
		if (success)
		{
			MainActivity.instance.showFloatingDialog(RrInfoDialogFragment.newInstance(result));
		}
		else
		{
			ZuluMobileApp.MC.ensureLayerTypes(TapPointOverlay.class, TapPointLabelOverlay.class);
			MainActivity.instance.showInfoSnackbar("Ничего не найдено");
			TokenizedMainHandler.post(() -> returnToMapFromLocationSearch());
		}
	}

	public static void returnToMapFromLocationSearch()
	{
		MainActivity.instance.hideFloatingDialog();
	}

	/**
	 * True only when every set bit of the argument lies within 6 (values 2 and 4): 2, 4, 6 and 0
	 * give true, while 1, 3 or 8 give false.
	 */
	@Override
	public boolean hasFlag(int flags)
	{
		// -- допустимы только флаги из маски 6
		return flags == (flags & 6);
	}

	@Override
	public MapRenderer2 createTileLoader()
	{
		return new CadastreTileLoader(layerDescription);
	}

	/**
	 * Accepts only non-empty strings made of digits and colons with at most three colons. For
	 * example "77:01:0001001:123" passes, "77-01" fails on the dash, and "1:2:3:4:5" fails with
	 * four colons. Segment lengths and colon positions are not checked.
	 */
	public boolean isValidCadastreNumber(String cadastreNumber)
	{
		if (StringUtils.isEmpty(cadastreNumber))
			return false;

		int numberOfColons = 0;
		for (int i = 0; i < cadastreNumber.length(); i++)
		{
			char c = cadastreNumber.charAt(i);
			if (c == ':')
				numberOfColons++;
			else if (!Character.isDigit(c))
				return false;
		}

		return numberOfColons <= 3;
	}

	@SuppressLint("InflateParams")
	@Override
	public void searchById(String layerId)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.instance);
		builder.setTitle(R.string.search_by_id);

		LayoutInflater inflater = LayoutInflater.from(MainActivity.instance);
		View searchByIdLayout = inflater.inflate(R.layout.zws_search_by_id, null);

		final EditText idText = (EditText) searchByIdLayout.findViewById(R.id.idText);
		final CheckBox showElement = (CheckBox) searchByIdLayout.findViewById(R.id.showElement);

		// The dialog reuses the generic by-id layout: input is switched to plain text and the
		// show-element checkbox is hidden.
		idText.setInputType(InputType.TYPE_CLASS_TEXT);
		showElement.setVisibility(View.GONE);

		builder.setView(searchByIdLayout);
		// OK runs onSearchConfirmed with the captured text field; Cancel only dismisses the
		// dialog.
		builder.setPositiveButton(android.R.string.ok, (dialog, which) -> onSearchConfirmed(idText, dialog, which));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	@Override
	public boolean isSearchable()
	{
		return true;
	}

	/**
	 * The search text is a cadastral number, searched like one typed in the by-number dialog.
	 */
	@Override
	public void sendSearchRequest(String text, boolean fullMatch)
	{
		// Null becomes an empty string, surrounding whitespace is trimmed, and the result is
		// validated exactly like dialog input.
		String searchTerm = text == null ? "" : text.trim();
		if (isValidCadastreNumber(searchTerm))
		{
			// The arguments 0, 1 and 10 match those in onSearchConfirmed, so both entry points
			// issue identical requests.
			RosReestrDataProvider.instance().searchFeatureByQuery((success, result) -> CadastreSearchLayer.onFeatureSearchResult(success, result), 0, searchTerm, 1, 10);
		}
		else
			MainActivity.instance.showInfoSnackbar("Введён невалидный кадастровый номер");
	}

	public final void onSearchConfirmed(EditText idText, DialogInterface dialog, int which)
	{
		String searchTerm = idText.getText().toString().trim();
		if (isValidCadastreNumber(searchTerm))
		{
			RosReestrDataProvider.instance().searchFeatureByQuery((success, result) -> CadastreSearchLayer.onFeatureSearchResult(success, result), 0, searchTerm, 1, 10);
		}
		else
			MainActivity.instance.showInfoSnackbar("Введён невалидный кадастровый номер");
	}

	@Override
	public void identifyAt(double longitude, double latitude, int zoom, double xy)
	{
		ZuluMobileApp.MC.addTrackPoint(longitude, latitude);
		Location l = new Location("tmp");
		// fillLocation takes latitude before longitude, the reverse of this method's parameter
		// order.
		GeoMath.fillLocation(latitude, longitude, l);

		// The radius doubles for each zoom level below 18 and stays 1 from 18 up: zoom 15 gives
		// 2^3 = 8, zoom 10 gives 256, and zoom 20 gives 1.
		int radius = (int) Math.pow(2, Math.max(0, 18 - zoom));
		RosReestrDataProvider.instance().searchFeatureByLocation(
				(success, result) -> CadastreSearchLayer.onLocationSearchResult(success, result), 0, l, radius, 10);
	}
}
