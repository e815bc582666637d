package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.Intent;

import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DynamicRecyclerviewActivityTest extends CmsHarness {

    @Test
    public void homeTileListsTheModuleRowsBuiltFromItsSchema() throws Exception {
        Intent intent = tapHomeTile("Tourist Places");
        assertEquals(DynamicRecyclerviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mod-tourist-places", ((DashboardSectionsResponse) intent.getSerializableExtra("DashboardSectionsResponse")).getId());

        DynamicRecyclerviewActivity screen = open(intent);
        List<List<String>> rows = waitForRows(screen, 20);

        System.out.println(rows);
        assertTrue(texts(screen).contains("TOURIST PLACES"));
    }
}
