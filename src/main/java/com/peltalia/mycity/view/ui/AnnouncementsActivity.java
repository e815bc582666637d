/*
 * Lists announcements in a RecyclerView with pull-to-refresh and scroll paging. getAnnouncements()
 * clears the list and requests the first page while a shimmer placeholder shows. Scrolling to the
 * end calls getAnnouncements(String) with the last item's search-after cursor and appends an empty
 * item as a loading row. Both requests answer through onAnnouncementSuccess or
 * onAnnouncementFailure. These remove that loading row, show the results and update totalCount,
 * which isLastPage compares against to stop paging. A swipe, a retry, or a broadcast carrying
 * categoryType reloads from the first page.
 */
package com.peltalia.mycity.view.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.service.announcements.GetAnnouncemnetsContoller;
import com.peltalia.mycity.service.model.response.AnnouncementsResponse;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.adapter.AnnouncementsAdapter;
import com.peltalia.mycity.viewmodel.AnnouncementsResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementsActivity extends BaseAppActivity implements AnnouncementsResponseCallback, Utilities.RetryListener {
    private ViewGroup mainLayout;
    private RecyclerView jMessagesRecyclerView;
    private TextView jNoMessagesTV;
    private TextView title;
    private ShimmerFrameLayout shimmerFrameLayout;
    private AnnouncementsAdapter announcementsAdapter;

    /**
     * Passed to the adapter at creation. After each change the activity notifies the adapter, and
     * the last element may be the loading placeholder while a page request is pending.
     */
    private ArrayList<AnnouncementsResponse> announcementsResponses;

    /**
     * Starts at 0, so isLastPage is true (0 >= 0) and no paging request can fire before the first
     * page has arrived.
     */
    private int totalCount = 0;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcements);
        try {
            // Registered before the views exist; a registration failure is only printed, and
            // onDestroy tolerates it.
            registerReceiver(broadcastReceiver1, new IntentFilter("com.peltalia.mycity.utils.itanagar.com.credetentials.announcement"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setToolBar(true, BuildConfig.SHOW_GROUP,getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())? BuildConfig.SHOW_NOTIFICATION:false,BuildConfig.SHOW_CALL_EMERGENCY,BuildConfig.SHOW_OVER_FLOW_BUTTON, "fromAnnouncement");
        // The list and adapter must exist before initViews, which attaches the adapter to the
        // RecyclerView.
        announcementsResponses = new ArrayList<>();
        announcementsAdapter = new AnnouncementsAdapter(this, announcementsResponses);
        initViews();
        getAnnouncements();

    }

    private void initViews() {
        mainLayout = (ViewGroup) findViewById(R.id.main_layout);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        jMessagesRecyclerView = (RecyclerView) findViewById(R.id.notifications_list);
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.complaints_all_issues_recyler_view);
        jNoMessagesTV = (TextView) findViewById(R.id.no_users_tv);
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.announcements));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        jMessagesRecyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(jMessagesRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAnnouncements();
            }
        });
        jMessagesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 10 items loaded and 4 visible starting at position 6, 4 + 6 = 10
                // >= 10, so the next page is requested.
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                if (!isLastPage()) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && pastVisiblesItems >= 0) {
                        // Paging is tried only once at least API_LIMIT items are loaded, that is,
                        // after a full first page.
                        if (totalItemCount >= APIConstants.API_LIMIT) {
                            AnnouncementsResponse AnnouncementsResponse = announcementsResponses.get(announcementsResponses.size() - 1);
                            if (AnnouncementsResponse != null) {
                                // The cursor is the first value of the last item's search-after
                                // list. If that list is null or empty, no request is made.
                                if (AnnouncementsResponse.get_search_after() != null && AnnouncementsResponse.get_search_after().size() > 0) {
                                    getAnnouncements(AnnouncementsResponse.get_search_after().get(0));
                                }
                            }

                        }

                    }
                }
            }

        });
        jMessagesRecyclerView.setAdapter(announcementsAdapter);
    }

    public void getAnnouncements() {
        if (Utilities.isOnline(this)) {
            // A full reload discards loaded items and any pending loading row, then hides the list
            // behind the shimmer until the callback runs.
            announcementsResponses.clear();
            announcementsAdapter.isLoading = false;

            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            jMessagesRecyclerView.setVisibility(View.GONE);
            jNoMessagesTV.setVisibility(View.GONE);
            GetAnnouncemnetsContoller getAnnouncemnetsContoller = new GetAnnouncemnetsContoller(this);
            getAnnouncemnetsContoller.getNotifications(AnnouncementsActivity.this, getAppPreferences().getUDuserID(getApplicationContext()));
        } else {
            // When offline, the current list stays as it is; only the shimmer and the refresh
            // spinner are cleared.
            shimmerFrameLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void getAnnouncements(String SearchAfter) {
        if (Utilities.isOnline(this)) {
            // isLoading tells the callbacks that the last element is the placeholder just
            // appended, not a real announcement.
            announcementsAdapter.isLoading = true;
            announcementsResponses.add(new AnnouncementsResponse());
            announcementsAdapter.notifyDataSetChanged();
            GetAnnouncemnetsContoller getAnnouncemnetsContoller = new GetAnnouncemnetsContoller(this);
            getAnnouncemnetsContoller.getNotification(this, getAppPreferences().getUDuserID(getApplicationContext()), SearchAfter);
        }
    }

    /**
     * Paging stops once the list holds at least totalCount items. totalCount is the server's total
     * from the last page received, and is reset when the list ends up empty.
     */
    public boolean isLastPage() {
        return announcementsResponses.size() >= totalCount;
    }

    @Override
    public void onAnnouncementSuccess(List<AnnouncementsResponse> list) {
        // The placeholder is removed before new items are appended, so it never ends up in the
        // middle of the list.
        if (announcementsAdapter.isLoading) {
            announcementsAdapter.isLoading = false;
            int position = announcementsResponses.size() - 1;
            announcementsResponses.remove(position);
            announcementsAdapter.notifyItemRemoved(position);
        }
        if (list != null && !list.isEmpty()) {
            announcementsResponses.addAll(list);
            // The total is read from the last item of the page received, and isLastPage compares
            // the list size against it.
            totalCount = list.get(list.size() - 1).get_total_count();
        }

        if (announcementsResponses != null && announcementsResponses.size() > 0) {
            jMessagesRecyclerView.setVisibility(View.VISIBLE);
            jNoMessagesTV.setVisibility(View.GONE);
            announcementsAdapter.notifyDataSetChanged();
        } else {
            // An empty list sets totalCount to 0, so isLastPage holds and scrolling requests
            // nothing more.
            totalCount = announcementsResponses.size();
            jMessagesRecyclerView.setVisibility(View.GONE);
            jNoMessagesTV.setVisibility(View.VISIBLE);
        }
        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onAnnouncementFailure(String error) {
        try {
            // Removal is wrapped in try; an exception there is printed, and the error toast and
            // view updates still run.
            if (announcementsAdapter.isLoading) {
                announcementsAdapter.isLoading = false;
                int position = announcementsResponses.size() - 1;
                announcementsResponses.remove(position);
                announcementsAdapter.notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utilities.showToast(this, error);
        if (announcementsResponses != null && announcementsResponses.size() > 0) {
            jMessagesRecyclerView.setVisibility(View.VISIBLE);
            jNoMessagesTV.setVisibility(View.GONE);
            announcementsAdapter.notifyDataSetChanged();
        } else {
            jMessagesRecyclerView.setVisibility(View.GONE);
            jNoMessagesTV.setVisibility(View.VISIBLE);
        }
        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();
        swipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onBackPressed() {
        if (getIntent().hasExtra("is_from_notification")) {
            navigateToDashboard(this);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    private BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts that carry a categoryType extra trigger a reload; others are
            // ignored.
            if (intent.hasExtra("categoryType")) {
                getAnnouncements();
            }

        }
    };

    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver was never registered, for example when its
            // registration failed. That exception is only logged.
            unregisterReceiver(broadcastReceiver1);
        } catch (Exception e) {

            e.printStackTrace();
        }
        super.onDestroy();

    }

    @Override
    public void retry() {
        getAnnouncements();
    }
}
