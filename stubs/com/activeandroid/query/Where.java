/* Part of the stand-in for ActiveAndroid's query package (not served): the WHERE clause that several
 * where(clause, args) calls build, joined by AND, with the values bound as parameters. */
package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

class Where {

    private final StringBuilder clause = new StringBuilder();
    final List<Object> arguments = new ArrayList<>();

    void add(String condition, Object... args) {
        clause.append(clause.length() == 0 ? " WHERE " : " AND ").append(condition);
        for (Object arg : args) {
            arguments.add(Model.toSqlValue(arg));
        }
    }

    @Override
    public String toString() {
        return clause.toString();
    }

    String[] stringArguments() {
        String[] strings = new String[arguments.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = arguments.get(i) == null ? null : arguments.get(i).toString();
        }
        return strings;
    }
}
