/*
 * Shows a section header row. Its icon reflects the item's selected flag and its indent follows
 * the group path. Tapping the label toggles the section through the adapter.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.widget.ImageView;

import ru.com.fendania.zulumobile.R;

import unnamed.BindView;
import unnamed.FieldType;
import unnamed.MapFieldAdapter;
import unnamed.OnClick;
import unnamed.ResourceBinding2;
import unnamed.StringUtils;
import unnamed.ViewUtils;

@ResourceBinding2(resName = "zws_field_header")
public class HeaderFieldView extends AbstractFieldView {
    @BindView
    public ImageView iconView;

    public HeaderFieldView(Context context) {
        super(context);
    }

    @Override
    public void bind(MapFieldAdapter adapter, int position) {
        super.bind(adapter, position);

        if (!item.isSelected()) {
            iconView.setImageResource(R.drawable.ic_baseline_arrow_drop_down_24);
        } else {
            iconView.setImageResource(R.drawable.ic_baseline_arrow_right_24);
        }

        ViewUtils.setPaddingDp(valueView, 4);

        if (StringUtils.isNotEmpty(item.getGroup())) {
            // Depth is the number of slashes in the group path. The pad is 16 dp per level, plus
            // 16 dp for non-Header types. For example, group a/b/c as a Header gives 32 dp,
            // otherwise 48 dp.
            int depth = item.getGroup().split("/").length - 1;

            int iconWidth = item.getType() != FieldType.Header ? 16 : 0;
            int padWidth = iconWidth + (16 * depth);

            ViewUtils.setPaddingDp(iconView, padWidth);
        }
    }

    @OnClick(resName = "fieldKey")
    public void toggleExpand() {
        boolean cur = item.isSelected();

        boolean targetValue = !cur;
        // The adapter is told the new state before the item's flag flips, so during toggleSection
        // the item still reports its old selected value.
        adapter.toggleSection(item.getGroup(), targetValue);
        item.setSelected(!cur);
    }
}
