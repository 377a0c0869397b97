// Plain stand-in for Baidu location's Poi: does no real work, lets the app's code run; a point of interest
// near the reported location.
package com.baidu.location;

public class Poi {

    private final String name;
    private final String tags;
    private final String addr;

    Poi(String name, String tags, String addr) {
        this.name = name;
        this.tags = tags;
        this.addr = addr;
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }

    public String getAddr() {
        return addr;
    }
}
