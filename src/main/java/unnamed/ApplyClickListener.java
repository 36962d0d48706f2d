package unnamed;

import android.view.View;

/**
 * Applies the layer being edited when its apply button is clicked.
 */
public class ApplyClickListener implements View.OnClickListener {
    public final LayerEditFragment fragment;

    public ApplyClickListener(LayerEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onApply();
    }
}
