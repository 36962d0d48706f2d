/*
 * Creates a LockAppFragment carrying the provider's args as its fragment arguments.
 */
package unnamed;

public class FragmentFactory extends FragmentProvider<FragmentFactory, BaseFragment> {
  @Override
  public BaseFragment createFragment() {
    LockAppFragment fragment = new LockAppFragment();
    fragment.setArguments(args);
    return fragment;
  }

}
