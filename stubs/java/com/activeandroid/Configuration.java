/*
 * create here always uses the default database name and version, and models come only from
 * addModelClasses; ActiveAndroid's builder also takes the name and version from setters or
 * manifest meta-data.
 */
package com.activeandroid;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's Configuration (the library is not served): the database file name
 * and version and the Model classes that get tables. Made through {@link Builder}.
 */
public class Configuration {

    public static final String DEFAULT_DB_NAME = "Application.db";
    public static final int DEFAULT_DB_VERSION = 1;

    private final Context context;
    private final String databaseName;
    private final int databaseVersion;
    private final List<Class<? extends Model>> modelClasses;

    private Configuration(Context context, String databaseName, int databaseVersion,
                          List<Class<? extends Model>> modelClasses) {
        this.context = context;
        this.databaseName = databaseName;
        this.databaseVersion = databaseVersion;
        this.modelClasses = Collections.unmodifiableList(modelClasses);
    }

    public Context getContext() {
        return context;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }

    public List<Class<? extends Model>> getModelClasses() {
        return modelClasses;
    }

    /** Collects the settings; the application context is kept, not the one passed. */
    public static class Builder {
        private final Context context;
        private final List<Class<? extends Model>> modelClasses = new ArrayList<>();

        public Builder(Context context) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }

        @SafeVarargs
        public final Builder addModelClasses(Class<? extends Model>... classes) {
            for (Class<? extends Model> c : Arrays.asList(classes)) {
                if (!modelClasses.contains(c)) {
                    modelClasses.add(c);
                }
            }
            return this;
        }

        public Configuration create() {
            return new Configuration(context, DEFAULT_DB_NAME, DEFAULT_DB_VERSION, new ArrayList<>(modelClasses));
        }
    }
}
