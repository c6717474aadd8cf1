// Stand-in for DBFlow 4's Transaction: runs an ITransaction inside a SQLite transaction on one background
// thread, then calls success or error on the main thread.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Transaction {
    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "DBFlow transactions");
        thread.setDaemon(true);
        return thread;
    });

    private final Builder builder;

    private Transaction(Builder builder) {
        this.builder = builder;
    }

    public void execute() {
        QUEUE.execute(() -> {
            Throwable failure = null;
            DatabaseWrapper db = builder.database.getWritableDatabase();
            try {
                db.beginTransaction();
                try {
                    builder.transaction.execute(db);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (Throwable e) {
                failure = e;
            }
            final Throwable error = failure;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (error != null) {
                    // Without an error callback the failure is dropped here, whereas DBFlow
                    // rethrows it wrapped in a RuntimeException.
                    if (builder.error != null) builder.error.onError(this, error);
                } else if (builder.success != null) {
                    builder.success.onSuccess(this);
                }
            });
        });
    }

    public static final class Builder {
        private final ITransaction transaction;
        private final DatabaseDefinition database;
        private Error error;
        private Success success;

        public Builder(ITransaction transaction, DatabaseDefinition database) {
            this.transaction = transaction;
            this.database = database;
        }

        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
