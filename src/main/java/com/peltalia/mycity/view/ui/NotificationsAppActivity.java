/*
 * Shows the signed-in user's notifications in a paged list with pull-to-refresh, and can show
 * announcements in the same list instead. A first page is fetched on create and on each refresh,
 * replacing the list; scrolling to the end fetches the next page using the search-after cursor of
 * the last loaded item. Results come back asynchronously through onNotificationSuccess or
 * onNotificationFailure, which hide the shimmer, stop the refresh spinner and redraw through
 * setDataToRv. The adapter's isLoading flag and a blank placeholder item at the end of the list
 * mark a page load in progress and are cleared together.
 */
package com.peltalia.mycity.view.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.callback.NotificationsResponseCallback;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.commonresources.controller.GetNotificationContoller;
import com.peltalia.mycity.commonresources.model.GetNotificationsResponse;
import com.peltalia.mycity.commonresources.model.notifications.And;
import com.peltalia.mycity.commonresources.model.notifications.GetNotificationsRequest;
import com.peltalia.mycity.commonresources.model.notifications.Where;
import com.peltalia.mycity.service.announcements.GetAnnouncemnetsContoller;
import com.peltalia.mycity.service.model.response.AnnouncementsResponse;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.adapter.AnnouncementsAdapter;
import com.peltalia.mycity.view.adapter.NotifsRecyclerAdapter;
import com.peltalia.mycity.viewmodel.AnnouncementsResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class NotificationsAppActivity extends BaseAppActivity implements NotificationsResponseCallback, AnnouncementsResponseCallback {

    private RecyclerView mNotifsRecyclerView;
    private PeltaliaTextView mNoNotifsFoundTV;
    private ShimmerFrameLayout shimmerFrameLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    private NotifsRecyclerAdapter mNotifssRecyclerAdapter;
    /**
     * Passed to the adapter at creation and then changed in place, with an adapter notification
     * after each change.
     */
    private ArrayList<GetNotificationsResponse> getNotificationsResponses;

    /**
     * Server total read from the last loaded item in setDataToRv; isLastPage compares the list
     * size with it, so while it is 0 every list counts as complete and no further page is
     * requested.
     */
    private int totalCount = 0;

    @Override
    public void onBackPressed() {
        // When opened with either extra, back goes to the dashboard instead of popping this
        // activity; otherwise it pops with a slide-right transition.
        if (getIntent().hasExtra("isFromLogin") || getIntent().hasExtra("is_from_notification")) {
            navigateToDashboard(this);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        getNotificationsResponses = new ArrayList<>();

        initViews();
        initUI();
        getNotificationsResponse();

    }

    private void initUI() {
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A page load is in flight and owns the placeholder item at the end of the
                        // list; a refresh now would clear the list under it, so the gesture is
                        // cancelled instead.
                        if (mNotifssRecyclerAdapter.isLoading) {
                            swipeRefreshLayout.setRefreshing(false);
                            return;
                        }
                        getNotificationsResponse();
                    }
                }
        );
    }

    private void getNotificationsResponse() {
        // The empty-state text is shared with announcements mode, so it is reset to the
        // notifications message on every fetch.
        mNoNotifsFoundTV.setText(getString(R.string.no_notifications_found));
        if (Utilities.isOnline(NotificationsAppActivity.this)) {

            // Fetches only when a user id is stored and is not the "none" sentinel; otherwise only
            // the spinner is stopped and the current list stays as it is.
            if (getAppPreferences().getUDuserID(this) != null && !getAppPreferences().getUDuserID(this).equalsIgnoreCase("none")) {
                // A first-page fetch replaces everything, so earlier pages are dropped before the
                // shimmer is shown.
                getNotificationsResponses.clear();

                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmerAnimation();

                mNotifsRecyclerView.setVisibility(View.GONE);
                mNoNotifsFoundTV.setVisibility(View.GONE);

                GetNotificationContoller getNotificationContoller = new GetNotificationContoller(this);

                GetNotificationsRequest requestModel = new GetNotificationsRequest();
                requestModel.setOrder("lastUpdated DESC");
                // An empty search-after list asks for the first page, newest lastUpdated first,
                // with at most API_LIMIT items.
                requestModel.setSearchafter(new ArrayList<>());
                requestModel.setLimit(APIConstants.API_LIMIT);

                Where where = new Where();
                List<And> andList = new ArrayList<And>();
                And and = new And();

                // The filter is a single And clause holding a fixed tenant id.
                and.setTenantId("itanagar.com");
                andList.add(and);

                where.setAnd(andList);
                requestModel.setWhere(where);

                getNotificationContoller.getNotification(this, requestModel);
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }

        } else {
            // Offline: the spinner stops with no message and the list is left unchanged.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void getNotificationsResponses(String searchAfter) {
        mNoNotifsFoundTV.setText(getString(R.string.no_notifications_found));
        if (Utilities.isOnline(NotificationsAppActivity.this)) {

            if (getAppPreferences().getUDuserID(this) != null && !getAppPreferences().getUDuserID(this).equalsIgnoreCase("none")) {

                // Sets the flag and appends a blank item so the adapter can show a loader row at
                // the bottom; the callbacks remove exactly the last item, so nothing else may be
                // appended before the response arrives.
                mNotifssRecyclerAdapter.isLoading = true;
                getNotificationsResponses.add(new GetNotificationsResponse());
                mNotifssRecyclerAdapter.notifyDataSetChanged();

                GetNotificationContoller getNotificationContoller = new GetNotificationContoller(this);

                GetNotificationsRequest requestModel = new GetNotificationsRequest();
                requestModel.setOrder("lastUpdated DESC");
                List<String> list = new ArrayList<>();
                // The last loaded item's cursor makes the server continue after it in the same
                // lastUpdated order.
                list.add(searchAfter);
                requestModel.setSearchafter(list);
                requestModel.setLimit(APIConstants.API_LIMIT);

                Where where = new Where();
                List<And> andList = new ArrayList<And>();
                And and = new And();

                and.setTenantId("itanagar.com");
                andList.add(and);

                where.setAnd(andList);
                requestModel.setWhere(where);

                getNotificationContoller.getNotification(this, requestModel);
            }

        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void initViews() {
        setToolBar(true,
                BuildConfig.SHOW_GROUP.booleanValue(),
                false,
                BuildConfig.SHOW_CALL_EMERGENCY.booleanValue(),
                BuildConfig.SHOW_OVER_FLOW_BUTTON.booleanValue(),
                null);
        mNotifsRecyclerView = findViewById(R.id.notifs_rv);
        mNoNotifsFoundTV = findViewById(R.id.no_notification_tv);
        shimmerFrameLayout = findViewById(R.id.complaints_all_issues_recyler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mNotifsRecyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                mNotifsRecyclerView.getContext(),
                layoutManager.getOrientation()
        );

        mNotifssRecyclerAdapter = new NotifsRecyclerAdapter(this, getNotificationsResponses);
        mNotifsRecyclerView.setAdapter(mNotifssRecyclerAdapter);
        mNotifsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Local count of rows currently laid out, separate from the totalCount field.
                int totalCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstItemVisibleItems = layoutManager.findFirstVisibleItemPosition();

                // Load the next page once the end of the list is reached
                if (!isLastPage() && (totalCount + firstItemVisibleItems) >= totalItemCount) {
                    // Example: 5 rows laid out from position 15 of 20 items gives 5 + 15 >= 20, so
                    // the end is reached; a negative first position or fewer items than API_LIMIT
                    // skips the load.
                    if (firstItemVisibleItems >= 0 && totalItemCount >= APIConstants.API_LIMIT) {

                        // The last item supplies the cursor; only its first search-after value is
                        // sent, and nothing is loaded if it has none.
                        GetNotificationsResponse tempGetNotificationsResponse = getNotificationsResponses.get(getNotificationsResponses.size()-1);

                        if (tempGetNotificationsResponse != null && tempGetNotificationsResponse.get_search_after() != null && tempGetNotificationsResponse.get_search_after().size() > 0) {
                            getNotificationsResponses(tempGetNotificationsResponse.get_search_after().get(0));
                        }

                    }

                }
            }
        });
    }


    private void setDataToRv() {
        if (getNotificationsResponses != null && getNotificationsResponses.size() > 0) {
            mNotifsRecyclerView.setVisibility(View.VISIBLE);
            mNoNotifsFoundTV.setVisibility(View.GONE);
            mNotifssRecyclerAdapter.notifyDataSetChanged();
            // The total comes from the last item, so after each page totalCount reflects the most
            // recent response.
            totalCount = getNotificationsResponses.get(getNotificationsResponses.size() - 1).get_total_count();
        } else {
            mNotifsRecyclerView.setVisibility(View.GONE);
            mNoNotifsFoundTV.setVisibility(View.VISIBLE);
        }
    }


    public void getAnnouncements() {
        mNoNotifsFoundTV.setText(getString(R.string.no_announcements_found));
        if (Utilities.isOnline(NotificationsAppActivity.this)) {
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();

            mNotifsRecyclerView.setVisibility(View.GONE);
            mNoNotifsFoundTV.setVisibility(View.GONE);

            // The result arrives through onAnnouncementSuccess or onAnnouncementFailure, both of
            // which hide the shimmer and stop the refresh spinner.
            new GetAnnouncemnetsContoller(this).getNotification(this, getAppPreferences().getUDuserID(getApplicationContext()));

        } else {
            shimmerFrameLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onAnnouncementSuccess(List<AnnouncementsResponse> announcementsResponses) {
        if (announcementsResponses != null && announcementsResponses.size() > 0) {
            mNotifsRecyclerView.setVisibility(View.VISIBLE);
            mNoNotifsFoundTV.setVisibility(View.GONE);
            AnnouncementsAdapter announcementAdapter = new AnnouncementsAdapter(this, announcementsResponses);
            // Replaces the notifications adapter on the list, while the scroll listener still
            // reads the notifications list and the layout manager's counts.
            mNotifsRecyclerView.setAdapter(announcementAdapter);
        } else {
            mNotifsRecyclerView.setVisibility(View.GONE);
            mNoNotifsFoundTV.setVisibility(View.VISIBLE);
        }

        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onAnnouncementFailure(String errormessage) {
        Utilities.showToast(this, errormessage);
        mNotifsRecyclerView.setVisibility(View.GONE);
        mNoNotifsFoundTV.setVisibility(View.VISIBLE);
        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();
        swipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onNotificationSuccess(List<GetNotificationsResponse> notificationsResponses) {

        // Drops the placeholder appended by getNotificationsResponses(String) before the new page
        // is added, so it does not remain between pages.
        if (mNotifssRecyclerAdapter.isLoading) {
            mNotifssRecyclerAdapter.isLoading = false;
            int position = getNotificationsResponses.size()-1;
            getNotificationsResponses.remove(position);
            mNotifssRecyclerAdapter.notifyItemRemoved(position);
        }

        // Appending keeps earlier pages; for a first-page fetch the list was already cleared
        // before the request.
        getNotificationsResponses.addAll(notificationsResponses);
        setDataToRv();

        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onNotificationFailure(String errMessage) {
        try {
            // Same placeholder removal as on success, guarded so an exception here still lets the
            // toast and state reset below run.
            if (mNotifssRecyclerAdapter.isLoading) {
                mNotifssRecyclerAdapter.isLoading = false;
                int position = getNotificationsResponses.size() - 1; //Page loading item has been added explicitly, so always last item has to be removed
                getNotificationsResponses.remove(position);
                mNotifssRecyclerAdapter.notifyItemRemoved(position);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Utilities.showToast(NotificationsAppActivity.this, errMessage);
        // Shows the pages loaded before the failure, or the empty-state text if there are none.
        setDataToRv();
        try {
            shimmerFrameLayout.stopShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isLastPage() {
        // Example: 20 loaded of a total of 45 gives false and paging continues; once the total is
        // reached, or before any page has set it, this returns true.
        return getNotificationsResponses.size() >= totalCount;
    }
}
