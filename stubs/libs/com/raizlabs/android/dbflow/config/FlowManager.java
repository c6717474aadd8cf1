// Stand-in for DBFlow 4's FlowManager (com.raizlabs.android.dbflow): opens the app's one SQLite file
// and finds each model's adapter by the <Model>_Table naming convention, creating its table on first use.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {
    static final String DATABASE_NAME = "AppDatabase.db";
    private static DatabaseDefinition database;
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    /** Called by the Application: opens (or creates) the database file. */
    public static synchronized void init(Context context) {
        if (database != null) {
            database.getWritableDatabase().close();
        }
        adapters.clear();
        database = new DatabaseDefinition(context.getApplicationContext()
                .openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null));
    }

    /** There is a single database, so every database class maps to it. */
    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        if (database == null) {
            throw new IllegalStateException("FlowManager.init(context) has not been called");
        }
        return database;
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter;
        DatabaseDefinition db;
        synchronized (FlowManager.class) {
            adapter = (ModelAdapter<T>) adapters.get(modelClass);
            db = getDatabase(null);
        }
        if (adapter == null) {
            try {
                adapter = (ModelAdapter<T>) Class.forName(modelClass.getName() + "_Table", true, modelClass.getClassLoader())
                        .getConstructor(DatabaseDefinition.class).newInstance(db);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No model adapter " + modelClass.getName() + "_Table", e);
            }
            // Not under the lock: a transaction thread holding the database may be waiting for it (CREATE ... IF NOT EXISTS).
            db.getWritableDatabase().execSQL(adapter.getCreationQuery());
            synchronized (FlowManager.class) {
                adapters.put(modelClass, adapter);
            }
        }
        return adapter;
    }
}
