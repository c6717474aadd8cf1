// Stand-in for DBFlow 4's Property: a column of a model's table, turned into conditions by eq().
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {
    private final String column;

    /** The table is named by the query's from(..), so only the column name is kept. */
    public Property(Class<?> table, String columnName) {
        this.column = QueryBuilder.quoteIfNeeded(columnName);
    }

    public Operator<T> eq(T value) {
        return new Operator<>(column, value);
    }
}
