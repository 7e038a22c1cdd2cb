// Stand-in for the Baidu location SDK (obfuscated shape): LocationClientOption; setters store values.
package com.baidu.location;

public class l {
    n mode = n.Hight_Accuracy;
    String coorType;
    int scanSpan;
    boolean needAddress;
    boolean openGps;
    boolean locationNotify;
    boolean needLocationDescribe;
    boolean needPoiList;
    boolean ignoreCacheException;
    boolean ignoreKillProcess;
    boolean enableSimulateGps;

    public void a(n mode) {
        this.mode = mode;
    }

    public void a(String coorType) {
        this.coorType = coorType;
    }

    public void a(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void a(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void b(boolean openGps) {
        this.openGps = openGps;
    }

    public void c(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void d(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public void e(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }

    public void f(boolean ignoreCacheException) {
        this.ignoreCacheException = ignoreCacheException;
    }

    public void g(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void h(boolean enableSimulateGps) {
        this.enableSimulateGps = enableSimulateGps;
    }
}
