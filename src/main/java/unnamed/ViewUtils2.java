package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sizing helpers for dialog windows and attached views.
 */
public final class ViewUtils2 {
    private ViewUtils2() {
    }

    /**
     * Makes a dialog window as wide as the screen, keeping its height.
     */
    public static void setFullWidth(Window window) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Makes a view just attached to parent fill it in both directions.
     */
    public static void setMatchParent(ViewGroup parent, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(lp);
        parent.requestLayout();
    }
}
