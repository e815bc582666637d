package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the form tests share: the module a screen is opened with (as the home grid hands it over,
 * permissions applied), the schema reply of a module, finding a form field's row by its label,
 * answering a screen's request with the result of the screen it started, and tapping a text.
 */
abstract class FormHarness extends AppHarness {

    /** The module as the app holds it after reading GET modules: category joined, permissions applied. */
    DashboardSectionsResponse module(String id) {
        JsonObject json = server.store().get("modules", id).deepCopy();
        json.add("category", server.store().get("categories", json.get("categoryId").getAsString()));
        DashboardSectionsResponse module = new Gson().fromJson(json, DashboardSectionsResponse.class);
        module.setCitizenModule(module.getPermissions().contains("CREATE"));
        module.setCitizenUpdate(module.getPermissions().contains("UPDATE"));
        module.setCitizenDelete(module.getPermissions().contains("DELETE"));
        return module;
    }

    /** The reply of GET schemas for the module: a JSON array holding its schema. */
    String schemaJson(String moduleId) {
        JsonArray reply = new JsonArray();
        for (JsonObject schema : server.store().all("schemas")) {
            if (moduleId.equals(schema.get("moduleId").getAsString())) {
                reply.add(schema);
            }
        }
        return reply.toString();
    }

    /** The row of the form field whose header starts with the label. */
    static View row(Activity form, String label) {
        ViewGroup fields = form.findViewById(R.id.customOptionLL);
        for (int i = 0; i < fields.getChildCount(); i++) {
            TextView header = fields.getChildAt(i).findViewById(R.id.header_text_view);
            if (header != null && header.getText().toString().startsWith(label)) {
                return fields.getChildAt(i);
            }
        }
        throw new AssertionError("no field " + label + " in " + texts(form));
    }

    static void type(Activity form, String label, String text) {
        ((TextView) row(form, label).findViewById(R.id.location_tv)).setText(text);
    }

    /** The first shown view under root whose text is the given one. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text, or the nearest clickable parent of it (a list row). */
    static void tap(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Starts the screen the app asked for, as the system would. */
    static <T extends Activity> T open(Class<T> screen, Intent started) {
        if (!screen.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("started " + started.getComponent().getClassName() + ", not " + screen.getName());
        }
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Hands the result the finished child set back to the screen that started it. */
    static void answer(Activity caller, Intent started, Activity child) {
        if (!child.isFinishing()) {
            throw new AssertionError(child.getClass().getSimpleName() + " has not finished");
        }
        shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps "send" on the form's confirmation dialog (Submit/Update Record) after checking its title. */
    static void confirm(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || !texts(dialog.getWindow().getDecorView()).contains(title)) {
            throw new AssertionError("no " + title + " dialog: " + dialogTexts());
        }
        dialog.findViewById(R.id.send).performClick();
    }
}
