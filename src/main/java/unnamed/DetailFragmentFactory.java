/*
 * Creates a LayerEditFragment carrying this provider's args and returns it as a SqlLayerFragment.
 */
package unnamed;

public class DetailFragmentFactory extends FragmentProvider<DetailFragmentFactory, SqlLayerFragment> {

    @Override
    public SqlLayerFragment createFragment() {
        LayerEditFragment detailFragment = new LayerEditFragment();
        detailFragment.setArguments(args);
        return detailFragment;
    }

}
