package com.peltalia.mycity.cfog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.peltalia.mycity.view.ui.sectionheaderhome.CmsHarness;
import com.peltalia.mycity.cfog.entities.ponds.Pond;
import com.peltalia.mycity.utils.helper.AppPreferences;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * What the cFog tests share: a cFog session of the seed account "cfog-u1" (the phone of the app's
 * seed user), a pond as the server sends it, and the rows and texts of its lists.
 */
public abstract class CfogHarness extends CmsHarness {

    /** Signs in to the app and to cFog; returns the cFog token. */
    protected String cfogSignIn() {
        signIn();
        JsonObject token = new JsonObject();
        token.addProperty("token", "cfog-test-token");
        token.addProperty("userId", "cfog-u1");
        server.store().insert("cfog-tokens", token);
        new AppPreferences().setcFogToken(app(), "cfog-test-token");
        new AppPreferences().setIscFogUserAlreadyLoggedIn(app(), true);
        return "cfog-test-token";
    }

    protected Pond pond(String id) {
        return new Gson().fromJson(server.store().get("cfog-ponds", id), Pond.class);
    }

    /** The list's row at that position, bound as the list binds it (laid out or not). */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Every text under the view, shown or not. */
    protected static List<String> allTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
