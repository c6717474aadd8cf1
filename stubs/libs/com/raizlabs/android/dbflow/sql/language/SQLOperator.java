// Stand-in for DBFlow 4's SQLOperator: a WHERE condition that writes itself with ? placeholders.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    void appendConditionToQuery(StringBuilder sql, List<String> args);
}
