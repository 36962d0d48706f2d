/*
 * Row view for editing one FormFieldValue: bind fills the label and input from it and attaches a
 * dropdown of its book values when there are any. Each text change is written straight back into
 * field.value, and the delete button hands the field to the FieldCallback. bind must run before
 * either handler fires, since both use the field and callback it stores.
 */
package unnamed;

import static unnamed.StringUtils.emptyIfNull;
import static unnamed.StringUtils.hasItems;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.com.fendania.zulumobile.ui.widget.InstantAutoComplete;

@ResourceBinding2(resName = "zws_field_search")
public class FieldSearchView extends LinearLayout {

    public FormFieldValue field;
    public FieldCallback callback;

    @BindView
    public TextView label;

    @BindView
    public InstantAutoComplete input;

    @BindView
    public Button deleteButton;

    public FieldSearchView(Context context) {
        super(context);
    }



    public void bind(FieldCallback fieldCallback, FormFieldValue fieldValue) {
        this.field = fieldValue;
        this.callback = fieldCallback;
        label.setText(fieldValue.name);
        input.setText(emptyIfNull(fieldValue.value));
        String[] options = fieldValue.getBookValues();
        if (hasItems(options)) {
            input.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, options));
        } else {
            // Clearing the adapter keeps a rebound view from still offering the options of a
            // previously bound field.
            input.setAdapter((ArrayAdapter<String>)null);
        }
    }

    @OnTextChanged(resName = "fieldValue")
    public void saveFieldValue() {
        field.value = input.getText().toString();
    }

    @OnClick(resName = "fieldDelete")
    public void deleteField() {
        callback.delete(field);
    }
}
