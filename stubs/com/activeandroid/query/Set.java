/* Stand-in for ActiveAndroid's com.activeandroid.query.Set (not served): the SET and WHERE parts of an
 * Update, with the values bound as parameters. */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public class Set {

    private final Class<? extends Model> table;
    private final String set;
    private final List<Object> setArguments = new ArrayList<>();
    private final Where where = new Where();

    Set(Class<? extends Model> table, String set, Object... args) {
        this.table = table;
        this.set = set;
        for (Object arg : args) {
            setArguments.add(Model.toSqlValue(arg));
        }
    }

    /**
     * Each call here adds its clause with AND and keeps the earlier arguments, while
     * ActiveAndroid's Set replaces the clause and its arguments.
     */
    public Set where(String clause, Object... args) {
        where.add(clause, args);
        return this;
    }

    public void execute() {
        List<Object> arguments = new ArrayList<>(setArguments);
        arguments.addAll(where.arguments);
        ActiveAndroid.getDatabase().execSQL("UPDATE " + Model.tableName(table) + " SET " + set + where, arguments.toArray());
    }
}
