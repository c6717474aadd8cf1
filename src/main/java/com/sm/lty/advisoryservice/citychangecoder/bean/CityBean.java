/*
 * Holds just the city name, set once; onSelected gets null instead when no city is selected.
 */
package com.sm.lty.advisoryservice.citychangecoder.bean;

/**
 * The picked city of CityPickerView.
 */
public class CityBean {

    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
