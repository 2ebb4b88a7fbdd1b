/*
 * Pairs a city name with its city id string through plain getters and setters.
 */
package com.bralavio.fullparent.Parent.Data;

public class CustomCityData {
    private String city;
    /**
     * Kept apart from the city text so it can identify the entry on its own.
     */
    private String cityTermtrainId;

    public String getCity() {
        return city;
    }

    public String getCityTermtrainId() {
        return cityTermtrainId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityTermtrainId(String cityTermtrainId) {
        this.cityTermtrainId = cityTermtrainId;
    }
}
