/*
 * Shows a plain text, integer or double form field as an editable text box and sends each edit to
 * the adapter. bind picks the keyboard from the item's type and fills the box. onTextEdited passes
 * the whole current text to adapter.updateProperty for this row.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.method.ArrowKeyMovementMethod;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.BindView;
import unnamed.FieldType;
import unnamed.MapFieldAdapter;
import unnamed.OnTextChanged;
import unnamed.ResourceBinding2;
import unnamed.StringUtils;

@ResourceBinding2(resName = "zws_field")
public class GeneralFieldView extends AbstractFieldView {

    @BindView(resName = "textField")
    public EditText textField;

    public GeneralFieldView(Context context) {
        super(context);
    }

    @Override
    public void bind(MapFieldAdapter adapter, int position) {
        super.bind(adapter, position);
        FieldType type = item.getType();

        textField.setVisibility(VISIBLE);
        // Link handling is set off explicitly: no clickable links, no auto-link mask and plain
        // arrow-key movement.
        textField.setLinksClickable(false);
        textField.setMovementMethod(new ArrowKeyMovementMethod());
        textField.setAutoLinkMask(0);

        // Integer allows digits only, Double also allows a decimal point, and every other type
        // gets free text.
        switch (type) {
            case Integer:
                textField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case Double:
                textField.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            default:
                textField.setRawInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }

        String newTextValue = StringUtils.nullToEmpty(item.getDisplayValue());
        // A value equal to the label text counts as no value, so the box shows empty text; null on
        // either side compares as empty.
        if(newTextValue.equals(StringUtils.nullToEmpty(displayText))){
            newTextValue = "";
        }
        textField.setText(newTextValue);

        // Read-only fields are disabled outright rather than only made unfocusable.
        textField.setEnabled(!item.isReadOnly());
    }

    @OnTextChanged(resName = "textField")
    public void onTextEdited(TextView tv, Editable e) {
        adapter.updateProperty(position, e.toString());
    }
}
