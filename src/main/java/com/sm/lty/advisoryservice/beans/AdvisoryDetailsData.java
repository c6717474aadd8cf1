/*
 * Plain holder of public String fields that other code fills, with a toString that prints all nine
 * in declaration order. Fields that read like flags or states are Strings as well, so callers
 * compare text values.
 */
package com.sm.lty.advisoryservice.beans;

public class AdvisoryDetailsData {
    public String id;
    public String ggnr;
    public String src;
    public String shzt;
    public String title;
    public String isChakan;
    public String manWfzt;
    public String djshzt;
    public String zpzxsdj;

    @Override
    public String toString() {
        return "AdvisoryDetailsData{" +
                "id='" + id + '\'' +
                ", ggnr='" + ggnr + '\'' +
                ", src='" + src + '\'' +
                ", shzt='" + shzt + '\'' +
                ", title='" + title + '\'' +
                ", isChakan='" + isChakan + '\'' +
                ", manWfzt='" + manWfzt + '\'' +
                ", djshzt='" + djshzt + '\'' +
                ", zpzxsdj='" + zpzxsdj + '\'' +
                '}';
    }
}
