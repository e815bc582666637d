package com.peltalia.gurugramsmartsolutions.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peltalia.gurugramsmartsolutions.ViewIds;
import com.peltalia.mycity.view.ui.sectionheaderhome.CmsHarness;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * What Google Play services would do on a device: under the host no map renders and onMapReady never
 * comes, so these tests hand the screen a map that keeps the markers it is given (and the map view's
 * my-location button that the screens move).
 */
public abstract class SmartMapHarness extends CmsHarness {

    /** The markers on the map: their options and the delegates behind them. */
    protected final List<MarkerOptions> markers = new ArrayList<>();
    private final List<Object> delegates = new ArrayList<>();

    /** A map as Play services gives it, after the map view of the screen has its controls. */
    protected GoogleMap readyMap(Activity screen) throws ReflectiveOperationException {
        View mapView = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(ViewIds.map).getView();
        RelativeLayout controls = new RelativeLayout(screen);
        View compass = new View(screen);
        compass.setId(1);
        View myLocation = new View(screen);
        myLocation.setId(2);
        controls.addView(compass);
        controls.addView(myLocation, new RelativeLayout.LayoutParams(48, 48));
        ((ViewGroup) mapView).addView(controls);
        install(BitmapDescriptorFactory.class, zze.class);
        install(CameraUpdateFactory.class, ICameraUpdateFactoryDelegate.class);
        return new GoogleMap((IGoogleMapDelegate) fake(IGoogleMapDelegate.class, null));
    }

    /** Puts a fake in the factory's slot for its Play services delegate (set once per process otherwise). */
    private void install(Class<?> factory, Class<?> delegate) throws ReflectiveOperationException {
        for (Field field : factory.getDeclaredFields()) {
            if (field.getType() == delegate) {
                field.setAccessible(true);
                field.set(null, fake(delegate, null));
            }
        }
    }

    /** The nth marker on the map, as the map hands it to a marker click listener. */
    protected Marker marker(int index) throws Exception {
        return (Marker) Marker.class.getConstructors()[0].newInstance(delegates.get(index));
    }

    protected static Object icon(MarkerOptions options) {
        return ObjectWrapper.unwrap(options.getIcon().zzb());
    }

    /** An implementation of a Play services interface that answers with defaults and keeps what it is handed. */
    private Object fake(Class<?> type, MarkerOptions options) {
        Object[] kept = new Object[1];
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            Class<?> r = m.getReturnType();
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            if (m.getName().equals("addMarker")) {
                Object delegate = fake(r, (MarkerOptions) args[0]);
                markers.add((MarkerOptions) args[0]);
                delegates.add(delegate);
                return delegate;
            }
            if (m.getName().equals("clear")) {
                markers.clear();
                delegates.clear();
                return null;
            }
            if (options != null && m.getName().equals("getPosition")) {
                return options.getPosition();
            }
            if (r == void.class && args != null && args.length == 1 && args[0] instanceof IObjectWrapper) {
                kept[0] = args[0];
            }
            if (r == IObjectWrapper.class) {
                return kept[0] != null ? kept[0] : ObjectWrapper.wrap(args != null && args.length == 1 ? args[0] : args);
            }
            if (r.isInterface()) {
                return fake(r, null);
            }
            if (r == boolean.class) {
                return false;
            }
            if (r == int.class) {
                return 0;
            }
            return r == float.class ? 0f : null;
        });
    }
}
