/*
 * Plain holder of four Strings. CounselorWFdmAdapter shows bianHao, rdyj and xwbx in each row, and
 * for checked rows records id and rdyj.
 */
package com.sm.lty.advisoryservice.beans;

/**
 * @Packagename:com.sm.lty.advisoryservice.beans
 * @Description: 法律法规信息
 */
public class Flfg {
    public String id;
    public String bianHao;
    public String rdyj;
    public String xwbx;

    @Override
    public String toString() {
        return "Flfg{" +
                "id='" + id + '\'' +
                ", bianHao='" + bianHao + '\'' +
                ", rdyj='" + rdyj + '\'' +
                ", xwbx='" + xwbx + '\'' +
                '}';
    }
}
