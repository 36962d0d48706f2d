/*
 * Supplies this provider's fragment: each createFragment call builds a new SearchResultsFragment2
 * and gives it the builder's args before returning it.
 */
package unnamed;

/**
 * A class to build a fragment.
 */
public class ArgumentsFragmentBuilder extends
        FragmentProvider<ArgumentsFragmentBuilder, RrInfoDialogFragment> {
    @Override
    public RrInfoDialogFragment createFragment() {
        SearchResultsFragment2 fragment = new SearchResultsFragment2();
        fragment.setArguments(args);
        return fragment;
    }
}
