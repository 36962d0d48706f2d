/*
 * Serves as the invocation handler of a dynamic proxy over a SpinnerAdapter, so that asking for
 * the view at a negative position yields a text view showing the spinner's prompt. Every other
 * call, including getView at position zero or above, is passed by reflection to the inner adapter.
 * The getView Method is looked up once in the constructor and compared with each intercepted
 * method.
 */
package ru.com.fendania.zulumobile.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SpinnerPromptHandler implements InvocationHandler {

    public final NoDefaultSpinner spinner;

    public Method getViewMethod;

    public SpinnerAdapter innerAdapter;

    public SpinnerPromptHandler(NoDefaultSpinner spinner, SpinnerAdapter innerAdapter) {
        this.spinner = spinner;
        this.innerAdapter = innerAdapter;
        try {
            // A failed lookup becomes an unchecked exception, so construction either sets the
            // method or fails.
            getViewMethod = SpinnerAdapter.class.getMethod("getView", int.class, View.class, ViewGroup.class);
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public View createPromptView(int position, View convertView, ViewGroup parent) throws IllegalAccessException {
        View result = null;
        if (position < 0) { //trigger to return prompt view
            View promptView = ((LayoutInflater) spinner.getContext().getSystemService
                    (Activity.LAYOUT_INFLATER_SERVICE)).
                    inflate(android.R.layout.simple_spinner_item, parent, false);
            TextView txt = (TextView) promptView;
            txt.setText(spinner.getPrompt());
            result = txt;
        }
        else {
            result = innerAdapter.getView(position, convertView, parent);
        }
        return result;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result;
        try {
            if (method.equals(getViewMethod) && ((Integer) args[0]) < 0) {
                result = createPromptView((Integer) args[0], (View) args[1], (ViewGroup) args[2]);
            }
            else {
                result = method.invoke(innerAdapter, args);
            }
        }
        catch (InvocationTargetException itex) {
            // Rethrows the inner adapter's own exception rather than the reflection wrapper around
            // it.
            throw itex.getTargetException();
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return result;
    }

}
