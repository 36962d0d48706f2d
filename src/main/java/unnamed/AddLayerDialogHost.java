package unnamed;

public class AddLayerDialogHost extends FragmentProvider<AddLayerDialogHost, ServerLayerSelectDialog> {
    @Override
    public ServerLayerSelectDialog createFragment() {
        // Each call builds a new fragment that carries the provider's current arguments.
        AddLayerDialogFragment fragment = new AddLayerDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }
}
