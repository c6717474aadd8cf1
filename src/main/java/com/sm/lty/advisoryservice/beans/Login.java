/*
 * A response entity that extends BaseResponseEntity and adds its own fields, almost all Strings,
 * including flag-like ones such as rememberMe. Being Serializable, it can go through Java
 * serialization, so UserDate must also be serializable for that to succeed. toString prints every
 * field declared here.
 */
package com.sm.lty.advisoryservice.beans;

import com.hly.easyretrofit.retrofit.BaseResponseEntity;

import java.io.Serializable;

public class Login extends BaseResponseEntity implements Serializable {

    public String id;
    public String loginName;
    public String name;
    public String fenLei;
    public String zipnamecount;
    public String shzt;
    public String show;
    /**
     * Nested object; toString prints it through its own toString, or "null" when it is absent.
     */
    public UserDate user;
    public String sessionid;
    public String username;
    public String rememberMe;
    public String message;
    public String isValidateCodeLogin;

    @Override
    public String toString() {
        return "Login{" +
                "id='" + id + '\'' +
                ", loginName='" + loginName + '\'' +
                ", name='" + name + '\'' +
                ", fenLei='" + fenLei + '\'' +
                ", zipnamecount='" + zipnamecount + '\'' +
                ", shzt='" + shzt + '\'' +
                ", show='" + show + '\'' +
                ", user=" + user +
                ", sessionid='" + sessionid + '\'' +
                ", username='" + username + '\'' +
                ", rememberMe='" + rememberMe + '\'' +
                ", message='" + message + '\'' +
                ", isValidateCodeLogin='" + isValidateCodeLogin + '\'' +
                '}';
    }
}
