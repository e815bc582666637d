/*
 * Fetches the dashboard sections under one parent section and lays them out in an inflated header
 * view, either as one horizontally paging list or as one titled grid per category. The constructor
 * builds the views and starts the request with itself as the callback. onSuccess sorts the results
 * by category name, sets each entry's authentication and permission flags, and stores them in
 * dashboardSectionsResponseList. initView reads that list afterwards: in list mode it feeds a
 * RecyclerView, and in grid mode getSectionsCategoryData splits the list into runs of one category
 * id, each drawn by createDynamicGrid.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.peltalia.mycity.utils.ServerSettings;

import com.peltalia.customviews.PeltaliaExpandableHeightGridView;
import com.peltalia.mycity.R;
import com.peltalia.mycity.service.dashboard.GetDashboardSectionsController;
import com.peltalia.mycity.service.model.ShowNoTextBasedOnSubModulesDao;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.adapter.DynamicHomeGridAapter;
import com.peltalia.mycity.view.adapter.DynamicSubModulesAdapter;
import com.peltalia.mycity.viewmodel.DashboardSectionsCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements DashboardSectionsCallback so the controller started in callDashboardSectionsAPI
 * reports back through onSuccess or onSectionFailure.
 */
public class DynamicSubModulesClass implements DashboardSectionsCallback {
    /**
     * Used for inflation, resources, Glide and the request; createDynamicGrid casts it to
     * Activity, so grid mode needs an Activity context.
     */
    private Context mContext;
    /**
     * Inflated with a null parent; the three child views below are looked up in it once and kept
     * in fields.
     */
    private View headerView;
    /**
     * Container for the category grids; initView empties and refills it in grid mode and returns
     * it inside the result object.
     */
    private LinearLayout viewProductLayout;
    private RecyclerView mSubclassesRecyclerView;
    /**
     * Kept as a field because the scroll listener asks it for the first visible position.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Groups in display order; getSectionsCategoryData replaces this list on each run, so a
     * reference taken earlier from getSubModulesWithCategories keeps the older groups.
     */
    private ArrayList<ArrayList<DashboardSectionsResponse>> dashboardGridItems;
    /**
     * Taken from isUnauthenticate_user and passed unchanged to both adapters.
     */
    private boolean showOther;
    /**
     * Parent section whose id is sent with the request; with no id, no request is made.
     */
    private DashboardSectionsResponse dynamicSectionObject;
    /**
     * Label that the scroll listener fills with the category name of the first visible item.
     */
    private TextView titleTextView;
    /**
     * Id and name of the category group being built in getSectionsCategoryData. onSuccess and
     * getSectionsCategoryData reset both to null, so each pass starts with no group open.
     */
    private String categoryId=null,category=null;
    /**
     * Flat, sorted list filled by onSuccess; the same list object is cleared and refilled, so the
     * reference returned by getSubModules sees later results.
     */
    private List<DashboardSectionsResponse> dashboardSectionsResponseList;
    /**
     * Group currently being filled in getSectionsCategoryData before it is added to
     * dashboardGridItems.
     */
    private ArrayList<DashboardSectionsResponse> dashboardDAOsList = new ArrayList<>();


    /**
     * Views are ready on return, but the lists stay empty until onSuccess runs, so initView shows
     * items only if it is called after that.
     */
    public DynamicSubModulesClass(Context mContext, DashboardSectionsResponse dynamicSectionobject, boolean isUnauthenticate_user) {
        this.showOther = isUnauthenticate_user;
        this.mContext = mContext;
        this.dashboardDAOsList = new ArrayList<>();
        this.dashboardSectionsResponseList = new ArrayList<DashboardSectionsResponse>();
        this.dashboardGridItems = new ArrayList<ArrayList<DashboardSectionsResponse>>();
        this.dynamicSectionObject = dynamicSectionobject;
        this.headerView = LayoutInflater.from(mContext).inflate(R.layout.header_sub_modules, null);
        this.viewProductLayout = headerView.findViewById(R.id.customOptionLL);
        this.titleTextView = headerView.findViewById(R.id.title_texts);
        this.mSubclassesRecyclerView = headerView.findViewById(R.id.sub_modules_recycler_view);

        // A horizontal layout with a PagerSnapHelper makes a fling stop with a single item
        // aligned, moving one page at a time.
        this.layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mSubclassesRecyclerView);
        mSubclassesRecyclerView.setLayoutManager(layoutManager);
        // No progress dialog here; both callbacks still try to dismiss one.
        callDashboardSectionsAPI(false/*showDialog*/);
    }

    /**
     * Does nothing when offline or when the parent section has no id; then no callback arrives,
     * the list stays empty and initView reports the empty case.
     */
    private void callDashboardSectionsAPI(boolean showDialog) {
        if (Utilities.isOnline(mContext)) {
            if (dynamicSectionObject != null && dynamicSectionObject.getId() != null) {
                // The dialog is shown only on request; onSuccess and onSectionFailure both dismiss
                // it.
                if (showDialog) {
                    ProgressDialogUtils.showDialog(mContext, mContext.getResources().getColor(R.color.white), mContext.getResources().getColor(R.color.colorPrimaryDark));
                }
                new GetDashboardSectionsController(mContext).getDashboardSections(this, dynamicSectionObject.getId());
            }
        }
    }


    /**
     * Appends a heading row (title text plus optional icon) and then a three-column grid of the
     * given sections to layoutVie.
     */
    private void createDynamicGrid(List<DashboardSectionsResponse> dashboardInfo, ViewGroup layoutVie, String title, String titleiconUrl) {
        View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.section_header_title, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ImageView titleimage = (ImageView) view.findViewById(R.id.title_imagevie);
        RelativeLayout titleimagelayout = (RelativeLayout) view.findViewById(R.id.title_imagevie_layout);
        // A null or empty icon url hides the icon layout and loads nothing.
        if (titleiconUrl != null && titleiconUrl.length() > 0) {
            titleimagelayout.setVisibility(View.VISIBLE);
            // Urls without "http" are treated as relative paths: the base is prefixed and the
            // result goes through ServerSettings.url; any url containing "http" is loaded as
            // given.
            if (titleiconUrl != null && !titleiconUrl.contains("http")) {
                titleiconUrl = ServerSettings.url("https://assets.example/afs/1.0.0" + titleiconUrl);
            }
            RequestManager requestManager = Glide.with(mContext);
            // The same drawable serves as placeholder while loading and as the error image when
            // loading fails.
            requestManager.applyDefaultRequestOptions(new RequestOptions().error(mContext.getResources().getDrawable(R.mipmap.place_holder_dashbaord_section_title))
                    .placeholder(mContext.getResources().getDrawable(R.mipmap.place_holder_dashbaord_section_title)));
            requestManager.load(titleiconUrl).into(titleimage);
        } else {
            titleimagelayout.setVisibility(View.GONE);
        }
        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        view.setLayoutParams(params);

        // Three columns stretched to fill the width, with 20 px between rows and columns.
        PeltaliaExpandableHeightGridView grid = new PeltaliaExpandableHeightGridView(mContext);
        grid.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        grid.setNumColumns(3);
        grid.setVerticalSpacing(20);
        grid.setHorizontalSpacing(20);
        grid.setColumnWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setExpanded(true);
        grid.setAdapter(new DynamicHomeGridAapter(mContext, dashboardInfo, showOther));

        // These LinearLayout params are set last and so replace the AbsListView params above; they
        // match the LinearLayout container and add a 20 px bottom margin under each grid.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, 0, 0, 20);
        grid.setLayoutParams(params1);
        // The heading is added before its grid, so each category reads as a title followed by its
        // items.
        layoutVie.addView(view);
        layoutVie.addView(grid);
    }


    /**
     * Splits a list, sorted so equal categories sit together, into consecutive runs with the same
     * category id (compared ignoring case), sorts each run by title and appends it to
     * dashboardGridItems. Example: [A1(a), A2(a), B1(b)] opens [A1], adds A2, then at B1 closes
     * [A1, A2] and opens [B1], which is closed at the last index, giving [[A1, A2], [B1]].
     */
    private void getSectionsCategoryData(List<DashboardSectionsResponse> dashboardSectionsResponses) {
        // Starts each pass from empty groups and no open category, so repeated calls do not pile
        // up groups.
        dashboardGridItems = new ArrayList<ArrayList<DashboardSectionsResponse>>();
        dashboardDAOsList = new ArrayList<>();
        categoryId = null;
        category = null;
        DashboardSectionsResponse sectionsResponse;
        // An item with no category before any group is open, or with a category but a null id,
        // matches no branch and is left out; the open group is added only when the last index is
        // reached inside a branch.
        for (int i = 0; i < dashboardSectionsResponses.size(); i++) {
            // First categorised item: opens a new group and records its category id.
            if (dashboardSectionsResponses.get(i).getCategory() != null && dashboardSectionsResponses.get(i).getCategory().getId() != null && categoryId == null) {
                dashboardDAOsList = new ArrayList<>();
                category = dashboardSectionsResponses.get(i).getCategory().getName();
                categoryId = dashboardSectionsResponses.get(i).getCategory().getId();
                sectionsResponse = dashboardSectionsResponses.get(i);

                // Public sections need no authentication; others do, and each permission string,
                // matched ignoring case, sets one flag. Unknown strings are ignored and flags are
                // only ever set to true. The object is changed in place, so the entry in the flat
                // list changes too.
                if (dashboardSectionsResponses.get(i).isPublic()) {
                    sectionsResponse.setAuthentication(false);
                } else {
                    sectionsResponse.setAuthentication(true);
                    if (sectionsResponse.getPermissions() != null && sectionsResponse.getPermissions().size() > 0) {
                        for (int j = 0; j < sectionsResponse.getPermissions().size(); j++) {
                            if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("CREATE")) {
                                sectionsResponse.setCitizenModule(true);
                            } else if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("UPDATE")) {
                                sectionsResponse.setCitizenUpdate(true);
                            } else if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("DELETE")) {
                                sectionsResponse.setCitizenDelete(true);
                            } else if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("VIEW")) {
                                sectionsResponse.setCitizenView(true);
                            }
                        }
                    }
                }
                dashboardDAOsList.add(sectionsResponse);

                // At the last index the open group is sorted and added here, because no later item
                // will close it.
                if (i == dashboardSectionsResponses.size() - 1){
                    // Orders by title ignoring case; sections with a title come before those
                    // without.
                    Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                        public int compare(DashboardSectionsResponse obj1, DashboardSectionsResponse obj2) {
                            if (obj1.getTitle() != null && obj2.getTitle() != null) {
                                return ((obj1.getTitle().toLowerCase()).compareTo(obj2.getTitle().toLowerCase()));
                            } else if (obj1.getTitle() != null) {
                                return -1;
                            } else if (obj2.getTitle() != null) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    dashboardGridItems.add(dashboardDAOsList);
                }
            }
            else if (dashboardSectionsResponses.get(i).getCategory() != null && dashboardSectionsResponses.get(i).getCategory().getId() != null && !categoryId.equalsIgnoreCase(dashboardSectionsResponses.get(i).getCategory().getId())) {
                // Reached only when categoryId is already set, since a null categoryId is caught
                // by the first branch. A new category id closes the current group and opens one
                // for this item.
                Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                    public int compare(DashboardSectionsResponse obj1, DashboardSectionsResponse obj2) {
                        if (obj1.getTitle() != null && obj2.getTitle() != null) {
                            return ((obj1.getTitle().toLowerCase()).compareTo(obj2.getTitle().toLowerCase()));
                        } else if (obj1.getTitle() != null) {
                            return -1;
                        } else if (obj2.getTitle() != null) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                dashboardGridItems.add(dashboardDAOsList);

                dashboardDAOsList = new ArrayList<>();
                category = dashboardSectionsResponses.get(i).getCategory().getName();
                categoryId = dashboardSectionsResponses.get(i).getCategory().getId();
                sectionsResponse = dashboardSectionsResponses.get(i);

                if (dashboardSectionsResponses.get(i).isPublic()) {
                    sectionsResponse.setAuthentication(false);
                } else {
                    sectionsResponse.setAuthentication(true);
                    if (sectionsResponse.getPermissions() != null && sectionsResponse.getPermissions().size() > 0) {
                        for (int j = 0; j < sectionsResponse.getPermissions().size(); j++) {
                            if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("CREATE")) {
                                sectionsResponse.setCitizenModule(true);
                            } else if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("UPDATE")) {
                                sectionsResponse.setCitizenUpdate(true);
                            } else if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("DELETE")) {
                                sectionsResponse.setCitizenDelete(true);
                            } else if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("VIEW")) {
                                sectionsResponse.setCitizenView(true);
                            }
                        }
                    }
                }
                dashboardDAOsList.add(sectionsResponse);

                if (i == dashboardSectionsResponses.size() - 1){
                    Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                        public int compare(DashboardSectionsResponse obj1, DashboardSectionsResponse obj2) {
                            if (obj1.getTitle() != null && obj2.getTitle() != null) {
                                return ((obj1.getTitle().toLowerCase()).compareTo(obj2.getTitle().toLowerCase()));
                            } else if (obj1.getTitle() != null) {
                                return -1;
                            } else if (obj2.getTitle() != null) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    dashboardGridItems.add(dashboardDAOsList);
                }
            }
            else if (dashboardSectionsResponses.get(i).getCategory() != null && dashboardSectionsResponses.get(i).getCategory().getId() != null && categoryId.equalsIgnoreCase(dashboardSectionsResponses.get(i).getCategory().getId())) {
                // Same category id as the open group: the item joins it.
                sectionsResponse = dashboardSectionsResponses.get(i);

                if (dashboardSectionsResponses.get(i).isPublic()) {
                    sectionsResponse.setAuthentication(false);
                } else {
                    sectionsResponse.setAuthentication(true);
                    if (sectionsResponse.getPermissions() != null && sectionsResponse.getPermissions().size() > 0) {
                        for (int j = 0; j < sectionsResponse.getPermissions().size(); j++) {
                            if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("CREATE")) {
                                sectionsResponse.setCitizenModule(true);
                            } else if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("UPDATE")) {
                                sectionsResponse.setCitizenUpdate(true);
                            } else if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("DELETE")) {
                                sectionsResponse.setCitizenDelete(true);
                            } else if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("VIEW")) {
                                sectionsResponse.setCitizenView(true);
                            }
                        }
                    }
                }
                dashboardDAOsList.add(sectionsResponse);

                if (i == dashboardSectionsResponses.size() - 1){
                    Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                        public int compare(DashboardSectionsResponse obj1, DashboardSectionsResponse obj2) {
                            if (obj1.getTitle() != null && obj2.getTitle() != null) {
                                return ((obj1.getTitle().toLowerCase()).compareTo(obj2.getTitle().toLowerCase()));
                            } else if (obj1.getTitle() != null) {
                                return -1;
                            } else if (obj2.getTitle() != null) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    dashboardGridItems.add(dashboardDAOsList);
                }
            }
            else if (dashboardSectionsResponses.get(i).getCategory() == null && categoryId != null){
                // An item with no category closes the open group and starts a new group with
                // itself, but categoryId stays set, so the next such item closes that group again.
                // Example: [A1(a), N1, N2] gives [[A1], [N1], [N2]].
                Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                    public int compare(DashboardSectionsResponse obj1, DashboardSectionsResponse obj2) {
                        if (obj1.getTitle() != null && obj2.getTitle() != null) {
                            return ((obj1.getTitle().toLowerCase()).compareTo(obj2.getTitle().toLowerCase()));
                        } else if (obj1.getTitle() != null) {
                            return -1;
                        } else if (obj2.getTitle() != null) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                dashboardGridItems.add(dashboardDAOsList);

                dashboardDAOsList = new ArrayList<>();
                sectionsResponse = dashboardSectionsResponses.get(i);

                if (dashboardSectionsResponses.get(i).isPublic()) {
                    sectionsResponse.setAuthentication(false);
                } else {
                    sectionsResponse.setAuthentication(true);
                    if (sectionsResponse.getPermissions() != null && sectionsResponse.getPermissions().size() > 0) {
                        for (int j = 0; j < sectionsResponse.getPermissions().size(); j++) {
                            if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("CREATE")) {
                                sectionsResponse.setCitizenModule(true);
                            } else if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("UPDATE")) {
                                sectionsResponse.setCitizenUpdate(true);
                            } else if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("DELETE")) {
                                sectionsResponse.setCitizenDelete(true);
                            } else if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("VIEW")) {
                                sectionsResponse.setCitizenView(true);
                            }
                        }
                    }
                }
                dashboardDAOsList.add(sectionsResponse);
                if (i == dashboardSectionsResponses.size() - 1){
                    Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                        public int compare(DashboardSectionsResponse obj1, DashboardSectionsResponse obj2) {
                            if (obj1.getTitle() != null && obj2.getTitle() != null) {
                                return ((obj1.getTitle().toLowerCase()).compareTo(obj2.getTitle().toLowerCase()));
                            } else if (obj1.getTitle() != null) {
                                return -1;
                            } else if (obj2.getTitle() != null) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    dashboardGridItems.add(dashboardDAOsList);
                }
            }
        }
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<DashboardSectionsResponse> getSubModules() {
        return dashboardSectionsResponseList;
    }

    /**
     * Regroups from the current flat list when it has items; otherwise returns the existing groups
     * unchanged, which are empty before the first onSuccess.
     */
    public ArrayList<ArrayList<DashboardSectionsResponse>> getSubModulesWithCategories() {
        if (dashboardSectionsResponseList != null && dashboardSectionsResponseList.size() > 0) {
            getSectionsCategoryData(dashboardSectionsResponseList);
        }
        return dashboardGridItems;
    }

    /**
     * Fills the views from the current flat list and reports whether the empty-state text should
     * show: true only when the list is empty in grid mode.
     */
    public ShowNoTextBasedOnSubModulesDao initView(boolean isRecyclerView) {
        ShowNoTextBasedOnSubModulesDao showNoTextBasedOnSubModules = new ShowNoTextBasedOnSubModulesDao();
        if (dashboardSectionsResponseList != null && dashboardSectionsResponseList.size() > 0) {
            if (isRecyclerView) {
                mSubclassesRecyclerView.setVisibility(View.VISIBLE);
                // List mode shows every section in one flat horizontal list, ungrouped.
                mSubclassesRecyclerView.setAdapter(new DynamicSubModulesAdapter(mContext, dashboardSectionsResponseList, showOther));
                mSubclassesRecyclerView.invalidate();
                // Nested scrolling is turned off so the horizontal list does not take part in an
                // enclosing scroll.
                mSubclassesRecyclerView.setNestedScrollingEnabled(false);

                // Each call in list mode adds one more listener; the earlier ones stay attached.
                mSubclassesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // The first visible item's category name becomes the heading, so the title
                        // follows the category as the user pages across.
                        final int itemPos = layoutManager.findFirstVisibleItemPosition();
                        String tempTitle = null;
                        if (dashboardSectionsResponseList.get(itemPos) != null && dashboardSectionsResponseList.get(itemPos).getCategory() != null && dashboardSectionsResponseList.get(itemPos).getCategory().getName() != null) {
                            tempTitle = dashboardSectionsResponseList.get(itemPos).getCategory().getName();
                        }
                        try {
                            // With no category name the text is cleared but the visibility is left
                            // as it was.
                            if (tempTitle != null) {
                                titleTextView.setVisibility(View.VISIBLE);
                                titleTextView.setText(tempTitle.toUpperCase());
                            } else {
                                titleTextView.setText("");
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                // Grid mode regroups first so the grids match the current list.
                getSectionsCategoryData(dashboardSectionsResponseList);
                // Removing earlier children keeps repeated calls from stacking duplicate grids.
                viewProductLayout.removeAllViews();
                for (int i = 0; i < dashboardGridItems.size(); i++) {
                    // Groups are drawn only if their first item has a category; groups that start
                    // with an item without a category get no grid.
                    if (dashboardGridItems.get(i) != null && dashboardGridItems.get(i).size() > 0 && dashboardGridItems.get(i).get(0).getCategory() != null) {
                        createDynamicGrid(dashboardGridItems.get(i), viewProductLayout, dashboardGridItems.get(i).get(0).getCategory().getName(), dashboardGridItems.get(i).get(0).getCategory().getIconUrl());
                    }
                }
            }
            showNoTextBasedOnSubModules.setShowNoTest(false);
        } else {
            if (isRecyclerView) {
                // In list mode an empty result hides the list without asking for the empty-state
                // text.
                showNoTextBasedOnSubModules.setShowNoTest(false);
            } else {
                showNoTextBasedOnSubModules.setShowNoTest(true);
            }
            mSubclassesRecyclerView.setVisibility(View.GONE);
        }

        // The container is returned in both cases, so the caller receives it even when nothing was
        // drawn.
        showNoTextBasedOnSubModules.setViewProductLayout(viewProductLayout);
        return showNoTextBasedOnSubModules;
    }

    /**
     * Hides the title and list; the stored list and groups keep their earlier contents.
     */
    @Override
    public void onSectionFailure(String errorMessage) {
        // Dismissal is wrapped in try blocks so a failure there does not stop the views from being
        // hidden.
        try {
            ProgressDialogUtils.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            titleTextView.setVisibility(View.GONE);
        } catch (Exception e) {
        }
        try {
            mSubclassesRecyclerView.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the stored sections with the new results, already sorted and flagged; views are not
     * refreshed here, so initView must be called to show them.
     */
    @Override
    public void onSuccess(List<DashboardSectionsResponse> responses) {
        try {
            ProgressDialogUtils.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty response leaves the previous list, groups and title state untouched.
        if (responses != null && responses.size() > 0) {
            dashboardSectionsResponseList.clear();
            dashboardGridItems.clear();
            category = null;
            categoryId = null;
            // The title stays hidden until a scroll event shows it with its text.
            titleTextView.setVisibility(View.GONE);
            // Sorts the caller's list in place by category name ignoring case, with sections
            // lacking a category name last. Collections.sort is stable, so sections with equal
            // names keep the server's order, and getSectionsCategoryData relies on equal
            // categories being adjacent.
            Collections.sort(responses, new Comparator<DashboardSectionsResponse>() {
                public int compare(DashboardSectionsResponse obj1, DashboardSectionsResponse obj2) {
                    if ((obj1.getCategory() != null && obj1.getCategory().getName() != null) && (obj2.getCategory() != null && obj2.getCategory().getName() != null)) {
                        return ((obj1.getCategory().getName().toLowerCase()).compareTo(obj2.getCategory().getName().toLowerCase()));
                    } else if (obj1.getCategory() != null && obj1.getCategory().getName() != null) {
                        return -1;
                    } else if (obj2.getCategory() != null && obj2.getCategory().getName() != null) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            // The same flag rule as in getSectionsCategoryData is applied to every section before
            // it is stored.
            for (int i = 0; i < responses.size(); i++) {
                DashboardSectionsResponse sectionsResponse = responses.get(i);
                if (responses.get(i).isPublic()) {
                    sectionsResponse.setAuthentication(false);
                } else {
                    sectionsResponse.setAuthentication(true);
                    if (sectionsResponse.getPermissions() != null && sectionsResponse.getPermissions().size() > 0) {
                        for (int j = 0; j < sectionsResponse.getPermissions().size(); j++) {
                            if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("CREATE")) {
                                sectionsResponse.setCitizenModule(true);
                            } else if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("UPDATE")) {
                                sectionsResponse.setCitizenUpdate(true);
                            } else if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("DELETE")) {
                                sectionsResponse.setCitizenDelete(true);
                            } else if (sectionsResponse.getPermissions().get(j).equalsIgnoreCase("VIEW")) {
                                sectionsResponse.setCitizenView(true);
                            }
                        }
                    }
                }
                // Entries are added in sorted order, so list indexes match the adapter positions
                // used by the scroll listener.
                dashboardSectionsResponseList.add(sectionsResponse);
            }
        }
    }
}
