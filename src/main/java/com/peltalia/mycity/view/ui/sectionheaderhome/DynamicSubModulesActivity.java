/*
 * Shows the child sections of one dashboard section, grouped under category headers. The parent
 * section arrives as a serialized intent extra, and its id is sent to
 * GetDashboardSectionsController, which reports back through onSuccess or onSectionFailure.
 * onSuccess sets access flags from each section's permissions and sorts the sections by category
 * name. getSectionsCategoryData then splits them into per-category lists held in
 * dashboardGridItems, each sorted by title. Each group whose first section has a category becomes
 * a header plus a three-column grid inside viewProductLayout, rebuilt on every load that returns a
 * response; pull-to-refresh, retry and onNewIntent all reload through callDashboardSectionsAPI.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.peltalia.customviews.PeltaliaExpandableHeightGridView;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.service.dashboard.GetDashboardSectionsController;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.adapter.DynamicHomeGridAapter;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.viewmodel.DashboardSectionsCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DynamicSubModulesActivity extends BaseAppActivity implements DashboardSectionsCallback, Utilities.RetryListener{
    private PeltaliaTextView mTitleTV, mNoDataFoundTV;
    private LinearLayout viewProductLayout;
    /**
     * Parent section read from the intent; its title labels the screen and its id selects which
     * sections the controller fetches.
     */
    private DashboardSectionsResponse dynamicSectionObject;
    private ViewGroup mainLayout;
    private SwipeRefreshLayout pullToRefresh;
    private List<DashboardSectionsResponse> dashboardSectionsResponseList;
    /**
     * One inner list per category group, in display order; each becomes one header and one grid.
     */
    private ArrayList<ArrayList<DashboardSectionsResponse>> dashboardGridItems;
    /**
     * categoryId holds the id of the group being built in getSectionsCategoryData, and it must be
     * null before each grouping pass so that the first categorised section opens a new group.
     */
    private String categoryId = null, category = null;
    /**
     * Group currently being filled during grouping; after a pass it is the last group built, which
     * may or may not already be stored in dashboardGridItems.
     */
    private ArrayList<DashboardSectionsResponse> dashboardDAOsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_sub_modules);
        // Order matters here: the intent extra must be read before the first load, which passes
        // dynamicSectionObject's id. initViews must also run before initUI, which uses the views
        // it finds.
        getIntentData();
        initViews();
        initUI();
        callDashboardSectionsAPI(true);
    }

    private void getIntentData() {
        if (getIntent() != null && getIntent().hasExtra("DashboardSectionsResponse")) {
            dynamicSectionObject = (DashboardSectionsResponse) getIntent().getSerializableExtra("DashboardSectionsResponse");
        }
    }

    private void initViews() {
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false,
                BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, null);
        mTitleTV = findViewById(R.id.title);
        mainLayout = findViewById(R.id.main_content);
        mNoDataFoundTV = findViewById(R.id.no_data_tv);
        viewProductLayout = findViewById(R.id.customOptionLL);
        pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        dashboardDAOsList = new ArrayList<>();
        dashboardSectionsResponseList = new ArrayList<>();
        dashboardGridItems = new ArrayList<>();
    }

    public void initUI() {
        if (dynamicSectionObject != null) {
            mTitleTV.setText(dynamicSectionObject.getTitle() != null ? dynamicSectionObject.getTitle().toUpperCase() : "");
            mNoDataFoundTV.setText("No " + dynamicSectionObject.getTitle() + " found");
        }
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, not when the response arrives; while
                // online, progress is shown instead by the dialog that callDashboardSectionsAPI
                // opens.
                callDashboardSectionsAPI(true);
                pullToRefresh.setRefreshing(false);
            }
        });
    }

    private void callDashboardSectionsAPI(boolean isDialog) {
        // When offline nothing is requested and no dialog is shown, so the screen keeps whatever
        // it last displayed.
        if (Utilities.isOnline(this)) {
            if (isDialog) {
                ProgressDialogUtils.showDialog(this, getResources().getColor(R.color.white),
                        getResources().getColor(R.color.colorPrimaryDark));
            }
            // This activity is passed as both context and callback; the result comes back in
            // onSuccess or onSectionFailure, and each of them dismisses the dialog.
            new GetDashboardSectionsController(this).getDashboardSections(this, dynamicSectionObject.getId());

        }
    }

    @Override
    public void onSuccess(List<DashboardSectionsResponse> response) {
        ProgressDialogUtils.dismissDialog();
        if (response != null) {
            // The list is replaced rather than appended to, so a refresh does not duplicate
            // sections.
            dashboardSectionsResponseList.clear();
            dashboardSectionsResponseList.addAll(response);
            // The grid routes non-public sections by these flags, set as the home screen sets them.
            for (DashboardSectionsResponse section : dashboardSectionsResponseList) {
                // Sections that are not public are marked as needing authentication, and only
                // their permissions are turned into flags.
                section.setAuthentication(!section.isPublic());
                // The loop condition ends the loop at once for public sections. Permission names
                // match case-insensitively, so ["view", "Create"] sets citizenView and
                // citizenModule, and any other name is ignored. Flags are only ever set to true
                // here.
                for (int j = 0; !section.isPublic() && section.getPermissions() != null && j < section.getPermissions().size(); j++) {
                    if (section.getPermissions().get(j).equalsIgnoreCase("CREATE")) section.setCitizenModule(true);
                    else if (section.getPermissions().get(j).equalsIgnoreCase("UPDATE")) section.setCitizenUpdate(true);
                    else if (section.getPermissions().get(j).equalsIgnoreCase("DELETE")) section.setCitizenDelete(true);
                    else if (section.getPermissions().get(j).equalsIgnoreCase("VIEW")) section.setCitizenView(true);
                }
            }
            dashboardGridItems.clear();
            // Grouping opens a new group when categoryId is null, so both fields are cleared
            // before each pass.
            category = null;
            categoryId = null;
            // Sorts case-insensitively by category name so that sections of one category sit next
            // to each other. Sections whose category or category name is null go last and compare
            // equal, and because Collections.sort is stable they keep their response order.
            Collections.sort(dashboardSectionsResponseList, new Comparator<DashboardSectionsResponse>() {
                public int compare(DashboardSectionsResponse s1, DashboardSectionsResponse s2) {
                    if (s1.getCategory() != null && s1.getCategory().getName() != null && s2.getCategory() != null && s2.getCategory().getName() != null)
                        return s1.getCategory().getName().toLowerCase().compareTo(s2.getCategory().getName().toLowerCase());
                    else if (s1.getCategory() != null && s1.getCategory().getName() != null) return -1;
                    else if (s2.getCategory() != null && s2.getCategory().getName() != null) return 1;
                    else return 0;
                }
            });
            // Adjacent sections with the same category id form one group, so the name sort above
            // is what brings a category's sections together.
            getSectionsCategoryData(dashboardSectionsResponseList);
            // Cleared before adding, so a reload replaces the old headers and grids instead of
            // stacking new ones below them.
            viewProductLayout.removeAllViews();
            for (int i = 0; i < dashboardGridItems.size(); i++) {
                // A group is shown only if its first section has a category; that category's name
                // and icon become the header.
                if (dashboardGridItems.get(i).get(0).getCategory() != null)
                    createDynamicGrid(dashboardGridItems.get(i), viewProductLayout,
                            dashboardGridItems.get(i).get(0).getCategory().getName(),
                            dashboardGridItems.get(i).get(0).getCategory().getIconUrl());
            }
            // The no-data text shows when no group was built, for example when no section has a
            // category id.
            if (dashboardGridItems != null && dashboardGridItems.size() > 0) mNoDataFoundTV.setVisibility(View.GONE);
            else mNoDataFoundTV.setVisibility(View.VISIBLE);
        } else mNoDataFoundTV.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSectionFailure(String exception) {
        ProgressDialogUtils.dismissDialog();
        mNoDataFoundTV.setVisibility(View.VISIBLE);
    }

    /**
     * Appends one header view and one grid for a group to mainContent. It is called once per
     * group, so headers and grids alternate in group order.
     */
    private void createDynamicGrid(List<DashboardSectionsResponse> dataList, ViewGroup mainContent, String title, String iconUrl) {
        //Adding dynamic content title view to main layout
        View view = getLayoutInflater().inflate(R.layout.section_header_title, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ImageView title_imagevie = (ImageView) view.findViewById(R.id.title_imagevie);
        RelativeLayout title_imagevie_layout = (RelativeLayout) view.findViewById(R.id.title_imagevie_layout);
        if (iconUrl != null && iconUrl.length() > 0) {
            title_imagevie_layout.setVisibility(View.VISIBLE);
            // Icon URLs without "http" are treated as relative paths: they are prefixed with the
            // asset base and passed through ServerSettings.url.
            if (iconUrl != null && !iconUrl.contains("http")) {
                iconUrl = ServerSettings.url("https://assets.example/afs/1.0.0" + iconUrl);
            }
            RequestManager requestManager;
            requestManager = Glide.with(this);
            // Default options on this RequestManager apply to the load below, so the same
            // placeholder drawable shows while the icon loads and if loading fails.
            requestManager.applyDefaultRequestOptions(new RequestOptions()
                    .error(getResources().getDrawable(R.mipmap.place_holder_dashbaord_section_title))
                    .placeholder(getResources().getDrawable(R.mipmap.place_holder_dashbaord_section_title)));
            requestManager.load(iconUrl).into(title_imagevie);
        } else title_imagevie_layout.setVisibility(View.GONE);
        view.setBackground(getResources().getDrawable(R.drawable.section_title_bg));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        view.setLayoutParams(layoutParams);
        mainContent.addView(view);

        //Adding dynamic grid items view to main layout
        GridView gv = new PeltaliaExpandableHeightGridView(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        gv.setLayoutParams(params);
        // Three fixed columns whose width stretches to fill the row; the spacing values are in
        // pixels.
        gv.setNumColumns(3);
        gv.setGravity(Gravity.CENTER);
        gv.setVerticalSpacing(20);
        gv.setHorizontalSpacing(20);
        gv.setColumnWidth(GridView.AUTO_FIT);
        gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        ((PeltaliaExpandableHeightGridView) gv).setExpanded(true);
        gv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gv.setAdapter(new DynamicHomeGridAapter(this, dataList, false));
        gv.setBackground(getResources().getDrawable(R.drawable.section_grid_bg));
        // The container is viewProductLayout, a LinearLayout, so these params are set last and
        // replace the AbsListView ones. They give each grid a 20 px bottom gap before the next
        // header.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, 0, 0, 20);
        gv.setLayoutParams(layoutParams1);
        mainContent.addView(gv);
    }


    /**
     * Walks the sorted sections and splits them into dashboardGridItems, one list per run of equal
     * category id (compared ignoring case). Each list is sorted by title, with null titles last.
     * For A(c1), B(c1), C(c2): A opens [A] and B joins it. C then stores [A,B] and opens [C],
     * which, as the last section, is sorted and added too, giving [[A,B],[C]].
     */
    private void getSectionsCategoryData(List<DashboardSectionsResponse> getSections) {
        dashboardGridItems = new ArrayList<>();
        dashboardDAOsList = new ArrayList<>();
        for (int i = 0; i < getSections.size(); i++) {
            // First categorised section, which opens a group. Unless it is the last section the
            // loop moves on; otherwise it falls through to be stored at the bottom.
            if (getSections.get(i).getCategory() != null && getSections.get(i).getCategory().getId() != null && categoryId == null) {
                dashboardDAOsList = new ArrayList<>();
                category = getSections.get(i).getCategory().getName();
                categoryId = getSections.get(i).getCategory().getId();
                DashboardSectionsResponse dashboardDAO = getSections.get(i);
                dashboardDAOsList.add(dashboardDAO);
                if (i != (getSections.size() - 1))
                    continue;
            } else if (getSections.get(i).getCategory() != null && getSections.get(i).getCategory().getId() != null && !categoryId.equalsIgnoreCase(getSections.get(i).getCategory().getId())) {
                Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                    public int compare(DashboardSectionsResponse s1, DashboardSectionsResponse s2) {
                        if (s1.getTitle() != null && s2.getTitle() != null)
                            return s1.getTitle().toLowerCase().compareTo(s2.getTitle().toLowerCase());
                        else if (s1.getTitle() != null) return -1;
                        else if (s2.getTitle() != null) return 1;
                        else return 0;
                    }
                });
                dashboardGridItems.add(dashboardDAOsList);
                dashboardDAOsList = new ArrayList<>();
                category = getSections.get(i).getCategory().getName();
                categoryId = getSections.get(i).getCategory().getId();

                DashboardSectionsResponse dashboardDAO = getSections.get(i);
                dashboardDAOsList.add(dashboardDAO);
                if (i != (getSections.size() - 1))
                    continue;
            } else if (getSections.get(i).getCategory() != null && getSections.get(i).getCategory().getId() != null
                    && categoryId.equalsIgnoreCase(getSections.get(i).getCategory().getId())) {
                DashboardSectionsResponse dashboardDAO = getSections.get(i);
                dashboardDAOsList.add(dashboardDAO);
                if (i != (getSections.size() - 1)) continue;
            } else {
                // Sections with no category or no category id reach this branch and are skipped,
                // so they belong to no group.
                if (getSections.get(i).getCategory() == null || getSections.get(i).getCategory().getId() == null || categoryId.equalsIgnoreCase(getSections.get(i).getCategory().getId()))
                    continue;
                Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                    public int compare(DashboardSectionsResponse s1, DashboardSectionsResponse s2) {
                        if (s1.getTitle() != null && s2.getTitle() != null)
                            return s1.getTitle().toLowerCase().compareTo(s2.getTitle().toLowerCase());
                        else if (s1.getTitle() != null) return -1;
                        else if (s2.getTitle() != null) return 1;
                        else return 0;
                    }
                });
                dashboardGridItems.add(dashboardDAOsList);
                dashboardDAOsList = new ArrayList<>();
                DashboardSectionsResponse dashboardDAO = getSections.get(i);
                dashboardDAOsList.add(dashboardDAO);
                if (i != (getSections.size() - 1))
                    continue;
            }
            // Reached only when the last section falls through one of the branches above: the open
            // group is sorted and stored.
            Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                public int compare(DashboardSectionsResponse s1, DashboardSectionsResponse s2) {
                    if (s1.getTitle() != null && s2.getTitle() != null)
                        return s1.getTitle().toLowerCase().compareTo(s2.getTitle().toLowerCase());
                    else if (s1.getTitle() != null) return -1;
                    else if (s2.getTitle() != null) return 1;
                    else return 0;
                }
            });
            dashboardGridItems.add(dashboardDAOsList);
        }
        // The last group is still pending when the final sections have no category
        if (!dashboardDAOsList.isEmpty() && !dashboardGridItems.contains(dashboardDAOsList)) {
            Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                public int compare(DashboardSectionsResponse s1, DashboardSectionsResponse s2) {
                    if (s1.getTitle() != null && s2.getTitle() != null)
                        return s1.getTitle().toLowerCase().compareTo(s2.getTitle().toLowerCase());
                    else if (s1.getTitle() != null) return -1;
                    else if (s2.getTitle() != null) return 1;
                    else return 0;
                }
            });
            dashboardGridItems.add(dashboardDAOsList);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent without the extra changes nothing. With it, the title is reset and the new
        // section is loaded, and initUI sets the refresh listener again, replacing the old one.
        if (intent != null && intent.hasExtra("DashboardSectionsResponse")) {
            dynamicSectionObject = (DashboardSectionsResponse) intent.getSerializableExtra("DashboardSectionsResponse");
            initUI();
            callDashboardSectionsAPI(true);
        }
    }

    @Override
    public void retry() {
        // Called through Utilities.RetryListener; it reloads with the dialog shown and does
        // nothing while the device is still offline.
        callDashboardSectionsAPI(true);
    }


}
