package com.peltalia.mycity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.SupportMapFragment;

import com.google.gson.JsonObject;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.stubserver.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stub server (reset before each test), starting screens as the app
 * starts them, letting the main looper run while the app's HTTP calls come back, and reading what
 * a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /** The device's Android id, which a device always has (Robolectric's has none). */
    public static final String DEVICE_ID = "5f2c8e1a9b7d4c30";

    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        server.reset();
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        app().registerActivityLifecycleCallbacks(new MapControls());
    }

    /**
     * The host's part of a map: on a device the map view holds its own controls, which the app
     * looks up by the ids 1 (zoom) and 2 (my-location button) to move them. Under Robolectric no
     * map renders, so each map view gets those two controls, as the device's map would have.
     */
    private static final class MapControls extends FragmentManager.FragmentLifecycleCallbacks
            implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this, true);
            }
        }

        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
            if (f instanceof SupportMapFragment && v instanceof ViewGroup && v.findViewById(1) == null) {
                RelativeLayout controls = new RelativeLayout(v.getContext());
                for (int id = 1; id <= 2; id++) {
                    View control = new View(v.getContext());
                    control.setId(id);
                    controls.addView(control, new RelativeLayout.LayoutParams(48, 48));
                }
                ((ViewGroup) v).addView(controls);
            }
        }

        public void onActivityStarted(Activity activity) { }
        public void onActivityResumed(Activity activity) { }
        public void onActivityPaused(Activity activity) { }
        public void onActivityStopped(Activity activity) { }
        public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        public void onActivityDestroyed(Activity activity) { }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates, starts and resumes the screen with the given intent. */
    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent());
    }

    /** Runs the main looper (clock included) until the condition holds; fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets the app's pending work and background calls finish for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Moves the main looper's clock on, running what was posted with a delay. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next screen the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits until the app has asked for a screen to start and returns that intent. */
    public static Intent waitForStarted() {
        Intent[] started = new Intent[1];
        waitFor("a screen to start", () -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** The texts of the TextViews that are shown under the view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first view under root, in layout order, that the test accepts, or null. */
    public static View findView(View root, Predicate<View> accept) {
        if (root == null || accept.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findView(((ViewGroup) root).getChildAt(i), accept);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Texts of the dialog shown last, or an empty list. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }

    /**
     * Test setup for screens that need a signed-in user: gets a session for the seed user
     * "citizen-1" from the stub server and stores it the way the OTP screen does after a login.
     */
    protected JsonObject signIn() {
        JsonObject token = server.issueToken("citizen-1");
        JsonObject user = server.store().get("users", "citizen-1");
        AppPreferences prefs = new AppPreferences();
        prefs.setToken(app(), token.get("accessToken").getAsString());
        prefs.setRefreshToken(app(), token.get("refreshToken").getAsString());
        prefs.setUDUserID(app(), user.get("userId").getAsString());
        prefs.setUDRole(app(), user.get("roleId").getAsString());
        prefs.setUDUserName(app(), user.get("username").getAsString());
        prefs.setUDFirstName(app(), user.get("firstname").getAsString());
        prefs.setUDLastName(app(), user.get("lastname").getAsString());
        prefs.setUDEmail(app(), user.get("email").getAsString());
        prefs.setUDMobileNumber(app(), user.get("mobile").getAsString());
        prefs.setIsUserAlreadyLoggedIn(app(), true);
        return user;
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Scrolls a paged list to its last row, lays it out so that it asks for the next page and adds
     * its loading row, then pulls to refresh while that page is still on its way.
     */
    protected static void refreshWhileTheNextPageLoads(RecyclerView list, SwipeRefreshLayout swipe) throws Exception {
        int shown = list.getAdapter().getItemCount();
        list.scrollToPosition(shown - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        if (list.getAdapter().getItemCount() != shown + 1) {
            throw new AssertionError("no loading row: " + list.getAdapter().getItemCount());
        }
        pullToRefresh(swipe);
    }

    /** What the layout does at the end of a pull: it shows its spinner and calls its refresh listener. */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
