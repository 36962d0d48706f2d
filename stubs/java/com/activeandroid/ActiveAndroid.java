package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for ActiveAndroid's entry point (the library is not served). initialize opens the
 * SQLite database named by the Configuration and creates a table for every model class it lists
 * (existing tables are kept). Initializing again for the same context does nothing; for another
 * context the old database is closed first.
 */
public final class ActiveAndroid {

    private static Configuration configuration;
    private static SQLiteOpenHelper helper;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration config) {
        if (helper != null) {
            if (configuration.getContext() == config.getContext()
                    && configuration.getModelClasses().containsAll(config.getModelClasses())) {
                return;
            }
            helper.close();
        }
        configuration = config;
        helper = new Helper(config);
        SQLiteDatabase db = helper.getWritableDatabase();
        createTables(db, config);
    }

    /** The open database; throws when initialize has not run. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid is not initialized");
        }
        return helper.getWritableDatabase();
    }

    /** The table of a model class; only classes listed in the configuration are known. */
    public static synchronized TableInfo tableOf(Class<? extends Model> type) {
        if (configuration == null || !configuration.getModelClasses().contains(type)) {
            throw new IllegalArgumentException(type.getName() + " is not a model class of the configuration");
        }
        return TableInfo.of(type);
    }

    private static void createTables(SQLiteDatabase db, Configuration config) {
        for (Class<? extends Model> c : config.getModelClasses()) {
            db.execSQL(TableInfo.of(c).createSql());
        }
    }

    private static final class Helper extends SQLiteOpenHelper {
        private final Configuration config;

        Helper(Configuration config) {
            super(config.getContext(), config.getDatabaseName(), null, config.getDatabaseVersion());
            this.config = config;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db, config);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            createTables(db, config);
        }
    }
}
