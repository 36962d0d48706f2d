/*
 * Builds a MapListFragment carrying the provider's args and returns it as the MapActivity type the
 * provider is declared for.
 */
package unnamed;

public class FragmentBuilder extends FragmentProvider<FragmentBuilder, MapActivity> {
    @Override
    public MapActivity createFragment() {
        MapListFragment fragment = new MapListFragment();
        fragment.setArguments(this.args);
        return fragment;
    }
}
