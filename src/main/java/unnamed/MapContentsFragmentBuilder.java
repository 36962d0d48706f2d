package unnamed;

/**
 * Builds the map contents screen (MapContentsFragment2) with the collected arguments.
 */
public class MapContentsFragmentBuilder extends FragmentProvider<MapContentsFragmentBuilder, MapContentsFragment> {
    @Override
    public MapContentsFragment createFragment() {
        MapContentsFragment2 fragment = new MapContentsFragment2();
        fragment.setArguments(this.args);
        return fragment;
    }
}
