/*
 * Holds just the province name, set once; onSelected gets null instead when no province is
 * selected.
 */
package com.sm.lty.advisoryservice.citychangecoder.bean;

/**
 * The picked province of CityPickerView.
 */
public class ProvinceBean {

    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
