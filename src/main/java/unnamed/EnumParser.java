/*
 * Maps an int, a name or a label onto a constant of the given enum class, returning def when
 * nothing matches. The JSON, Intent and Parcel variants only read a string and hand it to
 * fromName.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;

public final class EnumParser {

    public static <E extends Enum<E> & IntValued> E fromValue(
        final Class<E> type,
        final int value,
        final E def
    ) {
        // Linear scan in declaration order, so if two constants share a value the first one
        // declared wins.
        for (E e : type.getEnumConstants()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        return def;
    }

    public static <E extends Enum<E>> E fromJson(
        final Class<E> type,
        final JsonObject json,
        final String key,
        final E def
    ) {
        return fromName(type, json.optString(key), def);
    }

    public static <E extends Enum<E>> E fromIntent(
        final Class<E> type,
        final Intent intent,
        final String key,
        final E def
    ) {
        return fromName(type, intent.getStringExtra(key), def);
    }

    public static <E extends Enum<E>> E fromParcel(
        final Class<E> type,
        final Parcel parcel,
        final E def
    ) {
        // Consumes the next string in the parcel, so this call must come at the same position as
        // the matching write.
        return fromName(type, parcel.readString(), def);
    }

    public static <E extends Enum<E>> E fromName(
        final Class<E> type,
        final String name,
        final E def
    ) {
        // Blank input skips the scan and yields def; the comparison ignores case, so "red" matches
        // a constant named RED.
        if (StringUtils.isNotEmpty(name)) {
            for (final E e : type.getEnumConstants()) {
                if (e.name().equalsIgnoreCase(name)) {
                    return e;
                }
            }
        }
        return def;
    }

    public static <E extends Enum<E> & LabelProvider> E fromLabel(
        final Class<E> type,
        final String label,
        final E def
    ) {
        if (StringUtils.isNotEmpty(label)) {
            for (final E e : type.getEnumConstants()) {
                if (e.getLabel().equalsIgnoreCase(label)) {
                    return e;
                }
            }
        }
        return def;
    }
}
