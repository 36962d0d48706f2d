package unnamed;

public class FragmentFactory extends FragmentProvider<FragmentFactory, ProviderFragment> {
  /**
   * Every call makes a new LockAppFragment that carries this provider's arguments.
   */
  @Override
  public ProviderFragment createFragment() {
    LockAppFragment fragment = new LockAppFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

}
