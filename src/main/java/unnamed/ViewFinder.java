package unnamed;

import android.view.View;

public interface ViewFinder {
    public <T extends View> T findViewById2(int viewId);
}
