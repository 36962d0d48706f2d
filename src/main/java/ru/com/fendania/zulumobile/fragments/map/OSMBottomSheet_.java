/*
 * Extends OSMBottomSheet so that it inflates R.layout.osm_bottom_sheet into itself and binds
 * resultText and locationText. Each of the three constructors matches a superclass constructor and
 * registers the instance in its own ComponentScope. Each static factory constructs an instance and
 * immediately calls onFinishInflate, so a sheet built in code has its layout and text views before
 * use. onFinishInflate inflates only once, guarded by injected, then notifies the scope and passes
 * on to the superclass.
 */
package ru.com.fendania.zulumobile.fragments.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

public final class OSMBottomSheet_ extends OSMBottomSheet
        implements ViewFinder, HostLifecycle {
    public boolean injected = false;
    public final ComponentScope holder = new ComponentScope();

    public static OSMBottomSheet create(Context context) {
        OSMBottomSheet_ instance = new OSMBottomSheet_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Same as create, but passes XML attributes through to the two-argument constructor.
     */
    public static OSMBottomSheet createWithAttrs(Context context, AttributeSet attrs) {
        OSMBottomSheet_ instance = new OSMBottomSheet_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Same as createWithAttrs, plus a default style attribute for the three-argument constructor.
     */
    public static OSMBottomSheet createWithStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        OSMBottomSheet_ instance = new OSMBottomSheet_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public OSMBottomSheet_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    public OSMBottomSheet_(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public OSMBottomSheet_(Context context) {
        super(context);
        bindViews();
    }

    private void bindViews() {
        // Registers in holder while it is temporarily the current scope, then restores whichever
        // scope was current before.
        ComponentScope previous = ComponentScope.swap(holder);
        ComponentScope.register(this);
        ComponentScope.swap(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        View view;
        View view1;

        view = finder.internalFindViewById(R.id.osm_result);
        view1 = finder.internalFindViewById(R.id.osm_location);

        // Both casts are unchecked, so an id missing from the layout leaves that field null and
        // showLocation would then fail.
        resultText = (TextView) view;
        locationText = (TextView) view1;
    }

    @Override
    public void onFinishInflate() {
        // The injected flag stops a second inflation if onFinishInflate runs again after a factory
        // has already called it.
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.osm_bottom_sheet, this);
            holder.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }


}
