package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * What the CMS module screen tests share: opening a module the way the user does (a tile of the
 * home screen, or a tile of the screen before), reading list rows, typing into the search box.
 */
public abstract class CmsHarness extends AppHarness {

    /**
     * The intent the home grid sends for a module of the stub server's "modules": the section with
     * the flags the home screen sets from "isPublic" and "permissions".
     */
    protected Intent fromHome(String moduleId) {
        DashboardSectionsResponse section = new Gson().fromJson(server.store().get("modules", moduleId), DashboardSectionsResponse.class);
        section.setAuthentication(!section.isPublic());
        for (String permission : section.isPublic() ? new ArrayList<String>() : section.getPermissions()) {
            section.setCitizenModule(section.isCitizenModule() || permission.equals("CREATE"));
            section.setCitizenUpdate(section.isCitizenUpdate() || permission.equals("UPDATE"));
            section.setCitizenDelete(section.isCitizenDelete() || permission.equals("DELETE"));
            section.setCitizenView(section.isCitizenView() || permission.equals("VIEW"));
        }
        return new Intent().putExtra("DashboardSectionsResponse", section);
    }

    /** Starts the home screen, taps the tile with that title and returns the screen it starts. */
    protected static Intent tapHomeTile(String title) {
        Activity home = launch(DynamicSectionHomeAppActivity.class);
        return tapTile(home, title);
    }

    /** Taps the tile (or any clickable row) showing that title and returns the screen it starts. */
    protected static Intent tapTile(Activity screen, String title) {
        nextStarted();
        pressTile(screen, title);
        return waitForStarted();
    }

    /** Waits for the tile (or any clickable row) showing that title and taps it. */
    protected static void pressTile(Activity screen, String title) {
        View[] tile = new View[1];
        waitFor("the tile " + title, () -> (tile[0] = clickable(find(screen.getWindow().getDecorView(), title))) != null);
        tile[0].performClick();
    }

    /** Presses "Login" on the sign-in prompt and returns the login screen's intent. */
    protected static Intent signInFromPrompt() {
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue("no sign-in prompt", prompt != null && prompt.isShowing());
        nextStarted();
        clickable(find(prompt.getWindow().getDecorView(), "Login")).performClick();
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
        return (TextView) findView(root, v -> v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString().trim()));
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

    /** How many times the server was sent that request ("METHOD path") since the reset. */
    protected int count(String request) {
        int n = 0;
        for (String r : server.requests()) {
            n += r.equals(request) ? 1 : 0;
        }
        return n;
    }

    /** How many sub-module (dashboard sections) requests the server has answered so far. */
    protected int moduleRequests() {
        return count("GET /cms/1.0.0/modules/itanagar.com");
    }

    /**
     * Lets a screen's sub-module request (the first after {@code before} requests) come back, then
     * runs the screen's step that reads it one second later.
     */
    protected void loadSubModules(int before) {
        waitFor("the sub-modules", () -> moduleRequests() > before);
        settle(500);
        advance(1100);
    }

    /** Scrolls to the end of the 20 rows shown while the server can't be reached: the next page fails. */
    protected static void failTheNextPage(Activity screen) {
        String reachable = System.getProperty("mycity.server");
        System.setProperty("mycity.server", "http://127.0.0.1:9");
        list(screen).scrollToPosition(19);
        settle(1000);
        System.setProperty("mycity.server", reachable);
    }

    /** Back online, the user scrolls up and down to the end of the 20 rows again. */
    protected static void scrollToTheEndAgain(Activity screen) {
        list(screen).scrollToPosition(0);
        settle(100);
        list(screen).scrollToPosition(19);
    }

    /** Waits until the list shows that many rows (and nothing is loading) and returns their texts. */
    protected static List<List<String>> waitForRows(Activity screen, int count) {
        RecyclerView list = list(screen);
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.isShown());
        settle(300);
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

    /** A freshly bound view of the list's row at that position. */
    protected static View row(Activity screen, int position) {
        RecyclerView.Adapter adapter = list(screen).getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(screen), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Taps the row at that position (its card) and returns the screen it starts. */
    protected static Intent tapRow(Activity screen, int position) {
        View card = row(screen, position).findViewById(R.id.eventsRL);
        nextStarted();
        card.performClick();
        return waitForStarted();
    }

    /** Fails unless the texts hold the expected ones in this order (others may come between). */
    protected static void assertInOrder(List<String> texts, String... expected) {
        int at = 0;
        for (String text : texts) {
            if (at < expected.length && text.equals(expected[at])) {
                at++;
            }
        }
        assertTrue("expected " + (at < expected.length ? expected[at] : "") + " in order in " + texts, at == expected.length);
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
