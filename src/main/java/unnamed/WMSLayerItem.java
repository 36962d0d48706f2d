package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a WMS server's layer tree: the layer title indented by its level, an expand toggle,
 * and the "show" and "query" check boxes. WMSLayerItem_ inflates wms_layer_item into it.
 */
public class WMSLayerItem extends LinearLayout {

    /** Indent per tree level, in dp. */
    public static final int LEVEL_INDENT_DP = 16;

    @BindView(resName = "wms_layer_title")
    public TextView titleView;
    @BindView(resName = "wms_layer_collapse")
    public View collapseView;
    @BindView(resName = "wms_layer_space")
    public View spaceView;
    @BindView(resName = "wms_show")
    public CheckBox showCheckBox;
    @BindView(resName = "wms_query")
    public CheckBox queryCheckBox;

    public NamedItem item;

    public WMSLayerItem(Context context) {
        super(context);
    }

    /**
     * Shows item; the check boxes write straight into it. onExpandChanged (may be null) runs after
     * the expand toggle was clicked, so the list can show or hide the children.
     */
    public void bind(final NamedItem item, boolean hasChildren, final Runnable onExpandChanged) {
        this.item = item;
        titleView.setText(StringUtils.isEmpty(item.getTitle()) ? item.getName() : item.getTitle());

        ViewGroup.LayoutParams lp = spaceView.getLayoutParams();
        lp.width = Math.round(item.getLevel() * LEVEL_INDENT_DP * getResources().getDisplayMetrics().density);
        spaceView.setLayoutParams(lp);

        collapseView.setVisibility(hasChildren ? VISIBLE : INVISIBLE);
        collapseView.setRotation(item.isExpanded() ? 90 : 0);
        collapseView.setOnClickListener(v -> {
            item.setExpanded(!item.isExpanded());
            collapseView.setRotation(item.isExpanded() ? 90 : 0);
            if (onExpandChanged != null) {
                onExpandChanged.run();
            }
        });

        showCheckBox.setOnCheckedChangeListener(null);
        showCheckBox.setChecked(item.isShown());
        showCheckBox.setOnCheckedChangeListener((b, checked) -> item.shown = checked);

        queryCheckBox.setOnCheckedChangeListener(null);
        queryCheckBox.setChecked(item.isSelected());
        queryCheckBox.setOnCheckedChangeListener((b, checked) -> item.setSelected(checked));
    }
}
