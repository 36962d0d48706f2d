package unnamed;

/**
 * A screen shown modally in the content container: while it is current the drawer stays locked
 * closed and the action bar shows neither the drawer indicator nor a home button.
 */
public interface ModalScreenFragment {
}
