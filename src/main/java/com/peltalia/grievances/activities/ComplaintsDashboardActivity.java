/*
 * Hosts the complaints dashboard: a tab pager of AllIssuesFragment pages, a search box, a map/list
 * toggle and a button that opens PushEventActivity to file a complaint. It fetches the signed-in
 * user's tasks through PushedEventsLoader into the shared issues list, sorts them newest first and
 * calls onRefresh on the registered DashboardListener. Fragments get search text, toggle state and
 * reload signals through the listener interfaces they register. Reloads come from a delayed first
 * load, a broadcast received while resumed, a successful result from a started screen, and the
 * retry callback.
 */
package com.peltalia.grievances.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.net.callback.BatchListCallback;
import app.model.task.Task;
import app.api.calls.PushedEventsLoader;
import app.search.AndQuery;
import app.search.SearchRequest;
import app.search.SourceRef;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.R;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ComplaintsDashboardActivity  extends  BaseActivity implements Utilities.RetryListener{

    public TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter tabAdapter;
    private boolean mapListMode = false;
    public CheckBox mapListToggle;
    private FloatingActionButton createComplaintButton;
    public String title;
    /**
     * Number of pager pages. setupTabs adds one for each configured tab type, or forces 2 if
     * editing the tabs throws, and TabPagerAdapter reports it as its page count.
     */
    int tabCount = 0;
    private SearchListener searchListener;
    private DashboardListener dashboardListener;
    /**
     * Index of the visible page, kept up to date by the page-change listener. It picks which
     * listener gets search text and which fragment's swipe row is hidden before creating a
     * complaint.
     */
    public int currentPage;
    public ArrayList<Task> issuesBuffer;
    /**
     * Shared result list: each load appends to it and re-sorts it in place, so callers that want a
     * fresh list clear it first.
     */
    public ArrayList<Task> issues;
    private PeltaliaTextView titleView;

	/**
	 * Receives search text while page 1 is shown, and every map/list toggle change.
	 */
	public interface SearchListener {
		void onRefresh(String searchText);
		void onMapListReady(boolean mapMode);
	}

    public interface ActivityCallback {

    }

    /**
     * Receives load results (onRefresh), search text for page 0, toggle changes and the start of a
     * reload (onReload). It holds a single listener, so each new registration replaces the
     * previous one.
     */
    public interface DashboardListener {
        void onRefresh();
        void onRefresh(String searchText);
        void onMapListReady(boolean mapMode);
        void onReload();
    }

    /**
     * Reloads whenever the refresh broadcast arrives; it is registered only between onResume and
     * onPause.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reloadIssues();
		}
	};

    /**
     * Fetches the user's tasks only when online; offline it returns without touching the list or
     * calling any listener. On failure the listener still gets onRefresh, with the list unchanged.
     */
    private void loadIssues() {
        if (Utilities.isOnline(this)) {
            PushedEventsLoader pushedEventsLoader = new PushedEventsLoader();
            SearchRequest queryRequest = buildUserIssuesQuery();
            pushedEventsLoader.loadPushedEvents(this,queryRequest,"myissues",new BatchListCallback() {
                    @Override
                    public void onFailure(String error) {
                        if(getDashboardListener() != null) {
                            getDashboardListener().onRefresh();
                        }
                    }

                    @Override
                    public void onSuccess(List<Task> batchResponses) {
                        try {
                            if(batchResponses != null){
                                // Appends rather than replaces; every caller of loadIssues clears
                                // issues first.
                                issues.addAll(batchResponses);

                                // Sorts descending by lastUpdated. With tasks updated at 5 and 9,
                                // compare(5, 9) returns 9.compareTo(5), which is positive, so the
                                // task at 9 comes first. If sorting throws, the catch logs it and
                                // the listener is not notified.
                                Collections.sort(issues, new Comparator<Task>() {
                                    @Override
                                    public int compare(Task o1, Task o2) {
                                        return o2.getLastUpdated().compareTo(o1.getLastUpdated());
                                    }
                                });
                            }
                            if(getDashboardListener() != null) {
                                getDashboardListener().onRefresh();
                            }
                        } catch (Exception e) {
                            Logger.error("BaseActivity",e.getMessage());
                        }
                    }
                });
        }



    }

    /**
     * Keeps the tabs whose keys are in the module configuration and counts them in tabCount. With
     * both my_issues and all_issues: tab 0 becomes "My <title>", tabCount goes to 1, then tab 1
     * (tabCount - 1) becomes "All <title>". With only all_issues: tab 0 is removed, the remaining
     * tab shifts to index 0, and tabCount - 1 = 0 labels it "All <title>". A null configuration
     * takes both removal branches.
     */
    private void setupTabs(){
		try{
	        if (getComplaintsModulesBaseConfiguartion() != null && getComplaintsModulesBaseConfiguartion().has("my_issues")) {
                tabCount = tabCount+1;
                tabLayout.getTabAt(0).setText("My "+title);
            }
            else {
	            tabLayout.removeTabAt(0);
            }

            if(getComplaintsModulesBaseConfiguartion() != null && getComplaintsModulesBaseConfiguartion().has("all_issues")){
                tabCount = tabCount+1;
                tabLayout.getTabAt(tabCount - 1).setText("All "+title);
            }else{
	            try{
		            tabLayout.removeTabAt(1);
	            }catch (Exception e){
                    tabLayout.removeTabAt(0);
                }

            }
		}catch (Exception e){
			// Any failure while editing the tabs leaves the pager with two pages.
			tabCount=2;
		}
	}

    /**
     * Only binds views and creates fresh lists and the adapter; listeners are attached later in
     * initViews.
     */
    private void initUI() {
        ViewGroup container = (ViewGroup)findViewById(ViewIds.main_content);
        ArrayList<AllIssuesFragment> tabFragments = new ArrayList<>();
        ArrayList<Task> ret = new ArrayList<>();
        issuesBuffer = new ArrayList<>();
        issues = new ArrayList<>();
        titleView = (PeltaliaTextView)findViewById(ViewIds.title);
        mapListToggle = (CheckBox)findViewById(ViewIds.map_list_cb);
        createComplaintButton = (FloatingActionButton)findViewById(ViewIds.create_complaint);
        tabAdapter =new TabPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(ViewIds.container);
        tabLayout = (TabLayout) findViewById(ViewIds.tabs);
    }


    private void initViews() {
        // The title comes from the "title" extra when present and non-null, else from the
        // complaints string resource. It labels the header (upper-cased), the tab names and the
        // create screen.
        title = (getIntent().hasExtra("title") && getIntent().getStringExtra("title") != null)?
                getIntent().getStringExtra("title"):
                getString(StringIds.complaints);
        if(title != null) {
            titleView.setText(title.toUpperCase());
        }
         // These two listeners keep tab selection and pager position in sync in both directions.
         viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        setTitle(title);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        createComplaintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(Utilities.isOnline(ComplaintsDashboardActivity.this)){
                        // FragmentPagerAdapter tags its fragments
                        // "android:switcher:<containerId>:<position>", so this finds the fragment
                        // on the visible page and hides its swipe row before leaving.
                        AllIssuesFragment shown = (AllIssuesFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.container + ":" + currentPage);
                        if(shown != null && shown.adapter != null) {
                            shown.adapter.hideSwipe();
                        }
                        Intent intent = new Intent(ComplaintsDashboardActivity.this, PushEventActivity.class);
                        String pushEventTitle = title;
                        // Singular form of the title for the create screen
                        if(pushEventTitle != null && (pushEventTitle.endsWith("s")  || pushEventTitle.endsWith("S")) ) {
                            // Drops one trailing s or S, so "Complaints" becomes "Complaint".
                            pushEventTitle = pushEventTitle.substring(0, pushEventTitle.length() - 1);
                        }
                        intent.putExtra("title", pushEventTitle);
                        // Request code 1000 makes onActivityResult reload the list when the create
                        // screen returns RESULT_OK.
                        startActivityForResult(intent, 1000);
                    }

            }
        });

        mapListToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                // Checked sets mapListMode to false and unchecked sets it to true; both listeners
                // get the same value.
                if(isChecked) {
                    mapListMode = false;
                    if(getSearchListener() != null) {
                        getSearchListener().onMapListReady(mapListMode);
                    }
                    if(getDashboardListener() != null) {
                        getDashboardListener().onMapListReady(mapListMode);
                    }
                } else {
                    mapListMode = true;
                    if(getSearchListener() != null) {
                        getSearchListener().onMapListReady(mapListMode);
                    }
                    if(getDashboardListener() != null) {
                        getDashboardListener().onMapListReady(mapListMode);
                    }
                }
            }
        });


        // Must run after the title is set, because setupTabs labels the tabs with it.
        setTabPager();


        // The first load runs 2 seconds later on the main thread. Its result reaches whichever
        // DashboardListener is registered when the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                issues.clear();
                loadIssues();
            }
        }, 2000);

    }

    private void setTabPager() {
    	setupTabs();
        
        try{
            // The adapter is set after setupTabs, so getCount already returns the final tabCount.
            viewPager.setAdapter(tabAdapter);
        }
        catch(Exception e){
            Logger.error("BaseActivity",e.getMessage());
        }
    }

    /**
     * Builds the query for the user's tasks: newest first, capped at APIConstants.API_LIMIT, with
     * an empty searchAfter list. The AND condition combines the stored user id as source id with
     * the "UserTask" name.
     */
    private SearchRequest buildUserIssuesQuery(){
        SearchRequest queryRequest = new SearchRequest();
        queryRequest.setInclude("event");
        queryRequest.setLimit(APIConstants.API_LIMIT);
		queryRequest.setOrder("lastUpdated DESC");
		queryRequest.setSearchafter(new ArrayList<String>());
        AndQuery andQuery = new AndQuery();
        List<SourceRef> list = new ArrayList<>();
        SourceRef sourceRef1 = new SourceRef();
        sourceRef1.setSourceId(getAppPreferences().getUDuserID(this));
        SourceRef sourceRef2 = new SourceRef();
        sourceRef2.setName("UserTask");
        list.add(sourceRef1);
        list.add(sourceRef2);
        list.add(sourceRef1);
        andQuery.setAnd(list);
        queryRequest.setWhere(andQuery);
        return queryRequest;
    }

    /**
     * Same query as buildUserIssuesQuery, except that filterString is the single searchAfter
     * value.
     */
    private SearchRequest buildFilteredQuery(String filterString) {
		SearchRequest queryRequest = new SearchRequest();
		queryRequest.setInclude("event");
		queryRequest.setLimit(APIConstants.API_LIMIT);
        queryRequest.setOrder("lastUpdated DESC");
		List<String> searchAfter = new ArrayList<>();
		searchAfter.add(filterString);
		queryRequest.setSearchafter(searchAfter);
		AndQuery andQuery = new AndQuery();
		List<SourceRef> list = new ArrayList<>();
		SourceRef sourceRef1 = new SourceRef();
		sourceRef1.setSourceId(getAppPreferences().getUDuserID(this));
		SourceRef sourceRef2 = new SourceRef();
		sourceRef2.setName("UserTask");
		list.add(sourceRef1);
		list.add(sourceRef2);
		andQuery.setAnd(list);
		queryRequest.setWhere(andQuery);
		return queryRequest;
	}

	/**
	 * Unlike loadIssues callers, this does not clear issues first, so results are appended to what
	 * is already loaded and the merged list is re-sorted newest first. Offline it does nothing.
	 */
	public void loadFilteredIssues(String filterString) {
        if (Utilities.isOnline(this)) {
            PushedEventsLoader pushedEventsLoader = new PushedEventsLoader();
            SearchRequest queryRequest = buildFilteredQuery(filterString);
            pushedEventsLoader.loadPushedEvents(this,queryRequest,"myissues",new BatchListCallback() {
                @Override
                public void onFailure(String error) {
                    if(getDashboardListener() != null) {
                        getDashboardListener().onRefresh();
                    }
                }

                @Override
                public void onSuccess(List<Task> batchResponses) {
                    try {
                        if(batchResponses != null){
                            issues.addAll(batchResponses);

                            Collections.sort(issues, new Comparator<Task>() {
                                @Override
                                public int compare(Task o1, Task o2) {
                                    return o2.getLastUpdated().compareTo(o1.getLastUpdated());
                                }
                            });
                        }
                        if(getDashboardListener() != null) {
                            getDashboardListener().onRefresh();
                        }
                    } catch (Exception e) {
                        Logger.error("BaseActivity",e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * The listener's onReload runs before the list is cleared and fetched again, so a
     * DashboardListener must be registered before this is called.
     */
    public void reloadIssues() {
        getDashboardListener().onReload();
        issues.clear();
        loadIssues();
	}

    public void setActivityCallback(ActivityCallback activityCallback) {

    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setDashboardListener(DashboardListener dashboardListener) {
        this.dashboardListener = dashboardListener;
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 comes from the create button; 2000 and 3000 are handled the same way. Each
        // RESULT_OK triggers reloadIssues one second later; any other code or result is ignored.
        if ((requestCode == 1000) && (resultCode == Activity.RESULT_OK)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reloadIssues();
                }
            }, 1000);
        }else if ((requestCode == 3000) && (resultCode == Activity.RESULT_OK)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reloadIssues();
                }
            }, 1000);
        }else if ((requestCode == 2000) && (resultCode == Activity.RESULT_OK)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reloadIssues();
                }
            }, 1000);
        }
    }

    /**
     * ************************************* Call back listeners **************************************
     */

    @Override
    public void onBackPressed() {
        // When the screen was opened from login or a notification, back goes to the main dashboard
        // instead of the previous screen.
        if(getIntent().hasExtra("isFromLogin") || getIntent().hasExtra("is_from_notification")){
            navigateToDashboard(this);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

    }
    /**
     * ************************************** Activity lifecycle **************************************
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_field_complaints_dashboard);
        // The notification action is shown only for a logged-in user.
        setToolBar(true, BuildConfig.SHOW_GROUP,getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY,BuildConfig.SHOW_OVER_FLOW_BUTTON,"fromcomplaints");

        // initUI binds the views that initViews then configures, so this order is required.
        initUI();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_complaints_dashboard, menu);
        MenuItem searchItem = menu.findItem(ViewIds.action_search_complaints);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to default handling; filtering happens on each
                // text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Page 0 (the list that registers the DashboardListener) gets trimmed text
                // through that listener and page 1 through the SearchListener. Other pages ignore
                // typing.
                switch(currentPage) {
                    case 0:
                        if(getDashboardListener() != null) {
                            getDashboardListener().onRefresh(s.trim());
                        }
                        break;
                    case 1:
                        if(getSearchListener() != null) {
                            getSearchListener().onRefresh(s.trim());
                        }
                        break;
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == ViewIds.action_search_complaints) {
            // The search item is consumed here without further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
	    try {
		    // unregisterReceiver throws when the receiver is not registered, for example when
		    // registration failed in onResume; the exception is only logged.
		    unregisterReceiver(refreshReceiver);
	    }
	    catch (Exception e) {
            Logger.error("BaseActivity",e.getMessage());
	    }
        super.onPause();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }


    @Override
    protected void onResume() {
        super.onResume();
        try{
            // Registered only while resumed, so broadcasts sent while the dashboard is in the
            // background trigger no reload.
            registerReceiver(refreshReceiver, new IntentFilter("com.peltalia.mycity.utils.itanagar.com.credetentials.grevencies"));
        }catch (Exception e){
            Logger.error("BaseActivity",e.getMessage());
        }

    }


	/**
	 * Builds the AllIssuesFragment pages, each with the current title.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Adapter constructor
         *
         * @param fm fragment manager
         */
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Position 0 passes 2 to newInstance and position 1 passes 1. Other positions return
            // null, which getCount keeps out of reach while tabCount stays at most 2.
            switch (position) {
                case 0:
                    fragment = AllIssuesFragment.newInstance(2,title);
                    break;
                case 1:
                    fragment = AllIssuesFragment.newInstance(1,title);
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            // One page for each tab kept by setupTabs.
            return tabCount;
        }
    }

    @Override
    public void retry() {
        // Same as reloadIssues, except that onReload is not called first.
        issues.clear();
        loadIssues();
    }


    public SearchListener getSearchListener() {
        return searchListener;
    }

    public DashboardListener getDashboardListener() {
        return dashboardListener;
    }
}
