/*
 * Holds one VIP level as four public strings: id, price and two image references. toString prints
 * each field wrapped in single quotes.
 */
package com.sm.lty.advisoryservice.beans;

public class VipLevel{
    public String id;

    public String price;

    public String backImg;

    public String backImgClick ;

    @Override
    public String toString() {
        return "VipLevel{" +
                "id='" + id + '\'' +
                ", price='" + price + '\'' +
                ", backImg='" + backImg + '\'' +
                ", backImgClick='" + backImgClick + '\'' +
                '}';
    }
}
