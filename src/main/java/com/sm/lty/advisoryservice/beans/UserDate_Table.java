/*
 * Maps the UserDate model to and from a SQLite table named UserDate, using DBFlow's ModelAdapter
 * contract. The table has 29 TEXT columns, with id as the primary key. The static Property fields
 * act as typed column handles for building queries, and getProperty resolves a column name back to
 * one of them. The insert, update and delete SQL strings each have a matching bind method, which
 * fills the placeholders by position from the model's public fields, so the column order in each
 * string and its binder must stay identical. loadFromCursor reads rows back by column name, and
 * exists and getPrimaryConditionClause identify a row by id alone.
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

public final class UserDate_Table extends ModelAdapter<UserDate> {
  /**
   * Primary Key
   */
  public static final Property<String> id = new Property<String>(UserDate.class, "id");

  public static final Property<String> loginName = new Property<String>(UserDate.class, "loginName");

  public static final Property<String> name = new Property<String>(UserDate.class, "name");

  public static final Property<String> password = new Property<String>(UserDate.class, "password");

  public static final Property<String> fenLei = new Property<String>(UserDate.class, "fenLei");

  public static final Property<String> shzt = new Property<String>(UserDate.class, "shzt");

  public static final Property<String> yue = new Property<String>(UserDate.class, "yue");

  public static final Property<String> show = new Property<String>(UserDate.class, "show");

  public static final Property<String> updateJwdu = new Property<String>(UserDate.class, "updateJwdu");

  public static final Property<String> phone = new Property<String>(UserDate.class, "phone");

  public static final Property<String> mobile = new Property<String>(UserDate.class, "mobile");

  public static final Property<String> userType = new Property<String>(UserDate.class, "userType");

  public static final Property<String> loginDate = new Property<String>(UserDate.class, "loginDate");

  public static final Property<String> loginFlag = new Property<String>(UserDate.class, "loginFlag");

  public static final Property<String> loginRight = new Property<String>(UserDate.class, "loginRight");

  public static final Property<String> payName = new Property<String>(UserDate.class, "payName");

  public static final Property<String> realName = new Property<String>(UserDate.class, "realName");

  public static final Property<String> inviterId = new Property<String>(UserDate.class, "inviterId");

  public static final Property<String> zipnamecount = new Property<String>(UserDate.class, "zipnamecount");

  public static final Property<String> cjjc = new Property<String>(UserDate.class, "cjjc");

  public static final Property<String> bankcard = new Property<String>(UserDate.class, "bankcard");

  public static final Property<String> caijiAuth = new Property<String>(UserDate.class, "caijiAuth");

  public static final Property<String> jianceAuth = new Property<String>(UserDate.class, "jianceAuth");

  public static final Property<String> tixianAuth = new Property<String>(UserDate.class, "tixianAuth");

  public static final Property<String> growth = new Property<String>(UserDate.class, "growth");

  public static final Property<String> isVip = new Property<String>(UserDate.class, "isVip");

  public static final Property<String> zxfwwszt = new Property<String>(UserDate.class, "zxfwwszt");

  public static final Property<String> counselor = new Property<String>(UserDate.class, "counselor");

  public static final Property<String> syMoney = new Property<String>(UserDate.class, "syMoney");

  /**
   * Lists every column in the same order as the INSERT column list and the bind indexes 1 to 29. A
   * new column must be added here, in getProperty, in every binder, in loadFromCursor and in every
   * SQL string.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,loginName,name,password,fenLei,shzt,yue,show,updateJwdu,phone,mobile,userType,loginDate,loginFlag,loginRight,payName,realName,inviterId,zipnamecount,cjjc,bankcard,caijiAuth,jianceAuth,tixianAuth,growth,isVip,zxfwwszt,counselor,syMoney};

  @Override
  public final Class<UserDate> getModelClass() {
    return UserDate.class;
  }

  @Override
  public final UserDate newInstance() {
    return new UserDate();
  }

  @Override
  public final Property getProperty(String columnName) {
    // The case labels are backtick-quoted, so the name is quoted first to let both "phone" and
    // "`phone`" reach the `phone` case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`loginName`": {
        return loginName;
      }
      case "`name`": {
        return name;
      }
      case "`password`": {
        return password;
      }
      case "`fenLei`": {
        return fenLei;
      }
      case "`shzt`": {
        return shzt;
      }
      case "`yue`": {
        return yue;
      }
      case "`show`": {
        return show;
      }
      case "`updateJwdu`": {
        return updateJwdu;
      }
      case "`phone`": {
        return phone;
      }
      case "`mobile`": {
        return mobile;
      }
      case "`userType`": {
        return userType;
      }
      case "`loginDate`": {
        return loginDate;
      }
      case "`loginFlag`": {
        return loginFlag;
      }
      case "`loginRight`": {
        return loginRight;
      }
      case "`payName`": {
        return payName;
      }
      case "`realName`": {
        return realName;
      }
      case "`inviterId`": {
        return inviterId;
      }
      case "`zipnamecount`": {
        return zipnamecount;
      }
      case "`cjjc`": {
        return cjjc;
      }
      case "`bankcard`": {
        return bankcard;
      }
      case "`caijiAuth`": {
        return caijiAuth;
      }
      case "`jianceAuth`": {
        return jianceAuth;
      }
      case "`tixianAuth`": {
        return tixianAuth;
      }
      case "`growth`": {
        return growth;
      }
      case "`isVip`": {
        return isVip;
      }
      case "`zxfwwszt`": {
        return zxfwwszt;
      }
      case "`counselor`": {
        return counselor;
      }
      case "`syMoney`": {
        return syMoney;
      }
      // Names outside this table, including differently cased ones such as "Phone", fail here
      // instead of returning null.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * The database definition is handed to ModelAdapter, which ties this adapter to that database.
   */
  public UserDate_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UserDate model) {
    values.put("`id`", model.id);
    values.put("`loginName`", model.loginName);
    values.put("`name`", model.name);
    values.put("`password`", model.password);
    values.put("`fenLei`", model.fenLei);
    values.put("`shzt`", model.shzt);
    values.put("`yue`", model.yue);
    values.put("`show`", model.show);
    values.put("`updateJwdu`", model.updateJwdu);
    values.put("`phone`", model.phone);
    values.put("`mobile`", model.mobile);
    values.put("`userType`", model.userType);
    values.put("`loginDate`", model.loginDate);
    values.put("`loginFlag`", model.loginFlag);
    values.put("`loginRight`", model.loginRight);
    values.put("`payName`", model.payName);
    values.put("`realName`", model.realName);
    values.put("`inviterId`", model.inviterId);
    values.put("`zipnamecount`", model.zipnamecount);
    values.put("`cjjc`", model.cjjc);
    values.put("`bankcard`", model.bankcard);
    values.put("`caijiAuth`", model.caijiAuth);
    values.put("`jianceAuth`", model.jianceAuth);
    values.put("`tixianAuth`", model.tixianAuth);
    values.put("`growth`", model.growth);
    values.put("`isVip`", model.isVip);
    values.put("`zxfwwszt`", model.zxfwwszt);
    values.put("`counselor`", model.counselor);
    values.put("`syMoney`", model.syMoney);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserDate model, int start) {
    statement.bindStringOrNull(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.loginName);
    statement.bindStringOrNull(3 + start, model.name);
    statement.bindStringOrNull(4 + start, model.password);
    statement.bindStringOrNull(5 + start, model.fenLei);
    statement.bindStringOrNull(6 + start, model.shzt);
    statement.bindStringOrNull(7 + start, model.yue);
    statement.bindStringOrNull(8 + start, model.show);
    statement.bindStringOrNull(9 + start, model.updateJwdu);
    statement.bindStringOrNull(10 + start, model.phone);
    statement.bindStringOrNull(11 + start, model.mobile);
    statement.bindStringOrNull(12 + start, model.userType);
    statement.bindStringOrNull(13 + start, model.loginDate);
    statement.bindStringOrNull(14 + start, model.loginFlag);
    statement.bindStringOrNull(15 + start, model.loginRight);
    statement.bindStringOrNull(16 + start, model.payName);
    statement.bindStringOrNull(17 + start, model.realName);
    statement.bindStringOrNull(18 + start, model.inviterId);
    statement.bindStringOrNull(19 + start, model.zipnamecount);
    statement.bindStringOrNull(20 + start, model.cjjc);
    statement.bindStringOrNull(21 + start, model.bankcard);
    statement.bindStringOrNull(22 + start, model.caijiAuth);
    statement.bindStringOrNull(23 + start, model.jianceAuth);
    statement.bindStringOrNull(24 + start, model.tixianAuth);
    statement.bindStringOrNull(25 + start, model.growth);
    statement.bindStringOrNull(26 + start, model.isVip);
    statement.bindStringOrNull(27 + start, model.zxfwwszt);
    statement.bindStringOrNull(28 + start, model.counselor);
    statement.bindStringOrNull(29 + start, model.syMoney);
  }

  /**
   * Fills the 30 placeholders of getUpdateStatementQuery: 29 SET values in column order, then the
   * WHERE id.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserDate model) {
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.loginName);
    statement.bindStringOrNull(3, model.name);
    statement.bindStringOrNull(4, model.password);
    statement.bindStringOrNull(5, model.fenLei);
    statement.bindStringOrNull(6, model.shzt);
    statement.bindStringOrNull(7, model.yue);
    statement.bindStringOrNull(8, model.show);
    statement.bindStringOrNull(9, model.updateJwdu);
    statement.bindStringOrNull(10, model.phone);
    statement.bindStringOrNull(11, model.mobile);
    statement.bindStringOrNull(12, model.userType);
    statement.bindStringOrNull(13, model.loginDate);
    statement.bindStringOrNull(14, model.loginFlag);
    statement.bindStringOrNull(15, model.loginRight);
    statement.bindStringOrNull(16, model.payName);
    statement.bindStringOrNull(17, model.realName);
    statement.bindStringOrNull(18, model.inviterId);
    statement.bindStringOrNull(19, model.zipnamecount);
    statement.bindStringOrNull(20, model.cjjc);
    statement.bindStringOrNull(21, model.bankcard);
    statement.bindStringOrNull(22, model.caijiAuth);
    statement.bindStringOrNull(23, model.jianceAuth);
    statement.bindStringOrNull(24, model.tixianAuth);
    statement.bindStringOrNull(25, model.growth);
    statement.bindStringOrNull(26, model.isVip);
    statement.bindStringOrNull(27, model.zxfwwszt);
    statement.bindStringOrNull(28, model.counselor);
    statement.bindStringOrNull(29, model.syMoney);
    // The WHERE placeholder is bound from the same model.id as the SET id. The row updated is
    // therefore the one whose id equals the model's current id, and changing id on the model makes
    // the update target the row with the new id.
    statement.bindStringOrNull(30, model.id);
  }

  /**
   * Binds the single placeholder of getDeleteStatementQuery, so only the row whose id equals
   * model.id is removed.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserDate model) {
    statement.bindStringOrNull(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UserDate model) {
    model.id = cursor.getStringOrDefault("id");
    model.loginName = cursor.getStringOrDefault("loginName");
    model.name = cursor.getStringOrDefault("name");
    model.password = cursor.getStringOrDefault("password");
    model.fenLei = cursor.getStringOrDefault("fenLei");
    model.shzt = cursor.getStringOrDefault("shzt");
    model.yue = cursor.getStringOrDefault("yue");
    model.show = cursor.getStringOrDefault("show");
    model.updateJwdu = cursor.getStringOrDefault("updateJwdu");
    model.phone = cursor.getStringOrDefault("phone");
    model.mobile = cursor.getStringOrDefault("mobile");
    model.userType = cursor.getStringOrDefault("userType");
    model.loginDate = cursor.getStringOrDefault("loginDate");
    model.loginFlag = cursor.getStringOrDefault("loginFlag");
    model.loginRight = cursor.getStringOrDefault("loginRight");
    model.payName = cursor.getStringOrDefault("payName");
    model.realName = cursor.getStringOrDefault("realName");
    model.inviterId = cursor.getStringOrDefault("inviterId");
    model.zipnamecount = cursor.getStringOrDefault("zipnamecount");
    model.cjjc = cursor.getStringOrDefault("cjjc");
    model.bankcard = cursor.getStringOrDefault("bankcard");
    model.caijiAuth = cursor.getStringOrDefault("caijiAuth");
    model.jianceAuth = cursor.getStringOrDefault("jianceAuth");
    model.tixianAuth = cursor.getStringOrDefault("tixianAuth");
    model.growth = cursor.getStringOrDefault("growth");
    model.isVip = cursor.getStringOrDefault("isVip");
    model.zxfwwszt = cursor.getStringOrDefault("zxfwwszt");
    model.counselor = cursor.getStringOrDefault("counselor");
    model.syMoney = cursor.getStringOrDefault("syMoney");
  }

  @Override
  public final boolean exists(UserDate model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(UserDate.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserDate model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UserDate`(`id`,`loginName`,`name`,`password`,`fenLei`,`shzt`,`yue`,`show`,`updateJwdu`,`phone`,`mobile`,`userType`,`loginDate`,`loginFlag`,`loginRight`,`payName`,`realName`,`inviterId`,`zipnamecount`,`cjjc`,`bankcard`,`caijiAuth`,`jianceAuth`,`tixianAuth`,`growth`,`isVip`,`zxfwwszt`,`counselor`,`syMoney`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `UserDate`(`id` TEXT, `loginName` TEXT, `name` TEXT, `password` TEXT, `fenLei` TEXT, `shzt` TEXT, `yue` TEXT, `show` TEXT, `updateJwdu` TEXT, `phone` TEXT, `mobile` TEXT, `userType` TEXT, `loginDate` TEXT, `loginFlag` TEXT, `loginRight` TEXT, `payName` TEXT, `realName` TEXT, `inviterId` TEXT, `zipnamecount` TEXT, `cjjc` TEXT, `bankcard` TEXT, `caijiAuth` TEXT, `jianceAuth` TEXT, `tixianAuth` TEXT, `growth` TEXT, `isVip` TEXT, `zxfwwszt` TEXT, `counselor` TEXT, `syMoney` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserDate` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`UserDate`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `UserDate` SET `id`=?,`loginName`=?,`name`=?,`password`=?,`fenLei`=?,`shzt`=?,`yue`=?,`show`=?,`updateJwdu`=?,`phone`=?,`mobile`=?,`userType`=?,`loginDate`=?,`loginFlag`=?,`loginRight`=?,`payName`=?,`realName`=?,`inviterId`=?,`zipnamecount`=?,`cjjc`=?,`bankcard`=?,`caijiAuth`=?,`jianceAuth`=?,`tixianAuth`=?,`growth`=?,`isVip`=?,`zxfwwszt`=?,`counselor`=?,`syMoney`=? WHERE `id`=?";
  }
}
