package unnamed;

/**
 * Builds a HelpFragment2 carrying the collected arguments.
 */
public class HelpComponent extends FragmentProvider<HelpComponent, HelpFragment> {

    @Override
    public HelpFragment createFragment() {
        HelpFragment2 fragment = new HelpFragment2();
        fragment.setArguments(args);
        return fragment;
    }
}
