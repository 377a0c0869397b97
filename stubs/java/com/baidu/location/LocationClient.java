// Plain stand-in for Baidu location's LocationClient: does no real work, lets the app's code run; start()
// reports one fix on the main thread: the one given by the JVM system property "baidu.location"
// ("longitude,latitude,place name", e.g. "116.397,39.908,北京市东城区天安门"), else a failure (no country, no POI);
// after stop() a fix not yet reported is dropped.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocationClient {

    private static final String PROPERTY = "baidu.location";
    private static final Pattern ADDRESS = Pattern.compile(
            "^(.+?(?:省|自治区))?(.+?(?:市|自治州|地区|盟))?(.+?(?:区|县|旗))?(.*)$");

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The option is ignored in this stub, unlike Baidu's LocationClient, which applies the
     * location mode, coordinate type, scan interval and address or POI settings it is given.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        final BDLocation location = readSetting();
        final List<BDAbstractLocationListener> targets = new ArrayList<>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDAbstractLocationListener listener : targets) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation readSetting() {
        BDLocation location = new BDLocation();
        String setting = System.getProperty(PROPERTY);
        String[] parts = setting == null ? new String[0] : setting.split(",", 3);
        if (parts.length < 3 || parts[2].trim().isEmpty()) {
            return location;
        }
        try {
            location.longitude = Double.parseDouble(parts[0].trim());
            location.latitude = Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            return new BDLocation();
        }
        String place = parts[2].trim();
        location.country = "中国";
        location.addrStr = place;
        location.locationDescribe = place;
        Matcher m = ADDRESS.matcher(place);
        if (m.matches()) {
            location.city = m.group(2);
            location.province = m.group(1) != null ? m.group(1) : m.group(2);
            location.district = m.group(3);
            location.street = m.group(4).isEmpty() ? null : m.group(4);
        }
        location.poiList.add(new Poi(place, null, place));
        return location;
    }
}
