// Stand-in for the Baidu location SDK (obfuscated shape): one fix. d() latitude, e() longitude,
// j() type (61 GPS, 161 network, 62 no fix), m() address.
package com.baidu.location;

public class BDLocation {
    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    public BDLocation(int locType, double latitude, double longitude, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public double d() {
        return latitude;
    }

    public double e() {
        return longitude;
    }

    public int j() {
        return locType;
    }

    public String m() {
        return addrStr;
    }
}
