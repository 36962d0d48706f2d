package unnamed;

import android.text.Editable;

/**
 * Tells the tile database dialog that the layer name changed.
 */
public class LayerNameWatcher extends TextWatcherAdapter {
    public final SqlLayerFragment fragment;

    public LayerNameWatcher(SqlLayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.onNameChanged();
    }
}
