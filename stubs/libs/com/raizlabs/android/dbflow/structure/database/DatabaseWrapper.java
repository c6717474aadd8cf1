// Stand-in for DBFlow 4's DatabaseWrapper: a thin wrapper over android.database.sqlite.SQLiteDatabase.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * A class here, whereas DBFlow's DatabaseWrapper is an interface implemented by AndroidDatabase.
 */
public class DatabaseWrapper {
    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(database.compileStatement(sql));
    }

    public FlowCursor rawQuery(String sql, String[] args) {
        return new FlowCursor(database.rawQuery(sql, args));
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public void close() {
        database.close();
    }
}
