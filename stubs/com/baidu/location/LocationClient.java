// Stand-in for the Baidu Location SDK (com.baidu.location.LocationClient). There is no location device: start()
// reports one fix, taken from the system properties standin.location.lat and .lng (plus the
// optional .radius, .city, .province and .street), to the registered listeners on the main
// thread. Without lat/lng set there is no fix and nothing is reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation fix = readFix();
            if (fix != null) {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }

    private static BDLocation readFix() {
        String lat = System.getProperty("standin.location.lat");
        String lng = System.getProperty("standin.location.lng");
        if (lat == null || lng == null) {
            return null;
        }
        BDLocation fix = new BDLocation();
        fix.latitude = Double.parseDouble(lat);
        fix.longitude = Double.parseDouble(lng);
        fix.radius = Float.parseFloat(System.getProperty("standin.location.radius", "0"));
        fix.city = System.getProperty("standin.location.city");
        fix.province = System.getProperty("standin.location.province");
        fix.street = System.getProperty("standin.location.street");
        return fix;
    }
}
