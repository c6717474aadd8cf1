// Stand-in for DBFlow 4's SQLite query entry point: select() and selectCountOf().
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    public static Select select() {
        return new Select(false);
    }

    /** SELECT COUNT(*): the app only asks whether rows exist. */
    public static Select selectCountOf() {
        return new Select(true);
    }
}
