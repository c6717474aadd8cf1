/*
 * Maps TbZxfwUserInfo objects to rows of a SQLite table through DBFlow's ModelAdapter contract,
 * with all 15 columns stored as TEXT and `id` as the primary key. The static Property fields name
 * the columns for query building, and getProperty resolves a column name back to one of them. The
 * INSERT, UPDATE and DELETE strings each pair with a bind method that fills their placeholders in
 * one fixed column order, while loadFromCursor copies a result row into a model the caller
 * supplies. Existence checks, updates and deletes all find their row by model.id alone.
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

public final class TbZxfwUserInfo_Table extends ModelAdapter<TbZxfwUserInfo> {
  /**
   * Each Property is a typed column reference bound to TbZxfwUserInfo, so it can build conditions
   * such as id.eq(...) the way getPrimaryConditionClause does.
   */
  public static final Property<String> id = new Property<String>(TbZxfwUserInfo.class, "id");

  public static final Property<String> zxfwwszt = new Property<String>(TbZxfwUserInfo.class, "zxfwwszt");

  public static final Property<String> type = new Property<String>(TbZxfwUserInfo.class, "type");

  public static final Property<String> companyName = new Property<String>(TbZxfwUserInfo.class, "companyName");

  public static final Property<String> sheng = new Property<String>(TbZxfwUserInfo.class, "sheng");

  public static final Property<String> shi = new Property<String>(TbZxfwUserInfo.class, "shi");

  public static final Property<String> qu = new Property<String>(TbZxfwUserInfo.class, "qu");

  public static final Property<String> shengId = new Property<String>(TbZxfwUserInfo.class, "shengId");

  public static final Property<String> shiId = new Property<String>(TbZxfwUserInfo.class, "shiId");

  public static final Property<String> quId = new Property<String>(TbZxfwUserInfo.class, "quId");

  public static final Property<String> isVip = new Property<String>(TbZxfwUserInfo.class, "isVip");

  public static final Property<String> vipDate = new Property<String>(TbZxfwUserInfo.class, "vipDate");

  public static final Property<String> realName = new Property<String>(TbZxfwUserInfo.class, "realName");

  public static final Property<String> QQ = new Property<String>(TbZxfwUserInfo.class, "QQ");

  public static final Property<String> email = new Property<String>(TbZxfwUserInfo.class, "email");

  /**
   * This order must match the INSERT column list and the bind positions 1 to 15. Adding a column
   * means changing all of them together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,zxfwwszt,type,companyName,sheng,shi,qu,shengId,shiId,quId,isVip,vipDate,realName,QQ,email};

  public TbZxfwUserInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TbZxfwUserInfo> getModelClass() {
    return TbZxfwUserInfo.class;
  }

  @Override
  public final String getTableName() {
    // The backticks quote the name the same way the CREATE, INSERT, UPDATE and DELETE strings
    // below quote it.
    return "`TbZxfwUserInfo`";
  }

  @Override
  public final TbZxfwUserInfo newInstance() {
    return new TbZxfwUserInfo();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so both id and `id` reach the `id` case; the
    // switch is case-sensitive, so ID, or a column of another table, falls through to the
    // exception.
    String key = QueryBuilder.quoteIfNeeded(name);
    switch (key) {
      case "`id`": {
        return id;
      }
      case "`zxfwwszt`": {
        return zxfwwszt;
      }
      case "`type`": {
        return type;
      }
      case "`companyName`": {
        return companyName;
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
      case "`shengId`": {
        return shengId;
      }
      case "`shiId`": {
        return shiId;
      }
      case "`quId`": {
        return quId;
      }
      case "`isVip`": {
        return isVip;
      }
      case "`vipDate`": {
        return vipDate;
      }
      case "`realName`": {
        return realName;
      }
      case "`QQ`": {
        return QQ;
      }
      case "`email`": {
        return email;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Returns the static array, whose order is the INSERT column order and the bind order.
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TbZxfwUserInfo model) {
    // Keys carry the same backticks as the SQL strings, and a null field is stored as a null value
    // in ContentValues, which becomes SQL NULL.
    values.put("`id`", model.id);
    values.put("`zxfwwszt`", model.zxfwwszt);
    values.put("`type`", model.type);
    values.put("`companyName`", model.companyName);
    values.put("`sheng`", model.sheng);
    values.put("`shi`", model.shi);
    values.put("`qu`", model.qu);
    values.put("`shengId`", model.shengId);
    values.put("`shiId`", model.shiId);
    values.put("`quId`", model.quId);
    values.put("`isVip`", model.isVip);
    values.put("`vipDate`", model.vipDate);
    values.put("`realName`", model.realName);
    values.put("`QQ`", model.QQ);
    values.put("`email`", model.email);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TbZxfwUserInfo model,
      int start) {
    // `start` shifts every position, so a caller can bind these 15 values after earlier
    // placeholders. With start = 0, `id` goes to position 1 and `email` to 15.
    statement.bindStringOrNull(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.zxfwwszt);
    statement.bindStringOrNull(3 + start, model.type);
    statement.bindStringOrNull(4 + start, model.companyName);
    statement.bindStringOrNull(5 + start, model.sheng);
    statement.bindStringOrNull(6 + start, model.shi);
    statement.bindStringOrNull(7 + start, model.qu);
    statement.bindStringOrNull(8 + start, model.shengId);
    statement.bindStringOrNull(9 + start, model.shiId);
    statement.bindStringOrNull(10 + start, model.quId);
    statement.bindStringOrNull(11 + start, model.isVip);
    statement.bindStringOrNull(12 + start, model.vipDate);
    statement.bindStringOrNull(13 + start, model.realName);
    statement.bindStringOrNull(14 + start, model.QQ);
    statement.bindStringOrNull(15 + start, model.email);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TbZxfwUserInfo model) {
    // Positions 1 and 16 both take model.id, so SET `id`=? always writes back the same key that
    // WHERE matched, and a row cannot be given a new id through this statement; bindStringOrNull
    // binds NULL for a null field, so it clears that column rather than keeping the old value.
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.zxfwwszt);
    statement.bindStringOrNull(3, model.type);
    statement.bindStringOrNull(4, model.companyName);
    statement.bindStringOrNull(5, model.sheng);
    statement.bindStringOrNull(6, model.shi);
    statement.bindStringOrNull(7, model.qu);
    statement.bindStringOrNull(8, model.shengId);
    statement.bindStringOrNull(9, model.shiId);
    statement.bindStringOrNull(10, model.quId);
    statement.bindStringOrNull(11, model.isVip);
    statement.bindStringOrNull(12, model.vipDate);
    statement.bindStringOrNull(13, model.realName);
    statement.bindStringOrNull(14, model.QQ);
    statement.bindStringOrNull(15, model.email);
    // Position 16 fills the WHERE `id`=? placeholder. It uses the current model.id, so the update
    // only changes the row that already has that id.
    statement.bindStringOrNull(16, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TbZxfwUserInfo model) {
    // Fills the single WHERE `id`=? placeholder of getDeleteStatementQuery; if model.id is null,
    // NULL is bound, and in SQLite `id`=NULL matches no row, so nothing is deleted.
    statement.bindStringOrNull(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TbZxfwUserInfo model) {
    // Every field of the passed model is overwritten, and each value is read by column name, so
    // the column order in the cursor does not matter; getStringOrDefault yields null for a NULL
    // value or for a column the cursor lacks, rather than throwing.
    model.id = cursor.getStringOrDefault("id");
    model.zxfwwszt = cursor.getStringOrDefault("zxfwwszt");
    model.type = cursor.getStringOrDefault("type");
    model.companyName = cursor.getStringOrDefault("companyName");
    model.sheng = cursor.getStringOrDefault("sheng");
    model.shi = cursor.getStringOrDefault("shi");
    model.qu = cursor.getStringOrDefault("qu");
    model.shengId = cursor.getStringOrDefault("shengId");
    model.shiId = cursor.getStringOrDefault("shiId");
    model.quId = cursor.getStringOrDefault("quId");
    model.isVip = cursor.getStringOrDefault("isVip");
    model.vipDate = cursor.getStringOrDefault("vipDate");
    model.realName = cursor.getStringOrDefault("realName");
    model.QQ = cursor.getStringOrDefault("QQ");
    model.email = cursor.getStringOrDefault("email");
  }

  @Override
  public final boolean exists(TbZxfwUserInfo model, DatabaseWrapper wrapper) {
    // Runs a count restricted by the primary-key clause on the given wrapper, so whether a model
    // exists depends only on model.id and not on its other 14 fields.
    return SQLite.selectCountOf()
    .from(TbZxfwUserInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TbZxfwUserInfo model) {
    // Only `id` goes into the clause, matching PRIMARY KEY(`id`) in the creation query, so two
    // models with the same id refer to the same row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op when the table is already there, so editing the column list
    // here does not change an existing table on a device.
    return "CREATE TABLE IF NOT EXISTS `TbZxfwUserInfo`(`id` TEXT, `zxfwwszt` TEXT, `type` TEXT, `companyName` TEXT, `sheng` TEXT, `shi` TEXT, `qu` TEXT, `shengId` TEXT, `shiId` TEXT, `quId` TEXT, `isVip` TEXT, `vipDate` TEXT, `realName` TEXT, `QQ` TEXT, `email` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // There are 16 placeholders: 15 SET values in the INSERT order, then the key for WHERE.
    return "UPDATE `TbZxfwUserInfo` SET `id`=?,`zxfwwszt`=?,`type`=?,`companyName`=?,`sheng`=?,`shi`=?,`qu`=?,`shengId`=?,`shiId`=?,`quId`=?,`isVip`=?,`vipDate`=?,`realName`=?,`QQ`=?,`email`=? WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Its 15 placeholders line up with bindToInsertStatement when start is 0, and with
    // ALL_COLUMN_PROPERTIES in the same order.
    return "INSERT INTO `TbZxfwUserInfo`(`id`,`zxfwwszt`,`type`,`companyName`,`sheng`,`shi`,`qu`,`shengId`,`shiId`,`quId`,`isVip`,`vipDate`,`realName`,`QQ`,`email`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TbZxfwUserInfo` WHERE `id`=?";
  }
}
