/* Stand-in for ActiveAndroid's com.activeandroid.query.Select (not served): SELECT * FROM a model's table. */
package com.activeandroid.query;

import com.activeandroid.Model;

public class Select {

    public <T extends Model> From<T> from(Class<T> table) {
        return new From<>(table, false);
    }
}
