/* Stand-in for ActiveAndroid's com.activeandroid.query.Update (not served): UPDATE a model's table. */
package com.activeandroid.query;

import com.activeandroid.Model;

public class Update {

    private final Class<? extends Model> table;

    public Update(Class<? extends Model> table) {
        this.table = table;
    }

    public Set set(String set, Object... args) {
        return new Set(table, set, args);
    }
}
