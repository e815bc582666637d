/*
 * Constants that copy the grievances module's R.layout ids under the same names. Code in
 * app.resources can refer to the screen, row and popup layouts through this one class. Each field
 * only holds the id and none of them carries any logic.
 */
package app.resources;

import com.peltalia.mycity.R;

/**
 * Layouts of the grievances screens, adapters and dialogs.
 */
public final class LayoutIds {
    /**
     * The constants are kept in alphabetical order by name. Screen layouts (activity_) come first,
     * followed by the row, item and popup layouts.
     */
    public static final int activity_cfog_advisories = R.layout.activity_cfog_advisories;
    public static final int activity_cfog_complaint_details = R.layout.activity_cfog_complaint_details;
    public static final int activity_cfog_complaints = R.layout.activity_cfog_complaints;
    public static final int activity_complaints_comments = R.layout.activity_complaints_comments;
    public static final int activity_complaints_details = R.layout.activity_complaints_details;
    public static final int activity_field_complaints_dashboard = R.layout.activity_field_complaints_dashboard;
    public static final int activity_image_full_screen = R.layout.activity_image_full_screen;
    public static final int activity_select_items_for_complaints = R.layout.activity_select_items_for_complaints;
    public static final int comment_item = R.layout.comment_item;
    public static final int complaints_fragment_all_issues = R.layout.complaints_fragment_all_issues;
    public static final int complaints_row_item = R.layout.complaints_row_item;
    public static final int complaints_row_item_cfog = R.layout.complaints_row_item_cfog;
    public static final int custom_signout = R.layout.custom_signout;
    public static final int details_images = R.layout.details_images;
    public static final int feedback_popup = R.layout.feedback_popup;
    public static final int feedback_popup_thankyou = R.layout.feedback_popup_thankyou;
    public static final int media_grid_item = R.layout.media_grid_item;
    public static final int media_grid_item2 = R.layout.media_grid_item2;
    public static final int pager_item_issues = R.layout.pager_item_issues;
    public static final int push_event_activity = R.layout.push_event_activity;
    public static final int recycler_row_cfog_advisories = R.layout.recycler_row_cfog_advisories;
    /**
     * The right-hand name has to match the generated R.layout field exactly, which is why recyler
     * keeps that spelling here.
     */
    public static final int recyler_row_progress_holder = R.layout.recyler_row_progress_holder;
    public static final int select_complaints_items_row_item = R.layout.select_complaints_items_row_item;
}
