package unnamed;

/**
 * Builds the server map import form with the arguments given.
 */
public class ImportMapFragmentBuilder extends FragmentProvider<ImportMapFragmentBuilder, ImportMapFragment> {
    @Override
    public ImportMapFragment createFragment() {
        ImportMapFragment fragment = new ImportMapFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
