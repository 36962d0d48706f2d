/*
 * On any change of scroll state, hides the soft keyboard and clears focus from the focused view of
 * the host fragment's activity. The host adapter supplies that fragment, and onScroll does
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * Hides the soft keyboard when the list is scrolled.
 */
public class KeyboardHideScrollListener implements AbsListView.OnScrollListener {
    public final ZwsInfoPagerAdapter host;

    public KeyboardHideScrollListener(ZwsInfoPagerAdapter host) {
        this.host = host;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //not going to be used for this
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        InputMethodManager inputManager = (InputMethodManager) host.fragment
                .getActivity().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (host.fragment.getActivity().getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(host.fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
            host.fragment.getActivity().getCurrentFocus().clearFocus();
        }

    }
}
