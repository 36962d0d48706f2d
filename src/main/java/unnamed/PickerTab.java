/*
 * Describes the tabs of a color picker. Each tab has a label, a content view id, and an optional
 * title and icon resource, where 0 means none.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import ru.com.fendania.zulumobile.ui.widget.TabHostEx;
import ru.com.fendania.zulumobileutils.R;

public enum PickerTab {
    ColorPicker("Picker", R.id.color_picker_view, 0, R.drawable.components_colorpicker_tab_cp),
    PLPicker("PLP", R.id.predefined_picker_view, R.string.common_colors, 0);

    public final int contentViewId;
    public final String label;
    public final int titleResId;
    public final int iconResId;

    PickerTab(final String label, final int contentViewId, final int titleResId, final int iconResId) {
        this.label = label;
        this.contentViewId = contentViewId;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    public static PickerTab[] allValues() {
        return new PickerTab[] {ColorPicker, PLPicker};
    }

    public ColorPicker createTab(ViewGroup parent, TabHostEx tabHost) {
        View tabview = parent.findViewById(contentViewId);
        // When parent has no view with contentViewId, no tab is added and null is returned.
        if (tabview != null) {
            Resources res = parent.getContext().getResources();
            String title;
            // A resource id of 0 means no title. ColorPicker therefore gets an empty title with an
            // icon, and PLPicker gets a title with a null icon.
            if (titleResId > 0) {
                title = res.getString(titleResId);
            } else {
                title = "";
            }
            final Drawable drawable = iconResId > 0 ? res.getDrawable(iconResId) : null;
            TabHost.TabSpec spec = tabHost.newTabSpec(label);
            spec.setContent(contentViewId);
            spec.setIndicator(title, drawable);
            tabHost.addTab(spec);
        }
        // The cast throws if the found view is not a ColorPicker.
        return (ColorPicker) tabview;
    }
}
