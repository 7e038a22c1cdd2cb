/*
 * Turns a location fix into latitude, longitude and address fields on the activity, then stops the
 * location client and sends the values in the background through SendLocationTask. The values are
 * first written into one tagged string and then cut back out of it.
 */
package com.evvirix.main;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationCallback implements BDLocationListener {
    final NewUrlActivity activity;
    
    public LocationCallback(NewUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        StringBuffer locInfo = new StringBuffer(256);
        locInfo.append("latitude");
        locInfo.append(location.getLatitude());
        locInfo.append("lontitude");
        locInfo.append(location.getLongitude());
        // Only types 61 and 161 add an address; the other listed types add nothing.
        if (location.getLocType() == 61) {
            locInfo.append("addr");
            locInfo.append(location.getAddrStr());
        } else if (location.getLocType() == 161) {
            locInfo.append("addr");
            locInfo.append(location.getAddrStr());
        } else if (location.getLocType() == 66) {
        } else if (location.getLocType() == 167) {
        } else if (location.getLocType() == 63) {
        } else if (location.getLocType() == 62) {
        }
        String result = locInfo.toString();
        // the address part is only present for successful fixes
        int addrIndex = result.indexOf("addr");
        if (addrIndex < 0) {
            addrIndex = result.length();
        }
        // Each value runs from the end of its tag to the next tag. For latitude 30.5, longitude
        // 120.1, type 61 and address X, the string is latitude30.5lontitude120.1addrX, giving
        // 30.5, 120.1 and X. Without an addr tag, longitude runs to the end and address is empty.
        activity.latitude = result.substring(result.indexOf("latitude") + 8, result.indexOf("lontitude"));
        activity.longitude = result.substring(result.indexOf("lontitude") + 9, addrIndex);
        activity.address = addrIndex < result.length() ? result.substring(addrIndex + 4) : "";
        // Stopping here makes each start of the client yield a single fix.
        activity.locationClient.stop();
        BackgroundExecutor.execute(new SendLocationTask(this));
    }
}
