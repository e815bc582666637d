package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.R;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/**
 * What the CMS module screen tests share: opening a module the way the user does (a tile of the
 * home screen, or a tile of the screen before), reading list rows, typing into the search box.
 */
public abstract class CmsHarness extends AppHarness {

    /** Starts the home screen, taps the tile with that title and returns the screen it starts. */
    protected static Intent tapHomeTile(String title) {
        Activity home = launch(DynamicSectionHomeAppActivity.class);
        return tapTile(home, title);
    }

    /** Taps the tile (or any clickable row) showing that title and returns the screen it starts. */
    protected static Intent tapTile(Activity screen, String title) {
        View[] tile = new View[1];
        waitFor("the tile " + title, () -> (tile[0] = clickable(find(screen.getWindow().getDecorView(), title))) != null);
        nextStarted();
        tile[0].performClick();
        return waitForStarted();
    }

    /** Launches the screen an intent names, as the app would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        assertNotNull("no screen named by " + intent, intent.getComponent());
        return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The visible TextView showing exactly that text, or null. */
    protected static TextView find(View root, String text) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    protected static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.dynamic_list_rv);
    }

    /** Waits until the list shows that many rows (and nothing is loading) and returns their texts. */
    protected static List<List<String>> waitForRows(Activity screen, int count) {
        RecyclerView list = list(screen);
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.isShown());
        settle(1200);
        return rows(list);
    }

    /** The texts of each row of the list, binding rows that are off screen too. */
    protected static List<List<String>> rows(RecyclerView list) {
        List<List<String>> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            List<String> texts = new ArrayList<>();
            collect(holder.itemView, texts);
            out.add(texts);
        }
        return out;
    }

    /** Texts of the TextViews under a (detached) view that are not hidden. */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Types the text one character at a time, as the keyboard does. */
    protected static void type(Activity screen, String text) {
        EditText search = screen.findViewById(R.id.searchEditTxt);
        for (int i = 1; i <= text.length(); i++) {
            search.setText(text.substring(0, i));
        }
        advance(100);
    }
}
