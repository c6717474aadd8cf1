// Stand-in for DBFlow 4's BaseModel: save() inserts the row through the model's <Model>_Table adapter,
// or updates it when the adapter says it exists.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class BaseModel {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean save() {
        ModelAdapter adapter = FlowManager.getModelAdapter(getClass());
        DatabaseWrapper db = adapter.getDatabaseDefinition().getWritableDatabase();
        boolean update = adapter.exists(this, db);
        DatabaseStatement statement = db.compileStatement(
                update ? adapter.getUpdateStatementQuery() : adapter.getCompiledStatementQuery());
        try {
            if (update) {
                adapter.bindToUpdateStatement(statement, this);
                return statement.executeUpdateDelete() > 0;
            }
            adapter.bindToInsertStatement(statement, this, 0);
            return statement.executeInsert() != -1;
        } finally {
            statement.close();
        }
    }
}
