/*
 * Shows the news items of one dashboard section in a pull-to-refresh list and opens a tapped
 * item's link in a web view screen. onCreate reads the section from the intent, binds the views
 * and sends the first request through NewsUpdateController, which answers on onSuccess or
 * onFailure. While an online request runs, a shimmer placeholder replaces the list; both callbacks
 * hide it and stop the refresh spinner. onSuccess sorts the items newest first before giving them
 * to a NewsUpdateAdapter. A swipe at the top of the list, or a broadcast naming this section,
 * sends the same request again.
 */
package com.peltalia.mycity.view.ui.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.service.model.news.Items;
import com.peltalia.mycity.service.model.news.NewsResponse;
import com.peltalia.mycity.service.model.request.viewtypelist.DynamicRecyclerRequest;
import com.peltalia.mycity.service.model.request.viewtypelist.Where;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.service.news.NewsUpdateController;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.adapter.AbstractBaseAdapter;
import com.peltalia.mycity.view.adapter.NewsUpdateAdapter;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicWebViewAppActivity;
import com.peltalia.mycity.viewmodel.NewsUpdateCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewsUpdatesActivity extends BaseAppActivity implements NewsUpdateCallback, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView noResultsFound;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AbstractBaseAdapter adapter;
    private DashboardSectionsResponse dynamicSectionObject;
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * When greater than zero, new responses are appended to the existing adapter instead of
     * replacing it.
     */
    private int count = 0;
    private boolean isDataFetched;
    private TextView mTitleTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_updates);
        try {
            // Registered once here and removed in onDestroy.
            registerReceiver(broadcastReceiver1, new IntentFilter("com.peltalia.mycity.utils.itanagar.com.credetentials.cms"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The notification flag passed to the toolbar is true only when the user is logged in and
        // the build enables notifications.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) && BuildConfig.SHOW_NOTIFICATION, BuildConfig.SHOW_CALL_EMERGENCY, true, null);

        // getIntentData must run first because initUI and callNewsUpdateAPI read the section it
        // loads. initViews must come before initUI, which uses the views.
        getIntentData();
        initViews();
        initUI();
        callNewsUpdateAPI();
    }

    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver was never registered, for example when
            // registration in onCreate failed, so the call is guarded.
            unregisterReceiver(broadcastReceiver1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("moduleId")) {
                // Only a broadcast whose moduleId equals this section's id, ignoring case,
                // triggers a reload; other broadcasts are ignored.
                if (dynamicSectionObject != null && dynamicSectionObject.getId().equalsIgnoreCase(intent.getStringExtra("moduleId"))) {
                    callNewsUpdateAPI();
                }
            }

        }
    };

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mTitleTV = (TextView)findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.lst_news_updates);
        listView.setOnItemClickListener(this);
        noResultsFound = (TextView) findViewById(R.id.no_search_results);
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.complaints_all_issues_recyler_view);
    }



    private void initUI() {
        if (dynamicSectionObject != null) {
            mTitleTV.setText(dynamicSectionObject.getTitle());
        }
        // An empty adapter is attached at once so the list has one before the first response
        // arrives.
        adapter = new NewsUpdateAdapter(this);
        listView.setAdapter((NewsUpdateAdapter) adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callNewsUpdateAPI();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // With no rows laid out there is no first child to measure, so the refresh state
                // is left as it was.
                if (listView == null || listView.getChildAt(0) == null)
                    return;

                // Pull-to-refresh only when the list is scrolled to the very top
                swipeRefreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 &&
                        listView.getChildAt(0).getTop() == 0);
            }
        });

    }

    /**
     * When offline it only stops the refresh spinner. Otherwise the shimmer replaces the list until onSuccess or
     * onFailure hides it.
     */
    private void callNewsUpdateAPI() {
        if (Utilities.isOnline(this)) {
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            listView.setVisibility(View.GONE);
            noResultsFound.setVisibility(View.GONE);
            DynamicRecyclerRequest dynamicRecyclerRequest = new DynamicRecyclerRequest();
            // The request asks for at most APIConstants.API_LIMIT items, filtered by the section
            // id given as moduleId.
            dynamicRecyclerRequest.setLimit(APIConstants.API_LIMIT);
            Where where = new Where();
            where.setModuleId(dynamicSectionObject.getId());
            dynamicRecyclerRequest.setWhere(where);

            // The controller answers through this activity's onSuccess or onFailure.
            new NewsUpdateController(this).getUpateNews(this, dynamicRecyclerRequest);
        } else {
            // When offline, the list, shimmer and empty message keep their current state; only the
            // spinner stops.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void getIntentData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("DashboardSectionsResponse")) {
                // The section arrives serialized under the DashboardSectionsResponse key; without
                // it the field stays null.
                dynamicSectionObject = (DashboardSectionsResponse) getIntent().getSerializableExtra("DashboardSectionsResponse");
            }
        }
    }

    @Override
    public void onSuccess(List<NewsResponse> newsUpdatesList) {
        // Only the first response is used. Any null level or an empty item list leads to the
        // empty-state branch.
        if (newsUpdatesList != null && newsUpdatesList.size() > 0 && newsUpdatesList.get(0) != null && newsUpdatesList.get(0).getData() != null && newsUpdatesList.get(0).getData().getItems() != null && newsUpdatesList.get(0).getData().getItems().size() > 0) {
            List<Items> newsList = newsUpdatesList.get(0).getData().getItems();
            // Sorts oldest first by pubDate in "yyyy-MM-dd HH:mm:ss" form, and the reverse below
            // makes it newest first. A null or unparsable date sorts as the oldest.
            Collections.sort(newsList, new Comparator<Items>() {
                // One formatter serves the whole sort and parses in the device's default time
                // zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                @Override
                public int compare(Items o1, Items o2) {
                    long t1 = time(o1);
                    long t2 = time(o2);
                    // Uses explicit comparisons rather than subtraction, because t1 - t2 overflows
                    // when one side is Long.MIN_VALUE.
                    return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
                }

                private long time(Items item) {
                    if (item.getPubDate() != null) {
                        try {
                            return dateFormat.parse(item.getPubDate()).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Long.MIN_VALUE puts dateless items first in the ascending sort. Times 5, 9
                    // and a missing date sort as missing, 5, 9 and reverse to 9, 5, missing.
                    return Long.MIN_VALUE;
                }
            });
            Collections.reverse(newsList);
            handleAtlantisNewsResponse(newsList);
            // The progress dialog is dismissed one second after the list is filled, through a
            // handler on the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressDialogUtils.dismissDialog();
                }
            }, 1000);
            listView.setVisibility(View.VISIBLE);
            noResultsFound.setVisibility(View.GONE);
        } else {
            ProgressDialogUtils.dismissDialog();
            noResultsFound.setVisibility(View.VISIBLE);

            // With a title, the message is the no_string text, then the title, then the available
            // text; without one, a generic message is shown.
            if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
                noResultsFound.setText(getString(R.string.no_string) + " " + dynamicSectionObject.getTitle() +
                        " " + getString(R.string.available));
            } else {
                noResultsFound.setText(getString(R.string.no_items_available));
            }

        }

        // Both branches end here, hiding the placeholder and stopping the pull-to-refresh spinner.
        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();
        swipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onFailure(String serviceMessage) {
        // A failed request hides the list and shows the same empty-state message as an empty
        // response; the service message is not displayed.
        listView.setVisibility(View.GONE);
        noResultsFound.setVisibility(View.VISIBLE);

        if (dynamicSectionObject.getTitle() != null && !dynamicSectionObject.getTitle().isEmpty()) {
            noResultsFound.setText(getString(R.string.no_string) + " " + dynamicSectionObject.getTitle() +
                    " " + getString(R.string.available));
        } else {
            noResultsFound.setText(getString(R.string.no_items_available));
        }

        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter item is the Items object for that row. Its link opens in the web view screen
        // under a fixed News title.
        Items data = (Items) adapterView.getAdapter().getItem(i);
        Intent intent = new Intent(this, DynamicWebViewAppActivity.class);
        intent.putExtra("url", data.getLink());
        intent.putExtra("title", "News");
        // REORDER_TO_FRONT brings an existing web view activity to the front instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private void handleAtlantisNewsResponse(List<Items> atlantisNews) {
        isDataFetched = true;
        // With count at zero, each response builds a new adapter and replaces the list's adapter,
        // so earlier items are dropped.
        if (count > 0 && adapter != null) {
            adapter.addItems(atlantisNews);
        } else {
            adapter = new NewsUpdateAdapter(this).addAllItems(atlantisNews);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (loadMore && adapter != null) {
            callNewsUpdateAPI();
        }
    }
}
