package com.lenovo.lsf.lenovoid.utility;

/**
 * A country or region to register in: its name and its region code.
 */
public class LocationItem {
    private final String name;
    private final String region;

    /**
     * Both values are fixed here.
     */
    public LocationItem(String name, String region) {
        this.name = name;
        this.region = region;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }
}
