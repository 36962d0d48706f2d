/*
 * A fragment that hosts another fragment next to a draggable divider, and keeps the split ratio
 * and a fullscreen flag in the "floating" shared preferences. create sets the inner fragment in a
 * field. After recreation, onCreate finds it again by its "Inner_fragment" tag, adds it only on a
 * fresh start, and builds the gesture detector that the divider's touch listener feeds. The
 * @OnCreated method restores the ratio and the width mode and registers for floating-dialog
 * events. onDestroyView saves the ratio and unregisters.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

@FragmentLayout(resName = "floating_dlg")
public class FloatingDialogFragment extends Fragment implements Named, ListenerRegistry.FloatingDialogListener {

    @BindView
    public View firstPane;
    @BindView
    public View secondPane;
    @BindView
    public View panelContainer;
    public GestureDetector gestureDetector;
    @BindView
    public View dividerView;

    /**
     * Weight of the first pane; setDividerRatio clamps it to 0..1 and gives the second pane the
     * rest.
     */
    public float dividerRatio = 0;
    public int startX = 0, startY = 0;
    public Fragment innerFragment;

    public static Fragment create(Fragment inner) {
        // Instantiates the DefaultFloatingDialogFragment subclass. The inner fragment is only held
        // in a field, so after recreation onCreate recovers it by tag.
        FloatingDialogFragment fragment = new DefaultFloatingDialogFragment();
        fragment.innerFragment = inner;
        return fragment;
    }

    // Static accessors used by the gesture listener
    public static int getStartY(FloatingDialogFragment fragment) {
        return fragment.startY;
    }

    public static int getStartX(FloatingDialogFragment fragment) {
        return fragment.startX;
    }

    public static void setStartY(FloatingDialogFragment fragment, int value) {
        fragment.startY = value;
    }

    public static void setStartX(FloatingDialogFragment fragment, int value) {
        fragment.startX = value;
    }

    public static void updateDividerRatio(FloatingDialogFragment fragment, float ratio) {
        fragment.setDividerRatio(ratio);
    }

    @OnCreated
    public void restoreState() {
        SharedPreferences preferences = getActivity().getSharedPreferences("floating", Context.MODE_PRIVATE);
        float ratio = preferences.getFloat("divider", 0);
        // A saved ratio above 0.9 (the point where releasing the divider hides the dialog) reopens
        // as 0, e.g. 0.95 becomes 0, while 0.5 is kept.
        setDividerRatio(ratio > 0.9f ? 0.0f : ratio);
        dividerView.setOnTouchListener((v, e) -> onDividerTouch(v, e));
        if (MainActivity.instance != null) {
            MainActivity.instance.refreshNavigation();
        }
        fullscreen = preferences.getBoolean("fullscreen", false);
        if (fullscreen) {
            expandToFullscreen();
        } else {
            collapseToPanel();
        }
        ListenerRegistry.INSTANCE.listenerTypes.addListener(this);
    }

    public final boolean onDividerTouch(View v, MotionEvent e) {
        // Releasing the divider past 0.9 hides the whole dialog; the event still reaches the
        // gesture detector afterwards either way.
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            collapseIfWide();
        }
        return gestureDetector.onTouchEvent(e);
    }

    /**
     * Static, so every instance shares one mode, and isFullscreen can read it without an instance.
     */
    public static boolean fullscreen = false;

    public void collapseIfWide() {
        if (dividerRatio > .9f) {
            MainActivity.instance.hideFloatingDialog();
        }
    }

    public void collapseToPanel() {
        Context context = getActivity();
        // When detached from an activity, neither the width nor the flag changes.
        if (context == null) {
            return;
        }
        panelContainer.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.floating_properties_width);
        panelContainer.requestLayout();
        fullscreen = false;
        // commit writes synchronously, so the mode is stored before the method returns and
        // restoreState reads it next time.
        getActivity().getSharedPreferences("floating", Context.MODE_PRIVATE)
                .edit().putBoolean("fullscreen", fullscreen)
                .commit();
    }

    public void expandToFullscreen() {
        if (getActivity() == null) {
            return;
        }
        // MATCH_PARENT replaces the fixed dimension width that collapseToPanel sets.
        panelContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        panelContainer.requestLayout();
        fullscreen = true;
        getActivity().getSharedPreferences("floating", Context.MODE_PRIVATE)
                .edit().putBoolean("fullscreen", fullscreen)
                .commit();
    }

    public final void setDividerRatio(float ratio) {
        // If either pane is not bound yet, the call does nothing and dividerRatio keeps its old
        // value.
        if (secondPane == null || firstPane == null) {
            return;
        }
        // The two weights always sum to 1; e.g. a ratio of 0.3 gives the first pane 0.3 and the
        // second 0.7 of the space LinearLayout divides.
        dividerRatio = GeometryUtils.clampFloat(ratio, 0, 1);
        ((LinearLayout.LayoutParams) firstPane.getLayoutParams()).weight = dividerRatio;
        ((LinearLayout.LayoutParams) secondPane.getLayoutParams()).weight = 1 - dividerRatio;
        panelContainer.requestLayout();
    }

    public static boolean isFullscreen() {
        return fullscreen;
    }

    @Override
    public String getName() {
        // Recovers the inner fragment by tag when the field is null, as after recreation.
        if (innerFragment == null) {
            innerFragment = getChildFragmentManager().findFragmentByTag("Inner_fragment");
        }
        if (innerFragment instanceof Named) {
            return ((Named) innerFragment).getName();
        }
        // Empty name when the inner fragment is missing or does not implement Named.
        return "";
    }

    public Fragment getInnerFragment() {
        return innerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (innerFragment == null) {
            innerFragment = getChildFragmentManager().findFragmentByTag("Inner_fragment");
        }
        // Only on a fresh start: after recreation the child manager restores the inner fragment
        // itself, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.innerContainer, innerFragment, "Inner_fragment")
                    .commit();
        }
        gestureDetector = new GestureDetector(getContext(), new SliderGestureListener(this));
        // Runs the queued add now rather than later, so the inner fragment is attached before
        // refreshNavigation runs.
        getChildFragmentManager().executePendingTransactions();
        MainActivity.instance.refreshNavigation();
    }

    @Override
    public void onDestroyView() {
        // hideFloatingDialog pops this fragment before it tells the listeners, so the ratio is
        // saved here.
        onHideFloatingDialog();
        ListenerRegistry.INSTANCE.listenerTypes.removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onShowFloatingDialog(Object params) {
    }

    @Override
    public void onHideFloatingDialog() {
        SharedPreferences preferences = MainActivity.instance.getSharedPreferences("floating", Context.MODE_PRIVATE);
        // Stored under the same "divider" key that restoreState reads, written synchronously with
        // commit.
        preferences.edit().putFloat("divider", dividerRatio).commit();
    }

    public int getInnerWidth() {
        if (innerFragment == null) {
            innerFragment = getChildFragmentManager().findFragmentByTag("Inner_fragment");
        }
        // Returns 0 when the inner fragment is absent, not visible, or has no view yet.
        if (innerFragment == null || !innerFragment.isVisible() || innerFragment.getView() == null) {
            return 0;
        }
        return innerFragment.getView().getWidth();
    }

}
