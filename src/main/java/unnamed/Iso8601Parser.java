/*
 * Turns an ISO-8601 date-time string that fully matches one regex into a Date. parseIso8601 passes
 * regex groups 2 to 9 as eight strings to fromParts. fromParts converts each through getGroup and
 * getInt, with parseMillis and parseZone handling the optional fraction and offset, and toDate
 * assembles the values on a Calendar.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Парсит строку в формате &quot;2017-02-13T08:23:10.533+00:00&quot; в
 * {@link Date}. Возвращает {@code null} если парсинг не удался.
 */
public class Iso8601Parser {

    /**
     * Positions in the parts array given to fromParts; the matching regex group number is each
     * index plus 2.
     */
    public static final int YEAR_INDEX   = 0;
    public static final int MONTH_INDEX  = 1;
    public static final int DAY_INDEX    = 2;
    public static final int HOUR_INDEX   = 3;
    public static final int MINUTE_INDEX = 4;
    public static final int SECOND_INDEX = 5;
    public static final int MILLIS_INDEX = 6;
    public static final int ZONE_INDEX   = 7;
    
    /**
     * Requires a 'T' separator and exactly two-digit fields. The fraction after '.' or ',' has 1
     * to 3 digits, so ".5333" makes the whole match fail. The zone may be Z, ±HH, ±HHMM or ±HH:MM,
     * optionally followed by Z.
     */
    public static final Pattern ISO8601_PATTERN = Pattern.compile("((\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})(?:[\\.,](\\d{1,3}))?(Z|[\\+-]\\d{2}(?::?\\d{2})?Z?)?)");

    /**
     * From parseIso8601 the six date and time groups are always present, so the -1 default applies
     * only when fromParts is called directly with fewer parts.
     */
    public static int getInt(String[] parts, int index, int defaultValue) throws NumberFormatException {

        String str = getGroup(parts, index, null);
        return str != null ? Integer.parseInt(str) : defaultValue;
    }

    public static String getGroup(String[] parts, int index, String defaultValue) {
        // Indexes past the end return defaultValue, but a null or empty entry always yields null,
        // whatever the default.
        if (index >= parts.length) {
            return defaultValue;
        }

        String result = parts[index];
        return result == null || result.length() <= 0 ? null : result;
    }

    public static int parseMillis(String[] parts) {
        String value = getGroup(parts, MILLIS_INDEX, null);
        if (value != null) {
            try {
                // Pads on the right so the fraction reads as milliseconds: "5" becomes 500, "53"
                // becomes 530, and "533" stays 533.
                String padded = (value + "000").substring(0, 3);
                return Integer.parseInt(padded);
            } catch (NumberFormatException ex) {
                // Reached only if fromParts is given non-digit text directly; millis then becomes
                // 0 and the parse does not fail.
                return 0;
            }
        }
        return 0;
    }

    public static TimeZone parseZone(String[] parts) {
        String zoneString = getGroup(parts, ZONE_INDEX, null);
        if (zoneString == null) {
            // With no offset in the string, the device's default zone is used.
            return TimeZone.getDefault();
        } else {
            // Example: "+03:00" becomes "GMT+03:00".
            // A trailing Z after a numeric offset is dropped, so "+03:00Z" is read as "+03:00".
            if (zoneString.length() > 1 && zoneString.endsWith("Z")) {
                zoneString = zoneString.substring(0, zoneString.length() - 1);
            }
            // A bare "Z" maps to GMT; an offset such as "+0300" becomes the custom ID "GMT+0300".
            return "Z".equals(zoneString) ? TimeZone.getTimeZone("GMT") : TimeZone.getTimeZone("GMT" + zoneString);
        }
    }

    public static Date parseIso8601(String dateString) {
        if (dateString != null) {
            Matcher matcher = ISO8601_PATTERN.matcher(dateString);
            if (matcher.matches()) {
                try {
                    // группа 1 охватывает всю дату, поля начинаются со второй
                    return fromParts(
                        matcher.group(YEAR_INDEX + 2),
                        matcher.group(MONTH_INDEX + 2),
                        matcher.group(DAY_INDEX + 2),
                        matcher.group(HOUR_INDEX + 2),
                        matcher.group(MINUTE_INDEX + 2),
                        matcher.group(SECOND_INDEX + 2),
                        matcher.group(MILLIS_INDEX + 2),
                        matcher.group(ZONE_INDEX + 2));
                }
                catch (NumberFormatException ex) {
                    return null;
                }
            }
        }

        return null;
    }

    public static Date toDate(int year, int month, int day, int hour, int minute, int second, int millis, TimeZone zone) {
        // getInstance starts at the current time, but every field down to milliseconds is
        // overwritten below.
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so out-of-range values such as day 32 roll into the next
        // month instead of failing.
        calendar.set(Calendar.YEAR, year);
        // Calendar months count from 0, so "02" is stored as 1 (February).
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millis);
        // The time is computed only when getTimeInMillis runs, after the zone is set, so the
        // fields are read as wall-clock time in that zone: 08:23 at +03:00 gives 05:23 UTC.
        calendar.setTimeZone(zone);
        return new Date(calendar.getTimeInMillis());
    }

    /**
     * Expects the eight strings in *_INDEX order; any missing trailing parts give -1 fields, 0
     * millis and the default zone.
     */
    public static Date fromParts(String... parts) {
        return toDate(getInt(parts, YEAR_INDEX, -1),
            getInt(parts, MONTH_INDEX, -1),
            getInt(parts, DAY_INDEX, -1),
            getInt(parts, HOUR_INDEX, -1),
            getInt(parts, MINUTE_INDEX, -1),
            getInt(parts, SECOND_INDEX, -1),
            parseMillis(parts),
            parseZone(parts));
    }
}
