/*
 * Read-only holder of a city's name and its libraries; toString nests each LibListBean's own
 * toString, for example CityLibData{city='A', libList=[LibListBean{libId='1', libName='B'}]}.
 */
package com.bralavio.fullparent.Master.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * A city with the libraries (schools) in it.
 */
public class CityLibData {
    private String city;
    /**
     * Starts as an empty ArrayList, so a new object returns an empty list rather than null until
     * the field is replaced.
     */
    private List<LibListBean> libList = new ArrayList<>();

    public String getCity() {
        return city;
    }

    public List<LibListBean> getLibList() {
        return libList;
    }

    @Override
    public String toString() {
        return "CityLibData{" +
                "city='" + city + '\'' +
                ", libList=" + libList +
                '}';
    }

    /**
     * A library of the city.
     */
    public static class LibListBean {
        private String libId;
        private String libName;

        public String getLibId() {
            return libId;
        }

        public String getLibName() {
            return libName;
        }

        @Override
        public String toString() {
            return "LibListBean{" +
                    "libId='" + libId + '\'' +
                    ", libName='" + libName + '\'' +
                    '}';
        }
    }
}
