package com.sm.lty.advisoryservice.network;

import com.sm.lty.advisoryservice.beans.AdvertLawType;
import com.sm.lty.advisoryservice.beans.AdvertType;
import com.sm.lty.advisoryservice.beans.AdvisoryDetailsData;
import com.sm.lty.advisoryservice.beans.AdvisoryInformation;
import com.sm.lty.advisoryservice.beans.CityArea;
import com.sm.lty.advisoryservice.beans.Flfg;
import com.sm.lty.advisoryservice.beans.Login;
import com.sm.lty.advisoryservice.beans.Result;
import com.sm.lty.advisoryservice.beans.UserDate;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * @describe 请求地址管理
 */


public interface ApiService {

    //登录
    @FormUrlEncoded
    @POST("/a/login")
    Call<Login> login(@FieldMap Map<String, String> map);

    // 注册
    @FormUrlEncoded
    @POST("/a/mobileRegister")
    Call<Result<String>> registerUser(@FieldMap Map<String, String> map);

    //删掉选择得发布信息
    @FormUrlEncoded
    @POST("/a/mobile/mobile/deleteZxfw")
    Call<Result<String>> deleteZxfw(@Field("id") String id);

    //审核列表
    @POST("/a/mobile/mobile/auditedList")
    Call<Result<List<AdvisoryDetailsData>>> getAuditedList();

    // 修改密码
    @FormUrlEncoded
    @POST("/a/mobile/mobile/upPassword")
    Call<Result<String>> updatePassword(@FieldMap Map<String, String> map);

    // 提现
    @FormUrlEncoded
    @POST("/a/mobile/mobile/drawMoney")
    Call<Result<String>> drawMoney(@Field("money") String money);

    //获取当前登录用户信息
    @POST("/a/mobile/mobile/getUserInfo")
    Call<Result<UserDate>> getUserInfo();

    // 获取律师分成的百分配
    @POST("/a/mobile/mobile/getCounselorMoney")
    Call<Result<Map>> getCounselorMoney();

    //信息更新 modify
    @FormUrlEncoded
    @POST("/a/mobile/mobile/updateUserInfo")
    Call<Result<String>> updateUserInfo(@FieldMap Map<String, String> params);

    //保存用户的基本信息
    @FormUrlEncoded
    @POST("/a/mobile/mobile/saveUserInfo")
    Call<Result<Map>> saveUserInfo(@FieldMap Map<String, String> params);

    //更新完善信息
    @Multipart
    @POST("/a/mobile/mobile/saveCounselorPerfect")
    Call<Result<String>> saveCounselorPerfect(@PartMap Map<String, RequestBody> params,
                                              @Part MultipartBody.Part filesIdF,
                                              @Part MultipartBody.Part filesIdR,
                                              @Part MultipartBody.Part filesIdH);

    //发布图文信息
    @Multipart
    @POST("/a/mobile/mobile/applyZxfw")
    Call<Result<String>> updateApplyZxfw(@PartMap Map<String, RequestBody> params,
                                         @Part MultipartBody.Part imgFile);

    //更新律师信息
    @FormUrlEncoded
    @POST("/a/mobile/mobile/updateCounselor")
    Call<Result<String>> updateCounselor(@FieldMap Map<String, String> params);

    //更新支付宝账号
    @FormUrlEncoded
    @POST("/a/mobile/mobile/upAlipay")
    Call<Result<String>> updateAlipay(@Field("alipay") String alipay);

    //咨询服务列表
    @FormUrlEncoded
    @POST("/a/mobile/mobile/getZxfwlb")
    Call<Result<List<AdvisoryDetailsData>>> getZxfwlb(@Field("type") String type,@Field("pageNo") int pageNo,@Field("pageSize")  int pageSize);

    //咨询服务列表
    @FormUrlEncoded
    @POST("/a/mobile/mobile/getZxfws")
    Call<Result<List<AdvisoryDetailsData>>> getZxfws(@Field("type") String type,@Field("pageNo") int pageNo,@Field("pageSize")  int pageSize);

    //根据id获取在线服务的详细信息
    @FormUrlEncoded
    @POST("/a/mobile/mobile/getZxfw")
    Call<Result<AdvisoryInformation>> getZxfw(@Field("id") String id);

    //审核咨询的详情
    @FormUrlEncoded
    @POST("/a/mobile/mobile/zxsShenhe")
    Call<Result<AdvisoryInformation>> getZxsShenhe(@Field("id") String id);

    //获取支付信息
    @POST("/a/mobile/mobile/getPayMessage")
    Call<Result<Map>> getPayMessage();

    //发布审核信息
    @FormUrlEncoded
    @POST("/a/mobile/mobile/shenheXq")
    Call<Result<String>> saveShenheXq(@Field("id") String id,
                                      @Field("gglbId") String gglbId,
                                      @Field("manWfzt") String manWfzt,
                                      @Field("flfgId") String flfgId,
                                      @Field("recommend") String recommend);

    //会员类型
    @POST("/a/mobile/mobile/getMemberType")
    Call<Result<List<Map>>> getMemberType();

    //调取区域数据
    @POST("/a/mobileShengShiQu")
    Call<Result<List<CityArea>>> getCityArea();

    //获取咨询类型
    @POST("/a/mobile/mobile/getZxlx")
    Call<Result<List<AdvertType>>> getZxlx();

    //设置信息的是否是结论报告
    @FormUrlEncoded
    @POST("/a/mobile/mobile/setSfjdbg")
    Call<Result<String>> getSfjdbg(@Field("id")String id);

    //保存上链存证
    @FormUrlEncoded
    @POST("/a/mobile/mobile/shangliancunzheng")
    Call<Result<Map>> saveBlockchain(@Field("id")String id);

    //获取咨询的法律法规
    @FormUrlEncoded
    @POST("/a/mobile/mobile/getzxfwFlfgList")
    Call<Result<List<Flfg>>> getzxfwFlfgList(@Field("id")String id);

    //查询咨询法律法规分类
    @POST("/a/mobile/mobile/getzxfwFlfgflList")
    Call<Result<List<AdvertLawType>>> getzxfwFlfgflList();

    //保存律师审核的等级
    @FormUrlEncoded
    @POST("/a/mobile/mobile/zhiPaiShenheDj")
    Call<Result<String>> savaeShenheDj(@Field("id")String id,
                                       @Field("zpzxsdj")String zpzxsdj);

    //获取咨询是否拥有未读信息
    @FormUrlEncoded
    @POST("/a/mobile/mobile/getUnread")
    Call<Result<String>> getUnread(@Field("createId")String createId);

    //生成订单
    @FormUrlEncoded
    @POST("/a/mobile/mobile/generateOrder")
    Call<Result<String>> generateOrder(@Field("userId") String userId, @Field("orderId") String orderId, @Field("orderMoney") String orderMoney);
}
