package unnamed;

/**
 * A companion that handles a click wired by one of the generated click listeners.
 */
public interface ClickHandler {
    void handleClick();
}
