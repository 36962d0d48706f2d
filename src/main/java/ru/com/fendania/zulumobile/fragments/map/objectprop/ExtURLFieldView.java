/*
 * Shows a form field as an editable text box whose web addresses become clickable links, and sends
 * each edit back to the adapter. bind prepares the box and fills it from the item. onTextEdited
 * pushes the current text to adapter.updateProperty for this row's position.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.util.Linkify;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.BindView;
import unnamed.MapFieldAdapter;
import unnamed.OnTextChanged;
import unnamed.ResourceBinding2;
import unnamed.StringUtils;
import unnamed.UrlTextWatcher;

@ResourceBinding2(resName = "zws_field")
public class ExtURLFieldView extends AbstractFieldView {

    @BindView(resName = "textField")
    public EditText urlField;

    public final UrlTextWatcher textWatcher = new UrlTextWatcher();

    public ExtURLFieldView(Context context) {
        super(context);
    }

    @Override
    public void bind(MapFieldAdapter adapter, int position) {
        super.bind(adapter, position);

        urlField.setVisibility(VISIBLE);
        urlField.setLinksClickable(true);
        urlField.setAutoLinkMask(Linkify.WEB_URLS);
        urlField.setMovementMethod(ClickableSpanMovementMethod.getInstance());
        Linkify.addLinks(urlField, Linkify.WEB_URLS);

        // attach watcher
        urlField.addTextChangedListener(textWatcher);

        // make editable
        urlField.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // A value equal to the field's label text is treated as no value, so the box is left
        // empty. Both sides are made null-safe first, so null and empty compare equal.
        String newTextValue = StringUtils.nullToEmpty(item.getDisplayValue());
        if (newTextValue.equals(StringUtils.nullToEmpty(displayText))) {
            newTextValue = "";
        }
        urlField.setText(newTextValue);
        // Read-only fields get no input type and lose focus but stay clickable, so no keyboard
        // input is possible.
        if (item.isReadOnly()) {
            urlField.setInputType(InputType.TYPE_NULL);
            urlField.setFocusable(false);
            urlField.setClickable(true);
        }
    }

    @OnTextChanged(resName = "textField")
    public void onTextEdited(TextView tv, Editable e) {
        adapter.updateProperty(position, e.toString());
    }
}
