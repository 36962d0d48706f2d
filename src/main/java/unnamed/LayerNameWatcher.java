package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells the tile database dialog that the layer name changed.
 */
public class LayerNameWatcher implements TextWatcher {
    public final SqlLayerFragment fragment;

    public LayerNameWatcher(SqlLayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.onNameChanged();
    }
}
