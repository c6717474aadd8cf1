/*
 * Maps TbCounselor to a SQLite table for DBFlow. The Property constants name the 19 columns, the
 * bind methods copy model fields into statement parameters or ContentValues, and loadFromCursor
 * copies a row back into a model. The library pairs each SQL string below with its matching bind
 * method, so the column order in each string must match the parameter indexes bound. Rows are
 * identified by id alone, and adding a column means editing every list here in the same order.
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

public final class TbCounselor_Table extends ModelAdapter<TbCounselor> {
  /**
   * Primary Key
   */
  public static final Property<String> id = new Property<>(TbCounselor.class, "id");

  public static final Property<String> name = new Property<>(TbCounselor.class, "name");

  public static final Property<String> sex = new Property<>(TbCounselor.class, "sex");

  public static final Property<String> birth = new Property<>(TbCounselor.class, "birth");

  public static final Property<String> sfzdz = new Property<>(TbCounselor.class, "sfzdz");

  public static final Property<String> sfzh = new Property<>(TbCounselor.class, "sfzh");

  public static final Property<String> sfzzm = new Property<>(TbCounselor.class, "sfzzm");

  public static final Property<String> sfzfm = new Property<>(TbCounselor.class, "sfzfm");

  public static final Property<String> zzzm = new Property<>(TbCounselor.class, "zzzm");

  public static final Property<String> shengId = new Property<>(TbCounselor.class, "shengId");

  public static final Property<String> shiId = new Property<>(TbCounselor.class, "shiId");

  public static final Property<String> quId = new Property<>(TbCounselor.class, "quId");

  public static final Property<String> sheng = new Property<>(TbCounselor.class, "sheng");

  public static final Property<String> shi = new Property<>(TbCounselor.class, "shi");

  public static final Property<String> qu = new Property<>(TbCounselor.class, "qu");

  public static final Property<String> qq = new Property<>(TbCounselor.class, "qq");

  public static final Property<String> email = new Property<>(TbCounselor.class, "email");

  public static final Property<String> rank = new Property<>(TbCounselor.class, "rank");

  public static final Property<String> alipay = new Property<>(TbCounselor.class, "alipay");

  /**
   * The order here matches the INSERT and CREATE statements. The model's zzsh and cause have no
   * entry, so this adapter never writes or reads them.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name,sex,birth,sfzdz,sfzh,sfzzm,sfzfm,zzzm,shengId,shiId,quId,sheng,shi,qu,qq,email,rank,alipay};

  @Override
  public final Class<TbCounselor> getModelClass() {
    return TbCounselor.class;
  }

  @Override
  public final TbCounselor newInstance() {
    return new TbCounselor();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backquotes, so both name and `name` reach the case
    // `name`. The switch is case-sensitive, so Name falls through to the default.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      case "`sex`": {
        return sex;
      }
      case "`birth`": {
        return birth;
      }
      case "`sfzdz`": {
        return sfzdz;
      }
      case "`sfzh`": {
        return sfzh;
      }
      case "`sfzzm`": {
        return sfzzm;
      }
      case "`sfzfm`": {
        return sfzfm;
      }
      case "`zzzm`": {
        return zzzm;
      }
      case "`shengId`": {
        return shengId;
      }
      case "`shiId`": {
        return shiId;
      }
      case "`quId`": {
        return quId;
      }
      case "`sheng`": {
        return sheng;
      }
      case "`shi`": {
        return shi;
      }
      case "`qu`": {
        return qu;
      }
      case "`qq`": {
        return qq;
      }
      case "`email`": {
        return email;
      }
      case "`rank`": {
        return rank;
      }
      case "`alipay`": {
        return alipay;
      }
      // Any name outside the 19 columns ends here, zzsh and cause included.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Returns the shared static array itself, so a caller that writes into it changes it for every
    // later caller.
    return ALL_COLUMN_PROPERTIES;
  }

  public TbCounselor_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Keys carry backquotes to match the quoted column names in the SQL strings. A null field is put
   * as a null value rather than skipped.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, TbCounselor model) {
    values.put("`id`", model.id);
    values.put("`name`", model.name);
    values.put("`sex`", model.sex);
    values.put("`birth`", model.birth);
    values.put("`sfzdz`", model.sfzdz);
    values.put("`sfzh`", model.sfzh);
    values.put("`sfzzm`", model.sfzzm);
    values.put("`sfzfm`", model.sfzfm);
    values.put("`zzzm`", model.zzzm);
    values.put("`shengId`", model.shengId);
    values.put("`shiId`", model.shiId);
    values.put("`quId`", model.quId);
    values.put("`sheng`", model.sheng);
    values.put("`shi`", model.shi);
    values.put("`qu`", model.qu);
    values.put("`qq`", model.qq);
    values.put("`email`", model.email);
    values.put("`rank`", model.rank);
    values.put("`alipay`", model.alipay);
  }

  /**
   * start shifts every index so these 19 values can follow other parameters. With start 0 they
   * fill parameters 1 to 19, one per ? in getCompiledStatementQuery; with start 5 they fill 6 to
   * 24.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TbCounselor model,
      int start) {
    // bindStringOrNull binds SQL NULL for a null field, so null and an empty string stay distinct
    // in the row.
    statement.bindStringOrNull(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.name);
    statement.bindStringOrNull(3 + start, model.sex);
    statement.bindStringOrNull(4 + start, model.birth);
    statement.bindStringOrNull(5 + start, model.sfzdz);
    statement.bindStringOrNull(6 + start, model.sfzh);
    statement.bindStringOrNull(7 + start, model.sfzzm);
    statement.bindStringOrNull(8 + start, model.sfzfm);
    statement.bindStringOrNull(9 + start, model.zzzm);
    statement.bindStringOrNull(10 + start, model.shengId);
    statement.bindStringOrNull(11 + start, model.shiId);
    statement.bindStringOrNull(12 + start, model.quId);
    statement.bindStringOrNull(13 + start, model.sheng);
    statement.bindStringOrNull(14 + start, model.shi);
    statement.bindStringOrNull(15 + start, model.qu);
    statement.bindStringOrNull(16 + start, model.qq);
    statement.bindStringOrNull(17 + start, model.email);
    statement.bindStringOrNull(18 + start, model.rank);
    statement.bindStringOrNull(19 + start, model.alipay);
  }

  /**
   * Parameters 1 to 19 fill the SET list of getUpdateStatementQuery in column order, and parameter
   * 20 fills WHERE `id`=?.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TbCounselor model) {
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.name);
    statement.bindStringOrNull(3, model.sex);
    statement.bindStringOrNull(4, model.birth);
    statement.bindStringOrNull(5, model.sfzdz);
    statement.bindStringOrNull(6, model.sfzh);
    statement.bindStringOrNull(7, model.sfzzm);
    statement.bindStringOrNull(8, model.sfzfm);
    statement.bindStringOrNull(9, model.zzzm);
    statement.bindStringOrNull(10, model.shengId);
    statement.bindStringOrNull(11, model.shiId);
    statement.bindStringOrNull(12, model.quId);
    statement.bindStringOrNull(13, model.sheng);
    statement.bindStringOrNull(14, model.shi);
    statement.bindStringOrNull(15, model.qu);
    statement.bindStringOrNull(16, model.qq);
    statement.bindStringOrNull(17, model.email);
    statement.bindStringOrNull(18, model.rank);
    statement.bindStringOrNull(19, model.alipay);
    // The WHERE value is the model's current id, the same value written to column id. If the
    // model's id was changed after loading, the update hits the row that has the new id, if there
    // is one, and leaves the old row as it was.
    statement.bindStringOrNull(20, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TbCounselor model) {
    // Fills the single ? of getDeleteStatementQuery, so the row deleted is chosen by id alone.
    statement.bindStringOrNull(1, model.id);
  }

  /**
   * Columns are read by name, so their order in the cursor does not matter. The model passed in is
   * filled in place, and its zzsh and cause keep whatever they already held.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, TbCounselor model) {
    model.id = cursor.getStringOrDefault("id");
    model.name = cursor.getStringOrDefault("name");
    model.sex = cursor.getStringOrDefault("sex");
    model.birth = cursor.getStringOrDefault("birth");
    model.sfzdz = cursor.getStringOrDefault("sfzdz");
    model.sfzh = cursor.getStringOrDefault("sfzh");
    model.sfzzm = cursor.getStringOrDefault("sfzzm");
    model.sfzfm = cursor.getStringOrDefault("sfzfm");
    model.zzzm = cursor.getStringOrDefault("zzzm");
    model.shengId = cursor.getStringOrDefault("shengId");
    model.shiId = cursor.getStringOrDefault("shiId");
    model.quId = cursor.getStringOrDefault("quId");
    model.sheng = cursor.getStringOrDefault("sheng");
    model.shi = cursor.getStringOrDefault("shi");
    model.qu = cursor.getStringOrDefault("qu");
    model.qq = cursor.getStringOrDefault("qq");
    model.email = cursor.getStringOrDefault("email");
    model.rank = cursor.getStringOrDefault("rank");
    model.alipay = cursor.getStringOrDefault("alipay");
  }

  @Override
  public final boolean exists(TbCounselor model, DatabaseWrapper wrapper) {
    // Runs a count over rows that match getPrimaryConditionClause on the given wrapper. The answer
    // depends only on whether a row with model.id exists, not on the model's other fields.
    return SQLite.selectCountOf()
    .from(TbCounselor.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TbCounselor model) {
    // Builds a single condition, id equal to model.id. A change to the key must also change the
    // WHERE clauses of the update and delete strings.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Has nineteen ? marks, one per column, in the same order that bindToInsertStatement binds
    // them.
    return "INSERT INTO `TbCounselor`(`id`,`name`,`sex`,`birth`,`sfzdz`,`sfzh`,`sfzzm`,`sfzfm`,`zzzm`,`shengId`,`shiId`,`quId`,`sheng`,`shi`,`qu`,`qq`,`email`,`rank`,`alipay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes a second run a no-op, so editing this column list does not alter a table
    // that already exists. Every column is TEXT to match the String fields, and PRIMARY KEY(`id`)
    // makes a plain insert of a second row with the same non-null id fail.
    return "CREATE TABLE IF NOT EXISTS `TbCounselor`(`id` TEXT, `name` TEXT, `sex` TEXT, `birth` TEXT, `sfzdz` TEXT, `sfzh` TEXT, `sfzzm` TEXT, `sfzfm` TEXT, `zzzm` TEXT, `shengId` TEXT, `shiId` TEXT, `quId` TEXT, `sheng` TEXT, `shi` TEXT, `qu` TEXT, `qq` TEXT, `email` TEXT, `rank` TEXT, `alipay` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TbCounselor` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TbCounselor` SET `id`=?,`name`=?,`sex`=?,`birth`=?,`sfzdz`=?,`sfzh`=?,`sfzzm`=?,`sfzfm`=?,`zzzm`=?,`shengId`=?,`shiId`=?,`quId`=?,`sheng`=?,`shi`=?,`qu`=?,`qq`=?,`email`=?,`rank`=?,`alipay`=? WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    // Quoted with backquotes, the same way the table name appears inside the SQL strings.
    return "`TbCounselor`";
  }
}
