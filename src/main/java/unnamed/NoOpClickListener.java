/*
 * Click listener whose onClick does nothing; the host passed to one constructor is ignored.
 */
package unnamed;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(ListenerHost host) {
        this();
    }

    @Override
    public void onClick(View v) {
    }

    public NoOpClickListener() {
    }
}
