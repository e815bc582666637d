package com.peltalia.mycity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The start command (see README): does only the host's part. Starts the stub server, launches the
 * launcher screen (or -Dactivity=class with -Dextras=key=value;key=value), lets the main looper run,
 * and prints each screen that opened with its visible texts, following the screens the app starts.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent();
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app().getPackageName());
            List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
            name = found.get(0).activityInfo.name;
            intent = main;
        }
        for (String pair : System.getProperty("extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        intent.setClassName(app(), name);
        System.out.println("stub server: " + server.baseUrl());
        int screens = Integer.getInteger("screens", 4);
        for (int i = 0; i < screens && intent != null; i++) {
            if (intent.getComponent() == null) {
                System.out.println("== started outside the app: " + intent);
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            settle(2500);
            advance(4000);
            settle(1500);
            print(controller.get());
            intent = nextStarted();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName());
        for (String text : texts(activity)) {
            System.out.println("   " + text);
        }
        List<String> dialog = dialogTexts();
        if (!dialog.isEmpty()) {
            System.out.println("   [dialog]");
            for (String text : dialog) {
                System.out.println("   " + text);
            }
        }
        if (lastToast() != null) {
            System.out.println("   [toast] " + lastToast());
        }
    }
}
