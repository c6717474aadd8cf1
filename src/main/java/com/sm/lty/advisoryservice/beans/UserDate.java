/*
 * Holds one user's account record as public String fields, plus two nested objects, a
 * TbZxfwUserInfo and a TbCounselor, for related data. Extending BaseModel gives it DBFlow's model
 * methods. Implementing Serializable lets it go through Java serialization, which also requires
 * the nested objects to be serializable whenever they are non-null. The class keeps no invariants
 * between fields, and every field may be null.
 */
package com.sm.lty.advisoryservice.beans;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class UserDate extends BaseModel implements Serializable {
    public String id;
    /***
     * 账号
     */
    public String loginName;
    public String name;
    public String password;
    public String fenLei;//分类
    public String shzt;
    public String yue;
    public String show;
    public String updateJwdu;
    public String phone;
    public String mobile;
    public String userType;

    public String loginDate;
    public String loginFlag;
    public String loginRight;

    public String payName;
    public String realName;
    public String inviterId;
    public String zipnamecount;

    //采集频次
    public String cjjc;
    //银行卡
    public String bankcard;
    //采集权限
    public String caijiAuth;
    //检测权限
    public String jianceAuth;
    //提现权限
    public String tixianAuth;

    //会员cp等级
    public String growth;
    /**
     * VIP会员状态
     */
    public String isVip;
    public String zxfwwszt;

    /**
     * The nested object's columns are defined by TbZxfwUserInfo_Table, and it has its own isVip
     * and zxfwwszt fields with the same names as fields here; nothing in this class keeps the two
     * copies in step.
     */
    public TbZxfwUserInfo tbZxfwUserInfo;

    public String counselor;
    public String syMoney;
    public TbCounselor tbCounselor;
    /**
     * Lists the fields in declaration order. String values sit inside single quotes, so a null
     * String field prints as 'null' and looks the same as the text null. The nested objects print
     * through their own toString, and a null one prints as a bare null.
     */
    @Override
    public String toString() {
        return "UserDate{" +
                "id='" + id + '\'' +
                ", loginName='" + loginName + '\'' +
                ", name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", fenLei='" + fenLei + '\'' +
                ", shzt='" + shzt + '\'' +
                ", yue='" + yue + '\'' +
                ", show='" + show + '\'' +
                ", updateJwdu='" + updateJwdu + '\'' +
                ", phone='" + phone + '\'' +
                ", mobile='" + mobile + '\'' +
                ", userType='" + userType + '\'' +
                ", loginDate='" + loginDate + '\'' +
                ", loginFlag='" + loginFlag + '\'' +
                ", loginRight='" + loginRight + '\'' +
                ", payName='" + payName + '\'' +
                ", realName='" + realName + '\'' +
                ", inviterId='" + inviterId + '\'' +
                ", zipnamecount='" + zipnamecount + '\'' +
                ", cjjc='" + cjjc + '\'' +
                ", bankcard='" + bankcard + '\'' +
                ", caijiAuth='" + caijiAuth + '\'' +
                ", jianceAuth='" + jianceAuth + '\'' +
                ", tixianAuth='" + tixianAuth + '\'' +
                ", growth='" + growth + '\'' +
                ", isVip='" + isVip + '\'' +
                ", zxfwwszt='" + zxfwwszt + '\'' +
                ", tbZxfwUserInfo=" + tbZxfwUserInfo +
                ", counselor='" + counselor + '\'' +
                ", syMoney='" + syMoney + '\'' +
                ", tbCounselor=" + tbCounselor +
                '}';
    }
}
