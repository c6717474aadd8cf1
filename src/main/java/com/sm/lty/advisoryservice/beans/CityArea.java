/*
 * A DBFlow model whose public String fields are stored by CityArea_Table as TEXT columns of the
 * CityArea table, keyed by id. Being Serializable, an instance can also go through Java
 * serialization, for example as an Intent extra. toString prints every field.
 */
package com.sm.lty.advisoryservice.beans;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * 市县乡镇数据表
 */
public class CityArea extends BaseModel implements Serializable {

    public String id;
    public String name;
    public String sort;
    public String code;
    public String type;
    public String jingdu;
    public String weidu;
    public String parentId;
    public String parentIds;

    @Override
    public String toString() {
        return "CityArea{" +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", sort='" + sort + '\'' +
                ", code='" + code + '\'' +
                ", type='" + type + '\'' +
                ", jingdu='" + jingdu + '\'' +
                ", weidu='" + weidu + '\'' +
                ", parentId='" + parentId + '\'' +
                ", parentIds='" + parentIds + '\'' +
                '}';
    }
}
