/* Stand-in for ActiveAndroid's com.activeandroid.Model (not served): a row of the table that the subclass's
 * @Table names, with the integer primary key column "Id". Fields marked @Column are stored; a field whose
 * type is another Model stores that model's id. It works over the platform's SQLite. */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class Model {

    public static final String ID_COLUMN = "Id";

    private Long mId;

    public final Long getId() {
        return mId;
    }

    /** Inserts this row, or updates it once it has an id. */
    public final Long save() {
        ContentValues values = new ContentValues();
        for (Field field : columnFields(getClass())) {
            putValue(values, columnName(field), readField(field, this));
        }
        String table = tableName(getClass());
        if (mId == null) {
            // insertOrThrow throws if the insert fails. ActiveAndroid's save uses insert instead,
            // which gives -1 on failure and keeps that as the id.
            mId = ActiveAndroid.getDatabase().insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, ID_COLUMN + " = ?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        if (mId != null) {
            ActiveAndroid.getDatabase().delete(tableName(getClass()), ID_COLUMN + " = ?", new String[]{mId.toString()});
        }
    }

    public static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    /** The @Column fields of the class and of its superclasses up to Model. */
    public static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    public static String columnName(Field field) {
        String name = field.getAnnotation(Column.class).name();
        return name.isEmpty() ? field.getName() : name;
    }

    /** The SQLite type that stores values of the field's type. */
    static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class || type.isEnum()) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return type == byte[].class ? "BLOB" : "INTEGER";
    }

    /** A value as SQLite stores it: a model as its id, a boolean as 1 or 0, an enum as its name, a date in ms. */
    public static Object toSqlValue(Object value) {
        if (value instanceof Model) {
            return ((Model) value).getId();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        return value instanceof Date ? ((Date) value).getTime() : value;
    }

    private static Object readField(Field field, Object owner) {
        try {
            return toSqlValue(field.get(owner));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Number && !(value instanceof Float || value instanceof Double)) {
            values.put(key, ((Number) value).longValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, value.toString());
        }
    }

    /** Reads every row of the cursor into a new instance of the model class, then closes the cursor. */
    public static <T extends Model> List<T> load(Class<T> type, Cursor cursor) {
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Each row is read into a new instance here; ActiveAndroid hands back the instance
                // it has already cached for that id.
                T row = newInstance(type);
                ((Model) row).mId = cursor.getLong(cursor.getColumnIndexOrThrow(ID_COLUMN));
                for (Field field : columnFields(type)) {
                    int index = cursor.getColumnIndex(columnName(field));
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(row, readColumn(field.getType(), cursor, index));
                    }
                }
                rows.add(row);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object readColumn(Class<?> type, Cursor cursor, int index) {
        if (Model.class.isAssignableFrom(type)) {
            return findById((Class<? extends Model>) type, cursor.getLong(index));
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == char.class || type == Character.class) {
            return cursor.getString(index).charAt(0);
        }
        if (type == byte[].class) {
            return cursor.getBlob(index);
        }
        if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class<? extends Enum>) type, cursor.getString(index));
        }
        return cursor.getString(index);
    }

    private static <T extends Model> T findById(Class<T> type, long id) {
        List<T> rows = load(type, ActiveAndroid.getDatabase().rawQuery("SELECT * FROM " + tableName(type)
                + " WHERE " + ID_COLUMN + " = ?", new String[]{Long.toString(id)}));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A model needs a no-argument constructor: " + type.getName(), e);
        }
    }
}
