/*
 * A DBFlow ModelAdapter that maps CityArea objects to the CityArea table, with nine TEXT columns
 * and id as primary key. The Property constants let queries name columns with types. The bind
 * methods fill the placeholders of the insert, update and delete SQL strings below, and
 * loadFromCursor copies columns back by name. The column order must match in
 * ALL_COLUMN_PROPERTIES, the bind methods and the SQL, or values land in the wrong columns.
 */
package com.sm.lty.advisoryservice.beans;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify
 */

public final class CityArea_Table extends ModelAdapter<CityArea>{

    /**
     * id
     */
    public static final Property<String> id = new Property<String>(CityArea.class, "id");

    /**
     * name
     */
    public static final Property<String> name = new Property<String>(CityArea.class, "name");

    /**
     * sort
     */
    public static final Property<String> sort = new Property<String>(CityArea.class, "sort");

    /**
     * code
     */
    public static final Property<String> code = new Property<String>(CityArea.class, "code");

    /**
     * type
     */
    public static final Property<String> type = new Property<String>(CityArea.class, "type");

    /**
     * jingdu
     */
    public static final Property<String> jingdu = new Property<String>(CityArea.class, "jingdu");

    /**
     * weidu
     */
    public static final Property<String> weidu = new Property<String>(CityArea.class, "weidu");

    /**
     * parentId
     */
    public static final Property<String> parentId = new Property<String>(CityArea.class, "parentId");

    /**
     * parentIds
     */
    public static final Property<String> parentIds = new Property<String>(CityArea.class, "parentIds");

    /**
     * Lists the columns in the same order as the CREATE and INSERT statements.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, name, sort, code,
            type, jingdu, weidu, parentId, parentIds};

    public CityArea_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
    @Override
    public final Class<CityArea> getModelClass() {
        return CityArea.class;
    }
    @Override
    public final String getTableName() {
        // Backticks quote the table name in SQL.
        return "`CityArea`";
    }

    @Override
    public final CityArea newInstance() {
        return new CityArea();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Each name is quoted before matching, so "id" and "`id`" both resolve to the id property;
        // any other name throws IllegalArgumentException.
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        switch (quotedName) {
            case "`id`":
                return id;
            case "`name`":
                return name;
            case "`sort`":
                return sort;
            case "`code`":
                return code;
            case "`type`":
                return type;
            case "`jingdu`":
                return jingdu;
            case "`weidu`":
                return weidu;
            case "`parentId`":
                return parentId;
            case "`parentIds`":
                return parentIds;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are " +
                        "calling the correct table's column");
        }
    }
    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, CityArea model) {

        // Keys are the quoted column names; a null field is stored as SQL NULL.
        values.put("`id`", model.id);
        values.put("`name`", model.name);
        values.put("`sort`", model.sort);
        values.put("`code`", model.code);
        values.put("`type`", model.type);
        values.put("`jingdu`", model.jingdu);
        values.put("`weidu`", model.weidu);
        values.put("`parentId`", model.parentId);
        values.put("`parentIds`", model.parentIds);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, CityArea model, int start) {

        // start shifts every index; with start 0, id binds to placeholder 1 and parentIds to 9,
        // matching the INSERT column list.
        statement.bindStringOrNull(1 + start, model.id);
        statement.bindStringOrNull(2 + start, model.name);
        statement.bindStringOrNull(3 + start, model.sort);
        statement.bindStringOrNull(4 + start, model.code);
        statement.bindStringOrNull(5 + start, model.type);
        statement.bindStringOrNull(6 + start, model.jingdu);
        statement.bindStringOrNull(7 + start, model.weidu);
        statement.bindStringOrNull(8 + start, model.parentId);
        statement.bindStringOrNull(9 + start, model.parentIds);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, CityArea model) {

        // Placeholders 1 to 9 are the SET values in getUpdateStatementQuery order.
        statement.bindStringOrNull(1, model.id);
        statement.bindStringOrNull(2, model.name);
        statement.bindStringOrNull(3, model.sort);
        statement.bindStringOrNull(4, model.code);
        statement.bindStringOrNull(5, model.type);
        statement.bindStringOrNull(6, model.jingdu);
        statement.bindStringOrNull(7, model.weidu);
        statement.bindStringOrNull(8, model.parentId);
        statement.bindStringOrNull(9, model.parentIds);
        // Placeholder 10 is the WHERE id; since it also comes from model.id, the row is found by
        // the model's current id.
        statement.bindStringOrNull(10, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, CityArea model) {
        // The DELETE query has a single placeholder, the id.
        statement.bindStringOrNull(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, CityArea model) {
        // Columns are read by name, not position, so the cursor's column order does not matter.
        model.id = cursor.getStringOrDefault("id");
        model.name = cursor.getStringOrDefault("name");
        model.sort = cursor.getStringOrDefault("sort");
        model.code = cursor.getStringOrDefault("code");
        model.type = cursor.getStringOrDefault("type");
        model.jingdu = cursor.getStringOrDefault("jingdu");
        model.weidu = cursor.getStringOrDefault("weidu");
        model.parentId = cursor.getStringOrDefault("parentId");
        model.parentIds = cursor.getStringOrDefault("parentIds");
    }

    @Override
    public final boolean exists(CityArea model, DatabaseWrapper wrapper) {
        // Counts rows whose id equals model.id; hasData is true when at least one row matches.
        return SQLite.selectCountOf()
                .from(CityArea.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(CityArea model) {
        // id is the only key column, so the clause is a single equality.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run again without error, and PRIMARY KEY(`id`) makes a plain
        // insert with a repeated id fail.
        return "CREATE TABLE IF NOT EXISTS `CityArea`(`id` TEXT, `name` TEXT, `sort` TEXT, `code` TEXT, `type` TEXT, `jingdu` TEXT, `weidu` TEXT, `parentId` TEXT, `parentIds` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Ten placeholders: nine SET values and the WHERE id.
        return "UPDATE `CityArea` SET `id`=?,`name`=?,`sort`=?,`code`=?,`type`=?,`jingdu`=?,`weidu`=?,`parentId`=?,`parentIds`=? WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Nine placeholders in the order bindToInsertStatement fills them.
        return "INSERT INTO `CityArea`(`id`,`name`,`sort`,`code`,`type`,`jingdu`,`weidu`,`parentId`,`parentIds`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Deletes by primary key, so at most one row goes.
        return "DELETE FROM `CityArea` WHERE `id`=?";
    }
}
