/*
 * The concrete ElementInfoView that inflates zws_info_dlg_element into itself. It binds the
 * inherited swipe-refresh, field-list and apply-button fields, and posts propsChanged through
 * TokenizedMainHandler. build constructs the view, which registers it with its own ComponentScope,
 * and then runs onFinishInflate to inflate once and notify that scope. bindViews assigns the
 * fields from the given ViewFinder, hooks the apply button to applyChanges and finishes with
 * setupViews.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import unnamed.ComponentScope;
import unnamed.ElementInfoView;
import unnamed.FieldInfo;
import unnamed.HostLifecycle;
import unnamed.LayerQuery;
import unnamed.TokenizedMainHandler;
import unnamed.MapFieldAdapter;
import unnamed.ViewFinder;

@SuppressLint("ViewConstructor")
public final class ZWSElementInfoView_ extends ElementInfoView
        implements ViewFinder, HostLifecycle
{

    public boolean inflated_ = false;
    public final ComponentScope componentBus_ = new ComponentScope();

    public ZWSElementInfoView_(Context context, LayerQuery lq, MapFieldAdapter mfa, FieldInfo fi) {
        super(context, lq, mfa, fi);
        initInjection();
    }

    /**
     * Callers should use build, since the constructor alone leaves the view without its inflated
     * children.
     */
    public static ElementInfoView build(
            Context context,
            LayerQuery lq,
            MapFieldAdapter mfa,
            FieldInfo fi) {
        ZWSElementInfoView_ instance = new ZWSElementInfoView_(context, lq, mfa, fi);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * register runs while componentBus_ is swapped in, and the previous scope is restored
     * afterwards.
     */
    private void initInjection() {
        ComponentScope previousEventBus = ComponentScope.swap(componentBus_);
        ComponentScope.register(this);
        ComponentScope.swap(previousEventBus);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        // Each lookup is cast to its widget type, so a view of another type under that id throws
        // ClassCastException; a missing id leaves the field null.
        swipeRefresh = ((SwipeRefreshLayout) finder.internalFindViewById(ru.com.fendania.zulumobile.R.id.elementSwipeRefresh));
        fieldsList = ((ListView) finder.internalFindViewById(ru.com.fendania.zulumobile.R.id.elementFields));
        applyChangesButton = ((FloatingActionButton) finder.internalFindViewById(ru.com.fendania.zulumobile.R.id.applyElementChanges));
        // The listener is attached only when the layout has the applyElementChanges view; without
        // it, nothing here calls applyChanges.
        if (applyChangesButton != null) {
            applyChangesButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    // The click is routed to the base's applyChanges, not handled here.
                    applyChanges();
                }

            }
            );
        }
        // setupViews runs last so that it sees all three fields already assigned.
        setupViews();
    }

    @Override
    public void onFinishInflate() {
        // inflated_ makes repeated onFinishInflate calls inflate the layout only once; super runs
        // every time.
        if (!inflated_) {
            inflated_ = true;
            inflate(getContext(), ru.com.fendania.zulumobile.R.layout.zws_info_dlg_element, this);
            componentBus_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void propsChanged(final boolean uploadNeeded) {
        // Hands the base call to TokenizedMainHandler with zero delay instead of running it inline.
        // uploadNeeded is captured as a final value.
        TokenizedMainHandler.postDelayedWithToken("", new Runnable() {


            @Override
            public void run() {
                // ZWSElementInfoView_.super reaches the base class's propsChanged from inside the
                // anonymous Runnable; an unqualified call would re-enter this override and post
                // again.
                ZWSElementInfoView_.super.propsChanged(uploadNeeded);
            }

        }
        , 0L);
    }

}
