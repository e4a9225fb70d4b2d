/* Stand-in for ActiveAndroid's com.activeandroid.query.Delete (not served): DELETE FROM a model's table. */
package com.activeandroid.query;

import com.activeandroid.Model;

public class Delete {

    public <T extends Model> From<T> from(Class<T> table) {
        return new From<>(table, true);
    }
}
