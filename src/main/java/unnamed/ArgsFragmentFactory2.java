/*
 * Creates an AboutFragment carrying the provider's args and returns it as an AboutDialogFragment.
 */
package unnamed;

public class ArgsFragmentFactory2 extends FragmentProvider<ArgsFragmentFactory2, AboutDialogFragment> {
    @Override
    public AboutDialogFragment createFragment() {
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
