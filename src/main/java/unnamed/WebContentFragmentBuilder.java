package unnamed;

/**
 * Builds a WebContentFragment carrying the collected arguments (html or url).
 */
public class WebContentFragmentBuilder extends FragmentProvider<WebContentFragmentBuilder, HtmlFragmentBase> {

    @Override
    public HtmlFragmentBase createFragment() {
        WebContentFragment fragment = new WebContentFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
