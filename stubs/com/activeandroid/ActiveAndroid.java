/* Stand-in for ActiveAndroid's com.activeandroid.ActiveAndroid (not served): opens the app's SQLite
 * database, creates a table for each configured model class and runs transactions on it. */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

public final class ActiveAndroid {

    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration configuration) {
        String path = configuration.context.getDatabasePath(Configuration.DATABASE_NAME).getPath();
        // A repeat call for the same open database returns early, and a call with another path
        // opens that database instead; ActiveAndroid ignores every initialize after the first.
        if (database != null && database.isOpen() && database.getPath().equals(path)) {
            return;
        }
        database = configuration.context.openOrCreateDatabase(Configuration.DATABASE_NAME, Context.MODE_PRIVATE, null);
        for (Class<? extends Model> type : configuration.modelClasses) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(Model.tableName(type))
                    .append(" (").append(Model.ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : Model.columnFields(type)) {
                sql.append(", ").append(Model.columnName(field)).append(' ').append(Model.sqlType(field.getType()));
            }
            database.execSQL(sql.append(')').toString());
        }
    }

    public static SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return database;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
