/*
 * Shows features parsed from a KML file as a feature layer, taking the file path from the layer
 * description's uri. Parsing runs on a new thread when the layer resumes with no items, and it
 * replaces the feature set before a redraw is requested. Two layers are equal exactly when their
 * files are equal.
 */
package unnamed;

import java.io.File;
import java.util.List;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;

@Deprecated
public class KmlLayer extends FeatureLayer {
    public final File kmlFile;

    public KmlLayer(LayerDescription description, int position) {
        super(description, null, position, false);
        this.kmlFile = new File(description.uri);
    }

    public static LayerDescription createLayerDescription(File kmlFile) {
        LayerDescription l = new LayerDescription();
        l.layerName = "KML: " + kmlFile.getName();
        // The id depends only on the file's absolute path.
        l.layerId = "KML-" + NumberParser.hash(kmlFile.getAbsolutePath());
        l.layerType = LayerDescription.KML;
        return l;
    }

    @Override
    public int getIcon() {
        return 0;
    }

    /**
     * Despite its name, this runs reloadFeatures on the caller's thread; it is onResume that moves
     * the work onto a new thread.
     */
    public final void refreshAsync() {
        reloadFeatures();
    }

    @Override
    public void onResume() {
        if (StringUtils.isEmpty(featureSet.items))
            new Thread(this::refreshAsync).start();
    }

    /**
     * this will be called from non-ui background thread
     */
    public final void reloadFeatures() {
        // The parse result replaces every item before the map is asked to redraw.
        List<MapOverlay> data = KmlParser.parse(kmlFile.getAbsolutePath());
        featureSet.setItems(data);
        ZuluMobileApp.MC.requestRedraw();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only kmlFile counts here, which matches equals; a null file hashes to 31.
        result = prime * result + ((kmlFile == null) ? 0 : kmlFile.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        KmlLayer other = (KmlLayer) obj;
        if (kmlFile == null) {
            if (other.kmlFile != null)
                return false;
        } else if (!kmlFile.equals(other.kmlFile))
            return false;
        return true;
    }
}
