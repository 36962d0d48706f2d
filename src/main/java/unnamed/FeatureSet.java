package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The shapes of a KML file (points, lines, polygons) as map overlays. save writes them back as a
 * KML document, each shape as the placemark its getLabel gives.
 */
public class FeatureSet {
    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("FeatureSet", false);

    public final List<MapOverlay> items = Collections.synchronizedList(new ArrayList<MapOverlay>());

    public FeatureSet() {
    }

    public FeatureSet(List<MapOverlay> items) {
        setItems(items);
    }

    public void setItems(List<MapOverlay> newItems) {
        synchronized (items) {
            items.clear();
            if (newItems != null) {
                items.addAll(newItems);
            }
        }
    }

    /**
     * Writes the KML file; a failure is logged and leaves the old file as far as it was written.
     */
    public void save(String uri) {
        File file = new File(uri);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            out.write("<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n<Document>\n");
            synchronized (items) {
                for (MapOverlay item : items) {
                    out.write(item.getLabel());
                }
            }
            out.write("</Document>\n</kml>\n");
        } catch (IOException e) {
            LOG.error("Saving " + uri + " failed", e);
        }
    }
}
