/*
 * Pairs a province name with its province id string through plain getters and setters.
 */
package com.bralavio.fullparent.Parent.Data;

public class CustomProvinceData {

    private String province;
    private String provinceTermtrainId;

    public String getProvince() {
        return province;
    }

    public String getProvinceTermtrainId() {
        return provinceTermtrainId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceTermtrainId(String provinceTermtrainId) {
        this.provinceTermtrainId = provinceTermtrainId;
    }

    /**
     * Prints the id before the name, which is the reverse of the field order.
     */
    @Override
    public String toString() {
        return "CustomProvinceData{" +
                "provinceTermtrainId='" + provinceTermtrainId + '\'' +
                ", province='" + province + '\'' +
                '}';
    }
}
