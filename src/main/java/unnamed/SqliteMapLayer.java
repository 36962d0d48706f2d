/*
 * A map layer backed by a tile database file and identified only by its uri, which drives equals
 * and hashCode. getOrCreateForPath canonicalizes the path and reuses a stored layer description
 * with that uri. Failing that, it saves a new description and builds the layer from it, unless the
 * file is detected as DEFAULT.
 */
package unnamed;

import com.activeandroid.query.Select;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import ru.com.fendania.zulumobile.core.LayerDescription;

public class SqliteMapLayer extends MapLayer
{
	public final String uri;

	public SqliteMapLayer(LayerDescription description, int layerOrderIndex)
	{
		super(description, layerOrderIndex);
		this.uri = description.uri;
	}

	public static SqliteMapLayer getOrCreateForPath(String path)
	{
		try {
			// Canonicalizing lets different spellings of one file, such as ones with ".."
			// segments, match a stored uri.
			String p = new File(path).getCanonicalPath();

			// Reuse a layer already registered for this file
			for (LayerDescription n : new Select().from(LayerDescription.class)
					.where("LayerType = \"0\"").execute()) {
				if (p.equals(n.uri))
					return (SqliteMapLayer)n.createMapLayer();
			}

			// A file detected as DEFAULT gets no description, and the method falls through to
			// return null.
			if (TileDatabaseDetector.detectFormat(path) != MapRenderer2.DEFAULT) {
				LayerDescription ldesc = new LayerDescription();
				ldesc.layerType = LayerDescription.SQLITE;
				ldesc.uri = p;
				// The random UUID keeps each layer id unique even when names repeat.
				ldesc.layerId = "SQLITE-" + UUID.randomUUID().toString();
				ldesc.layerName = "SQLITE: " + ldesc.uri;
				ldesc.saveAndNotify();
				return (SqliteMapLayer)ldesc.createMapLayer();
			}
		} catch (IOException e) {
		}

		return null;
	}

	@Override
	public MapRenderer2 createTileLoader()
	{
		// Detection runs again on every call and reads the description's uri, not the cached
		// field.
		return TileDatabaseDetector.detectFormat(layerDescription.uri);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SqliteMapLayer other = (SqliteMapLayer) obj;
		if (uri == null) {
			if (other.uri != null)
				return false;
		} else if (!uri.equals(other.uri))
			return false;
		return true;
	}

	@Override
	public int getIcon()
	{
		return ru.com.fendania.zulumobile.R.drawable.icon_layer_tile_48;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((uri == null) ? 0 : uri.hashCode());
		return result;
	}

	@Override
	public boolean isEditable()
	{
		return false;
	}
}
