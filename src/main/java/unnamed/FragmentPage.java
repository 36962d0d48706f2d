/*
 * Provider step that creates a DefaultFloatingDialogFragment and hands it the provider's args
 * bundle as its arguments.
 */
package unnamed;

public class FragmentPage extends FragmentProvider<FragmentPage, FloatingDialogFragment> {
    @Override
    public FloatingDialogFragment createFragment() {
        DefaultFloatingDialogFragment fragment = new DefaultFloatingDialogFragment();
        fragment.setArguments(this.args);
        return fragment;
    }
}
