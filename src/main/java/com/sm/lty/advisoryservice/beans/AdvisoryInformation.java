/*
 * Plain holder of one record's fields, mostly Strings, plus a list of Flfg entries. toString
 * prints every field in declaration order.
 */
package com.sm.lty.advisoryservice.beans;

import java.util.List;

public class AdvisoryInformation {
    public String src;
    public String gglb;
    public String ggnr;
    public String manWfzt;
    /**
     * May hold Flfg entries for CounselorWFdmAdapter to show; toString prints it through
     * List.toString, which calls each Flfg's toString, and a null list prints as "null".
     */
    public List<Flfg> flfgs;
    public String recommend;
    public String zpzxsdj;
    public String djshzt;
    public String qklsl;
    public String title;
    public String type;
    public String rank;
    public String sfjdbg;

    @Override
    public String toString() {
        return "AdvisoryInformation{" +
                "src='" + src + '\'' +
                ", gglb='" + gglb + '\'' +
                ", ggnr='" + ggnr + '\'' +
                ", manWfzt='" + manWfzt + '\'' +
                ", flfgs=" + flfgs +
                ", recommend='" + recommend + '\'' +
                ", zpzxsdj='" + zpzxsdj + '\'' +
                ", djshzt='" + djshzt + '\'' +
                ", qklsl='" + qklsl + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", rank='" + rank + '\'' +
                ", sfjdbg='" + sfjdbg + '\'' +
                '}';
    }
}
