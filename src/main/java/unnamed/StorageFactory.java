package unnamed;

import java.io.File;

/**
 * Opens the shape storage of a layer file.
 */
public final class StorageFactory {

    private StorageFactory() {
    }

    /**
     * The shapes of the KML file at uri; empty when the file is missing or empty.
     */
    public static FeatureSet create(String uri) {
        File file = new File(uri);
        if (!file.isFile() || file.length() == 0) {
            return new FeatureSet();
        }
        return new FeatureSet(KmlParser.parse(uri));
    }
}
