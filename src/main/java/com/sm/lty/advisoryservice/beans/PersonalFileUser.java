/*
 * Holds ten public string fields about a person that callers set and read directly with no checks.
 * It implements Serializable, so an instance can be written out with standard Java object
 * serialization.
 */
package com.sm.lty.advisoryservice.beans;

import java.io.Serializable;

public class PersonalFileUser implements Serializable {
    public String zhengmian;
    public String beimian;
    public String address;
    public String idNumber;
    public String birthday;
    public String name;
    public String gender;
    public String ethnic;
    public String zfb;
    public String zzzm;

    /**
     * Prints every field in declaration order, each wrapped in single quotes. A null field shows
     * as 'null', the same as the text null.
     */
    @Override
    public String toString() {
        return "PersonalFileUser{" +
                "zhengmian='" + zhengmian + '\'' +
                ", beimian='" + beimian + '\'' +
                ", address='" + address + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", birthday='" + birthday + '\'' +
                ", name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", ethnic='" + ethnic + '\'' +
                ", zfb='" + zfb + '\'' +
                ", zzzm='" + zzzm + '\'' +
                '}';
    }

}
