/*
 * Holds one record as fifteen public string fields that callers set and read directly. It extends
 * BaseModel so the database library can persist it through a model adapter. All values, the VIP
 * flag and date included, are kept as text.
 */
package com.sm.lty.advisoryservice.beans;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TbZxfwUserInfo extends BaseModel {

    public String id;                   // ID
    public String zxfwwszt;
    public String type;                 // 类型
    public String companyName;          // 公司名
    public String QQ;                   // QQ
    public String email;                // 邮箱
    public String sheng;                // 省名
    public String shi;                  // 市
    public String qu;                   // 区
    public String shengId;              // 省编码
    public String shiId;                // 市编码
    public String quId;                 // 区编码
    /**
     * Kept as a String rather than a boolean, so any check on it compares text, and nothing here
     * limits which values it may hold.
     */
    public String isVip;                // 是否是VIP
    public String vipDate;
    public String realName;             // 真实姓名

    /**
     * Prints all fifteen fields in declaration order, each in single quotes. A null field shows as
     * 'null', indistinguishable from the text null.
     */
    @Override
    public String toString() {
        return "TbZxfwUserInfo{" +
                "id='" + id + '\'' +
                ", zxfwwszt='" + zxfwwszt + '\'' +
                ", type='" + type + '\'' +
                ", companyName='" + companyName + '\'' +
                ", QQ='" + QQ + '\'' +
                ", email='" + email + '\'' +
                ", sheng='" + sheng + '\'' +
                ", shi='" + shi + '\'' +
                ", qu='" + qu + '\'' +
                ", shengId='" + shengId + '\'' +
                ", shiId='" + shiId + '\'' +
                ", quId='" + quId + '\'' +
                ", isVip='" + isVip + '\'' +
                ", vipDate='" + vipDate + '\'' +
                ", realName='" + realName + '\'' +
                '}';
    }
}
