package unnamed;

/** An enum constant with a stored integer value. */
public interface IntValued {
    int getValue();
}
