package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Builds the map title list adapter of the server map import form.
 */
public final class ComponentFactory {
    private ComponentFactory() {
    }

    public static ArrayAdapter<String> create(Context context, BaseImportMapFragment fragment) {
        return new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice);
    }
}
