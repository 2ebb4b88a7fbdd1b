/*
 * Pairs an area name with its area id string through plain getters and setters.
 */
package com.bralavio.fullparent.Parent.Data;

public class CustomAreaData {
    private String area;
    /**
     * Kept apart from the display name so the id can be sent or looked up without depending on the
     * text.
     */
    private String areaTermtrainId;

    public String getArea() {
        return area;
    }

    public String getAreaTermtrainId() {
        return areaTermtrainId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaTermtrainId(String areaTermtrainId) {
        this.areaTermtrainId = areaTermtrainId;
    }
}
