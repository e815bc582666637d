package com.peltalia.mycity;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The map a test hands a screen. Under the host no map renders and Play services never call
 * onMapReady, so a test gives the screen this GoogleMap: its delegate records what the app's code
 * does to it (the markers and polygons it adds, the markers' tags, where it moves the camera, the
 * listeners it sets; clear() empties the markers) and answers the rest with defaults. The
 * factories the app calls before drawing are made usable too: an icon or a camera update wraps
 * what it was made from, so a marker's icon reads back as its resource id (icon(..)).
 */
public final class TestMap {

    public final List<MarkerOptions> markers = new ArrayList<>();
    public final List<PolygonOptions> polygons = new ArrayList<>();
    /** Where the last moveCamera/animateCamera put the camera's target, or null. */
    public LatLng camera;
    private final List<zzt> delegates = new ArrayList<>();
    private final Map<MarkerOptions, zzt> byOptions = new IdentityHashMap<>();
    private final Map<String, Object> listeners = new HashMap<>();
    public final GoogleMap map = new GoogleMap(fake(IGoogleMapDelegate.class, this, null));

    private TestMap() {
    }

    /** A new map; the icon and camera factories the app's code calls before drawing are made usable. */
    public static TestMap newMap() {
        BitmapDescriptorFactory.zza(fake(zze.class, null, null));
        CameraUpdateFactory.zza(fake(ICameraUpdateFactoryDelegate.class, null, null));
        return new TestMap();
    }

    /** Calls the listener the app set with that setter, as the map would on that event. */
    public void fire(String setter, Object event) throws Exception {
        Object listener = listeners.get(setter);
        for (Method m : listener.getClass().getMethods()) {
            if (m.getParameterTypes().length == 1 && m.getParameterTypes()[0].isInstance(event)) {
                m.setAccessible(true);
                m.invoke(listener, event);
                return;
            }
        }
        throw new AssertionError("no listener for " + event);
    }

    /** The marker the map handed out for those marker options, as it passes it to a click listener, or null. */
    public Marker marker(MarkerOptions options) {
        return byOptions.containsKey(options) ? new Marker(byOptions.get(options)) : null;
    }

    /** The nth marker added since the map was last cleared, as the map passes it to a click listener. */
    public Marker marker(int index) {
        return new Marker(delegates.get(index));
    }

    /** What the marker's icon was made from: a resource id, a bitmap, a hue or an asset name. */
    public static Object icon(MarkerOptions options) {
        return ObjectWrapper.unwrap(options.getIcon().zzb());
    }

    /**
     * An implementation of a map interface: the map's delegate (map set) records, a marker's (options
     * set) answers from its options and keeps its tag; a wrapped result wraps the first argument.
     */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, TestMap map, MarkerOptions options) {
        Object[] tag = new Object[1];
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> result = method.getReturnType();
            if (method.getDeclaringClass() == Object.class) {
                return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            if (map != null && name.equals("addMarker")) {
                zzt marker = fake(zzt.class, null, (MarkerOptions) args[0]);
                map.markers.add((MarkerOptions) args[0]);
                map.delegates.add(marker);
                map.byOptions.put((MarkerOptions) args[0], marker);
                return marker;
            }
            if (map != null && name.equals("addPolygon")) {
                map.polygons.add((PolygonOptions) args[0]);
            }
            if (map != null && name.equals("clear")) {
                map.markers.clear();
                map.delegates.clear();
                map.byOptions.clear();
            }
            if (map != null && (name.equals("moveCamera") || name.startsWith("animateCamera"))) {
                Object update = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                map.camera = update instanceof CameraPosition ? ((CameraPosition) update).target : update instanceof LatLng ? (LatLng) update : map.camera;
            }
            if (map != null && name.startsWith("setOn") && args != null) {
                map.listeners.put(name, args[0]);
            }
            if (options != null && name.equals("getPosition")) {
                return options.getPosition();
            }
            if (options != null && (name.equals("getTitle") || name.equals("getSnippet"))) {
                return name.equals("getTitle") ? options.getTitle() : options.getSnippet();
            }
            if (options != null && name.equals("zze")) {
                tag[0] = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
            }
            if (result == IObjectWrapper.class) {
                return ObjectWrapper.wrap(args == null ? tag[0] : args[0]);
            }
            if (result == boolean.class && args != null && args.length == 1 && type.isInstance(args[0])) {
                return proxy == args[0];
            }
            if (result == int.class && args == null && name.startsWith("zz")) {
                return System.identityHashCode(proxy);
            }
            if (result == String.class) {
                return "m" + System.identityHashCode(proxy);
            }
            if (result.isInterface()) {
                return fake(result, null, null);
            }
            if (result == boolean.class) {
                return false;
            }
            if (result.isPrimitive() && result != void.class) {
                return result == float.class ? 0f : result == double.class ? 0d : result == long.class ? 0L : 0;
            }
            return null;
        });
    }
}
