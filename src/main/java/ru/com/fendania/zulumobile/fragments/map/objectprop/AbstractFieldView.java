/*
 * Base row view for one form field. bind reads the field at a position from the adapter and keeps
 * the position, adapter and field for subclasses. It then shows the field's label in valueView and
 * indents it by how deeply its group is nested. valueView must already be bound before bind runs,
 * because bind writes to it directly.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import unnamed.BindView;
import unnamed.FieldType;
import unnamed.FormField;
import unnamed.MapFieldAdapter;
import unnamed.ResourceBinding2;
import unnamed.StringUtils;
import unnamed.ViewUtils;

/**
 * Базовый класс для классов, отображающих value в зависимости от типа key <br>
 * Наследуется другими классами .*FieldView
 *
 */
@ResourceBinding2
abstract public class AbstractFieldView
        extends LinearLayout {

    public int position;
    public String displayText;
    public FormField item;
    public MapFieldAdapter adapter;

    @BindView
    public TextView valueView;

    public AbstractFieldView(Context context) {
        super(context);
    }

    public void bind(MapFieldAdapter adapter, int position) {
        this.position = position;
        this.adapter = adapter;
        item = adapter.getItem(position);
        // The label is the user name, or the plain name when the user name is empty. A null name
        // becomes an empty string.
        displayText = StringUtils.defaultIfEmpty(item.getUserName(),
                StringUtils.nullToEmpty(item.getName()));
        valueView.setText(displayText);
        // Mandatory fields are drawn in red and all others in the standard tab text color.
        valueView.setTextColor(item.isMandatory() ? Color.RED : getResources()
                .getColor(android.R.color.tab_indicator_text));
        int indent = 4;
        ViewUtils.setPaddingDp(valueView, indent);
        // Example: group "a/b/c" on a non-header field gives 20 + 16 * 2 = 52, and group "a" on a
        // header gives 4 + 0 = 4. Without a group the indent stays 4.
        if (StringUtils.isNotEmpty(item.getGroup())) {
            indent = (item.getType() == FieldType.Header ? 4 : 20)
                    + 16 * (item.getGroup().split("/").length - 1);
            ViewUtils.setPaddingDp(valueView, indent);
        }
    }

    public AbstractFieldView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractFieldView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
