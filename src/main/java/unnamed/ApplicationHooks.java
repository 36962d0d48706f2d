package unnamed;

/**
 * What the application offers the rest of the app: re-applying the language chosen in the
 * settings.
 */
public interface ApplicationHooks {
    void applyLocale();
}
