/*
 * Screen rotation choices, each pairing a localized label with a ScreenOrientation and offering
 * the label through LabelProvider.
 */
package unnamed;

import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;

public enum RotationMode implements LabelProvider {

    UNSPECIFIED(R.string.pref_rotation_unspecified, ScreenOrientation.UNSPECIFIED),
    LANDSCAPE(R.string.pref_rotation_land, ScreenOrientation.LANDSCAPE),
    PORTRAIT(R.string.pref_rotation_port, ScreenOrientation.PORTRAIT),
    REVERSE_LANDSCAPE(R.string.pref_rotation_reverse_landscape, ScreenOrientation.REVERSE_LANDSCAPE),
    REVERSE_PORTRAIT(R.string.pref_rotation_reverse_portrait, ScreenOrientation.REVERSE_PORTRAIT);

    public final String label;
    public final ScreenOrientation rotation;

    RotationMode(int label, ScreenOrientation rotation) {
        // Labels are resolved once, when the enum class first loads, so BaseDroidApp.context must
        // already be set then. A later change of locale does not update these labels.
        this.label = BaseDroidApp.context.getString(label);
        this.rotation = rotation;
    }

    @Override
    public String getLabel() {
        return label;
    }

}
