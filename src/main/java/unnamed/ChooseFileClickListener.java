package unnamed;

import android.view.View;

/**
 * Opens the file chooser of the tile database dialog.
 */
public class ChooseFileClickListener implements View.OnClickListener {
    public final SqlLayerFragment fragment;

    public ChooseFileClickListener(SqlLayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.chooseFile();
    }
}
