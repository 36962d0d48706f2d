package unnamed;

public class DetailFragmentFactory extends FragmentProvider<DetailFragmentFactory, DetailFragment> {

    @Override
    public DetailFragment createFragment() {
        // Always builds a LayerEditFragment and passes the provider's arguments to it.
        LayerEditFragment detailFragment = new LayerEditFragment();
        detailFragment.setArguments(arguments);
        return detailFragment;
    }

}
