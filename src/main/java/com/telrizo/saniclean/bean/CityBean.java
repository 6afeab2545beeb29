/*
 * Holds a list of province-level entries, and each entry keeps two separate lists of City entries,
 * cities and regions.
 */
package com.telrizo.saniclean.bean;

import java.util.List;

public class CityBean extends BaseBean {
    public List<CityData> data;

    public static class CityData {
        public String id;
        public String name;
        public String provinceName;
        public String provinceid;
        public List<City> cities;
        public List<City> regions;
    }

    /**
     * Shared element type for both the cities list and the regions list of CityData.
     */
    public static class City {
        public String id;
        public String name;
        public String cityName;
        public String cityid;
    }
}
