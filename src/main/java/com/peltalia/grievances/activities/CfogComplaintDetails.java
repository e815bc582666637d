/*
 * Shows the read-only detail screen for one complaint Task handed over in the launching Intent,
 * with its title, description, SLA, status badge, photo pager, location shortcut and a link to its
 * history. onCreate reads the Task and a map/list flag from the Intent, then initUI binds views
 * and picks the media layout, then loadDetails fills the views and wires the click handlers. Both
 * setup methods read the task field, so it must be set before either runs. Tapping the history
 * views opens ComplaintsCommentsActivity with the same Task, which openComments reads back from
 * the clicked view's tag.
 */
package com.peltalia.grievances.activities;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.pridavex.adapters.PhotoPagerAdapter;
import app.model.task.Task;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.R;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Task and screen title as shared state between initUI, loadDetails and openComments;
 * every other field is a view looked up once in initUI.
 */
public class CfogComplaintDetails extends BaseActivity {

    private TextView titleView;
    private String title;
    private PeltaliaTextView issueTitle;
    private PeltaliaTextView issueDescription;
    private PeltaliaTextView issueTime;
    private RelativeLayout mediaLayout;
    private TextView pondName;
    private TextView authorName;
    private TextView eventName;
    private TextView issueId;
    private TextView issueStatus;
    private TextView issueStatusTitle;
    private LinearLayout taskLayout;
    private ImageView issuePic;
    private TextView eventLog;
    private TextView directionTab;
    private TextView collaborationTab;
    private TextView videoTab;
    private ImageView noMediaImage;
    /**
     * Read from the Intent in onCreate and otherwise left as set; stays null when the Intent has
     * no "issueId" extra.
     */
    private Task task;
    private LinearLayout imagesBgLayout;
    private TextView listBg;
    private TextView collaborationBg;
    private TextView videoBg;
    private TextView directionsBg;
    private ViewPager issuePics;
    private boolean mapListType;
    /**
     * One slot per pager page, at least four long; loadDetails creates a RadioButton only for each
     * attachment, so any slots past the attachment count stay null.
     */
    public RadioButton[] indicators;
    public RadioGroup indicatorGroup;


    /**
     * The same key reads the Task from the incoming Intent and passes it on to the comments
     * screen, so both screens must agree on it.
     */
    private String issueResponseKey = "allissueresponse";
    /**
     * Like issueResponseKey, this key is used both to read the incoming flag and to forward it in
     * openComments.
     */
    private String mapListTypeKey = "maplisttype";

    /**
     * Resolves the title, binds every view and chooses between the photo layout and the no-media
     * placeholder; findViewById only works because onCreate calls setContentView first.
     */
    private void initUI() {

        // Falls back to the complaint string when the caller sent no "title" extra.
        title = getIntent().getStringExtra("title") != null ? getIntent().getStringExtra("title") : getString(StringIds.complaint);
        String tempTitle = title;
        // Drops one trailing s or S so a plural list title reads as singular, e.g. "Complaints"
        // becomes "Complaint" and the header reads "COMPLAINT " plus the details string, all
        // upper-cased.
        if (tempTitle != null && (tempTitle.endsWith("s") || tempTitle.endsWith("S"))) {
            tempTitle = tempTitle.substring(0, tempTitle.length() - 1);
        }
        titleView = (TextView) findViewById(ViewIds.title);
        if (title != null)
            titleView.setText((tempTitle + " " + getString(StringIds.details_uppercase)).toUpperCase());

        issuePic = (ImageView) findViewById(ViewIds.issue_pic);
        issueStatus = (TextView) findViewById(ViewIds.issue_status);
        issueStatusTitle = (TextView) findViewById(ViewIds.issue_status_title);
        issueTitle = (PeltaliaTextView) findViewById(ViewIds.issue_title);
        issueDescription = (PeltaliaTextView) findViewById(ViewIds.issue_description);
        issueTime = (PeltaliaTextView) findViewById(ViewIds.issue_time);
        noMediaImage = (ImageView) findViewById(ViewIds.no_media_image);
        taskLayout = (LinearLayout) findViewById(ViewIds.task_layout);
        issuePics = (ViewPager) findViewById(ViewIds.issue_pics);
        eventLog = (TextView) findViewById(ViewIds.event_log);
        directionTab = (TextView) findViewById(ViewIds.direction);
        collaborationTab = (TextView) findViewById(ViewIds.collabaration);
        videoTab = (TextView) findViewById(ViewIds.video);
        issuePics = (ViewPager) findViewById(ViewIds.issue_pics);
        listBg = (TextView) findViewById(ViewIds.list_bg);
        directionsBg = (TextView) findViewById(ViewIds.directions_bg);
        collaborationBg = (TextView) findViewById(ViewIds.collabaration_bg);
        videoBg = (TextView) findViewById(ViewIds.video_bg);
        indicatorGroup = (RadioGroup) findViewById(ViewIds.indicator_group);
        // Sized from the task's attachment count but never below 4; for example 6 attachments give
        // 6 slots, while 0, 2 or a null list give 4.
        indicators = new RadioButton[Math.max(4, task != null && task.getAttachments() != null ? task.getAttachments().size() : 0)];
        mediaLayout = findViewById(ViewIds.media_layout);
        imagesBgLayout = findViewById(ViewIds.images_bg_LL);
        pondName = findViewById(ViewIds.pond_name);
        authorName = findViewById(ViewIds.author_name);
        eventName = findViewById(ViewIds.event_name);
        issueId = findViewById(ViewIds.issue_id);

        // Lets a long description scroll inside its own TextView.
        issueDescription.setMovementMethod(new ScrollingMovementMethod());
        // Loads only the first attachment's URL into the single preview image; loadDetails hides
        // this image 500 ms later.
        if (task != null && task.getAttachments() != null && task.getAttachments().size() > 0 && task.getAttachments().get(0) !=null) {

            Glide.with(this).load(task.getAttachments().get(0).getUrl()).
                    apply(new RequestOptions().centerCrop().dontAnimate().dontTransform()).
                    into(issuePic);
        }

        // With at least one attachment the task and media layouts show and the placeholder is
        // hidden; otherwise the placeholder and its background layout show instead.
        if (task != null && task.getAttachments() != null && task.getAttachments().size() > 0) {
            taskLayout.setVisibility(View.VISIBLE);
            mediaLayout.setVisibility(View.VISIBLE);
            imagesBgLayout.setVisibility(View.INVISIBLE);
            noMediaImage.setVisibility(View.GONE);
        } else {
            mediaLayout.setVisibility(View.VISIBLE);
            taskLayout.setVisibility(View.GONE);
            imagesBgLayout.setVisibility(View.VISIBLE);
            noMediaImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills every detail view from the task and attaches the listeners. The whole body sits in one
     * try, so an exception at any step skips all later steps and is only logged; with a null task
     * the first call throws and nothing below it runs.
     */
    private void loadDetails() {

        try {
            if (task.getEvent() != null) {
                issueTitle.setText(task.getEvent().getName());
                if (task.getEvent().getDescription() != null)
                    issueDescription.setText(Html.fromHtml("<font color=#000><b>" + getString(StringIds.description_camelcase) + " : </b></font>" + task.getEvent().getDescription()));
            }


            try {
                // SLA is treated as a total in minutes and split into hours and remainder, e.g.
                // 135 gives 2 h 15 min, 120 gives only "2" hours, and 45 gives only minutes.
                int slaTotal = task.getSLA();
                int slaHours = slaTotal / 60;
                int slaMinutes = slaTotal % 60;

                if (slaHours > 0) {
                    if (slaMinutes > 0)
                        issueTime.setText("SLA - " + Utilities.getHoursString(this, slaHours) + " " + Utilities.getMinutesString(this, slaMinutes));
                    else
                        issueTime.setText("SLA - " + Utilities.getHoursString(this, slaHours));
                } else {
                    // Also reached for an SLA of 0, which prints a zero-minute string.
                    issueTime.setText("SLA - " + Utilities.getMinutesString(this, slaMinutes));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Clears earlier indicator buttons so they are not added twice if this method runs
            // again.
            indicatorGroup.removeAllViews();

            // The pager adapter gets the full attachment list and the same title text used in the
            // header, without the trailing s removed.
            issuePics.setAdapter(new PhotoPagerAdapter(this, title + " " + getString(StringIds.details_uppercase), task.getAttachments()));

            // Adds one non-clickable radio button per attachment; the null check in the loop
            // condition skips the loop when there are no attachments.
            for (int i = 0; task.getAttachments() != null && i < task.getAttachments().size(); i++) {
                indicators[i] = new RadioButton(this);
                indicatorGroup.addView(indicators[i]);
                indicators[i].setClickable(false);
                indicators[i].setPadding(5, 0, 0, 0);
                indicators[i].setButtonDrawable(DrawableIds.indicator_background);
            }

            try {
                // With no attachments indicators[0] is still null, so this throws; the inner catch
                // keeps that from aborting the rest of loadDetails.
                indicators[0].setChecked(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // One indicator gives no useful feedback, so the group is hidden for fewer than two
            // attachments; a null list falls to the visible branch.
            if (task.getAttachments() != null && task.getAttachments().size() < 2)
                indicatorGroup.setVisibility(View.GONE);
            else
                indicatorGroup.setVisibility(View.VISIBLE);

            issuePics.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(final int position) {
                    // Keeps the checked indicator in step with the visible page; position indexes
                    // the same array built above.
                    if (indicators != null && indicators.length > 0)
                        indicators[position].setChecked(true);
                }

                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });

            if (task.getEventType() != null)
                eventName.setText(Html.fromHtml("<font color=#000><b>" + getString(StringIds.event_name) + " : </b></font>" + task.getEventType()));

            if (task.getPondName() != null)
                pondName.setText(Html.fromHtml("<font color=#000><b>" + getString(StringIds.pond_name) + " : </b></font>" + task.getPondName()));

            if (task.getCreatedByName() != null)
                authorName.setText(Html.fromHtml("<font color=#000><b>" + getString(StringIds.author_name) + " : </b></font>" + task.getCreatedByName()));

            if (task.getTaskId() != null)
                issueId.setText(Html.fromHtml("<font color=#000><b>" + getString(StringIds.ticket_id) + " : </b></font>" + task.getTaskId()));

            // A non-null state shows an upper-cased badge whose fill color comes from the
            // lower-cased state, so matching ignores case.
            if (task.getState() != null) {
                issueStatusTitle.setText(Html.fromHtml("<font color=#000><b>" + getString(StringIds.status) + " : </b></font>"));
                issueStatus.setText(task.getState().toUpperCase());
                issueStatus.setBackgroundResource(DrawableIds.curved_plain_bg);
                // The cast relies on curved_plain_bg being a shape drawable, which inflates as a
                // GradientDrawable.
                GradientDrawable drawable = (GradientDrawable) issueStatus.getBackground();
                switch (task.getState().toLowerCase()) {
                    case "raised":
                        drawable.setColor(getResources().getColor(ColorIds.open_color));
                        break;
                    case "open":
                        drawable.setColor(getResources().getColor(ColorIds.open_color));
                        break;
                    case "in-progress":
                        drawable.setColor(getResources().getColor(ColorIds.inprogress_color));
                        break;
                    case "resolved":
                        drawable.setColor(getResources().getColor(ColorIds.resolved_color));
                        break;
                    case "closed":
                        drawable.setColor(getResources().getColor(ColorIds.closed_color));
                        break;
                    // Besides the closed color, this also replaces the badge text with the
                    // localized closed string.
                    case "close":
                        drawable.setColor(getResources().getColor(ColorIds.closed_color));
                        issueStatus.setText(getString(StringIds.closed).toUpperCase());
                        break;
                    case "onhold":
                        drawable.setColor(getResources().getColor(ColorIds.status_onhold));
                        break;
                    case "reopen":
                        drawable.setColor(getResources().getColor(ColorIds.open_color));
                        break;
                    case "assigned":
                        drawable.setColor(getResources().getColor(ColorIds.assigned_color));
                        break;
                    // An empty state still gets the open color, though the badge text is empty.
                    case "":
                        drawable.setColor(getResources().getColor(ColorIds.open_color));
                        break;
                    // Unlisted states keep whatever color the background drawable defines.
                    default:
                        break;
                }
            } else {
                issueStatusTitle.setVisibility(View.GONE);
                issueStatus.setVisibility(View.GONE);
            }

            // Opens navigation to the task's location, or shows a toast when the address has no
            // coordinates.
            directionTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        double lattitude = 0, longitude = 0;
                        // Requires a non-empty coordinate list before reading any index.
                        if (task.getAddress() != null && task.getAddress().getGeometry() != null && task.getAddress().getGeometry().getCoordinates() != null && task.getAddress().getGeometry().getCoordinates().size() > 0) {

                            if (task.getAddress().getGeometry() != null) {
                                List<Object> coordinates = task.getAddress().getGeometry().getCoordinates();
                                // A point stores [longitude, latitude], so for [10.0, 20.0]
                                // longitude becomes 10.0 and latitude 20.0.
                                if (task.getAddress().getGeometry().getType().equalsIgnoreCase("point")) {
                                    longitude = (double) coordinates.get(0);
                                    lattitude = (double) coordinates.get(1);
                                } else {
                                    List<List<List<Double>>> polygonCoordinates = new ArrayList<>();

                                    // Any other geometry type is read as a list of rings, each a
                                    // list of [longitude, latitude] pairs; the raw cast goes
                                    // through List to satisfy the generics.
                                    for (List<List<Double>> coordinate : (List<List<List<Double>>>) (List) task.getAddress().getGeometry().getCoordinates()) {
                                        polygonCoordinates.add(coordinate);
                                    }

                                    // Polygon: take the first point of the first ring
                                    List<List<Double>> temp = polygonCoordinates.get(0);

                                    lattitude = temp.get(0).get(1);
                                    longitude = temp.get(0).get(0);
                                }
                            }

                            // Coordinates are passed as their default double string forms, e.g.
                            // "20.0" and "10.0".
                            navigateToGoogleNavigation(CfogComplaintDetails.this, lattitude + "", longitude + "");
                        } else
                            Utilities.showToast(CfogComplaintDetails.this, getString(StringIds.no_location_found));
                    } catch (Exception e) {
                        // Malformed geometry, such as a wrong nesting depth or non-double values,
                        // raises a cast or index exception that is only printed here.
                        e.printStackTrace();
                    }
                }
            });
            directionsBg.setVisibility(View.VISIBLE);
            directionTab.setVisibility(View.VISIBLE);
            // Both history labels use the raw title plus the history string, while openComments
            // passes the singular form with " History".
            listBg.setText(title+" "+getString(StringIds.history));
            eventLog.setText(title+" "+getString(StringIds.history));
            // The background view behind the directions tab gives the same location behavior as
            // the tab itself.
            directionsBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        double lattitude = 0, longitude = 0;
                        if (task.getAddress() != null && task.getAddress().getGeometry() != null && task.getAddress().getGeometry().getCoordinates() != null && task.getAddress().getGeometry().getCoordinates().size() > 0) {

                            if (task.getAddress().getGeometry() != null) {
                                List<Object> coordinates = task.getAddress().getGeometry().getCoordinates();
                                if (task.getAddress().getGeometry().getType().equalsIgnoreCase("point")) {
                                    longitude = (double) coordinates.get(0);
                                    lattitude = (double) coordinates.get(1);
                                } else {
                                    List<List<List<Double>>> polygonCoordinates = new ArrayList<>();

                                    for (List<List<Double>> coordinate : (List<List<List<Double>>>) (List) task.getAddress().getGeometry().getCoordinates()) {
                                        polygonCoordinates.add(coordinate);
                                    }

                                    // Polygon: take the first point of the first ring
                                    List<List<Double>> temp = polygonCoordinates.get(0);

                                    lattitude = temp.get(0).get(1);
                                    longitude = temp.get(0).get(0);
                                }
                            }

                            navigateToGoogleNavigation(CfogComplaintDetails.this, lattitude + "", longitude + "");
                        } else
                            Utilities.showToast(CfogComplaintDetails.this, getString(StringIds.no_location_found));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Video and collaboration tabs are hidden here, but they are still tagged below.
            videoTab.setVisibility(View.GONE);
            videoBg.setVisibility(View.GONE);
            // openComments reads the Task back from the clicked view's tag, so any view routed
            // there must be tagged first.
            videoTab.setTag(task);
            videoBg.setTag(task);
            directionTab.setTag(task);
            directionsBg.setTag(task);
            collaborationTab.setTag(task);
            collaborationBg.setTag(task);
            eventLog.setTag(task);
            listBg.setTag(task);

            // Both history views lead to the comments screen through their tags.
            eventLog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openComments(v);
                }
            });
            listBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openComments(v);
                }
            });
            collaborationTab.setVisibility(View.GONE);
            collaborationBg.setVisibility(View.GONE);
            // Hides the preview image 500 ms after setup, leaving the pager to show the photos.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    issuePic.clearAnimation();
                    issuePic.setVisibility(View.GONE);
                }
            }, 500);
        } catch (Exception e) {
            // Logs only the message, under the tag "BaseActivity", so the stack trace is lost for
            // failures in this method.
            Logger.error("BaseActivity", e.getMessage());
        }
    }

    /**
     * Starts the history screen for the Task stored on the clicked view, passing its id, a
     * singular title ending in " History", the Task itself and the map/list flag.
     */
    private void openComments(View view) {
        Task response = (Task) view.getTag();
        Intent intent;
        String tempTitle = title;
        // Same plural trimming as in initUI, e.g. "Complaints" gives "Complaint History".
        if (tempTitle != null && (tempTitle.endsWith("s") || tempTitle.endsWith("S"))) {
            tempTitle = tempTitle.substring(0, tempTitle.length() - 1);
        }
        intent = new Intent(CfogComplaintDetails.this, ComplaintsCommentsActivity.class);
        intent.putExtra("issueId", response.getTaskId());
        intent.putExtra("issueName", tempTitle + " History");
        intent.putExtra(issueResponseKey, response);
        intent.putExtra(mapListTypeKey, mapListType);
        // If the comments activity is already in the task stack, it is brought to the front
        // instead of a new copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Started for a result with request code 2000.
        startActivityForResult(intent, 2000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-right exit animation after the default back handling finishes the
        // activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_cfog_complaint_details);
        // The notification button is offered only to a logged-in user; the other toolbar options
        // come straight from build flags.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, null);
        if (getIntent() != null) {
            // Task and flag are read only when an "issueId" extra is present; otherwise task stays
            // null and the screen shows only the title and placeholder.
            if (getIntent().hasExtra("issueId")) {
                getIntent().getExtras().getString("issueId");
                task = (Task) getIntent().getSerializableExtra(issueResponseKey);
                mapListType = getIntent().getExtras().getBoolean(mapListTypeKey);
            }
        }
        // Order matters: the layout must be set and the task read before initUI, and loadDetails
        // uses the views that initUI binds.
        initUI();
        loadDetails();

    }
}
