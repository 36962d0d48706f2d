package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats of GPX files: time is the UTC timestamp of a track point (ISO 8601, e.g.
 * 2024-05-01T10:15:30Z).
 */
public final class GpxDateFormats {
    public static final SimpleDateFormat time = createUtc("yyyy-MM-dd'T'HH:mm:ss'Z'");

    private GpxDateFormats() {
    }

    private static SimpleDateFormat createUtc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
