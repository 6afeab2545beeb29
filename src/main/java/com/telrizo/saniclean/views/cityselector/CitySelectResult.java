package com.telrizo.saniclean.views.cityselector;

/**
 * EventBus event sent when a city (CityActivity) or a region or country (CountryActivity) is
 * picked.
 */
public class CitySelectResult {

    private String name;
    private String id;
    /** True when a whole region (continent) was picked rather than one country or city. */
    private boolean isRegion;

    public CitySelectResult(String name, String id) {
        this(name, id, false);
    }

    public CitySelectResult(String name, String id, boolean isRegion) {
        this.name = name;
        this.id = id;
        this.isRegion = isRegion;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean isRegion() {
        return isRegion;
    }
}
