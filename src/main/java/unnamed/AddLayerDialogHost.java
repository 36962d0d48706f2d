/*
 * Supplies an AddLayerDialogFragment that carries the provider's args bundle as the AddLayerDialog
 * fragment.
 */
package unnamed;

public class AddLayerDialogHost extends FragmentProvider<AddLayerDialogHost, AddLayerDialog> {
    @Override
    public AddLayerDialog createFragment() {
        AddLayerDialogFragment fragment = new AddLayerDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }
}
