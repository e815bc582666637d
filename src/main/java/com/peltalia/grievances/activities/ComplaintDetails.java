/*
 * Shows one task or complaint passed in through the launching intent: onCreate reads the
 * serialized Task and a map-list flag from the extras, initUI binds the layout's views and sets
 * the heading, and populateDetails fills those views from the task. initUI must run before
 * populateDetails, because the view fields it assigns are null until then. The task is shared
 * state: it is kept in a field, attached as a tag to several views, and passed as an extra to the
 * image pager and the comments screen, along with the map-list flag. Clicks on the direction label
 * hand the task's coordinates to a navigation helper.
 */
package com.peltalia.grievances.activities;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.pridavex.adapters.PushEventMediaAdapter;
import app.model.task.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.R;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Complaint details activity
 */
public class ComplaintDetails extends BaseActivity {

    private TextView attachmentsLabel, issueStatus, eventTitle, eventLogView, collaborationLabel, videoLabel, directionView, createdAtView, issueIdView, eventName, issueStatusTitle;
    private Task task;
    /**
     * The two keys are used both to read this screen's extras and to write the extras of the
     * screens it opens, so the same names link the activities.
     */
    private String title, issueResponseExtraKey = "allissueresponse", mapListTypeExtraKey = "maplisttype";
    private PeltaliaTextView issueTitle;
    private PeltaliaTextView issueDescription;
    private PeltaliaTextView issueTime;
    private ImageView issuePic;
    private ImageView playButton;
    private RecyclerView attachmentsList;
    private TextView titleView;
    /**
     * Read from the incoming intent and passed on unchanged to the comments screen; this class
     * uses it for nothing else.
     */
    private boolean isMapListType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_complaints_details);
        // The notification button needs both a logged-in user and the build flag, so for a guest
        // it is hidden whatever the flag says.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false,
                BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, null);
        // Extras are read only when the issueId key is present; otherwise task stays null, the
        // first task access in populateDetails throws, and its catch only logs, leaving the views
        // at their layout defaults.
        if (getIntent() != null && getIntent().hasExtra("issueId")) {
            String issueId = getIntent().getExtras().getString("issueId");
            task = (Task) getIntent().getSerializableExtra(issueResponseExtraKey);
            isMapListType = getIntent().getExtras().getBoolean(mapListTypeExtraKey);
        }
        initUI();
        populateDetails();
    }

    /**
     * Initialize UI
     */
    private void initUI() {
        // When the caller sends no title, the generic complaint string is used; the heading then
        // becomes the title, a space and the details string, all upper-cased.
        title = getIntent().getStringExtra("title") != null ? getIntent().getStringExtra("title") : getString(StringIds.complaint);
        titleView = findViewById(ViewIds.title);
        if (title != null)
            titleView.setText((title + " " + getString(StringIds.details_uppercase)).toUpperCase());
        issuePic = findViewById(ViewIds.issue_pic);
        createdAtView = findViewById(ViewIds.created_atTV);
        attachmentsList = findViewById(ViewIds.attachments_rv);
        attachmentsLabel = findViewById(ViewIds.attachments);
        issueStatus = findViewById(ViewIds.issue_status);
        issueStatusTitle = findViewById(ViewIds.issue_status_title);
        issueTitle = findViewById(ViewIds.issue_title);
        issueDescription = findViewById(ViewIds.issue_description);
        issueTime = findViewById(ViewIds.issue_time);
        playButton = findViewById(ViewIds.play);
        LinearLayout taskLayout = findViewById(ViewIds.task_layout);
        eventLogView = findViewById(ViewIds.event_log);
        directionView = findViewById(ViewIds.direction);
        collaborationLabel = findViewById(ViewIds.collabaration);
        videoLabel = findViewById(ViewIds.video);
        RelativeLayout mediaLayout = findViewById(ViewIds.media_layout);
        eventName = findViewById(ViewIds.event_name);
        eventTitle = findViewById(ViewIds.event_title);
        issueIdView = findViewById(ViewIds.issue_id);
        // Lets a long description scroll inside its own text view instead of being clipped.
        issueDescription.setMovementMethod(new ScrollingMovementMethod());

    }

    /**
     * Populate issue details
     */
    private void populateDetails() {
        // Because of the outer catch, any failure part way through stops every later field from
        // being filled, so steps that must always run belong before the risky ones or in their own
        // try.
        try {
            if (task.getEvent() !=null) {
                issueTitle.setText(task.getEvent().getTitle());
                if (task.getEvent().getDescription() != null) {
                    issueDescription.setText(Html.fromHtml("" + task.getEvent().getDescription()));
                }
            }
            if (task.getCreated() != null) {
                // Converts the server timestamp, which has a literal T separator and milliseconds,
                // into day-month-year with hours and minutes.
                createdAtView.setText(Html.fromHtml("" + Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", "dd-MM-yyyy HH:mm", task.getCreated())));
            }

            // A failure while building the SLA text is caught here, so the fields after it are
            // still filled.
            try {
                // The SLA value is in minutes and is split into hours and the remainder: 135 gives
                // 2 hours and 15 minutes, 120 gives only the hours text, and 45 or 0 give only the
                // minutes text because hours is zero.
                int sla_int = task.getSLA();
                int hours = sla_int / 60;
                int minutes = sla_int % 60;

                if (hours > 0) {
                    if (minutes > 0) {
                        issueTime.setText("SLA - " + Utilities.getHoursString(this, hours) + " " + Utilities.getMinutesString(this, minutes));
                    } else {
                        issueTime.setText("SLA - " + Utilities.getHoursString(this, hours));
                    }

                } else {
                    issueTime.setText("SLA - " + Utilities.getMinutesString(this, minutes));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // With a task name, the row is labelled as a task name; otherwise the label switches
            // to event name and the value falls back to the event title, or to a dash when there
            // is no event or no title.
            if (task.getData() != null && task.getData().getTask() != null && task.getData().getTask().getName() != null) {
                eventName.setText(Html.fromHtml("" + task.getData().getTask().getName()));
                eventTitle.setText(getString(StringIds.task_name));
            } else {
                eventName.setText(Html.fromHtml("-"));
                eventTitle.setText(getString(StringIds.event_name));
                if (task.getEvent() == null || task.getEvent().getTitle() == null) {
                    eventName.setText("-");
                } else {
                    eventName.setText("" + task.getEvent().getTitle());
                }

            }

            if (task.getTaskId() != null) {
                issueIdView.setText(Html.fromHtml("" + task.getTaskId()));
            }
            if (task.getState() != null) {
                issueStatus.setText(task.getState());
                issueStatus.setBackgroundResource(DrawableIds.curved_plain_bg);
                // The background is first replaced with the curved resource so it can be cast and
                // recoloured; if that resource is not a GradientDrawable, the cast throws and the
                // outer catch ends population here.
                GradientDrawable drawable = (GradientDrawable) issueStatus.getBackground();
                // Matching uses the lower-cased state, so OPEN and Open both match open; both
                // spellings of in progress share one colour, an empty state counts as open, and
                // any other state keeps the drawable's own colour.
                switch (task.getState().toLowerCase()) {
                    case "":
                        drawable.setColor(getResources().getColor(ColorIds.open_color));
                        break;
                    case "raised":
                        drawable.setColor(getResources().getColor(ColorIds.open_color));
                        break;
                    case "open":
                        drawable.setColor(getResources().getColor(ColorIds.open_color));
                        break;
                    case "reopen":
                        drawable.setColor(getResources().getColor(ColorIds.open_color));
                        break;
                    case "assigned":
                        drawable.setColor(getResources().getColor(ColorIds.assigned_color));
                        break;
                    case "onhold":
                        drawable.setColor(getResources().getColor(ColorIds.status_onhold));
                        break;
                    case "in-progress":
                        drawable.setColor(getResources().getColor(ColorIds.inprogress_color));
                        break;
                    case "inprogress":
                        drawable.setColor(getResources().getColor(ColorIds.inprogress_color));
                        break;
                    case "closed":
                        drawable.setColor(getResources().getColor(ColorIds.closed_color));
                        break;
                    case "resolved":
                        drawable.setColor(getResources().getColor(ColorIds.resolved_color));
                        break;
                }
            } else {
                // With no state, both the value and its heading are hidden rather than leaving an
                // empty label.
                issueStatusTitle.setVisibility(View.GONE);
                issueStatus.setVisibility(View.GONE);
            }
            directionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Double latitude = 0.0,longitude = 0.0;
                        // Navigation is requested only when the address has a geometry with at
                        // least one coordinate entry; anything else shows the no-location toast.
                        // The values go to the helper as strings, so 12.5 becomes "12.5".
                        if (task.getAddress() != null && task.getAddress().getGeometry() != null && task.getAddress().getGeometry().getCoordinates()!=null && task.getAddress().getGeometry().getCoordinates().size()>0) {
                            if (task.getAddress().getGeometry() != null) {
                                List<Object> coordinatesList = task.getAddress().getGeometry().getCoordinates();
                                if (task.getAddress().getGeometry().getType().equalsIgnoreCase("point")) {
                                    // For a point the list is in longitude, latitude order, so
                                    // index 0 is longitude and index 1 is latitude; a non-Double
                                    // entry makes the cast throw, and the click handler's catch
                                    // swallows it.
                                    longitude = (Double) coordinatesList.get(0);
                                    latitude = (Double) coordinatesList.get(1);
                                } else {
                                    // polygon: the first point of the first ring is used
                                    List<List<Object>> coordinatesList1 = (List<List<Object>>) (List) task.getAddress().getGeometry().getCoordinates();
                                    // Each ring is re-viewed as a list of coordinate pairs without
                                    // converting the numbers; each pair is again longitude first,
                                    // then latitude.
                                    List<List<List<Double>>> coordinatesList2 = new ArrayList<List<List<Double>>>();
                                    for (List<Object> innerList : coordinatesList1) {
                                        coordinatesList2.add((List) innerList);
                                    }
                                    List<List<Double>> coordinatesList4 = coordinatesList2.get(0);
                                    latitude = coordinatesList4.get(0).get(1);
                                    longitude = coordinatesList4.get(0).get(0);
                                }


                            }

                            navigateToGoogleNavigation(ComplaintDetails.this, latitude + "", longitude + "");
                        }else {
                            Utilities.showToast(ComplaintDetails.this,getString(StringIds.no_location_found));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            videoLabel.setVisibility(View.GONE);
            // The task is stored as a tag on these views so click handlers such as openComments
            // can read it back from the clicked view.
            videoLabel.setTag(task);
            directionView.setTag(task);
            collaborationLabel.setTag(task);
            eventLogView.setTag(task);
            eventLogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openComments(view);
                }
            });

            collaborationLabel.setVisibility(View.GONE);
            // Attachments are laid out three per row.
            LinearLayoutManager mLayoutManager1 = new GridLayoutManager(this,3);
            attachmentsList.setLayoutManager(mLayoutManager1);
            // The first attachment drives the large preview and the play button, while the adapter
            // below lists every attachment, including that first one.
            if (task.getAttachments() != null && task.getAttachments().size()>0 && task.getAttachments().get(0) != null) {
                String url = task.getAttachments().get(0).getUrl();
                // A URL without http in it is treated as relative and prefixed with the configured
                // media base; a null URL is left unchanged.
                if(url != null && !url.contains("http")){
                    url = ServerSettings.url("https://media.example/afs/1.0.0") +url;
                }
                Glide.with(this).load(url)
                        .apply(new RequestOptions()
                                .error(DrawableIds.complaints_bg)
                                .placeholder(DrawableIds.complaints_bg)
                                .centerCrop()
                                .dontAnimate()
                                .dontTransform()).into(issuePic);
                // The play button carries the resolved URL as its tag, so a handler on it can read
                // the media address without going back to the task.
                playButton.setTag(url);
                // The preview opens the task's pictures in a pager.
                issuePic.setOnClickListener(v -> startActivity(new Intent(this, ComplaintsDetailsImages.class)
                        .putExtra("issueId", task.getTaskId()).putExtra(issueResponseExtraKey, task)));
                // Only a first attachment whose type is video gets the play overlay; a null type
                // throws here and skips the adapter setup through the outer catch.
                if (task.getAttachments().get(0).getType().equalsIgnoreCase("video")) {
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    playButton.setVisibility(View.GONE);
                }
                attachmentsLabel.setVisibility(View.VISIBLE);
                PushEventMediaAdapter adapter = new PushEventMediaAdapter(this, task.getAttachments());
                attachmentsList.setAdapter(adapter);
            } else {
                // With no usable first attachment, both the heading and the list are hidden.
                attachmentsLabel.setVisibility(View.GONE);
                attachmentsList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Failures are logged under the BaseActivity tag with only the exception message, so
            // no stack trace is kept.
            Logger.error("BaseActivity", e.getMessage());
        }
    }

    /**
     * open Comments on task/event
     */
    private void openComments(View view) {
        // The task comes from the clicked view's tag, set in populateDetails, rather than from the
        // field.
        Task data = (Task) view.getTag();
        String type = title;
        if (type != null && (type.endsWith("s") || type.endsWith("S"))) {
            type = type.substring(0, type.length() - 1);
        }
        Intent i = new Intent(this, ComplaintsCommentsActivity.class);
        i.putExtra("issueId", data.getTaskId());
        i.putExtra("issueName", getString(StringIds.history));
        i.putExtra(issueResponseExtraKey, data);
        i.putExtra(mapListTypeExtraKey,isMapListType);
        // Reorder-to-front brings an existing comments activity in this task to the front instead
        // of stacking a new one; its result comes back with request code 2000.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(i, 2000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is applied right after the default back handling finishes the
        // screen, replacing the standard exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
