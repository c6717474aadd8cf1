/*
 * Settings read by CityPickerView when it builds its dialog and fills its lists; each field stays
 * null until its setter is called.
 */
package com.sm.lty.advisoryservice.citychangecoder.citywheel;

/**
 * CityPickerView 的设置: title and the names it opens on.
 */
public class CityConfig {

    private String title;
    private String defaultProvinceName;
    private String defaultCityName;
    /**
     * Matched by exact equality against district names; a name that is not found leaves the first
     * district selected.
     */
    private String defaultDistrict;

    /**
     * Private, so instances come only from Builder.build, which starts with every field null.
     */
    private CityConfig() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public void setDefaultProvinceName(String defaultProvinceName) {
        this.defaultProvinceName = defaultProvinceName;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public void setDefaultCityName(String defaultCityName) {
        this.defaultCityName = defaultCityName;
    }

    public String getDefaultDistrict() {
        return defaultDistrict;
    }

    public void setDefaultDistrict(String defaultDistrict) {
        this.defaultDistrict = defaultDistrict;
    }

    public static class Builder {

        /**
         * build takes no settings; title and default names are set afterwards through the setters.
         */
        public CityConfig build() {
            return new CityConfig();
        }
    }
}
