/*
 * Reads KML through SAX callbacks and turns Point, LineString and Polygon elements into MapOverlay
 * shapes. onStartElement creates a shape inside kml and appends it at once, and onText fills name,
 * description, coordinates, color and width. onEndElement copies the placemark fields and style
 * onto the current shape, then resets them when a Placemark closes. These fields are state shared
 * across callbacks, so an instance follows one document at a time.
 */
package unnamed;

import android.graphics.Color;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;

// Collects the shapes of a KML document.
public class KmlParser extends XmlPathHandler {
  /**
   * Shapes are added when their start tag is seen, so a shape whose later text fails to parse is
   * still in the list.
   */
  public final List<MapOverlay> shapes = new ArrayList<MapOverlay>();

  public static final int DEFAULT_COLOR = 0xFF00FFFF;
  public static final int RED_MASK = 0x00FF0000;
  public static final int NON_BLUE_MASK = 0xFFFFFF00;
  public static final int BLUE_MASK = 0x000000FF;


  /**
   * Shape that receives coordinates and style; it is null between a Placemark's end and the next
   * geometry.
   */
  public MapOverlay currentShape;
  public int lineColor;
  public int lineWidth;
  public String placemarkName;
  public String placemarkDescription;
  /**
   * Set between the kml start and end; geometry, coordinates, color and width are taken only while
   * it is set, but name and description are taken regardless.
   */
  public boolean inKml;

  /**
   * Reads the shapes of a KML file. A file that cannot be read or parsed gives the shapes found
   * before the error (none when it cannot be opened).
   */
  public static List<MapOverlay> parse(String path) {
    KmlParser handler = new KmlParser();
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      SAXParser parser = factory.newSAXParser();
      parser.parse(new File(path), handler);
    } catch (Exception e) {
      LoggerFactory.getInstance().getLogger("KmlParser", false).warn("KML read failed: " + path, e);
    }
    return handler.shapes;
  }

  @Override public void onEndElement(String uri, String localName, String qName) {
    // This runs at every end tag while a shape is open, so the shape ends up with the name,
    // description and style seen last before its Placemark closes, including values that follow
    // its geometry.
    if (currentShape != null) {
      currentShape.title = StringUtils.nullToEmpty(placemarkName);
      currentShape.description = StringUtils.nullToEmpty(placemarkDescription);
      currentShape.setStyle(lineWidth, lineColor);
    }
    // Resets to the same defaults as a Placemark start, black and width 1, so values never carry
    // over to the next placemark.
    if (isAtPath("Placemark") && inKml) {
        placemarkName = null;
        placemarkDescription = null;
        lineColor = Color.BLACK;
        lineWidth = 1;
        currentShape = null;
    }
    if (isAtPath("kml")) {
      inKml = false;
    }
  }

  @Override public void onStartElement(String uri, String localName, String qName,
      Attributes attributes) {
    // kml is matched by path, while the geometry and Placemark tags are matched by qName.
    if (isAtPath("kml")) {
      inKml = true;
    } else if ("Point".equals(qName) && inKml) {
      currentShape = new KmlPoint("");
      shapes.add(currentShape);
    } else if ("LineString".equals(qName) && inKml) {
      currentShape = new KmlLineString("");
      shapes.add(currentShape);
    } else if ("Polygon".equals(qName) && inKml) {
      currentShape = new KmlPolygon("");
      shapes.add(currentShape);
    } else if ("Placemark".equals(qName) && inKml) {
        placemarkName = null;
        placemarkDescription = null;
        lineColor = Color.BLACK;
        lineWidth = 1;
    }
  }

  @Override public void onText(String data) {
    if (isAtPath("name")) {
      placemarkName = data;
    } else if (isAtPath("description")) {
      placemarkDescription = data;
    } else if (isAtPath("coordinates") && inKml && currentShape != null) {
      currentShape.setCoordinates(data);
    } else if (isAtPath("color") && inKml) {
      // KML colors are aabbggrr; swap red and blue to get aarrggbb.
      int color = (int) Long.parseLong(data, 16);
      // Example: ff0000ff gives 0xffff0000, because the alpha and green bytes are kept and the low
      // and third bytes trade places. Data that is not hex throws, which ends the parse.
      lineColor = (color & 0xff0000) >> 16 | (~0xff00ff & color | (color & 0xff) << 16);
    } else if (isAtPath("width") && inKml) {
      // A width that is not an integer throws, which ends the parse with the shapes found so far.
      lineWidth = Integer.parseInt(data);
    }
  }

}
