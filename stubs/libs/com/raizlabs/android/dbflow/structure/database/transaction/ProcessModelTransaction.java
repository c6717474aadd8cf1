// Stand-in for DBFlow 4's ProcessModelTransaction: applies a ProcessModel to each model of a list.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProcessModelTransaction<T> implements ITransaction {
    public interface ProcessModel<T> {
        void processModel(T model, DatabaseWrapper wrapper);
    }

    public interface OnModelProcessListener<T> {
        void onModelProcessed(long current, long total, T modifiedModel);
    }

    private final Builder<T> builder;

    private ProcessModelTransaction(Builder<T> builder) {
        this.builder = builder;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        List<T> models = builder.models;
        for (int i = 0; i < models.size(); i++) {
            builder.processModel.processModel(models.get(i), databaseWrapper);
            // The listener is called inline on the transaction's own thread, while DBFlow by
            // default posts it to the main thread unless runProcessListenerOnSameThread is set.
            if (builder.listener != null) {
                builder.listener.onModelProcessed(i, models.size(), models.get(i));
            }
        }
    }

    public static final class Builder<T> {
        private final ProcessModel<T> processModel;
        private final List<T> models = new ArrayList<>();
        private OnModelProcessListener<T> listener;

        public Builder(ProcessModel<T> processModel) {
            this.processModel = processModel;
        }

        public Builder<T> processListener(OnModelProcessListener<T> listener) {
            this.listener = listener;
            return this;
        }

        public Builder<T> addAll(Collection<? extends T> models) {
            this.models.addAll(models);
            return this;
        }

        public ProcessModelTransaction<T> build() {
            return new ProcessModelTransaction<>(this);
        }
    }
}
