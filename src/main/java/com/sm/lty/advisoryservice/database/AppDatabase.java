/*
 * Holds the database version number and an alter-table migration for the TbZxfwUserInfo table
 * whose pre-migration step does nothing.
 */
package com.sm.lty.advisoryservice.database;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.sm.lty.advisoryservice.beans.TbZxfwUserInfo;

public class AppDatabase {

	public static  final int VERSION = 1;


	public static class MigrationJBMediaData extends AlterTableMigration<TbZxfwUserInfo>
	{
		public MigrationJBMediaData(Class<TbZxfwUserInfo> table)
		{ super(table);}

		@Override
		public void onPreMigrate()
		{
		}
	}
}
