package unnamed;

import com.activeandroid.ActiveAndroid;

import ru.com.fendania.zulumobile.AAContentProvider;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;

/**
 * Makes sure the ActiveAndroid database is open before a query that may run ahead of the
 * application's own start-up.
 */
public final class DatabaseHelper {

    private DatabaseHelper() {
    }

    /** Initializes ActiveAndroid with the application's configuration; does nothing if it is already. */
    public static void ensureInitialized() {
        ActiveAndroid.initialize(AAContentProvider.buildConfiguration(BaseDroidApp.context));
    }
}
