/*
 * Checks the child list of a dependent form: launched with a parent record id, it shows only that
 * parent's children, two here, and still does so when the module has no title.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DynamicDependantRecyclerviewActivityTest extends FormHarness {

    @Test
    public void listsTheChildrenOfTheParentItemOnly() {
        signIn();
        DynamicDependantRecyclerviewActivity children = launch(DynamicDependantRecyclerviewActivity.class,
                fromHome("form-trade-partners").putExtra("parentContentId", "trade-licence-1"));

        List<List<String>> rows = waitForRows(children, 2);

        assertTrue(rows.toString(), rows.get(0).contains("Nabam Rinchin") && rows.get(1).contains("Tana Yaying"));
        // A partner under another parent record must not appear.
        assertTrue(rows.toString(), !rows.toString().contains("Kipa Babu"));
        assertEquals("PARTNERS", texts(children).get(0).toUpperCase());
    }

    @Test
    public void aSectionWithoutATitleStillListsItsChildren() {
        signIn();
        // The title is removed from the stored module before fromHome reads it, so the section
        // reaches the screen without one.
        server.store().get("modules", "form-trade-partners").remove("title");
        DynamicDependantRecyclerviewActivity children = launch(DynamicDependantRecyclerviewActivity.class,
                fromHome("form-trade-partners").putExtra("parentContentId", "trade-licence-1"));

        List<List<String>> rows = waitForRows(children, 2);

        assertTrue(rows.toString(), rows.get(0).contains("Nabam Rinchin"));
    }
}
