/*
 * Wraps a map layer, or null for no selection, with a display name; toString returns that name, so
 * the item can be shown as text.
 */
package ru.com.fendania.zulumobile.core;

import androidx.annotation.NonNull;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

import unnamed.MapLayer2;
import unnamed.StringUtils;

public class InteractiveLayerItem {

	public final MapLayer2 layer;
	public final String layerName;

	public InteractiveLayerItem(MapLayer2 layer) {
		this.layer = layer;
		if (layer != null) {
			layerName = layer.getName();
		}
		else {
			// A null layer gets a localized placeholder name from the running activity's
			// resources.
			layerName = MainActivity.instance.getString(R.string.interactive_layer_not_selected);
		}
	}

	@NonNull
	@Override
	public String toString() {
		return StringUtils.nonNull(layerName);
	}
}
