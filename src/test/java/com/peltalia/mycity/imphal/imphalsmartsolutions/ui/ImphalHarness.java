package com.peltalia.mycity.imphal.imphalsmartsolutions.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peltalia.mycity.imphal.imphalsmartsolutions.R;
import com.peltalia.mycity.view.ui.sectionheaderhome.CmsHarness;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSubModulesActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the Imphal device map tests share. No map renders under Robolectric, so each screen is
 * handed a map from here: it keeps the markers the screen adds (options and tags) and where the
 * camera went; marker icons come back as their resource ids.
 */
public abstract class ImphalHarness extends CmsHarness {

    protected final List<MarkerOptions> markers = new ArrayList<>();
    protected final List<Object> tags = new ArrayList<>();
    protected LatLng camera;

    @Before
    public void mapFactories() {
        BitmapDescriptorFactory.zza(proxy(zze.class, null));
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, null));
    }

    /** Opens the tile with that title on the "Smart Imphal" screen as the user does. */
    protected <T extends Activity & OnMapReadyCallback> T startTile(String title) throws Exception {
        DynamicSubModulesActivity hub = launch(DynamicSubModulesActivity.class, fromHome("mod-imphal-smart"));
        Intent intent = tapTile(hub, title);
        assertEquals(title, intent.getStringExtra("title"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        return open(intent);
    }

    /** Hands the screen a map and waits until its request has been answered (its progress dialog closes). */
    protected <T extends Activity & OnMapReadyCallback> T ready(T screen) {
        screen.onMapReady(map());
        waitFor("the answer", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    protected <T extends Activity & OnMapReadyCallback> T openTile(String title) throws Exception {
        return ready(startTile(title));
    }

    protected GoogleMap map() {
        return new GoogleMap(proxy(IGoogleMapDelegate.class, (method, args) -> {
            switch (method) {
                case "addMarker":
                    markers.add((MarkerOptions) args[0]);
                    tags.add(null);
                    int index = tags.size() - 1;
                    return proxy(zzt.class, (m, a) -> {
                        if (m.equals("zze")) {
                            tags.set(index, ObjectWrapper.unwrap((IObjectWrapper) a[0]));
                        }
                        return m.equals("zzk") ? ObjectWrapper.wrap(tags.get(index)) : null;
                    });
                case "clear":
                    markers.clear();
                    tags.clear();
                    return null;
                case "moveCamera":
                    camera = (LatLng) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    return null;
                case "getUiSettings":
                    return proxy(IUiSettingsDelegate.class, null);
                default:
                    return null;
            }
        }));
    }

    /** A marker the screen added, as the map hands it to the marker-click listener. */
    protected Marker marker(int index) {
        return new Marker(proxy(zzt.class, (m, a) -> m.equals("zzk") ? ObjectWrapper.wrap(tags.get(index)) : null));
    }

    protected List<String> titles() {
        List<String> out = new ArrayList<>();
        markers.forEach(m -> out.add(m.getTitle() + " | " + m.getSnippet()));
        return out;
    }

    protected List<Integer> icons() {
        List<Integer> out = new ArrayList<>();
        markers.forEach(m -> out.add((Integer) ObjectWrapper.unwrap(m.getIcon().zzb())));
        return out;
    }

    /** Taps the info icon and returns the legend lines of the popup it shows. */
    protected static List<String> legend(Activity screen) {
        screen.findViewById(R.id.info).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.legend1TVID, R.id.legend2TVID, R.id.legend3TVID}) {
            TextView line = popup.getContentView().findViewById(id);
            if (line != null) {
                out.add(line.getText().toString());
            }
        }
        return out;
    }

    private interface Answer {
        Object answer(String method, Object[] args);
    }

    /**
     * An implementation of a map interface: the answer given, or else a wrapped first argument for
     * a wrapped result (so a resource id or a position can be read back) and a default value.
     */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            Object value = answer == null ? null : answer.answer(method.getName(), args);
            Class<?> returns = method.getReturnType();
            if (value != null || !returns.isPrimitive() && returns != IObjectWrapper.class) {
                return value;
            }
            if (returns == IObjectWrapper.class) {
                return ObjectWrapper.wrap(args == null ? "" : args[0]);
            }
            return returns == boolean.class ? false : returns == void.class ? null : returns == float.class ? 0f : returns == long.class ? 0L : 0;
        });
    }
}
