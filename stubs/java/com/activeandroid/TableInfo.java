/*
 * Maps a model class to its table by reflection, builds the table's CREATE statement and copies
 * @Column fields to and from rows. Unlike ActiveAndroid, it has no type serializers, stores Model
 * references by toString and never reads enum or Model-reference fields back.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the ActiveAndroid stand-in: the table a Model class maps to, read from its @Table and
 * @Column annotations (fields of the class and its superclasses up to Model). Makes the CREATE
 * TABLE statement and moves field values to and from rows.
 */
public final class TableInfo {

    static final String ID_COLUMN = "Id";

    private static final Map<Class<?>, TableInfo> INFOS = new ConcurrentHashMap<>();

    final Class<? extends Model> type;
    public final String tableName;
    final LinkedHashMap<String, Field> columns = new LinkedHashMap<>();

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        this.tableName = table != null ? table.name() : type.getSimpleName();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                columns.put(column.name(), f);
            }
        }
    }

    static TableInfo of(Class<? extends Model> type) {
        TableInfo info = INFOS.get(type);
        if (info == null) {
            info = new TableInfo(type);
            INFOS.put(type, info);
        }
        return info;
    }

    /** CREATE TABLE IF NOT EXISTS with an autoincrement Id, typed columns and unique constraints. */
    String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName))
                .append(" (").append(ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        Map<String, List<String>> groups = new LinkedHashMap<>();
        Map<String, Column.ConflictAction> groupActions = new LinkedHashMap<>();
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            Column column = e.getValue().getAnnotation(Column.class);
            sb.append(", ").append(quote(e.getKey())).append(' ').append(sqlType(e.getValue().getType()));
            if (column.unique()) {
                sb.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
            String[] names = column.uniqueGroups();
            for (int i = 0; i < names.length; i++) {
                List<String> members = groups.get(names[i]);
                if (members == null) {
                    members = new ArrayList<>();
                    groups.put(names[i], members);
                }
                members.add(e.getKey());
                Column.ConflictAction[] actions = column.onUniqueConflicts();
                if (actions.length > 0 && !groupActions.containsKey(names[i])) {
                    groupActions.put(names[i], actions[Math.min(i, actions.length - 1)]);
                }
            }
        }
        for (Map.Entry<String, List<String>> g : groups.entrySet()) {
            sb.append(", UNIQUE (");
            for (int i = 0; i < g.getValue().size(); i++) {
                sb.append(i > 0 ? ", " : "").append(quote(g.getValue().get(i)));
            }
            Column.ConflictAction action = groupActions.get(g.getKey());
            sb.append(") ON CONFLICT ").append((action != null ? action : Column.ConflictAction.FAIL).name());
        }
        return sb.append(')').toString();
    }

    public static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    void toValues(Model model, ContentValues values) {
        try {
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                put(values, e.getKey(), e.getValue().get(model));
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Any value not matched below, such as a Model reference, is stored as its toString text.
     * ActiveAndroid stores a referenced model's id instead.
     */
    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof String) {
            values.put(key, (String) v);
        } else if (v instanceof Boolean) {
            values.put(key, (Boolean) v ? 1 : 0);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(key, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(key, ((Number) v).longValue());
        } else if (v instanceof byte[]) {
            values.put(key, (byte[]) v);
        } else {
            values.put(key, v.toString());
        }
    }

    /** Makes a model from the cursor's current row; columns absent from the cursor keep their default. */
    public <T extends Model> T fromCursor(Cursor cursor) {
        try {
            // Each call builds a new instance. ActiveAndroid hands back the model it already
            // caches for that id when there is one.
            java.lang.reflect.Constructor<? extends Model> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            @SuppressWarnings("unchecked")
            T model = (T) ctor.newInstance();
            int idIndex = cursor.getColumnIndex(ID_COLUMN);
            if (idIndex >= 0 && !cursor.isNull(idIndex)) {
                model.setId(cursor.getLong(idIndex));
            }
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                int i = cursor.getColumnIndex(e.getKey());
                if (i >= 0) {
                    read(model, e.getValue(), cursor, i);
                }
            }
            return model;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Cannot load " + type.getName(), ex);
        }
    }

    /**
     * Fields of types not listed below, such as enums, chars and Model references, keep their
     * constructed value. ActiveAndroid reads enums by name and references by id.
     */
    private static void read(Model model, Field f, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        boolean isNull = c.isNull(i);
        if (isNull) {
            if (!t.isPrimitive()) {
                f.set(model, null);
            }
            return;
        }
        if (t == String.class) {
            f.set(model, c.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(model, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(model, c.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(model, c.getShort(i));
        } else if (t == byte.class || t == Byte.class) {
            f.set(model, (byte) c.getInt(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(model, c.getLong(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(model, c.getFloat(i));
        } else if (t == double.class || t == Double.class) {
            f.set(model, c.getDouble(i));
        } else if (t == byte[].class) {
            f.set(model, c.getBlob(i));
        }
    }
}
