/*
 * Supplies a ServerExtraOptionsFragment that carries the provider's args bundle as the
 * ServerExtraOptionsDialog fragment.
 */
package unnamed;

public class ExportDialogHost extends FragmentProvider<ExportDialogHost, ServerExtraOptionsDialog> {
    @Override
    public ServerExtraOptionsDialog createFragment() {
        ServerExtraOptionsFragment fragment = new ServerExtraOptionsFragment();
        fragment.setArguments(args);

        return fragment;
    }
}
