package ru.com.fendania.zulumobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A Spinner that starts with no item selected and shows its prompt instead: the adapter is wrapped
 * in a proxy (SpinnerPromptHandler) that answers getView(-1, ...) with the prompt.
 */
public class NoDefaultSpinner extends AppCompatSpinner {

    public NoDefaultSpinner(Context context) {
        super(context);
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(SpinnerAdapter orig) {
        SpinnerAdapter adapter = orig == null ? null : newProxy(orig);
        super.setAdapter(adapter);
        // Moves the selection to -1, so the prompt view is the one shown.
        try {
            Method next = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", int.class);
            next.setAccessible(true);
            next.invoke(this, -1);
            Method selected = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", int.class);
            selected.setAccessible(true);
            selected.invoke(this, -1);
        } catch (Exception e) {
            // Where the platform refuses the calls, the first item stays selected.
        }
    }

    public SpinnerAdapter newProxy(SpinnerAdapter obj) {
        return (SpinnerAdapter) Proxy.newProxyInstance(obj.getClass().getClassLoader(),
                new Class[]{SpinnerAdapter.class}, new SpinnerPromptHandler(this, obj));
    }
}
