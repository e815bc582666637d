/*
 * Checks the panics screen with the stub store's "panics". The first tab lists the user's own
 * panics and the second the panics they joined, and the get-help button adds a panic and opens the
 * chat for its group. A second test empties the panics before launch to reach the empty text.
 */
package com.peltalia.mycity.view.ui;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.R;

import org.junit.Test;

import java.util.List;

import static com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSectionHomeAppActivityTest.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The panics the user raised, the panics they joined as a saviour, and raising a new one. */
public class GroupsAppActivityTest extends AppHarness {

    /**
     * Signs in before launching, because the screen loads the panics of the signed-in user.
     */
    private GroupsAppActivity openGroups() {
        signIn();
        // As BaseActivity.navigateToGroupsScreen starts it.
        return launch(GroupsAppActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    @Test
    public void listsMyPanicsAndThePanicsIJoinedThenGetHelpRaisesAPanic() {
        GroupsAppActivity screen = openGroups();
        // Only the start of the row text is fixed, so the match is by prefix.
        waitFor("my panic", () -> texts(screen).stream().anyMatch(t -> t.startsWith("Panic on 11 Feb, 24")));

        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab index 1 is the joined-panics list selected just above; its row is matched in full.
        waitFor("the panic I joined", () -> texts(screen).contains("Panic on 25 Feb, 24 from Tage"));

        // The count is taken before the tap so that exactly one added panic can be asserted.
        int before = server.store().all("panics").size();
        screen.findViewById(R.id.get_help).performClick();
        Intent chat = waitForScreen();
        List<JsonObject> panics = server.store().all("panics");
        assertEquals(before + 1, panics.size());
        // The newly raised panic is taken as the last in the store's list; the chat intent must
        // carry its groupId and isFromUser set to true.
        JsonObject raised = panics.get(panics.size() - 1);
        assertEquals("citizen-1", raised.get("userId").getAsString());
        assertEquals(ChatBoxAppActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(raised.get("groupId").getAsString(), chat.getStringExtra("groupId"));
        assertTrue(chat.getBooleanExtra("isFromUser", false));
    }

    @Test
    public void withoutPanicsTheTabSaysSo() {
        // The panics are emptied before sign-in and launch, so the first load finds none.
        server.store().all("panics").clear();
        GroupsAppActivity screen = openGroups();
        waitFor("the empty text", () -> texts(screen).contains("No panics available"));
        // No child rows shows that the list draws nothing beside the empty text.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.groups_rv)).getChildCount());
    }
}
