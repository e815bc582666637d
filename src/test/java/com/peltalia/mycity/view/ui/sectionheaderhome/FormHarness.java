package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltalia.mycity.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the form tests share on top of the CMS screens' helpers: the schema reply of a module (the
 * extras a list hands to a form), a form field's row by its label, tapping a text, answering a
 * screen's request with the result of the screen it started, and the form's confirmation dialog.
 */
abstract class FormHarness extends CmsHarness {

    /** The extras a module list passes to the form of that module. */
    Intent formOf(String moduleId) {
        JsonArray reply = new JsonArray();
        for (JsonObject schema : server.store().all("schemas")) {
            if (moduleId.equals(schema.get("moduleId").getAsString())) {
                reply.add(schema);
            }
        }
        return new Intent().putExtra("schemaObjectList", fromHome(moduleId).getSerializableExtra("DashboardSectionsResponse"))
                .putExtra("schemajson", reply.toString());
    }

    /** The row of the form field whose header starts with the label. */
    static View field(Activity form, String label) {
        ViewGroup fields = form.findViewById(R.id.customOptionLL);
        for (int i = 0; i < fields.getChildCount(); i++) {
            TextView header = fields.getChildAt(i).findViewById(R.id.header_text_view);
            if (header != null && header.getText().toString().startsWith(label)) {
                return fields.getChildAt(i);
            }
        }
        throw new AssertionError("no field " + label + " in " + texts(form));
    }

    static TextView input(Activity form, String label) {
        return field(form, label).findViewById(R.id.location_tv);
    }

    static void fill(Activity form, String label, String text) {
        input(form, label).setText(text);
    }

    /** Taps the shown text (or the clickable view around it) and lets the main looper run. */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** Starts the screen the app asked for, as the system would. */
    static <T extends Activity> T open(Class<T> screen, Intent started) {
        if (started == null || !screen.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getName() + " to start, not " + started);
        }
        return launch(screen, started);
    }

    /** Hands the result the finished child set back to the screen that started it. */
    static void answer(Activity caller, Intent started, Activity child) {
        if (!child.isFinishing()) {
            throw new AssertionError(child.getClass().getSimpleName() + " has not finished");
        }
        shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a value in the option list the form opened for a select field. */
    static void pick(Activity form, String value) {
        Intent started = nextStarted();
        Activity picker = open(SelectDropdownSpinnerItemsActivity.class, started);
        tap(picker, value);
        answer(form, started, picker);
    }

    /** Opens a dependent dropdown level by its shown text and picks a value in its list. */
    static void choose(Activity form, String shown, String value) {
        tap(form, shown);
        Intent started = nextStarted();
        Activity picker = open(DropDownSelectionActivity.class, started);
        tap(picker, value);
        answer(form, started, picker);
    }

    /** Taps "send" on the form's confirmation dialog after checking its title. */
    static void confirm(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || !texts(dialog.getWindow().getDecorView()).contains(title)) {
            throw new AssertionError("no " + title + " dialog: " + dialogTexts());
        }
        dialog.findViewById(R.id.send).performClick();
    }

    /** Contents of the store whose data field has that value. */
    List<JsonObject> contents(String field, String value) {
        JsonObject where = new JsonObject();
        where.addProperty("data." + field, value);
        JsonObject filter = new JsonObject();
        filter.add("where", where);
        return server.store().find("cms-contents", filter);
    }
}
