/*
 * Flattens a location fix into marker-delimited text (latitude, longitude and, for some fix types,
 * the address), then parses the pieces back into fields of MainContentFragment. After that it
 * stops the location client and has a background task post message 1 to the fragment's handler.
 */
package com.evvirix.main;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationReceiver implements BDLocationListener{
	final MainContentFragment fragment;
	public LocationReceiver(MainContentFragment it) {
		fragment = it;
	}
	@Override
	public void onReceiveLocation(BDLocation location) {
		StringBuffer sb = new StringBuffer(256);
		sb.append("latitude");
		sb.append(location.getLatitude());
		sb.append("lontitude");
		sb.append(location.getLongitude());
		// Only location types 61 and 161 append the address
		if (location.getLocType() == 61) {
			sb.append("addr");
			sb.append(location.getAddrStr());
		} else if (location.getLocType() == 161) {
			sb.append("addr");
			sb.append(location.getAddrStr());
		} else if (location.getLocType() == 66) {
		} else if (location.getLocType() == 167) {
		} else if (location.getLocType() == 63) {
		} else if (location.getLocType() == 62) {
		}
		// Split the assembled text back into latitude, longitude and address
		String jsonString = sb.toString();
		// the address part is only present for successful fixes
		int addrIndex = jsonString.indexOf("addr");
		if (addrIndex < 0) {
			// Without an address marker, the longitude runs to the end of the text and the address
			// becomes empty.
			addrIndex = jsonString.length();
		}
		// Example: latitude30.5lontitude114.3addrX yields latitude 30.5 (skipping the 8-letter
		// marker), longitude 114.3 (skipping the 9-letter marker, up to addr) and address X.
		fragment.latitude = jsonString.substring(jsonString.indexOf("latitude") + 8, jsonString.indexOf("lontitude"));
		fragment.longitude = jsonString.substring(jsonString.indexOf("lontitude") + 9, addrIndex);
		fragment.address = addrIndex < jsonString.length() ? jsonString.substring(addrIndex + 4) : "";
		fragment.locationClient.stop();
		BackgroundExecutor.execute(new LocationUpdateTask(this));
	}
}
