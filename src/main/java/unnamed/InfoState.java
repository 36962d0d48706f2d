package unnamed;

/**
 * Builds the info dialog companion with the arguments collected in args.
 */
public class InfoState extends FragmentProvider<InfoState, InfoDialogFragment> {
    @Override
    public InfoDialogFragment createFragment() {
        ZwsInfoFragment fragment = new ZwsInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
