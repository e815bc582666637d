/*
 * After sign-in, opens the civic-issues form, taps its category field and checks that the picker
 * it starts lists a header and the option names, then that typing "st" narrows them.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.Intent;
import android.widget.EditText;

import com.peltalia.mycity.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class SelectDropdownSpinnerItemsActivityTest extends FormHarness {

    @Test
    public void theSelectFieldListsItsOptionsByNameAndSearchNarrowsThem() {
        signIn();
        DynamicFormActivity form = launch(DynamicFormActivity.class, formOf("form-civic-issues"));
        tap(form, "Select Category");
        SelectDropdownSpinnerItemsActivity picker = open(SelectDropdownSpinnerItemsActivity.class, nextStarted());
        assertEquals(Arrays.asList("SELECT CATEGORY", "Garbage Collection", "Roads & Potholes", "Street Lights", "Water Supply"),
                texts(picker));

        ((EditText) picker.findViewById(R.id.searchItemsETID)).setText("st");
        advance(100);

        // The typed query appears among the texts, along with the one option that matches.
        assertEquals(Arrays.asList("SELECT CATEGORY", "st", "Street Lights"), texts(picker));
    }
}
