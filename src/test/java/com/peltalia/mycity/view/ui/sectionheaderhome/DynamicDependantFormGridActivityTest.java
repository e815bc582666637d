/*
 * Follows a form that has dependent forms: saving it keeps the form open and enables a Next
 * button, which leads to a grid of the dependent forms and from there to the list of the new
 * record's children. The saved record's id travels as parentContentId, so the child list starts
 * empty. A second test builds the grid directly from two sections and checks that a form without
 * create permission is refused with a toast.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DynamicDependantFormGridActivityTest extends FormHarness {

    @Test
    public void savingAFormWithDependentFormsLeadsThroughTheirGridToTheListOfTheNewItemsChildren() {
        signIn();
        DynamicRecyclerviewActivity list = launch(DynamicRecyclerviewActivity.class, fromHome("form-trade-licence"));
        // The create button is pressed only once both dependent sections and the schema have
        // loaded on the list screen.
        waitFor("the dependent forms", () -> list.dashbpoardsectionwithoutcategory.size() == 2 && list.getSchemaJsonArray != null);
        list.findViewById(R.id.create_content).performClick();
        DynamicFormActivity form = open(DynamicFormActivity.class, nextStarted());
        TextView next = form.findViewById(R.id.next_button);
        assertTrue(next.isShown());
        // Next is visible from the start but stays disabled until the record is saved.
        assertFalse(next.isEnabled());
        fill(form, "Business name", "Siang Valley Restaurant");
        tap(form, "Select Trade");
        pick(form, "Restaurant");
        choose(form, "Select Zone", "Itanagar Capital");
        choose(form, "Select Locality", "Vivek Vihar");
        tap(form, "Submit");
        confirm("Submit Record");
        // Instead of finishing, the form announces the next step by toast.
        waitFor("the save", () -> "Please click Next to proceed".equals(lastToast()));
        String id = contents("Business Name", "Siang Valley Restaurant").get(0).get("id").getAsString();
        assertTrue(next.isEnabled());
        assertFalse(form.isFinishing());

        next.performClick();
        DynamicDependantFormGridActivity grid = open(DynamicDependantFormGridActivity.class, nextStarted());
        assertEquals("Trade Licence", ((TextView) grid.findViewById(R.id.title)).getText().toString());
        assertTrue(texts(grid).toString(), texts(grid).containsAll(Arrays.asList("Partners", "Premises Inspection")));
        Intent started = tapForm(grid, "Partners");
        DynamicDependantRecyclerviewActivity children = open(DynamicDependantRecyclerviewActivity.class, started);

        // The id passed down is the one the server gave the new record.
        assertEquals(id, started.getStringExtra("parentContentId"));
        TextView noData = children.findViewById(R.id.no_data_tv);
        waitFor("the empty child list", () -> noData.isShown() && children.getSchemaJsonArray != null);
        assertEquals("No partners available !", noData.getText().toString());
    }

    @Test
    public void aDependentFormWithoutCreatePermissionIsRefused() {
        signIn();
        ArrayList<DashboardSectionsResponse> forms = new ArrayList<>();
        // Each section goes through fromHome so its flags follow the module's permissions, as the
        // home screen sets them.
        forms.add((DashboardSectionsResponse) fromHome("form-trade-partners").getSerializableExtra("DashboardSectionsResponse"));
        forms.add((DashboardSectionsResponse) fromHome("form-trade-premises").getSerializableExtra("DashboardSectionsResponse"));
        DynamicDependantFormGridActivity grid = launch(DynamicDependantFormGridActivity.class, new Intent()
                .putExtra("cmscontentid", "trade-licence-1").putExtra("title", "Trade Licence").putExtra("DashboardSectionsResponse", forms));

        tapCell(grid, "Premises Inspection");

        assertEquals("Create permission is denied for Premises Inspection", lastToast());
        assertNull(nextStarted());
    }

    /** Taps the grid cell of the dependent form with that title. */
    static void tapCell(DynamicDependantFormGridActivity grid, String title) {
        // Only the grid's current child views are searched, and child index i is used as the
        // adapter position, which holds while the first cell is the first child.
        GridView cells = grid.findViewById(R.id.dynamic_list_rv);
        for (int i = 0; i < cells.getChildCount(); i++) {
            if (find(cells.getChildAt(i), title) != null) {
                cells.performItemClick(cells.getChildAt(i), i, cells.getItemIdAtPosition(i));
                return;
            }
        }
        // Fails with the texts the grid shows, so a wrong title is easy to spot.
        throw new AssertionError("no cell " + title + " in " + texts(cells));
    }

    static Intent tapForm(DynamicDependantFormGridActivity grid, String title) {
        // Same order as tapTile: nextStarted before the tap, waitForStarted after it.
        nextStarted();
        tapCell(grid, title);
        return waitForStarted();
    }
}
