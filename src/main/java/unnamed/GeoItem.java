/*
 * Contract for a located, dated map item with title, description, id, name, type, status and count
 * plus a copy method; NO_ID (-1) and UNSET_VALUE (Double.MAX_VALUE) are shared sentinel constants.
 */
package unnamed;

import java.util.Date;

public interface GeoItem extends Locatable, Cloneable {
    @Override
    double getLatitude();

    @Override
    double getLongitude();

    @Override
    Date getDate();

    String getTitle();

    String getDescription();

    String getId();

    String getName();

	GeoItem copy();

    String getType();

	int getStatus();

    int getCount();
    
	public static final int NO_ID = -1;

    public static final double UNSET_VALUE = Double.MAX_VALUE;
}
