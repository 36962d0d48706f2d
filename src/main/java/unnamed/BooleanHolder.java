package unnamed;

/** A mutable boolean passed to a method that sets it as a second result. */
public class BooleanHolder {

    public boolean value;

    public BooleanHolder() {
    }

    public BooleanHolder(boolean value) {
        this.value = value;
    }
}
