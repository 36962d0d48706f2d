/*
 * Creates a SingleServerFragment, gives it the provider's stored arguments, and returns it typed
 * as SingleServerFragment2.
 */
package unnamed;

public class ScreenFragmentFactory extends FragmentProvider<ScreenFragmentFactory, SingleServerFragment2> {

    @Override
    public SingleServerFragment2 createFragment() {
        SingleServerFragment f = new SingleServerFragment();
        f.setArguments(args);
        return f;
    }

}
