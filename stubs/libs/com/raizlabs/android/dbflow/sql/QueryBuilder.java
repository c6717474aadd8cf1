// Stand-in for DBFlow 4's QueryBuilder: only the name quoting the *_Table adapters use.
package com.raizlabs.android.dbflow.sql;

public final class QueryBuilder {

    /** "id" becomes "`id`"; a name already in backticks is returned as it is. */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name + "`";
    }
}
