/*
 * Saves and looks up local records with DBFlow. Both saveDate overloads save a list of models in
 * one asynchronous transaction on AppDatabase, and the second also records the outcome in shared
 * preferences through setDateState. The lookup methods treat the CityArea table as a tree keyed by
 * parentId: provinces sit under parent "1", cities under their province id, and districts under
 * their city id. districtExistence chains getProvinceId and getCityId before it scans the
 * districts.
 */
package com.sm.lty.advisoryservice.database;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.sm.lty.advisoryservice.beans.CityArea;
import com.sm.lty.advisoryservice.beans.CityArea_Table;
import com.sm.lty.advisoryservice.beans.UserDate;
import com.sm.lty.advisoryservice.beans.UserDate_Table;
import com.sm.lty.advisoryservice.utily.LogUtil;
import com.sm.lty.advisoryservice.utily.SharedPreferencesHelper;

import java.util.List;

public class DatabaseSaveMethod {
	private static final String TAG = "DatabaseSaveMethod";

	/**
	 * 批量添加  不需要回调的
	 */
	public static  <T extends BaseModel> void saveDate(List<T> list)
	{
		// Each queued model is saved on its own inside the transaction, and the listener logs
		// every saved model.
		ProcessModelTransaction<T> processModelTransaction =
				new ProcessModelTransaction.Builder<>(
						(ProcessModelTransaction.ProcessModel<T>) (model, wrapper) -> model.save()).
						processListener((current, total, modifiedModel) -> LogUtil.i(TAG,modifiedModel.toString())).addAll(list).build();

// 添加到事务队列并执行事务
		FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(processModelTransaction).error((transaction, error) -> LogUtil.i(TAG,"onError"+error.toString()+" "+transaction.toString())).success(transaction -> {

			LogUtil.i(TAG,"onSuccess"+transaction.toString());
		}).build().execute();
	}


	/**
	 * 批量添加  需要回调的
	 */
	public static  <T extends BaseModel> void saveDate(int request, SharedPreferencesHelper mSharedPreferencesHelper, List<T> list)
	{
		ProcessModelTransaction<T> processModelTransaction =
				new ProcessModelTransaction.Builder<>(
						(ProcessModelTransaction.ProcessModel<T>) (model, wrapper) -> model.save()).
						processListener((current, total, modifiedModel) -> LogUtil.i(TAG,modifiedModel.toString())).addAll(list).build();

// 添加到事务队列并执行事务
		FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(processModelTransaction).error((transaction, error) -> {

			// A failed save writes false, and LoginActivity then downloads the region list again
			// the next time it starts.
			setDateState(request,mSharedPreferencesHelper,false);
			LogUtil.i(TAG,"onError"+error.toString()+" "+transaction.toString());
		}).success(transaction -> {

			setDateState(request,mSharedPreferencesHelper,true);
			LogUtil.i(TAG,"onSuccess"+transaction.toString());

		}).build().execute();
	}

	/**
	 * 根据请求来源判断，对sp 的值进行设置
	 */
	public static void setDateState(int request, SharedPreferencesHelper mSharedPreferencesHelper, boolean isTag) {

		// Only request code 10012, which LoginActivity uses for the region download, writes the
		// CityAreaState flag. Any other code leaves preferences unchanged.
		if(request == 10012) {

			mSharedPreferencesHelper.put("CityAreaState", isTag);
		}
	}

	//判断区县是否存在
	public static boolean districtExistence(String province,String city,String district)
	{
		boolean flag = false;
		// If the province or city name is not stored, the id is null and is passed on unchanged to
		// the next query.
		String provinceId = getProvinceId(province);
		String cityId = getCityId(provinceId, city);
		List<CityArea> list = SQLite.select().from(CityArea.class).where(CityArea_Table.parentId.eq(cityId)).queryList();
		// The loop does not stop at the first match, and flag only moves from false to true, so
		// the result is true when any child of the city has the district's name.
		for (CityArea area: list) {
			if(area.name.equals(district))
			flag=true;
		}
		return flag;
	}

	//获取省的id (null when the name is not stored)
	public static String getProvinceId(String province)
	{
		CityArea provinceArea = SQLite.select().from(CityArea.class).where(CityArea_Table.parentId.eq("1")).and(CityArea_Table.name.eq(province)).querySingle();
		return provinceArea == null ? null : provinceArea.id;
	}
	//获取市的id (null when the name is not stored under the province)
	public static String getCityId(String provinceId,String city)
	{
		CityArea cityArea = SQLite.select().from(CityArea.class).where(CityArea_Table.parentId.eq(provinceId)).and(CityArea_Table.name.eq(city)).querySingle();
		return cityArea == null ? null : cityArea.id;
	}

	//获取县区的id
	public static String getDistrictId(String cityId,String district)
	{
		String districtId = "";
		List<CityArea> list = SQLite.select().from(CityArea.class).where(CityArea_Table.parentId.eq(cityId)).queryList();
		// Keeps the id of the last matching child. When nothing matches it returns an empty
		// string, not null as getProvinceId and getCityId do.
		for (CityArea area: list) {
			if(area.name.equals(district))
				districtId=area.id;
		}
		return districtId;
	}

	//根据userid 去查数据
	public static UserDate getUserInfo(String userId)
	{
		// Returns null when no row has this id, and LoginActivity.login replaces that null with a
		// new UserDate.
		return SQLite.select().from(UserDate.class).where(UserDate_Table.id.eq(userId)).querySingle();
	}
}
