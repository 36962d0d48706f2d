package unnamed;

import ru.com.fendania.zulumobile.R;

/**
 * Which text of an element is shown as its title: the field name or the user name. The code is
 * the id of the string that names the choice, as the layer settings store it.
 */
public enum TitleSource {
    NAME(R.string.pref_propkeyname_name),
    USERNAME(R.string.pref_propkeyname_username);

    private final int code;

    TitleSource(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The source with the code, or the fallback for an unknown code. */
    public static TitleSource fromCode(int code, TitleSource fallback) {
        for (TitleSource s : values()) {
            if (s.code == code) {
                return s;
            }
        }
        return fallback;
    }
}
