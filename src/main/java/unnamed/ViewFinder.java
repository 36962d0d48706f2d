/*
 * Looks up a View by id, returned as the caller's chosen subtype.
 */
package unnamed;

import android.view.View;

public interface ViewFinder {
    public <T extends View> T internalFindViewById(int viewId);
}
