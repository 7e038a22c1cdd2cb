// Stand-in for the Baidu location SDK: LocationClient. start() makes a single fix
// from the platform's last known location (GPS, then network provider), with an address from
// Geocoder when asked for one; the result goes to the listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * The scan span is ignored, so each start() gives one fix only; the real SDK, given a span of
     * 1000 ms or more, keeps sending fixes at that interval.
     */
    public void start() {
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation loc = locate();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) {
                            return;
                        }
                        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                            listener.onReceiveLocation(loc);
                        }
                    }
                });
            }
        }).start();
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        int type = 62;
        if (option.mode != LocationClientOption.LocationMode.Battery_Saving) {
            fix = lastKnown(manager, LocationManager.GPS_PROVIDER);
            type = 61;
        }
        if (fix == null && option.mode != LocationClientOption.LocationMode.Device_Sensors) {
            fix = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
            type = 161;
        }
        if (fix == null) {
            return new BDLocation(62, Double.MIN_VALUE, Double.MIN_VALUE, "");
        }
        String addr = "";
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                    String line = found.get(0).getAddressLine(0);
                    addr = line == null ? "" : line;
                }
            } catch (Exception e) {
                addr = "";
            }
        }
        // Coordinates come straight from the platform in WGS84 and coorType is never applied; the
        // real SDK returns them in the requested type, such as bd09ll.
        return new BDLocation(type, fix.getLatitude(), fix.getLongitude(), addr);
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager == null ? null : manager.getLastKnownLocation(provider);
        } catch (RuntimeException e) {
            // no permission or no such provider: no fix from it
            return null;
        }
    }
}
