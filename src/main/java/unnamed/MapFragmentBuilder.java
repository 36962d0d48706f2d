package unnamed;

/**
 * Builds the map screen's fragment with the arguments collected in args.
 */
public class MapFragmentBuilder extends FragmentProvider<MapFragmentBuilder, MapFragment> {
    @Override
    public MapFragment createFragment() {
        MapFragment2 fragment = new MapFragment2();
        fragment.setArguments(args);
        return fragment;
    }
}
