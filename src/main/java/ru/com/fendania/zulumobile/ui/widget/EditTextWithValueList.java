/*
 * An EditText that can offer a fixed list of choices in a popup. setValueList builds a modal
 * ListPopupWindow anchored to the field and puts a dropdown icon at its right end. Tapping that
 * icon opens the popup, each text change filters the list by case-insensitive substring, and
 * picking an item writes it into the field and closes the popup. Passing null removes the touch
 * listener, the popup and the icon.
 */
package ru.com.fendania.zulumobile.ui.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobileutils.R;

@SuppressLint("ClickableViewAccessibility")
public class EditTextWithValueList extends EditText implements View.OnTouchListener, AdapterView.OnItemClickListener {
    public ListPopupWindow popupWindow;
    public String[] valueList;

    public EditTextWithValueList(Context context) {
        super(context);
    }

    public EditTextWithValueList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithValueList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditTextWithValueList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // setText fires onTextChanged, which refilters the popup down to the chosen value before
        // it is dismissed.
        setText((String) parent.getItemAtPosition(position));

        popupWindow.dismiss();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Does nothing until setValueList supplies a list; this also covers calls made while the
        // superclass is still constructing, when both fields are null.
        if (popupWindow != null && valueList != null) {
            List<String> newValueList = new ArrayList<>();

            // Example: with values Red, Green and Blue, typing "re" keeps Red and Green; empty
            // text keeps every value.
            for (String value : valueList)
                if (value.toLowerCase().contains(text.toString().toLowerCase()))
                    newValueList.add(value);

            // A new adapter is built on each change from the full valueList, so deleting
            // characters brings back earlier matches.
            popupWindow.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, newValueList));
        }
    }

    public void setValueList(String[] valueList) {
        this.valueList = valueList;

        if (valueList != null) {
            setOnTouchListener(this);

            popupWindow = new ListPopupWindow(getContext());
            popupWindow.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, this.valueList));
            popupWindow.setAnchorView(this);
            popupWindow.setModal(true);
            popupWindow.setOnItemClickListener(this);

            // The icon goes in the right slot, index 2, which onTouch reads back to size the tap
            // area.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown, 0);
        } else {
            setOnTouchListener(null);

            // Clears the item listener before dropping the popup.
            if (popupWindow != null) {
                popupWindow.setOnItemClickListener(null);
                popupWindow = null;
            }

            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable drawableEnd = ((EditText) v).getCompoundDrawables()[2];
            // Example: a width of 400 and an icon 48 wide means a release at x of 352 or more
            // opens the popup.
            if (event.getX() >= v.getWidth() - (drawableEnd == null ? 0 : drawableEnd.getBounds().width())) {
                popupWindow.show();
                // Consuming the release stops the field's own tap handling; any other touch falls
                // through and returns false.
                return true;
            }
        }

        return false;
    }
}
