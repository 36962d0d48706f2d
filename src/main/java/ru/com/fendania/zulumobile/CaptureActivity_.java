package ru.com.fendania.zulumobile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.Map;

import unnamed.Bindable;
import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.ViewFinder;

/**
 * Adds view injection and a per-activity component store to CaptureActivity.
 */
@SuppressWarnings("unchecked")
public final class CaptureActivity_ extends CaptureActivity implements Bindable, ViewFinder, HostLifecycle {
    public final ComponentScope lifecycleScope = new ComponentScope();

    public final Map<Class<?>, Object> components = new HashMap<>();

    /**
     * Creates a builder for {@link CaptureActivity_} from a {@link Context}.
     *
     * @param context
     *         Context instance to start activity from
     *
     * @return Builder instance
     */
    public static CaptureIntentBuilder builderForContext(final Context context) {
        return new CaptureIntentBuilder(context);
    }

    /**
     * Creates a builder for {@link CaptureActivity_} from a {@link Fragment}.
     *
     * @param fragment
     *         Fragment instance to start activity from
     *
     * @return Builder instance
     */
    public static CaptureIntentBuilder builderForFragment(final Fragment fragment) {
        return new CaptureIntentBuilder(fragment);
    }

    /**
     * Stores {@code componentInstance} under {@code clazz}.
     *
     * @param clazz
     *         Class which is used to resolve dependency
     * @param componentInstance
     *         Instance of the component
     * @param <T>
     *         Actual type of component
     */
    @Override
    public <T> void putInstance(final Class<T> clazz, final T componentInstance) {
        // Holds one instance per class. A second put for the same class replaces the first.
        components.put(clazz, componentInstance);
    }

    /**
     * Looks up View component by provided identifier.
     *
     * @param id
     *         The identifier to use for resolution
     * @param <T>
     *         Actual type of View
     *
     * @return View instance or {@code null} if id can't be resolved
     */
    @SuppressWarnings("TypeParameterUnusedInFormals")
    @Override
    public <T extends android.view.View> T internalFindViewById(final int id) {
        return findViewById(id);
    }

    @Override
    public <T> T getInstance(final Class<T> clazz) {
        // Returns null when nothing was stored for clazz. The cast is unchecked.
        return (T) components.get(clazz);
    }

    @Override
    public void bindViews(final ViewFinder viewFinder) {
        // A view missing from the layout leaves its field null, and listeners below are attached
        // only to views that were found.
        previewView = viewFinder.internalFindViewById(R.id.previewView);
        imageView = viewFinder.internalFindViewById(R.id.image);
        flashButton = viewFinder.internalFindViewById(R.id.flashBtn);
        captureButton = viewFinder.internalFindViewById(R.id.bCapture);

        View view = flashButton;
        if (view != null) {
            view.setOnClickListener(new CaptureClickListener(this));
        }

        view = captureButton;
        if (view != null) {
            view.setOnClickListener(new SwitchCameraClickListener(this));
        }

        // Runs after injection so the icon matches the current flashMode.
        updateFlashIcon();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This scope is current only during super.onCreate, so components registered there belong
        // to this activity. The previous scope is restored afterwards.
        ComponentScope previousLifecycleScope = ComponentScope.swap(lifecycleScope);
        injectInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        ComponentScope.swap(previousLifecycleScope);
        // The layout is set after super.onCreate. Camera binding from startCamera is posted to the
        // main executor, so it runs after this method returns.
        setContentView(R.layout.capture_activity);
    }

    public final void injectInstanceState(Bundle source) {
        // The Bundle is not read, and only registration happens here.
        ComponentScope.register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Each setContentView overload notifies the scope, so the views-ready notification fires
        // whichever overload is used.
        lifecycleScope.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);

        lifecycleScope.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        lifecycleScope.notifyViewChanged(this);
    }
}
