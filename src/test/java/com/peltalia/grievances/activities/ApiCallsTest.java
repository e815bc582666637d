/*
 * Calls the feedback and delete API classes directly against the harness's test server, without
 * opening any screen. Each test signs in and fires a call. It then waits until that call's
 * callback has appended to the shared answers list, and checks both the answers and the records in
 * the server's store.
 */
package com.peltalia.grievances.activities;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.api.calls.FeedbackListLoader;
import app.api.calls.FeedbackSender;
import app.api.calls.IssueDeleter;
import app.citizen.main.data.request.feedback.FeedbackRequest;
import app.model.common.StringHolder;
import app.net.callback.RecordCallback;
import app.net.callback.RecordListCallback;
import app.net.callback.SingleItemCallback;
import app.stats.UpdateStats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The senders and loaders that no screen reaches on its visible rows: feedback and delete. */
public class ApiCallsTest extends GrievanceHarness {

    /**
     * Every callback appends here, and each wait polls the list's size to learn that the call has
     * finished. The order of the entries therefore follows the order of the calls.
     */
    final List<Object> answers = new ArrayList<>();

    @Test
    public void feedbackOnATaskIsKeptAndListedForTheCitizen() {
        signIn();
        FeedbackRequest request = new FeedbackRequest();
        request.setDomain("city.example");
        request.setTaskId("task-1");
        request.setIssueId("task-1");
        request.setRating("5");
        request.setFeedbackOption("Good");
        new FeedbackSender(app()).sendFeedback("citizen-1", request, new RecordCallback() {
            public void onFeedbackSuccess(StringHolder r) { answers.add(r.getValue()); }
            public void onFailure(String e) { answers.add(e); }
        });
        // The list load waits for this, so the feedback is already stored when it is queried.
        waitFor("the feedback", () -> answers.size() == 1);
        new FeedbackListLoader(app()).loadFeedbackList(new RecordListCallback() {
            public void onSuccess(List<StringHolder> r) { r.forEach(h -> answers.add(h.getValue())); }
            public void onFailure(String e) { answers.add(e); }
        }, "{\"where\":{\"citizenId\":\"citizen-1\"}}");
        waitFor("the list", () -> answers.size() == 2);

        // The first "task-1" is the value returned by the sender, and the second is the one record
        // listed back. An exact list match also proves that no second record was listed.
        assertEquals(List.of("task-1", "task-1"), answers);
        // The rating sent as the text "5" is stored under "rating" on the first feedback record.
        assertEquals("5", server.store().all("grievance-feedback").get(0).get("rating").getAsString());
    }

    @Test
    public void aDeletedComplaintIsGoneAndCannotBeDeletedTwice() {
        signIn();
        SingleItemCallback callback = new SingleItemCallback() {
            // A success records only whether stats came back, so a null UpdateStats shows up as
            // false.
            public void onSuccess(UpdateStats s) { answers.add(s != null); }
            public void onFailure(String e) { answers.add(e); }
        };
        new IssueDeleter().deleteIssue(app(), "task-2", callback);
        waitFor("the delete", () -> answers.size() == 1);
        // The same id and the same callback again, so the second answer lands at index 1.
        new IssueDeleter().deleteIssue(app(), "task-2", callback);
        waitFor("the second delete", () -> answers.size() == 2);

        assertEquals(true, answers.get(0));
        // The deleter passes the server's failure message through, here "Not Found" for an id that
        // is already gone.
        assertEquals("Not Found", answers.get(1));
        // The record is removed from the store, not just marked as deleted.
        assertNull(server.store().get("grievance-tasks", "task-2"));
    }
}
