package com.peltalia.grievances.activities;

import android.content.Intent;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peltalia.mycity.view.ui.sectionheaderhome.CmsHarness;

import app.resources.ViewIds;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * What the grievance tests share on top of the CMS helpers: Google Play services' part of a map.
 * Under the host no map loads, so the tests hand the screen the map it asked for with getMapAsync,
 * one that keeps the markers the screen puts on it.
 */
public abstract class GrievanceHarness extends CmsHarness {

    /** The markers put on the maps handed out, in order. */
    protected final List<MarkerOptions> markers = new ArrayList<>();

    /** Signs in, taps the Grievances tile and waits for the list of the user's complaints. */
    protected ComplaintsDashboardActivity openDashboard() throws Exception {
        signIn();
        Intent intent = tapHomeTile("Grievances");
        assertEquals(ComplaintsDashboardActivity.class.getName(), intent.getComponent().getClassName());
        ComplaintsDashboardActivity screen = open(intent);
        AllIssuesFragment[] list = new AllIssuesFragment[1];
        waitFor("the list", () -> (list[0] = (AllIssuesFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + ViewIds.container + ":0")) != null && list[0].isResumed());
        mapReady(list[0]);
        advance(2000);
        try {
            waitFor("the complaints", () -> {
                advance(10);
                return texts(screen).contains("Water Leakage");
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ": " + server.requests() + " " + screen.issues.size() + " " + texts(screen)
                    + " " + (list[0] == screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.container + ":0"))
                    + " " + (screen.getDashboardListener() != null) + " " + list[0].getView() + " " + AllIssuesFragment.cachedView);
        }
        return screen;
    }

    /** Hands the screen or fragment its map, as Google Play services does once the map is loaded. */
    protected void mapReady(OnMapReadyCallback callback) {
        CameraUpdateFactory.zza(service(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza(service(com.google.android.gms.internal.maps.zze.class));
        callback.onMapReady(new GoogleMap(service(IGoogleMapDelegate.class)));
        settle(100);
    }

    /** A map service that answers every call with nothing but keeps the markers added. */
    @SuppressWarnings("unchecked")
    private <T> T service(Class<T> type) {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, java.lang.reflect.Method m, Object[] args) {
                Class<?> r = m.getReturnType();
                if (m.getName().equals("addMarker")) {
                    markers.add((MarkerOptions) args[0]);
                }
                if (m.getName().equals("equals")) {
                    return proxy == args[0];
                } else if (m.getName().equals("hashCode")) {
                    return System.identityHashCode(proxy);
                } else if (m.getName().equals("toString")) {
                    return type.getSimpleName();
                } else if (r.isInterface()) {
                    return Proxy.newProxyInstance(r.getClassLoader(), new Class<?>[]{r}, this);
                } else if (r == boolean.class) {
                    return false;
                } else if (r == int.class) {
                    return 0;
                } else if (r == float.class) {
                    return 0f;
                } else if (r == double.class || r == long.class) {
                    return r == double.class ? (Object) 0d : (Object) 0L;
                }
                return null;
            }
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
