// Stand-in for DBFlow 4's DatabaseDefinition: the open database and the start of its async transactions.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

/**
 * Wraps the one SQLiteDatabase FlowManager opens; every getWritableDatabase call returns that same
 * wrapper.
 */
public class DatabaseDefinition {
    private final DatabaseWrapper wrapper;

    DatabaseDefinition(SQLiteDatabase database) {
        wrapper = new DatabaseWrapper(database);
    }

    public DatabaseWrapper getWritableDatabase() {
        return wrapper;
    }

    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }
}
