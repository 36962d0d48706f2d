package unnamed;

public class FragmentSpec extends FragmentProvider<FragmentSpec, ScreenFragment>
{


    @Override
    public ScreenFragment createFragment()
    {
        // Each call returns a new fragment carrying the provider's current arguments.
        ScreenFragmentImpl result = new ScreenFragmentImpl();
        result.setArguments(arguments);
        return result;
    }
}
