/*
 * Supplies a DefaultTextFragment that receives the provider's args as its arguments.
 */
package unnamed;

public class FragmentSpec2 extends FragmentProvider<FragmentSpec2, TextFragment> {
    @Override
    public TextFragment createFragment() {
        DefaultTextFragment fragment = new DefaultTextFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
