/*
 * Provider that builds a SingleServerFragment and hands it the provider's stored args.
 */
package unnamed;

public class FragmentSpec extends FragmentProvider<FragmentSpec, SingleServerFragment2>
{


    @Override
    public SingleServerFragment2 createFragment()
    {
        SingleServerFragment result = new SingleServerFragment();
        result.setArguments(args);
        return result;
    }
}
