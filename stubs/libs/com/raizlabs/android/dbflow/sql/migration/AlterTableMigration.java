// Stand-in for DBFlow 4's AlterTableMigration: the base AppDatabase's migration class extends.
// The database is at its first version, so no migration runs.
package com.raizlabs.android.dbflow.sql.migration;

public class AlterTableMigration<T> {
    protected final Class<T> table;

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    public void onPreMigrate() {
    }
}
