package com.peltalia.gurugramsmartsolutions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peltalia.mycity.view.ui.sectionheaderhome.CmsHarness;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * What the smart-solution screen tests share: opening a screen from its home tile, and handing it
 * the map once its layout is up. Under Robolectric Google Play services never deliver a map, so
 * the host's part is done here: a map that keeps the markers the screen adds (and their tags),
 * and the my-location button the screens move inside the map's view.
 */
public abstract class SmartHarness extends CmsHarness {

    /** The markers on the map, in the order they were added; cleared with the map. */
    protected final List<MarkerOptions> markers = new ArrayList<>();
    protected final List<Marker> markerObjects = new ArrayList<>();

    /** Taps the home tile with that title and opens the screen it starts. */
    protected <T extends Activity> T openFromHome(String title, Class<T> screen) throws Exception {
        Intent intent = tapHomeTile(title);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** Gives the screen its map, as Play services would once the map fragment is ready. */
    protected <T extends FragmentActivity & OnMapReadyCallback> T mapReady(T screen) {
        View mapView = screen.getSupportFragmentManager().findFragmentById(ViewIds.map).getView();
        RelativeLayout controls = new RelativeLayout(screen);
        View compass = new View(screen);
        compass.setId(1);
        View myLocation = new View(screen);
        myLocation.setId(2);
        controls.addView(compass, new RelativeLayout.LayoutParams(10, 10));
        controls.addView(myLocation, new RelativeLayout.LayoutParams(10, 10));
        ((ViewGroup) mapView).addView(controls);
        BitmapDescriptorFactory.zza(stub(com.google.android.gms.internal.maps.zze.class, new Remote(null)));
        CameraUpdateFactory.zza(stub(ICameraUpdateFactoryDelegate.class, new Remote(null)));
        screen.onMapReady(new GoogleMap(stub(IGoogleMapDelegate.class, new Remote(this))));
        return screen;
    }

    /** The titles of the markers on the map. */
    protected List<String> markerTitles() {
        List<String> titles = new ArrayList<>();
        for (MarkerOptions options : markers) {
            titles.add(options.getTitle());
        }
        return titles;
    }

    private static <T> T stub(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    /** The remote side of a map object: keeps markers (map) or a tag (marker); answers defaults. */
    private static final class Remote implements InvocationHandler {
        private final SmartHarness map;
        private IObjectWrapper tag;

        Remote(SmartHarness map) {
            this.map = map;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            Class<?> type = method.getReturnType();
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "remote";
            }
            if (map != null && method.getName().equals("clear")) {
                map.markers.clear();
                map.markerObjects.clear();
            }
            if (map != null && method.getName().equals("addMarker")) {
                com.google.android.gms.internal.maps.zzt remote = stub(com.google.android.gms.internal.maps.zzt.class, new Remote(null));
                map.markers.add((MarkerOptions) args[0]);
                map.markerObjects.add(new Marker(remote));
                return remote;
            }
            if (args != null && args.length == 1 && args[0] instanceof IObjectWrapper && type == void.class) {
                tag = (IObjectWrapper) args[0];
            }
            if (type == IObjectWrapper.class && (args == null || args.length == 0) && tag != null) {
                return tag;
            }
            if (type.isInterface()) {
                return stub(type, new Remote(null));
            }
            if (type == boolean.class) {
                return false;
            }
            if (type == int.class || type == long.class || type == float.class || type == double.class) {
                return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : type == float.class ? (Object) 0f : (Object) 0d;
            }
            return type == String.class ? "m" + System.identityHashCode(proxy) : null;
        }
    }
}
