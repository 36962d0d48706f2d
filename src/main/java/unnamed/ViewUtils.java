/*
 * Static Android view helpers. They move a view into a parent, convert between px, sp and dp using
 * display metrics, grey out or restore a view, search a tree by exact class, read XML attributes
 * given as literals or resource references, size a ListView to its rows, and spread click
 * listeners over nested layouts. attachViewAndNotify builds on attachView, and setPaddingDp builds
 * on dpToPx.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ViewUtils {

    /**
     * Namespace of the standard android: XML attributes, usable as the namespace argument of the
     * get*Attr readers.
     */
    public static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    public static final String MIN_VALUE = "minValue";
    public static final String MAX_VALUE = "maxValue";
    public static final String DEFAULT_VALUE = "defaultValue";
    public static final String SHOW_MIN_VALUE = "showMinValue";
    public static final String SHOW_MAX_VALUE = "showMaxValue";
    public static final String JSON_PROPERTY = "jsonProperty";
    public static final String FONT_FAMILY = "fontFamily";

    // Returns false if the view is already attached to this parent
    public static boolean attachView(ViewGroup parent, View view) {
        // A null parent or view is ignored and reported as false.
        if (parent == null || view == null) {
            return false;
        }
        ViewParent g = view.getParent();
        if (parent == g) {
            return false;
        }
        // The view must leave its old ViewGroup first, because addView throws
        // IllegalStateException for a view that already has a parent.
        if (g instanceof ViewGroup) {
            ((ViewGroup)g).removeView(view);
        }
        parent.addView(view);
        return true;
    }

    // Returns false if the view is already attached to this parent
    public static boolean attachViewAt(ViewGroup parent, View view, int index) {
        if (parent == null || view == null) {
            return false;
        }
        ViewParent g = view.getParent();
        if (parent == g) {
            return false;
        }
        if (g instanceof ViewGroup) {
            ((ViewGroup)g).removeView(view);
        }
        // The index follows ViewGroup.addView: -1 appends, and other values must lie within 0 to
        // the child count.
        parent.addView(view, index);
        return true;
    }

    public static boolean attachViewAndNotify(ViewGroup parent, View view) {
        if (attachView(parent, view)) {
            // ViewUtils2.setMatchParent runs only when attachView actually moved the view.
            ViewUtils2.setMatchParent(parent, view);
            return true;
        }
        return false;
    }

    public static float pixelsToSp(float px, Context context) {
        // scaledDensity includes the user's font scale: 30 px at scaledDensity 3 gives 10 sp.
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    public static void disableView(View view) {
        Drawable background = view.getBackground();
        // SRC_ATOP tints the background's opaque pixels gray. A view without a background makes
        // getBackground return null and throws NullPointerException.
        background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        view.setClickable(false);
    }

    public static int dpToPx(int dp, Context context) {
        Resources r = context.getResources();
        // The cast truncates: 3 dp at density 1.5 is 4.5 px, returned as 4.
        float px = r.getDisplayMetrics().density * (float)dp;
        return (int)px;
    }

    public static void enableView(View view) {
        Drawable background = view.getBackground();
        // Clearing the filter removes disableView's gray tint; this also needs a non-null
        // background.
        background.setColorFilter(null);
        view.setClickable(true);
    }

    public static <T> T findViewByClass(View v, Class<T> clazz) {
        // Depth-first with children before v itself, so a matching descendant wins over a matching
        // ViewGroup. Equality of classes is exact, so subclasses of clazz never match.
        if (v instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup)v;
            for (int i = 0; i < parent.getChildCount(); ++i) {
                View child = parent.getChildAt(i);
                T result = ViewUtils.findViewByClass(child, clazz);
                if (result == null) {
                    continue;
                }
                return result;
            }
        }

        if (v == null) {
            return null;
        }
        if (v.getClass() == clazz) {
            return (T)v;
        }
        return null;
    }

    // The attribute may be a literal true/false or a @bool resource reference
    public static Boolean getBooleanAttr(Context context, AttributeSet attrs, String namespace, String name,
                                         Boolean defaultValue) {
        // Integer.MIN_VALUE is the marker for "no resource reference" here.
        int resId = attrs.getAttributeResourceValue(namespace, name, Integer.MIN_VALUE);
        if (resId != Integer.MIN_VALUE) {
            return context.getResources().getBoolean(resId);
        }
        String v = attrs.getAttributeValue(namespace, name);
        if (v != null) {
            // Boolean.valueOf gives true only for "true", ignoring case; any other text gives
            // false, not defaultValue.
            return Boolean.valueOf(v);
        }
        return defaultValue;
    }

    // The attribute may be a literal number or a @string resource reference
    public static float getFloatAttr(Context context, AttributeSet attrs, String namespace, String name,
                                     float defaultValue) {
        // If the referenced string doesn't parse, getAttributeFloatValue is used, with
        // defaultValue as its fallback.
        int resId = attrs.getAttributeResourceValue(namespace, name, Integer.MIN_VALUE);
        if (resId != Integer.MIN_VALUE) {
            String s = context.getResources().getString(resId);
            try {
                return Float.parseFloat(s);
            } catch (NumberFormatException numberFormatException) {
            }
        }
        return attrs.getAttributeFloatValue(namespace, name, defaultValue);
    }

    // The attribute may be a literal number or a @string resource reference
    public static int getIntAttr(Context context, AttributeSet attrs, String namespace, String name,
                                 int defaultValue) {
        // A @string holding "12" yields 12; "12.5" fails parseInt and falls through to
        // getAttributeIntValue.
        int resId = attrs.getAttributeResourceValue(namespace, name, Integer.MIN_VALUE);
        if (resId != Integer.MIN_VALUE) {
            String s = context.getResources().getString(resId);
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException numberFormatException) {
            }
        }
        return attrs.getAttributeIntValue(namespace, name, defaultValue);
    }

    public static String getStringAttr(Context context, AttributeSet attrs, String namespace, String name,
                                       String defaultValue) {
        int resId = attrs.getAttributeResourceValue(namespace, name, Integer.MIN_VALUE);
        if (resId != Integer.MIN_VALUE) {
            return context.getResources().getString(resId);
        }
        return StringUtils.orDefault(attrs.getAttributeValue(namespace, name), defaultValue);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int desiredWidth = 0;
        for (int i2 = 0; i2 < listAdapter.getCount(); ++i2) {
            View listItem = listAdapter.getView(i2, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height,
            // which desiredWidth sums.
            listItem.measure(0, 0);
            desiredWidth += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows add n - 1 dividers: 3 rows of 50 px with 2 px dividers give 154. An empty adapter
        // subtracts one divider height.
        params.height = desiredWidth + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static void setListViewHeightForItems(ListView listView, int itemsCount) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Caps at the adapter's count: itemsCount 5 with 3 items measures 3 rows.
        int for_count = Math.min(itemsCount, listAdapter.getCount());
        int desiredWidth = 0;
        for (int i2 = 0; i2 < for_count; ++i2) {
            View listItem = listAdapter.getView(i2, null, listView);
            listItem.measure(0, 0);
            desiredWidth += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = desiredWidth + listView.getDividerHeight() * (for_count - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    // The padding is given in dp
    public static void setPaddingDp(View v, int pad) {
        // Only the left padding changes; top, right and bottom keep their current pixel values.
        v.setPadding(ViewUtils.dpToPx(pad, v.getContext()), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
    }

    public static void setClickListenerRecursive(View view, View.OnClickListener listener) {

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)view;
            int count = vg.getChildCount();
            for (int i2 = 0; i2 < count; i2++) {
                View inner_view = vg.getChildAt(i2);
                // Only LinearLayout and RelativeLayout children are descended into; other
                // ViewGroups get the listener, but their children don't. The root view gets no
                // listener.
                if ((inner_view instanceof LinearLayout) || (inner_view instanceof RelativeLayout)) {
                    setClickListenerRecursive(inner_view, listener);
                }

                // Buttons extend TextView, so they are made non-focusable too.
                if (inner_view instanceof TextView) {
                    inner_view.setFocusable(false);
                }

                // A nested layout gets the listener after its own children.
                inner_view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Walks the tree the same way as setClickListenerRecursive, setting the long-click listener
     * instead.
     */
    public static void setLongClickListenerRecursive(View view, View.OnLongClickListener listener) {

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)view;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                View inner_view = vg.getChildAt(i);
                if ((inner_view instanceof LinearLayout) || (inner_view instanceof RelativeLayout)) {
                    setLongClickListenerRecursive(inner_view, listener);
                }

                if (inner_view instanceof TextView) {
                    inner_view.setFocusable(false);
                }

                inner_view.setOnLongClickListener(listener);
            }
        }
    }
}
