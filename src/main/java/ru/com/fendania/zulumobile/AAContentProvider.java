/*
 * Configures the ActiveAndroid content provider with a fixed set of model classes:
 * buildConfiguration builds the Configuration from a Context, and getConfiguration calls it each
 * time the provider asks for one, passing the provider's own Context.
 */
package ru.com.fendania.zulumobile;

import android.content.Context;

import com.activeandroid.Configuration;
import com.activeandroid.content.ContentProvider;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.MapDescription;
import ru.com.fendania.zulumobile.core.MapLayerData;
import ru.com.fendania.zulumobile.core.OfflineLayer;
import ru.com.fendania.zulumobile.core.OfflinePolyObject;
import ru.com.fendania.zulumobile.core.bookmarks.MapBookmark;
import ru.com.fendania.zulumobile.core.tasks.zws.entities.ZWSSearchRequest;
import ru.com.fendania.zulumobile.ui.widget.AutoCompleteTextEntity;

public class AAContentProvider extends ContentProvider {

    public static Configuration buildConfiguration(Context context) {
        Configuration.Builder builder = new Configuration.Builder(context);
        // Each persisted entity has to appear in this list; a model class left out is not
        // registered by this builder.
        builder.addModelClasses(
                AutoCompleteTextEntity.class,
                LayerDescription.class,
                MapBookmark.class,
                MapDescription.class,
                MapLayerData.class,
                OfflineLayer.class,
                OfflinePolyObject.class,
                ZWSSearchRequest.class
        );
        return builder.create();
    }

    @Override
    public Configuration getConfiguration() {
        return buildConfiguration(getContext());
    }
}
