/* Stand-in for ActiveAndroid's com.activeandroid.query.From (not served): the table, conditions and order
 * of a Select or a Delete, run on the platform's SQLite. */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.Collections;
import java.util.List;

public class From<T extends Model> {

    private final Class<T> table;
    private final boolean delete;
    private final Where where = new Where();
    private String orderBy;

    From(Class<T> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public From<T> where(String clause, Object... args) {
        where.add(clause, args);
        return this;
    }

    public From<T> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /** The selected rows; a Delete removes its rows and gives an empty list. */
    public List<T> execute() {
        if (delete) {
            ActiveAndroid.getDatabase().execSQL("DELETE FROM " + Model.tableName(table) + where, where.arguments.toArray());
            return Collections.emptyList();
        }
        return query(null);
    }

    public T executeSingle() {
        List<T> rows = query("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<T> query(String limit) {
        String sql = "SELECT * FROM " + Model.tableName(table) + where
                + (orderBy == null ? "" : " ORDER BY " + orderBy) + (limit == null ? "" : " LIMIT " + limit);
        return Model.load(table, ActiveAndroid.getDatabase().rawQuery(sql, where.stringArguments()));
    }
}
