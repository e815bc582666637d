/*
 * Test helper that drives the app bar's overflow popup. open clicks the menu button and reads the
 * item titles from the list inside the latest popup window, and choose clicks the item whose title
 * matches. Both find that ListView by walking the popup's view tree, so choose needs a popup
 * already shown by open. A short settle after each tap lets the popup appear or the chosen action
 * run.
 */
package com.peltalia.mycity.view.ui;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.peltalia.mycity.R;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.peltalia.mycity.AppHarness.settle;
import static org.robolectric.Shadows.shadowOf;

/** The app bar's overflow menu as a user sees and taps it (BaseActivity.showPopupMenu). */
public final class OverflowMenu {

    /**
     * Private so the class holds only static helpers.
     */
    private OverflowMenu() {
    }

    /** Taps the app bar's menu button and returns the titles of the items shown. */
    public static List<String> open(Activity screen) {
        screen.findViewById(R.id.menu_button).performClick();
        // The settle lets the click's posted work show the popup before its list is read.
        settle(50);
        List<String> titles = new ArrayList<>();
        ListAdapter items = list().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // String.valueOf turns a null title into "null" instead of throwing.
            titles.add(String.valueOf(((MenuItem) items.getItem(i)).getTitle()));
        }
        return titles;
    }

    /** Taps the shown item with that title. */
    public static void choose(String title) {
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // contentEquals compares characters against any CharSequence title, including a styled
            // one.
            if (title.contentEquals(((MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                // No view is passed; the position and the id are both i.
                list.performItemClick(null, i, i);
                settle(50);
                return;
            }
        }
        // A missing title fails the test and names the title it looked for.
        throw new AssertionError("no menu item " + title);
    }

    private static ListView list() {
        // Reads the newest popup window that Robolectric recorded for the application.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView found = find(window.getContentView());
        if (found == null) {
            throw new AssertionError("the overflow menu is not shown");
        }
        return found;
    }

    /**
     * Depth-first search in child order that returns the first ListView found, or null when the
     * tree has none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
