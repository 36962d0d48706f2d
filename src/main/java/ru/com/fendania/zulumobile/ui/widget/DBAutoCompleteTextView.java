/*
 * Offers suggestions taken from AutoCompleteTextEntity rows stored under this view's id. Each
 * constructor loads them once; saveEntry stores the current non-blank text and reloads the list so
 * the new value shows up at once. Because rows are keyed only by getId, every view with the same
 * id shares one history.
 */
package ru.com.fendania.zulumobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.activeandroid.query.Select;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.StringUtils;

public class DBAutoCompleteTextView extends AutoCompleteTextView {
    public DBAutoCompleteTextView(Context context) {
        super(context);

        refreshAdapter();
    }

    public DBAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        refreshAdapter();
    }

    public DBAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        refreshAdapter();
    }

    public void refreshAdapter() {
        // Skips the database query when the view is drawn in a layout editor preview.
        if (isInEditMode())
            return;

        // getId already holds the android:id from XML here, since the View constructor reads it
        // before this call.
        List<AutoCompleteTextEntity> entities = new Select()
                .from(AutoCompleteTextEntity.class)
                .where("resId = ?", getId())
                .execute();

        // The HashSet removes repeated texts, so the dropdown order does not follow the order rows
        // were saved in.
        Set<String> values = new HashSet<>();

        for (AutoCompleteTextEntity entity : entities)
            values.add(entity.toString());

        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, values.toArray(new String[values.size()])));
    }

    public void saveEntry() {
        String value = getText().toString();

        // Blank text is neither stored nor triggers a reload.
        if (StringUtils.isNotBlank(value)) {
            AutoCompleteTextEntity e = new AutoCompleteTextEntity();

            e.value = value;
            e.resId = getId();

            e.save();

            refreshAdapter();
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Runs only when a connection exists and no hint was set, copying the nearest
        // TextInputLayout ancestor's hint so the input method still gets one.
        if (connection != null && outAttrs.hintText == null) {
            // Walk up the Parent Chain to see if the InputLayout Hint should be used as a hint
            for (ViewParent parent = getParent(); (parent instanceof View); parent = parent.getParent()) {
                if (parent instanceof TextInputLayout) {
                    outAttrs.hintText = ((TextInputLayout) parent).getHint();
                    break;
                }
            }
        }
        return connection;
    }
}
