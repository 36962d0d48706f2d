package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for ActiveAndroid's Select (the library is not served): the start of a query chain,
 * {@code new Select().from(Type.class).where(clause, args).execute()}; all columns are read.
 */
public final class Select {

    public Select() {
    }

    public <T extends Model> From<T> from(Class<T> table) {
        return new From<>(table);
    }
}
