/*
 * Fetches the sub-sections of one dashboard section and lays them out either as a horizontal paged
 * strip or as a stack of titled three-column grids, one per category. A constructor sends the
 * request through GetDashboardSectionsController and passes this object as the callback, so the
 * result comes back to onSuccess or onSectionFailure. onSuccess sets authentication and permission
 * flags on each item, sorts the items by category name and stores them in
 * dashboardSectionsResponseList. initView, getSubModules and getSubModulesWithCategories then read
 * that list, and getSectionsCategoryData rebuilds the per-category groups in dashboardGridItems
 * from it each time it runs. initView shows data only after onSuccess has filled the list; called
 * earlier, it takes its empty branch.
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

import com.peltalia.customviews.PeltaliaExpandableHeightGridView;
import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.service.dashboard.GetDashboardSectionsController;
import com.peltalia.mycity.service.model.ShowNoTextBasedOnSubModulesDao;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.adapter.DynamicHomeGridAapter;
import com.peltalia.mycity.view.adapter.DynamicSubModulesAdapter;
import com.peltalia.mycity.viewmodel.DashboardSectionsCallback;
import com.peltalia.mycity.viewmodel.DynamicDependantFormsClassCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds both the fetched data and the inflated header views, so one instance serves one section
 * object. The views exist only when the constructor taking showOther was used.
 */
public class DynamicDependantFormsClass implements DashboardSectionsCallback {

    private Context mContext;


    private DashboardSectionsResponse dynamicSectionObject;
    /**
     * Result of grouping: one inner list per group, each inner list sorted by title.
     * getSectionsCategoryData replaces it, and onSuccess clears it when new data arrives.
     */
    private ArrayList<ArrayList<DashboardSectionsResponse>> dashboardGridItems;
    /**
     * Flat list of every fetched item in category-name order. onSuccess fills it and is the only
     * place that clears it, and only when a non-empty response arrives.
     */
    private List<DashboardSectionsResponse> dashboardSectionsResponseList;
    /**
     * Category id and name of the group being filled during grouping; a null categoryId means no
     * group is open yet.
     */
    private String categoryId = null, category = null;
    /**
     * The group being filled. It is appended to dashboardGridItems when the category id changes,
     * when an uncategorised item arrives, or at the last item.
     */
    private ArrayList<DashboardSectionsResponse> dashboardDAOsList;
    private View headerView;

    private RecyclerView mSubclassesRecyclerView;
    private LinearLayout viewProductLayout;
    private TextView titleTextView;
    private LinearLayoutManager layoutManager;
    /**
     * Kept so initView can remove the previous listener before adding a new one; otherwise each
     * call would stack one more listener on the strip.
     */
    private RecyclerView.OnScrollListener categoryScrollListener;

    /**
     * Set only by the constructor that receives it; it stays null otherwise, and onSuccess then
     * skips the notification.
     */
    private DynamicDependantFormsClassCallback dynamicDependantFormsClassCallback;
    /**
     * Passed to both adapters. When false, initView gives the grids and title rows their own
     * section backgrounds. It stays false with the callback constructor.
     */
    private boolean showOther;

    /**
     * Data-only constructor: it creates empty lists, stores the callback and starts the request,
     * but inflates no views, so initView relies on the other constructor.
     */
    public DynamicDependantFormsClass(Context mContext, DashboardSectionsResponse dynamicSectionObject
            , DynamicDependantFormsClassCallback dynamicDependantFormsClassCallback) {

        this.mContext = mContext;

        dashboardDAOsList = new ArrayList<>();
        dashboardSectionsResponseList = new ArrayList<>();
        dashboardGridItems = new ArrayList<>();

        this.dynamicSectionObject = dynamicSectionObject;
        this.dynamicDependantFormsClassCallback = dynamicDependantFormsClassCallback;
        callDashboardSectionsAPI(false);

    }

    /**
     * View-building constructor: it inflates the header and wires a horizontal strip before
     * starting the request. It keeps no callback.
     */
    public DynamicDependantFormsClass(Context mContext, DashboardSectionsResponse dynamicSectionObject, boolean showOther) {

        this.showOther = showOther;
        this.mContext = mContext;

        dashboardDAOsList = new ArrayList<>();
        dashboardSectionsResponseList = new ArrayList<>();
        dashboardGridItems = new ArrayList<>();

        this.dynamicSectionObject = dynamicSectionObject;

        // Inflated with no parent. The customOptionLL container, the title text and the strip are
        // found inside it, and initView fills them.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_sub_modules, null);
        viewProductLayout = headerView.findViewById(R.id.customOptionLL);
        titleTextView = headerView.findViewById(R.id.title_texts);
        mSubclassesRecyclerView = headerView.findViewById(R.id.sub_modules_recycler_view);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

        // PagerSnapHelper makes a fling settle on one item at a time, so the strip pages item by
        // item instead of scrolling freely.
        SnapHelper snapHelper = new PagerSnapHelper();

        snapHelper.attachToRecyclerView(mSubclassesRecyclerView);

        mSubclassesRecyclerView.setLayoutManager(layoutManager);

        callDashboardSectionsAPI(false);

    }

    /**
     * No request is sent when the device is offline or when the section object or its id is null;
     * then neither callback runs and the lists stay empty. isBackToBack only decides whether a
     * progress dialog is shown first, and both callbacks dismiss that dialog.
     */
    private void callDashboardSectionsAPI(boolean isBackToBack) {

        if (Utilities.isOnline(mContext) && dynamicSectionObject != null && dynamicSectionObject.getId() != null) {
            if (isBackToBack) {

                int dialogBackground = mContext.getResources().getColor(R.color.white);
                int progressColor = mContext.getResources().getColor(R.color.colorPrimaryDark);
                ProgressDialogUtils.showDialog(mContext, dialogBackground, progressColor);

            }

            new GetDashboardSectionsController(mContext).getDashboardSectionsDependantForm(this, dynamicSectionObject.getId());

        }
    }

    /**
     * Appends two children to viewGroup: a title row for the category, then a grid of its items.
     * The Activity cast below requires mContext to be an Activity.
     */
    private void createDynamicGrid(final List<DashboardSectionsResponse> items, ViewGroup viewGroup, String title, String icon) {

        View lowerSubmodulesHeader = ((Activity) mContext).getLayoutInflater().inflate(R.layout.section_header_title, null);

        TextView titleText = lowerSubmodulesHeader.findViewById(R.id.title);
        titleText.setText(title);

        ImageView titleImageview = lowerSubmodulesHeader.findViewById(R.id.title_imagevie);
        RelativeLayout titleImageviewLayout = lowerSubmodulesHeader.findViewById(R.id.title_imagevie_layout);

        // A null or empty icon hides the whole image holder, leaving a text-only title row.
        if ((icon != null && (icon.length()) > 0)) {

            titleImageviewLayout.setVisibility(View.VISIBLE);

            // Relative icon paths are resolved against the section icon server
            if (icon != null && !icon.contains("http")) {
                icon = ServerSettings.url("https://sections.example/afs/1.0.0" + icon);
            }


            // The same placeholder is used while loading and on error, so a failed load still
            // shows an image rather than an empty holder.
            RequestOptions options = new RequestOptions()
                    .placeholder(mContext.getResources().getDrawable(R.mipmap.place_holder_dashbaord_section_title))
                    .error(mContext.getResources().getDrawable(R.mipmap.place_holder_dashbaord_section_title));

            RequestManager glideRequestss = Glide.with(mContext);
            glideRequestss.applyDefaultRequestOptions(options);
            glideRequestss.load(icon).into(titleImageview);

        } else {

            titleImageviewLayout.setVisibility(View.GONE);
        }


        // With showOther false the title row gets its own section background; with true it keeps
        // the layout's default.
        if (!showOther) {

            lowerSubmodulesHeader.setBackground(mContext.getResources().getDrawable(R.drawable.section_title_bg));
        }

        // The header was inflated without a parent, so its width and height are given here before
        // it is added to the container.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        headerParams.setMargins(0, 0, 0, 0);

        lowerSubmodulesHeader.setLayoutParams(headerParams);


        viewGroup.addView(lowerSubmodulesHeader);


        // Three columns stretched to fill the width, with 20 pixels between cells both ways. The
        // items list is handed to the adapter as is.
        PeltaliaExpandableHeightGridView gridView = new PeltaliaExpandableHeightGridView(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
        gridView.setNumColumns(3);
        gridView.setVerticalSpacing(20);
        gridView.setHorizontalSpacing(20);
        gridView.setColumnWidth(GridView.AUTO_FIT);
        gridView.setStretchMode((GridView.STRETCH_COLUMN_WIDTH));
        gridView.setExpanded(true);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        DynamicHomeGridAapter dashboardHomeGridAapter = new DynamicHomeGridAapter(mContext, items, showOther);
        gridView.setAdapter(dashboardHomeGridAapter);

        if (!showOther) {

            gridView.setBackground(mContext.getResources().getDrawable(R.drawable.section_grid_bg));
        }

        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin of 20 separates this grid from the next category's title row.
        gridParams.setMargins(0, 0, 0, 20);
        gridView.setLayoutParams(gridParams);

        viewGroup.addView(gridView);

    }

    // Splits the sections into title-sorted groups, starting a new group whenever the category changes
    private void getSectionsCategoryData(List<DashboardSectionsResponse> dashboardSectionsResponses) {

        // categoryId is reset here so that every call starts a new first group.
        category = null;
        categoryId = null;
        // New lists are created rather than cleared, so groups returned by an earlier call of this
        // method are not emptied by a later one.
        dashboardGridItems = new ArrayList<>();
        dashboardDAOsList = new ArrayList<>();

        // Each item falls into at most one of four branches: the first categorised item, a changed
        // category id, the same category id, or no category after a group is open. Example with
        // sorted input Parks, Parks, Roads, null: item 0 opens [P0] and item 1 joins it. Item 2
        // closes [P0, P1] and opens [R2]. Item 3 closes [R2] and opens [N3], which is added
        // because it is last, giving three groups. An uncategorised item before any group is open
        // matches no branch and is dropped, as is an item whose category has a null id.
        for (int i = 0; i < dashboardSectionsResponses.size(); i++) {

            // Opens the first group; categoryId becomes non-null here, and the later branches
            // compare against it.
            if (dashboardSectionsResponses.get(i).getCategory() != null && dashboardSectionsResponses.get(i).getCategory().getId() != null && categoryId == null) {


                dashboardDAOsList = new ArrayList<>();

                category = dashboardSectionsResponses.get(i).getCategory().getName();

                categoryId = dashboardSectionsResponses.get(i).getCategory().getId();

                DashboardSectionsResponse dashboardDAO = dashboardSectionsResponses.get(i);

                // Public items need no login, and their permission list is not read. Other items
                // are marked as needing authentication and get one flag per recognised permission
                // word, matched ignoring case. onSuccess applies the same rule, so running it
                // again here yields the same flags.
                if (dashboardSectionsResponses.get(i).isPublic()) {
                    dashboardDAO.setAuthentication(false);
                } else {

                    dashboardDAO.setAuthentication(true);

                    // Unrecognised permission strings are ignored, and these flags are only ever
                    // set to true here, never cleared.
                    if (dashboardDAO.getPermissions() != null && dashboardDAO.getPermissions().size() > 0) {

                        for (int j = 0; j < dashboardDAO.getPermissions().size(); j++) {

                            if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("CREATE")) {

                                dashboardDAO.setCitizenModule(true);

                            } else if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("UPDATE")) {

                                dashboardDAO.setCitizenUpdate(true);

                            } else if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("DELETE")) {

                                dashboardDAO.setCitizenDelete(true);

                            } else if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("VIEW")) {

                                dashboardDAO.setCitizenView(true);

                            }

                        }


                    }

                }


                dashboardDAOsList.add(dashboardDAO);

                // The last item closes whatever group is open, because no later item will.
                if (i == dashboardSectionsResponses.size() - 1) {

                    // Orders by title ignoring case, with untitled items last; for example "beta",
                    // null, "Alpha" becomes "Alpha", "beta", null.
                    Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                        @Override
                        public int compare(DashboardSectionsResponse o1, DashboardSectionsResponse o2) {
                            if (o1.getTitle() != null && o2.getTitle() != null)
                                return o1.getTitle().toLowerCase().compareTo(o2.getTitle().toLowerCase());
                            if (o1.getTitle() != null)
                                return -1;
                            if (o2.getTitle() != null)
                                return 1;
                            return 0;
                        }
                    });
                    dashboardGridItems.add(dashboardDAOsList);

                }

            } else if (dashboardSectionsResponses.get(i).getCategory() != null && dashboardSectionsResponses.get(i).getCategory().getId() != null && !categoryId.equalsIgnoreCase(dashboardSectionsResponses.get(i).getCategory().getId())) {

                // The category id differs from the open group's (compared ignoring case), so the
                // open group is sorted and stored, and a new group starts with this item.
                Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                    @Override
                    public int compare(DashboardSectionsResponse o1, DashboardSectionsResponse o2) {
                        if (o1.getTitle() != null && o2.getTitle() != null)
                            return o1.getTitle().toLowerCase().compareTo(o2.getTitle().toLowerCase());
                        if (o1.getTitle() != null)
                            return -1;
                        if (o2.getTitle() != null)
                            return 1;
                        return 0;
                    }
                });

                dashboardGridItems.add(dashboardDAOsList);

                dashboardDAOsList = new ArrayList<>();

                category = dashboardSectionsResponses.get(i).getCategory().getName();

                categoryId = dashboardSectionsResponses.get(i).getCategory().getId();

                DashboardSectionsResponse dashboardDAO = dashboardSectionsResponses.get(i);

                if (dashboardSectionsResponses.get(i).isPublic()) {
                    dashboardDAO.setAuthentication(false);
                } else {

                    dashboardDAO.setAuthentication(true);

                    if (dashboardDAO.getPermissions() != null && dashboardDAO.getPermissions().size() > 0) {

                        for (int j = 0; j < dashboardDAO.getPermissions().size(); j++) {

                            if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("CREATE")) {

                                dashboardDAO.setCitizenModule(true);

                            } else if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("UPDATE")) {

                                dashboardDAO.setCitizenUpdate(true);

                            } else if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("DELETE")) {

                                dashboardDAO.setCitizenDelete(true);

                            } else if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("VIEW")) {

                                dashboardDAO.setCitizenView(true);

                            }

                        }


                    }

                }


                dashboardDAOsList.add(dashboardDAO);

                if (i == dashboardSectionsResponses.size() - 1) {

                    Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                        @Override
                        public int compare(DashboardSectionsResponse o1, DashboardSectionsResponse o2) {
                            if (o1.getTitle() != null && o2.getTitle() != null)
                                return o1.getTitle().toLowerCase().compareTo(o2.getTitle().toLowerCase());
                            if (o1.getTitle() != null)
                                return -1;
                            if (o2.getTitle() != null)
                                return 1;
                            return 0;
                        }
                    });
                    dashboardGridItems.add(dashboardDAOsList);

                }

            } else if (dashboardSectionsResponses.get(i).getCategory() != null && dashboardSectionsResponses.get(i).getCategory().getId() != null && categoryId.equalsIgnoreCase(dashboardSectionsResponses.get(i).getCategory().getId())) {


                // Same category id as the open group, so the item joins it without closing
                // anything.
                DashboardSectionsResponse dashboardDAO = dashboardSectionsResponses.get(i);

                if (dashboardSectionsResponses.get(i).isPublic()) {
                    dashboardDAO.setAuthentication(false);
                } else {

                    dashboardDAO.setAuthentication(true);

                    if (dashboardDAO.getPermissions() != null && dashboardDAO.getPermissions().size() > 0) {

                        for (int j = 0; j < dashboardDAO.getPermissions().size(); j++) {

                            if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("CREATE")) {

                                dashboardDAO.setCitizenModule(true);

                            } else if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("UPDATE")) {

                                dashboardDAO.setCitizenUpdate(true);

                            } else if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("DELETE")) {

                                dashboardDAO.setCitizenDelete(true);

                            } else if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("VIEW")) {

                                dashboardDAO.setCitizenView(true);

                            }

                        }


                    }

                }


                dashboardDAOsList.add(dashboardDAO);

                if (i == dashboardSectionsResponses.size() - 1) {

                    Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                        @Override
                        public int compare(DashboardSectionsResponse o1, DashboardSectionsResponse o2) {
                            if (o1.getTitle() != null && o2.getTitle() != null)
                                return o1.getTitle().toLowerCase().compareTo(o2.getTitle().toLowerCase());
                            if (o1.getTitle() != null)
                                return -1;
                            if (o2.getTitle() != null)
                                return 1;
                            return 0;
                        }
                    });
                    dashboardGridItems.add(dashboardDAOsList);

                }

            } else if (dashboardSectionsResponses.get(i).getCategory() == null && categoryId != null) {


                // An uncategorised item after a group was open closes that group and starts a
                // group of its own. categoryId is left unchanged, so each further uncategorised
                // item closes the previous one, giving one single-item group per such item.
                Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                    @Override
                    public int compare(DashboardSectionsResponse o1, DashboardSectionsResponse o2) {
                        if (o1.getTitle() != null && o2.getTitle() != null)
                            return o1.getTitle().toLowerCase().compareTo(o2.getTitle().toLowerCase());
                        if (o1.getTitle() != null)
                            return -1;
                        if (o2.getTitle() != null)
                            return 1;
                        return 0;
                    }
                });

                dashboardGridItems.add(dashboardDAOsList);

                dashboardDAOsList = new ArrayList<>();

                DashboardSectionsResponse dashboardDAO = dashboardSectionsResponses.get(i);

                if (dashboardSectionsResponses.get(i).isPublic()) {
                    dashboardDAO.setAuthentication(false);
                } else {

                    dashboardDAO.setAuthentication(true);

                    if (dashboardDAO.getPermissions() != null && dashboardDAO.getPermissions().size() > 0) {

                        for (int j = 0; j < dashboardDAO.getPermissions().size(); j++) {

                            if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("CREATE")) {

                                dashboardDAO.setCitizenModule(true);

                            } else if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("UPDATE")) {

                                dashboardDAO.setCitizenUpdate(true);

                            } else if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("DELETE")) {

                                dashboardDAO.setCitizenDelete(true);

                            } else if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("VIEW")) {

                                dashboardDAO.setCitizenView(true);

                            }

                        }


                    }

                }


                dashboardDAOsList.add(dashboardDAO);

                if (i == dashboardSectionsResponses.size() - 1) {

                    Collections.sort(dashboardDAOsList, new Comparator<DashboardSectionsResponse>() {
                        @Override
                        public int compare(DashboardSectionsResponse o1, DashboardSectionsResponse o2) {
                            if (o1.getTitle() != null && o2.getTitle() != null)
                                return o1.getTitle().toLowerCase().compareTo(o2.getTitle().toLowerCase());
                            if (o1.getTitle() != null)
                                return -1;
                            if (o2.getTitle() != null)
                                return 1;
                            return 0;
                        }
                    });
                    dashboardGridItems.add(dashboardDAOsList);

                }


            }

        }

    }


    /**
     * Returns the field itself, which is empty until a non-empty response has reached onSuccess.
     */
    public List<DashboardSectionsResponse> getSubModules() {
        return dashboardSectionsResponseList;
    }

    /**
     * Regroups only when there is data. With an empty list it returns the current
     * dashboardGridItems unchanged.
     */
    public ArrayList<ArrayList<DashboardSectionsResponse>> getSubModulesWithCategories() {

        if (dashboardSectionsResponseList != null && dashboardSectionsResponseList.size() > 0) {

            getSectionsCategoryData(dashboardSectionsResponseList);

        }

        return dashboardGridItems;

    }


    /**
     * Fills the header views from the stored list and reports whether a "no data" text should
     * show. With showSubModulesAdapter true, every item goes into the paged strip. Otherwise a
     * scroll listener tracks the category shown, and one grid per category is rebuilt in
     * viewProductLayout.
     */
    public ShowNoTextBasedOnSubModulesDao initView(boolean showSubModulesAdapter) {

        ShowNoTextBasedOnSubModulesDao showNoTextBasedOnSubModulesDao = new ShowNoTextBasedOnSubModulesDao();
        if (dashboardSectionsResponseList != null && dashboardSectionsResponseList.size() > 0) {

            if (showSubModulesAdapter) {

                mSubclassesRecyclerView.setVisibility(View.VISIBLE);
                mSubclassesRecyclerView.setAdapter(new DynamicSubModulesAdapter(mContext

                        , dashboardSectionsResponseList, showOther));

                mSubclassesRecyclerView.invalidate();
                mSubclassesRecyclerView.setNestedScrollingEnabled(false);

            } else {

                if (categoryScrollListener != null) {
                    mSubclassesRecyclerView.removeOnScrollListener(categoryScrollListener);
                }
                categoryScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // The first visible position decides the title: as the strip pages to an
                        // item, its category name is shown upper-cased, and the text is blanked
                        // when the item has no category name.
                        int lastItem = layoutManager.findFirstVisibleItemPosition();

                        String categoryText = null;

                        if (dashboardSectionsResponseList.get(lastItem)!=null && dashboardSectionsResponseList.get(lastItem).getCategory() != null && dashboardSectionsResponseList.get(lastItem).getCategory().getName() != null) {
                            categoryText = dashboardSectionsResponseList.get(lastItem).getCategory().getName();
                        }

                        if (categoryText != null && titleTextView != null) {
                            titleTextView.setText(categoryText.toUpperCase());
                        } else {
                            if (titleTextView != null) {
                                titleTextView.setText("");
                            }
                        }

                    }
                };
                mSubclassesRecyclerView.addOnScrollListener(categoryScrollListener);

                // Grouping runs on every call, and removeAllViews below drops the old grids, so
                // repeated calls rebuild the grids from scratch instead of appending duplicates.
                getSectionsCategoryData(dashboardSectionsResponseList);

                viewProductLayout.removeAllViews();

                for (int i = 0; i < dashboardGridItems.size(); i++) {

                    // Groups led by an uncategorised item get no grid. With the input Parks,
                    // Parks, Roads, null, two grids are drawn and the single-item null group is
                    // skipped.
                    if (dashboardGridItems.get(i).get(0).getCategory() != null) {

                        createDynamicGrid(dashboardGridItems.get(i), viewProductLayout, dashboardGridItems.get(i).get(0).getCategory().getName(), dashboardGridItems.get(i).get(0).getCategory().getIconUrl());

                    }


                }

            }

            showNoTextBasedOnSubModulesDao.setShowNoTest(false);

        } else {
            // showNoTest ends up true only when there is no data and strip mode was not requested.
            // Having data in either mode, or requesting strip mode, gives false.
            if (showSubModulesAdapter) {
                showNoTextBasedOnSubModulesDao.setShowNoTest(false);
            } else {
                showNoTextBasedOnSubModulesDao.setShowNoTest(true);
            }

            mSubclassesRecyclerView.setVisibility(View.GONE);
        }

        // The grid container is returned in every case, even when nothing was added to it.
        showNoTextBasedOnSubModulesDao.setViewProductLayout(viewProductLayout);


        return showNoTextBasedOnSubModulesDao;

    }


    /**
     * Each step has its own try, so a failure in one does not skip the rest. The stored lists are
     * left as they were.
     */
    @Override
    public void onSectionFailure(String message) {

        try {
            ProgressDialogUtils.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (titleTextView != null) {
                titleTextView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            if (mSubclassesRecyclerView != null) {
                mSubclassesRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null or empty response only closes the dialog, so earlier data stays in place.
     */
    @Override
    public void onSuccess(List<DashboardSectionsResponse> dashboardSectionsResponses) {


        try {
            ProgressDialogUtils.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dashboardSectionsResponses != null && dashboardSectionsResponses.size() > 0) {

            // The stored lists are cleared in place, so a list previously returned by
            // getSubModules, and the outer list from getSubModulesWithCategories, see the change.
            dashboardSectionsResponseList.clear();

            dashboardGridItems.clear();

            category = null;
            categoryId = null;


            if (titleTextView != null) {
                titleTextView.setVisibility(View.GONE);
            }

            for (int i = 0; i < dashboardSectionsResponses.size(); i++) {

                DashboardSectionsResponse dashboardDAO = dashboardSectionsResponses.get(i);

                // Same rule as in grouping: public items are flagged as needing no authentication,
                // and other items get one flag per recognised permission word.
                if (dashboardSectionsResponses.get(i).isPublic()) {
                    dashboardDAO.setAuthentication(false);
                } else {

                    dashboardDAO.setAuthentication(true);

                    if (dashboardDAO.getPermissions() != null && dashboardDAO.getPermissions().size() > 0) {

                        for (int j = 0; j < dashboardDAO.getPermissions().size(); j++) {

                            if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("CREATE")) {

                                dashboardDAO.setCitizenModule(true);

                            } else if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("UPDATE")) {

                                dashboardDAO.setCitizenUpdate(true);

                            } else if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("DELETE")) {

                                dashboardDAO.setCitizenDelete(true);

                            } else if (dashboardDAO.getPermissions().get(j).equalsIgnoreCase("VIEW")) {

                                dashboardDAO.setCitizenView(true);

                            }

                        }


                    }

                }


                dashboardSectionsResponseList.add(dashboardDAO);

            }

            // Sort by category name so that sections of one category are adjacent for grouping
            Collections.sort(dashboardSectionsResponseList, new Comparator<DashboardSectionsResponse>() {
                @Override
                public int compare(DashboardSectionsResponse o1, DashboardSectionsResponse o2) {
                    // Category names are compared ignoring case, and items with no category or no
                    // name go last. Collections.sort is stable, so items of one category keep
                    // their response order until grouping sorts them by title.
                    if (o1.getCategory() != null && o1.getCategory().getName() != null && o2.getCategory() != null && o2.getCategory().getName() != null)
                        return o1.getCategory().getName().toLowerCase().compareTo(o2.getCategory().getName().toLowerCase());
                    if (o1.getCategory() != null && o1.getCategory().getName() != null)
                        return -1;
                    if (o2.getCategory() != null && o2.getCategory().getName() != null)
                        return 1;
                    return 0;
                }
            });

            // When a callback is present, it receives the sorted stored list, the same object that
            // getSubModules returns.
            if (dynamicDependantFormsClassCallback != null) {
                dynamicDependantFormsClassCallback.sendDependantFormsList(dashboardSectionsResponseList);
            }

        }

    }
}
