package unnamed;

/**
 * A screen that handles the back key itself. handleBack returns true when it consumed the press;
 * the flag is true when the press should leave the screen whatever its state.
 */
public interface BackHandler {
    boolean handleBack(boolean isForceExit);
}
