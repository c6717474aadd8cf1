/*
 * Holds just the district name, set once; onSelected gets null instead when no district is
 * selected.
 */
package com.sm.lty.advisoryservice.citychangecoder.bean;

/**
 * The picked district of CityPickerView.
 */
public class DistrictBean {

    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
