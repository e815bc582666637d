/*
 * Drives the feedback screen against the stub server. Each test signs in, launches the screen and
 * waits for the stored-feedback GET and a settled button label, then rates and comments through
 * the real widgets and checks the server store's "feedback" records. A user's first send creates
 * one record and later sends update that same record, so the label changes from Submit to Update.
 * A missing rating or a blank comment must show a toast and store nothing.
 */
package com.peltalia.mycity.view.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltalia.mycity.AppHarness;
import com.peltalia.mycity.R;
import com.peltalia.stubserver.Store;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedbackActivityTest extends AppHarness {

    /**
     * Builds a filter shaped {"where":{"userId":...}} and returns every stored feedback record of
     * that user; tests assert a size of 1 to show that an update did not add a second record.
     */
    private List<JsonObject> feedbackOf(String userId) {
        JsonObject filter = new JsonObject();
        JsonObject where = new JsonObject();
        where.addProperty("userId", userId);
        filter.add("where", where);
        return server.store().find("feedback", filter);
    }

    private FeedbackActivity openFeedback(Intent intent) {
        FeedbackActivity screen = launch(FeedbackActivity.class, intent);
        // Waiting on the GET alone would not show that the response reached the button, so the
        // label must also read Submit or Update before any test asserts on it.
        waitFor("the stored feedback", () -> server.requests().contains("GET /citizen/1.0.0/feedback/itanagar.com")
                && !((TextView) screen.findViewById(R.id.proceed_button)).getText().toString().isEmpty()
                && ((TextView) screen.findViewById(R.id.proceed_button)).getText().toString().matches("Submit|Update"));
        return screen;
    }

    /**
     * Sets the stars and the comment straight on the widgets and clicks proceed without waiting,
     * so each caller then waits on a toast or settles.
     */
    private static void rateAndSend(FeedbackActivity screen, float stars, String comment) {
        ((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(stars);
        ((EditText) screen.findViewById(R.id.searchEditTxt)).setText(comment);
        screen.findViewById(R.id.proceed_button).performClick();
    }

    @Test
    public void feedbackIsSentThenUpdated() {
        signIn();
        // The overflow menu's feedback item starts the screen with no extras.
        FeedbackActivity screen = openFeedback(new Intent());
        assertEquals("Submit", ((TextView) screen.findViewById(R.id.proceed_button)).getText().toString());
        // The first send, with 4 stars, creates the user's only record.
        rateAndSend(screen, 4, "Please add the city bus timings.");
        waitFor("the thanks", () -> "Thank you, your feedback has been submitted".equals(lastToast()));
        List<JsonObject> mine = feedbackOf("citizen-1");
        assertEquals(1, mine.size());
        assertEquals(4, mine.get(0).get("rating").getAsInt());
        assertEquals("Please add the city bus timings.", mine.get(0).get("description").getAsString());

        // A second send on the same screen updates rather than inserts: the count stays 1 and the
        // rating goes from 4 to 5.
        rateAndSend(screen, 5, "Please add the city bus timings and routes.");
        waitFor("the update", () -> "Your feedback has been updated".equals(lastToast()));
        mine = feedbackOf("citizen-1");
        assertEquals(1, mine.size());
        assertEquals(5, mine.get(0).get("rating").getAsInt());
        assertEquals("Please add the city bus timings and routes.", Store.string(mine.get(0).get("description")));
    }

    @Test
    public void aCommentWhoseCaseWasCorrectedIsUpdated() {
        signIn();
        FeedbackActivity screen = openFeedback(new Intent());
        rateAndSend(screen, 4, "good app");
        waitFor("the thanks", () -> "Thank you, your feedback has been submitted".equals(lastToast()));

        // Only the first letter's case differs, and the update toast shows that such a comment
        // still counts as changed and is sent.
        rateAndSend(screen, 4, "Good app");
        waitFor("the update", () -> "Your feedback has been updated".equals(lastToast()));
        assertEquals("Good app", Store.string(feedbackOf("citizen-1").get(0).get("description")));
    }

    @Test
    public void aRatingAndACommentAreRequired() {
        signIn();
        FeedbackActivity screen = openFeedback(new Intent());

        // A rating of 0 counts as no rating; the toast is checked at once, with no wait, because
        // validation runs before any request.
        rateAndSend(screen, 0, "Good app");
        assertEquals("Please give a rating", lastToast());
        // A comment of spaces only is refused just like an empty one.
        rateAndSend(screen, 3, "   ");
        assertEquals("Please enter a comment", lastToast());
        // The settle gives any stray request time to reach the server before the test asserts that
        // nothing was stored.
        settle(300);
        assertTrue(feedbackOf("citizen-1").isEmpty());
    }

    @Test
    public void feedbackGivenEarlierIsShownForUpdate() {
        // The record is seeded before sign-in, so the screen's first GET finds it and opens in
        // update mode with 2 stars and the stored text filled in.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("tenantId", "itanagar.com");
        earlier.addProperty("userId", "citizen-1");
        earlier.addProperty("rating", 2);
        earlier.addProperty("description", "The map loads slowly.");
        server.store().insert("feedback", earlier);
        signIn();

        FeedbackActivity screen = openFeedback(new Intent());
        assertEquals("Update", ((TextView) screen.findViewById(R.id.proceed_button)).getText().toString());
        assertEquals(2f, ((RatingBar) screen.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals("The map loads slowly.", ((EditText) screen.findViewById(R.id.searchEditTxt)).getText().toString());
    }
}
