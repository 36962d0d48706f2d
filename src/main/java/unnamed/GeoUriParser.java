/*
 * Parses a geo: URI text into a GeoLocation holding latitude, longitude, an optional altitude and
 * an optional query. Any text that does not match, has out-of-range coordinates or contains
 * unparsable numbers yields null.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GeoUriParser extends ResultParser {

  /**
   * Group 1 is the latitude, group 2 the longitude, group 3 the optional altitude and group 4
   * everything after '?': for example, "geo:48.1,11.5,500?z=10" gives 48.1, 11.5, 500 and "z=10".
   */
  public static final Pattern GEO_PATTERN =
      Pattern.compile("geo:([\\-0-9.]+),([\\-0-9.]+)(?:,([\\-0-9.]+))?(?:\\?(.*))?",
                      Pattern.CASE_INSENSITIVE);

  @Override
  public GeoLocation parse(ScanResult result) {
    String rawText = ResultParser.getText(result);
    Matcher matcher = GEO_PATTERN.matcher(rawText);
    if (!matcher.matches()) {
      return null;
    }
    String query = matcher.group(4);
    double latitude;
    double longitude;
    double altitude;
    // The character class also accepts strings such as "1.2.3" or "-", so parsing can still fail
    // and is caught below.
    try {
      latitude = Double.parseDouble(matcher.group(1));
      if (latitude > 90.0 || latitude < -90.0) {
        return null;
      }
      longitude = Double.parseDouble(matcher.group(2));
      if (longitude > 180.0 || longitude < -180.0) {
        return null;
      }
      String altString = matcher.group(3);
      if (altString == null) {
        // A missing altitude defaults to 0, but an explicit negative altitude is rejected.
        altitude = 0.0;
      } else {
        altitude = Double.parseDouble(matcher.group(3));
        if (altitude < 0.0) {
          return null;
        }
      }
    } catch (NumberFormatException ignored) {
      return null;
    }
    return new GeoLocation(latitude, longitude, altitude, query);
  }
}
