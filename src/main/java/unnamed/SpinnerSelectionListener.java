/*
 * Forwards spinner selection events to the dialog: a selection passes true with the adapter item
 * cast to String, and a cleared selection passes false and null.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Слушатель выбора элемента в списке.
 */
public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
    /**
     * Получатель событий выбора.
     */
    public final WmsLayerDialog presenter;

    public SpinnerSelectionListener(WmsLayerDialog presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The cast expects the adapter to hold Strings; another item type throws
        // ClassCastException.
        presenter.onFormatSelected(true, (String) parent.getAdapter().getItem(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
	    presenter.onFormatSelected(false, null);
    }
}
