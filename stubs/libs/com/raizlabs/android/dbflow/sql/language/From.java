// Stand-in for DBFlow 4's From/Where: builds a SELECT on the model's table with its conditions as bound
// parameters and reads the rows back through the model's adapter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * where and and() add to one condition group. run writes WHERE only when that group has something,
 * then appends the suffix, such as " LIMIT 1". In count mode hasData needs a positive COUNT(*).
 * querySingle gives null when no row matches.
 */
public class From<T> {
    private final Class<T> table;
    private final boolean count;
    private final OperatorGroup conditions = OperatorGroup.clause();

    From(Class<T> table, boolean count) {
        this.table = table;
        this.count = count;
    }

    public From<T> where(SQLOperator... operators) {
        for (SQLOperator operator : operators) {
            conditions.and(operator);
        }
        return this;
    }

    public From<T> and(SQLOperator operator) {
        conditions.and(operator);
        return this;
    }

    public T querySingle() {
        List<T> list = query(" LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> queryList() {
        return query("");
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        try (FlowCursor cursor = run(wrapper, FlowManager.getModelAdapter(table), " LIMIT 1")) {
            return cursor.moveToFirst() && (!count || cursor.getLong(0) > 0);
        }
    }

    private List<T> query(String suffix) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> list = new ArrayList<>();
        try (FlowCursor cursor = run(adapter.getDatabaseDefinition().getWritableDatabase(), adapter, suffix)) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    private FlowCursor run(DatabaseWrapper db, ModelAdapter<T> adapter, String suffix) {
        StringBuilder sql = new StringBuilder(count ? "SELECT COUNT(*) FROM " : "SELECT * FROM ")
                .append(adapter.getTableName());
        List<String> args = new ArrayList<>();
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, args);
        }
        return db.rawQuery(sql.append(suffix).toString(), args.toArray(new String[0]));
    }
}
