package com.peltalia.mycity.view.ui.sectionheaderhome;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the map screen tests share. Under the host no map renders, so a test hands the screen's
 * map fragment a GoogleMap whose delegate only records what the app's code adds to it: the
 * markers and polygons it draws. The app's own code does the rest.
 */
public abstract class MapHarness extends CmsHarness {

    /** A map that records the markers and polygons added to it. */
    public static final class TestMap {
        public final List<MarkerOptions> markers = new ArrayList<>();
        public final List<PolygonOptions> polygons = new ArrayList<>();
        final Map<Object, MarkerOptions> byMarker = new IdentityHashMap<>();
        final Map<String, Object> listeners = new java.util.HashMap<>();
        public final GoogleMap map = new GoogleMap(fake(IGoogleMapDelegate.class, this));

        /** Calls the listener the app set with that setter, as the map would on that event. */
        public void fire(String setter, Object event) throws Exception {
            Object listener = listeners.get(setter);
            for (java.lang.reflect.Method m : listener.getClass().getMethods()) {
                if (m.getParameterTypes().length == 1 && m.getParameterTypes()[0].isInstance(event)) {
                    m.setAccessible(true);
                    m.invoke(listener, event);
                    return;
                }
            }
            throw new AssertionError("no listener for " + event);
        }

        /** The marker the map handed out for the marker options with that position, or null. */
        public Marker marker(MarkerOptions options) {
            for (Map.Entry<Object, MarkerOptions> e : byMarker.entrySet()) {
                if (e.getValue() == options) {
                    return new Marker((com.google.android.gms.internal.maps.zzt) e.getKey());
                }
            }
            return null;
        }
    }

    /** A new map; the factories the app's code calls before drawing are made usable too. */
    protected static TestMap newMap() {
        BitmapDescriptorFactory.zza(fake(zze.class, null));
        CameraUpdateFactory.zza(fake(ICameraUpdateFactoryDelegate.class, null));
        return new TestMap();
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, TestMap map) {
        Object[] tag = new Object[1];
        Object[] self = new Object[1];
        self[0] = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> result = method.getReturnType();
            if (map != null && args != null && args.length == 1 && args[0] instanceof MarkerOptions) {
                map.markers.add((MarkerOptions) args[0]);
                Object marker = fake(result, null);
                map.byMarker.put(marker, (MarkerOptions) args[0]);
                return marker;
            }
            if (map != null && method.getName().startsWith("setOn") && args != null) {
                map.listeners.put(method.getName(), args[0]);
            }
            if (args != null && args.length == 1 && args[0] instanceof IObjectWrapper && result == void.class) {
                tag[0] = args[0];
            }
            if (args == null && result == IObjectWrapper.class && tag[0] != null) {
                return tag[0];
            }
            if (map != null && args != null && args.length == 1 && args[0] instanceof PolygonOptions) {
                map.polygons.add((PolygonOptions) args[0]);
            }
            if (method.getName().equals("equals") || (result == boolean.class && args != null && args.length == 1 && type.isInstance(args[0]))) {
                return proxy == args[0];
            }
            if (method.getName().equals("hashCode") || (result == int.class && args == null && method.getName().startsWith("zz"))) {
                return System.identityHashCode(proxy);
            }
            if (result == String.class) {
                return "m" + System.identityHashCode(proxy);
            }
            if (result.isInterface()) {
                return fake(result, null);
            }
            if (result == boolean.class) {
                return false;
            }
            if (result.isPrimitive() && result != void.class) {
                return result == float.class ? 0f : result == double.class ? 0d : result == long.class ? 0L : 0;
            }
            return null;
        });
        return (T) self[0];
    }
}
