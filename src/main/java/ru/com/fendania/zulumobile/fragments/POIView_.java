/*
 * Extends POIView so that it inflates R.layout.poi_item into itself and wires its child views. The
 * constructor registers the instance in its own ComponentScope. onFinishInflate inflates the
 * layout once and then notifies that scope of the view. bindViews(ViewFinder) binds webView from
 * R.id.poi_text and gives each of the four buttons a listener that calls back into this view's
 * edit, delete, share or tracking handler. create runs onFinishInflate straight after
 * construction, so instances built in code get their layout and bindings.
 */
package ru.com.fendania.zulumobile.fragments;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.POIView;
import unnamed.ViewFinder;

public final class POIView_ extends POIView
        implements ViewFinder, HostLifecycle {
    public boolean injected = false;
    public final ComponentScope holder = new ComponentScope();

    public static POIView create(Context context) {
        POIView_ instance = new POIView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public POIView_(Context context) {
        super(context);
        bindViews();
    }

    private void bindViews() {
        // Swaps holder in as the current scope only for the register call, then restores the
        // previous scope so that any outer scope is left as it was.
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
        View view2;
        View view3;
        View view4;

        view4 = finder.internalFindViewById(R.id.poi_text);
        view = finder.internalFindViewById(R.id.poi_edit);
        view1 = finder.internalFindViewById(R.id.poi_delete);
        view2 = finder.internalFindViewById(R.id.poi_share);
        view3 = finder.internalFindViewById(R.id.start_tracking);

        // The cast is unconditional, while buttons absent from the layout are skipped by the null
        // checks below.
        webView = (WebView) view4;
        if (view != null) {
            view.setOnClickListener(new EditClickListener(this));
        }

        if (view1 != null) {
            view1.setOnClickListener(new DeleteClickListener(this));
        }

        if (view2 != null) {
            view2.setOnClickListener(new ShareClickListener(this));
        }

        if (view3 != null) {
            view3.setOnClickListener(new TrackingClickListener(this));
        }
    }

    @Override
    public void onFinishInflate() {
        // The injected flag makes inflation and notification happen once, even when
        // onFinishInflate is called again.
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.poi_item, this);
            holder.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }


}
