// Stand-in for DBFlow 4's FlowCursor: a Cursor read by column name.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {

    FlowCursor(Cursor cursor) {
        super(cursor);
    }

    /** The column's text, or null when the column is absent or NULL. */
    public String getStringOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return index == -1 || isNull(index) ? null : getString(index);
    }
}
