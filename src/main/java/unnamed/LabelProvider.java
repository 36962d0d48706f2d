package unnamed;

/** An enum constant (or item) with a text shown to the user. */
public interface LabelProvider {
    String getLabel();
}
