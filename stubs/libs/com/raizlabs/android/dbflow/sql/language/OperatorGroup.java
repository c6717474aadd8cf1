// Stand-in for DBFlow 4's OperatorGroup: conditions joined with AND.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {
    private final List<SQLOperator> conditions = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator operator) {
        conditions.add(operator);
        return this;
    }

    boolean isEmpty() {
        return conditions.isEmpty();
    }

    /**
     * DBFlow writes condition values straight into the SQL text; here Operator adds ? placeholders
     * and collects bound arguments.
     */
    @Override
    public void appendConditionToQuery(StringBuilder sql, List<String> args) {
        sql.append('(');
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) sql.append(" AND ");
            conditions.get(i).appendConditionToQuery(sql, args);
        }
        sql.append(')');
    }
}
