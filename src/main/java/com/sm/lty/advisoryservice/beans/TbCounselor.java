/*
 * Holds one record as 21 public string fields and extends BaseModel, so the database library can
 * save, load and delete it through TbCounselor_Table, which keys rows by id. Every value, dates
 * and area codes included, is kept as a String.
 */
package com.sm.lty.advisoryservice.beans;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 咨询师信息表
 */
public class TbCounselor extends BaseModel {

    public String id;                   // ID
    public String name;                 // 姓名
    public String sex;                  // 性别
    public String birth;                // 出生日期
    public String sfzdz;
    public String sfzh;                 // 身份证号
    public String sfzzm;                // 身份证正面
    public String sfzfm;                // 身份证反面
    public String zzzm;
    public String shengId;              // 省编码
    public String shiId;                // 市编码
    public String quId;                 // 区编码

    /**
     * The name fields sit beside the code fields above, and nothing in this class keeps each name
     * in step with its code.
     */
    public String sheng;                // 省名
    public String shi;                  // 市名
    public String qu;                   // 区名

    public String qq;                   // QQ
    public String email;                // E—Mail
    public String rank;                 // 资历等级
    public String alipay;               // 支付宝账号
    /**
     * Has no column in TbCounselor_Table, so a save or load through that adapter neither stores
     * nor fills this field; the same holds for cause.
     */
    public String zzsh;
    public String cause;                // 原因

    /**
     * Prints all 21 fields in declaration order, zzsh and cause included, even though the table
     * adapter covers only 19 of them.
     */
    @Override
    public String toString() {
        return "TbCounselor{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", birth='" + birth + '\'' +
                ", sfzdz='" + sfzdz + '\'' +
                ", sfzh='" + sfzh + '\'' +
                ", sfzzm='" + sfzzm + '\'' +
                ", sfzfm='" + sfzfm + '\'' +
                ", zzzm='" + zzzm + '\'' +
                ", shengId='" + shengId + '\'' +
                ", shiId='" + shiId + '\'' +
                ", quId='" + quId + '\'' +
                ", sheng='" + sheng + '\'' +
                ", shi='" + shi + '\'' +
                ", qu='" + qu + '\'' +
                ", qq='" + qq + '\'' +
                ", email='" + email + '\'' +
                ", rank='" + rank + '\'' +
                ", alipay='" + alipay + '\'' +
                ", zzsh='" + zzsh + '\'' +
                ", cause='" + cause + '\'' +
                '}';
    }
}
