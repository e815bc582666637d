/*
 * Drives the cascading pickers of the trade licence form: a zone picker and a locality picker open
 * as separate screens from the form, and their choices show on the form and end up in the saved
 * record. Two tests launch the picker alone with hand-built extras to check its search. Two others
 * check the form's rules that a locality needs a zone and that changing the zone drops the
 * locality.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.peltalia.mycity.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DropDownSelectionActivityTest extends FormHarness {

    @Test
    public void zoneThenLocalityPickersReturnTheChosenValuesToTheFormThatSendsThem() {
        signIn();
        DynamicFormActivity form = launch(DynamicFormActivity.class, formOf("form-trade-licence"));
        fill(form, "Business name", "Nyishi Handloom House");
        tap(form, "Select Trade");
        pick(form, "Grocery");

        tap(form, "Select Zone");
        // The intent the zone field just started is opened by the test itself, so the picker and
        // the form exist side by side.
        Intent zones = nextStarted();
        DropDownSelectionActivity zonePicker = open(DropDownSelectionActivity.class, zones);
        // The first text is the picker's heading for the level, then its options in order.
        assertEquals(Arrays.asList("ZONE", "Itanagar Capital", "Naharlagun"), texts(zonePicker));
        tap(zonePicker, "Naharlagun");
        // The zone has to reach the form before the locality field is tapped;
        // aLocalityNeedsAZoneFirst shows that the field refuses to open without one.
        answer(form, zones, zonePicker);
        tap(form, "Select Locality");
        Intent localities = nextStarted();
        DropDownSelectionActivity localityPicker = open(DropDownSelectionActivity.class, localities);
        assertEquals(Arrays.asList("LOCALITY", "Nirjuli", "Papu Nallah"), texts(localityPicker));
        tap(localityPicker, "Papu Nallah");
        answer(form, localities, localityPicker);

        assertTrue(texts(form).containsAll(Arrays.asList("Naharlagun", "Papu Nallah")));
        tap(form, "Submit");
        confirm("Submit Record");
        waitFor("the save", form::isFinishing);
        // The saved record keys the name field as "Business Name" and nests both choices under an
        // "Area" object in its data.
        JsonObject area = contents("Business Name", "Nyishi Handloom House").get(0).getAsJsonObject("data").getAsJsonObject("Area");
        assertEquals("Naharlagun", area.get("Zone").getAsString());
        assertEquals("Papu Nallah", area.get("Locality").getAsString());
    }

    @Test
    public void searchNarrowsTheList() {
        // DATA carries the schema's Area "enum" serialised as JSON text, with a zone as the
        // current value and Locality as the level to pick.
        DropDownSelectionActivity picker = launch(DropDownSelectionActivity.class, new Intent()
                .putExtra("DATA", server.store().get("schemas", "schema-form-trade-licence").getAsJsonObject("format")
                        .getAsJsonObject("schema").getAsJsonObject("Area").get("enum").toString())
                .putExtra("CURRENT_VALUE", "Itanagar Capital").putExtra("DROPDOWN_KEY", "Area")
                .putExtra("DROPDOWN_PIVOT_KEY", "Locality").putExtra("DROPDOWN_ITEM_KEY", "Select Locality")
                .putExtra("SELECTED_TEX", "Select Locality"));

        ((EditText) picker.findViewById(R.id.searchItemsETID)).setText("vi");
        // The list is read only after the clock moves 100 ms, as CmsHarness.type also does after
        // typing.
        advance(100);

        assertTrue(texts(picker).toString(), texts(picker).contains("Vivek Vihar"));
        assertFalse(texts(picker).contains("Ganga Market"));
    }

    @Test
    public void aLevelWithoutOptionsCanStillBeSearched() {
        // a level whose schema has no "enum" is opened with DATA "" (optString of the missing key)
        DropDownSelectionActivity picker = launch(DropDownSelectionActivity.class, new Intent()
                .putExtra("DATA", "").putExtra("CURRENT_VALUE", "").putExtra("DROPDOWN_KEY", "Area")
                .putExtra("DROPDOWN_PIVOT_KEY", "Zone").putExtra("DROPDOWN_ITEM_KEY", "Select Zone")
                .putExtra("SELECTED_TEX", "Select Zone"));

        ((EditText) picker.findViewById(R.id.searchItemsETID)).setText("na");

        // Searching an empty option list must neither close the picker nor fail; it shows the
        // no-results view instead.
        assertFalse(picker.isFinishing());
        assertTrue(picker.findViewById(R.id.no_search_results_found).isShown());
    }

    @Test
    public void aLocalityNeedsAZoneFirst() {
        signIn();
        DynamicFormActivity form = launch(DynamicFormActivity.class, formOf("form-trade-licence"));

        tap(form, "Select Locality");

        // The toast names the missing field by its item key, and no picker screen is started.
        assertEquals("Please select Select Zone", lastToast());
        assertNull(nextStarted());
    }

    @Test
    public void anotherZoneClearsTheLocalityChosenBefore() {
        signIn();
        DynamicFormActivity form = launch(DynamicFormActivity.class, formOf("form-trade-licence"));
        fill(form, "Business name", "Nyishi Handloom House");
        tap(form, "Select Trade");
        pick(form, "Grocery");
        choose(form, "Select Zone", "Naharlagun");
        choose(form, "Select Locality", "Nirjuli");

        // The zone field now shows its chosen value, so it is found by that text rather than by
        // its placeholder.
        choose(form, "Naharlagun", "Itanagar Capital");

        assertTrue(texts(form).toString(), texts(form).contains("Select Locality"));
        assertFalse(texts(form).contains("Nirjuli"));
        tap(form, "Submit");
        // Submitting then fails validation because the locality is empty again.
        assertEquals("Please Select Locality", lastToast());
    }
}
