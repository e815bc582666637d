/*
 * Copies every R.layout id of the smart-solutions package under the same name, in alphabetical
 * order. The screens inflate their content views, legend popups, dialogs, list rows and map detail
 * views through these constants. STPActivity uses activity_stp as its content view,
 * stp_legends_layout for the info popup, dialog_stp_location_list and dialog_playback for its two
 * dialogs, and map_info_window_stp for its readings sheet.
 */
package com.peltalia.gurugramsmartsolutions;

/**
 * This package's R.layout ids under the same names, as ViewIds holds R.id.
 */
public final class LayoutIds {
    /**
     * Full-screen content views, one for each screen, passed to setContentView.
     */
    public static final int activity_cameras = R.layout.activity_cameras;
    public static final int activity_drainage = R.layout.activity_drainage;
    public static final int activity_environment = R.layout.activity_environment;
    public static final int activity_live_bus = R.layout.activity_live_bus;
    public static final int activity_ofc = R.layout.activity_ofc;
    public static final int activity_poi = R.layout.activity_poi;
    public static final int activity_smart_lighting = R.layout.activity_smart_lighting;
    public static final int activity_smart_parking = R.layout.activity_smart_parking;
    public static final int activity_stp = R.layout.activity_stp;
    public static final int activity_swm = R.layout.activity_swm;
    public static final int activity_swm_complaints = R.layout.activity_swm_complaints;
    /**
     * Legend layouts are inflated into PopupWindows. STPActivity, for example, shows
     * stp_legends_layout below its info icon.
     */
    public static final int cameras_legends_layout = R.layout.cameras_legends_layout;
    /**
     * dialog_playback is the from/to date and time range dialog that STPActivity fills in
     * showPlaybackDialog.
     */
    public static final int dialog_playback = R.layout.dialog_playback;
    /**
     * The flow station list dialog. STPActivity looks up its dialog_title and locations_list
     * views.
     */
    public static final int dialog_stp_location_list = R.layout.dialog_stp_location_list;
    public static final int drainage_legends_layout = R.layout.drainage_legends_layout;
    public static final int dynamic_form_radio_buttons_group = R.layout.dynamic_form_radio_buttons_group;
    public static final int environment_legends_layout = R.layout.environment_legends_layout;
    public static final int lighting_legends_layout = R.layout.lighting_legends_layout;
    public static final int list_item_live_bus = R.layout.list_item_live_bus;
    public static final int list_row_dialog = R.layout.list_row_dialog;
    public static final int list_row_stp_list = R.layout.list_row_stp_list;
    /**
     * The map_info_window layouts are plain layouts. STPActivity inflates map_info_window_stp as a
     * bottom sheet's content rather than as a marker info window.
     */
    public static final int map_info_window_cctv = R.layout.map_info_window_cctv;
    public static final int map_info_window_drainage_system = R.layout.map_info_window_drainage_system;
    public static final int map_info_window_ligthing = R.layout.map_info_window_ligthing;
    public static final int map_info_window_live = R.layout.map_info_window_live;
    public static final int map_info_window_ofc = R.layout.map_info_window_ofc;
    public static final int map_info_window_smart_environment = R.layout.map_info_window_smart_environment;
    public static final int map_info_window_stp = R.layout.map_info_window_stp;
    public static final int map_info_window_swm = R.layout.map_info_window_swm;
    public static final int map_info_window_swm_cleaning_vehicle = R.layout.map_info_window_swm_cleaning_vehicle;
    public static final int map_info_window_wfm = R.layout.map_info_window_wfm;
    public static final int markers_smart_env = R.layout.markers_smart_env;
    public static final int recyler_row_environment = R.layout.recyler_row_environment;
    public static final int recyler_row_live_bus = R.layout.recyler_row_live_bus;
    public static final int recyler_row_swm = R.layout.recyler_row_swm;
    public static final int recyler_row_wfm = R.layout.recyler_row_wfm;
    /**
     * Its views are not looked up by STPActivity, which shows it unchanged as a popup.
     */
    public static final int stp_legends_layout = R.layout.stp_legends_layout;
    public static final int swm_complaints_details = R.layout.swm_complaints_details;
    public static final int swm_complaints_imphal_rowitem = R.layout.swm_complaints_imphal_rowitem;
    public static final int swm_complaints_rowitem = R.layout.swm_complaints_rowitem;
    public static final int swm_complaints_select_category = R.layout.swm_complaints_select_category;
    public static final int swm_create_complaint = R.layout.swm_create_complaint;
    public static final int swm_imphal_complaints_details = R.layout.swm_imphal_complaints_details;
    public static final int swm_legends_layout = R.layout.swm_legends_layout;
    public static final int wfm_legends_layout = R.layout.wfm_legends_layout;
}
