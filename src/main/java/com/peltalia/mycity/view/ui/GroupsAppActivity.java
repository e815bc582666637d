/*
 * Shows the user's panic groups on tab 0 and the groups where the user is a saviour on tab 1, each
 * loaded from the server for the stored user id. Each success callback turns the server rows into
 * Chats objects and merges them with the local chat database, inserting unknown groups and copying
 * the stored last message and panic location for known ones. The shared selectedTab field decides
 * which list is fetched, shown and updated, and a callback for the other tab is dropped. A chat
 * broadcast refreshes the last message of the matching row, and setDataToRv sorts the list newest
 * first and rebuilds the adapter.
 */
package com.peltalia.mycity.view.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.peltalia.mycity.BaseApplication;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.db.ChatMessages;
import com.peltalia.mycity.db.Chats;
import com.peltalia.mycity.service.model.request.panics.PanicsRequest;
import com.peltalia.mycity.service.model.request.panics.Where;
import com.peltalia.mycity.service.model.request.saviours.SavioursRequest;
import com.peltalia.mycity.service.model.response.panics.PanicsResponse;
import com.peltalia.mycity.service.model.response.saviours.SavioursResponse;
import com.peltalia.mycity.service.sos.GetPanicsController;
import com.peltalia.mycity.service.sos.GetSavioursController;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.adapter.GroupsRecyclerAdapter;
import com.peltalia.mycity.viewmodel.PanicsCallback;
import com.peltalia.mycity.viewmodel.SavioursCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class GroupsAppActivity extends BaseAppActivity implements SavioursCallback, PanicsCallback {

    private static final String TAG = "GroupsAppActivity";
    private RecyclerView mGroupsRecyclerView;
    private ViewGroup main_LL_groups;
    private TextView mNoGroupsFoundTV;
    private GroupsRecyclerAdapter mGroupsRecyclerAdapter;
    private Button mGetHepl;
    private ArrayList<Chats> mAllPanics;
    private ArrayList<Chats> mAllSaviours;
    public int selectedTab;
    public TabLayout tabLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout shimmerFrameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panic_saviour_groups);
        try {
            // Registered once here and unregistered in onDestroy.
            registerReceiver(listenForChat, new IntentFilter("com.peltalia.mycity.utils.itanagar.com.credetentials.groupsactivity"));
        } catch (Exception exception) {
            Logger.error(TAG, exception.getMessage());
        }
        // initViews must run before initUI, because initUI attaches listeners to the views that
        // initViews looks up.
        initViews();
        initUI();
        mAllPanics = new ArrayList<>();
        mAllSaviours = new ArrayList<>();
        // selectedTab starts at 0, so the first load is always the panics tab, and only when the
        // device is online.
        if (Utilities.isOnline(this)) {
            callPanicAPI();
        }

    }

    BroadcastReceiver listenForChat = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The cached rows were built from the server's answer, so the message's row takes
            // its stored last message first.
            ChatMessages chatItem = (ChatMessages) intent.getSerializableExtra("chatItem");
            // Only the list of the visible tab is searched; a message for a group on the other tab
            // changes nothing here and is picked up from the database on that tab's next load.
            for (Chats chats : selectedTab == 0 ? mAllPanics : mAllSaviours)
                if (chatItem != null && chats.getGroup_chat_id().equals(chatItem.getGroup_chat_id()))
                    chats.setLast_message(BaseApplication.getInstance().setUpDb().getChatLastMessage(chats.getGroup_chat_id()).getLast_message());
            // The list is pushed to the view even when no row matched, which re-sorts it and
            // builds a fresh adapter.
            if (selectedTab == 0)
                setDataToRv(mAllPanics);
            else
                setDataToRv(mAllSaviours);
        }
    };

    @Override
    protected void onDestroy() {
        try {
            // Guarded because unregistering a receiver that is not registered throws; the error is
            // only logged.
            unregisterReceiver(listenForChat);
        }catch (Exception exception){
            Logger.error(TAG, exception.getMessage());
        }

        super.onDestroy();
    }


    private void initUI() {
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(this);
        mGroupsRecyclerView.setLayoutManager(verticalLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mGroupsRecyclerView.getContext(), verticalLayoutManager.getOrientation());
        mGroupsRecyclerView.addItemDecoration(dividerItemDecoration);
        mGetHepl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callUserPanics();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads only the visible tab.
                if(Utilities.isOnline(GroupsAppActivity.this)) {
                    if (selectedTab == 0)
                        callPanicAPI();
                    else
                        callSavioursAPI();
                }else{
                    // Offline, no request is sent and no callback will clear the spinner, so it is
                    // stopped here.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Re-selecting the current tab does nothing. selectedTab is set before the call so
                // the matching success callback does not drop the answer.
                if (selectedTab != tab.getPosition()) {
                    selectedTab = tab.getPosition();
                    if (selectedTab == 0)
                        callPanicAPI();
                    else
                        callSavioursAPI();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void initViews() {
        // The notification icon is shown only for a logged-in user, and then only if the build
        // flag allows it.
        setToolBar(true, false, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, true, null);
        main_LL_groups = (ViewGroup) findViewById(R.id.main_LL_groups);
        mGroupsRecyclerView = (RecyclerView) findViewById(R.id.groups_rv);
        mNoGroupsFoundTV = (TextView) findViewById(R.id.no_groups_tv);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mGetHepl = (Button) findViewById(R.id.get_help);
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.complaints_all_issues_recyler_view);
        mAllPanics = new ArrayList<>();
        mAllSaviours = new ArrayList<>();
        tabLayout = (TabLayout) findViewById(R.id.tabs);
    }

    @Override
    public void onBackPressed() {
        // Coming straight from login, back leads to the dashboard instead of returning to the
        // previous screen.
        if (getIntent().hasExtra("isFromLogin"))
            navigateToDashboard(this);
        else
            super.onBackPressed();
    }

    /**
     * Orders chats by last update time, newest first. With o1 at 1000 and o2 at 2000,
     * date2.compareTo(date1) is positive, so o1 sorts after o2.
     */
    public class TimeComparator implements Comparator<Chats> {

        @Override
        public int compare(Chats o1, Chats o2) {
            long o1Time = o1.getLast_updated_time();
            long o2Time = o2.getLast_updated_time();
            Date date1 = null;
            Date date2 = null;
            try {
                date1 = new Date(o1Time);
                date2 = new Date(o2Time);
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
            if (date2 != null)
                return date2.compareTo(date1);
            else
                return 0;
        }
    }

    /**
     * Sorts the given list in place, so the field list that was passed in keeps the new order. An
     * empty or null list shows the no-panics or no-saviours text for the current tab instead of
     * the list. The background listener is started in both cases.
     */
    private void setDataToRv(ArrayList<Chats> mAllChatsList) {
        if (mAllChatsList != null && mAllChatsList.size() > 0) {
            mNoGroupsFoundTV.setVisibility(View.GONE);
            mGroupsRecyclerView.setVisibility(View.VISIBLE);
            Collections.sort(mAllChatsList, new TimeComparator());
            // The current location is taken at this moment and handed to the adapter together with
            // the rows.
            mGroupsRecyclerAdapter = new GroupsRecyclerAdapter(this, mAllChatsList, getCurrentLocation(this));
            mGroupsRecyclerView.setAdapter(mGroupsRecyclerAdapter);
        } else {
            mNoGroupsFoundTV.setText(selectedTab == 0 ? getString(R.string.no_panics_available) : getString(R.string.no_saviours_available));
            mNoGroupsFoundTV.setVisibility(View.VISIBLE);
            mGroupsRecyclerView.setVisibility(View.GONE);
        }

        startListenBackgroundService(this);
    }

    /**
     * Empties the panic list and shows the shimmer placeholder while the request runs;
     * onPanicsSuccess or onPanicsFailure hides it again.
     */
    private void callPanicAPI() {
        mAllPanics.clear();
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        mGroupsRecyclerView.setVisibility(View.GONE);
        mNoGroupsFoundTV.setVisibility(View.GONE);
        GetPanicsController getPanicsController = new GetPanicsController(this);
        PanicsRequest panicsRequest = new PanicsRequest();
        Where where = new Where();
        where.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
        panicsRequest.setWhere(where);
        getPanicsController.getUsersPanic(this, panicsRequest);
    }

    private void callSavioursAPI() {
        mAllSaviours.clear();
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        mGroupsRecyclerView.setVisibility(View.GONE);
        mNoGroupsFoundTV.setVisibility(View.GONE);
        GetSavioursController getPanicsController = new GetSavioursController(this);
        SavioursRequest savioursRequest = new SavioursRequest();
        // Uses the saviours package's own Where class, written out in full because the panics
        // Where is already imported.
        com.peltalia.mycity.service.model.request.saviours.Where where = new com.peltalia.mycity.service.model.request.saviours.Where();
        where.setUserId(getAppPreferences().getUDuserID(getApplicationContext()));
        savioursRequest.setWhere(where);
        getPanicsController.getUsersPanic(this, savioursRequest);
    }

    @Override
    public void onSavioursSuccess(List<SavioursResponse> savioursResponses) {
        // An answer that comes back after the user has switched to the panics tab is dropped, so
        // it cannot overwrite the panics list.
        if (selectedTab == 0)
            return;
        // Cleared again so that rows are never listed twice if the list gained entries while the
        // request was running.
        mAllSaviours.clear();
        if (savioursResponses != null && savioursResponses.size() > 0) {
            for (int i = 0; i < savioursResponses.size(); i++) {
                handleChatOnSaviourSuccess(savioursResponses, i);
            }
        }
        setDataToRv(mAllSaviours);
        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Turns the i-th saviour answer into one Chats row and appends it to mAllSaviours.
     */
    private void handleChatOnSaviourSuccess(List<SavioursResponse> savioursResponses, int i) {
        Chats chats = new Chats();
        chats.setPanic_id(savioursResponses.get(i).getPanicId());
        chats.setGroup_chat_id(savioursResponses.get(i).getPanic().getGroupId());
        chats.setCreated_by_user_id(savioursResponses.get(i).getPanic().getUserId());
        try {
            // If the last-updated text cannot be parsed, the error is logged and the row keeps its
            // default time, which affects where it lands in the sort.
            chats.setLast_updated_time(Utilities.getDateAsLong(savioursResponses.get(i).getLastUpdated()));
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        chats.setStatus_of_user(savioursResponses.get(i).getStatus());
        // The creator name and chat title are set only when the panic has a user with a first
        // name; otherwise both stay unset. The title's date is converted from the server's
        // ISO-like pattern to day, short month and two-digit year.
        if (savioursResponses.get(i).getPanic().getUser() != null)
            if (savioursResponses.get(i).getPanic().getUser().getFirstName() != null) {
                chats.setCreated_by_user_name(savioursResponses.get(i).getPanic().getUser().getFirstName());
                chats.setChat_name("Panic on " + Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM, yy", savioursResponses.get(i).getCreated()) + " from " + savioursResponses.get(i).getPanic().getUser().getFirstName());

            }
        // For a group already stored, the stored last message and panic coordinates fill the row,
        // and the stored creator name and status are updated from the server. A new group is
        // inserted as built.
        if (BaseApplication.getInstance().setUpDb().getIfAlreadyExists(chats.getGroup_chat_id())) {
            Chats lastChat = BaseApplication.getInstance().setUpDb().getChatLastMessage(savioursResponses.get(i).getPanic().getGroupId());
            chats.setLast_message(lastChat.getLast_message());
            chats.setPanic_latitude(lastChat.getPanic_latitude());
            chats.setPanic_longitude(lastChat.getPanic_longitude());
            if (savioursResponses.get(i).getPanic().getUser() != null)
                if (savioursResponses.get(i).getPanic().getUser().getFirstName() != null)
                    BaseApplication.getInstance().setUpDb().updateUserNameOfChat(savioursResponses.get(i).getPanic().getGroupId(), savioursResponses.get(i).getPanic().getUser().getFirstName(), savioursResponses.get(i).getStatus());
        } else {
            BaseApplication.getInstance().setUpDb().insertChats(this, chats);
        }
        mAllSaviours.add(chats);
    }

    @Override
    public void onSavioursFailure(String message) {
        // Failures for the panics tab are ignored for the same reason as in onSavioursSuccess.
        if (selectedTab == 0)
            return;
        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();
        swipeRefreshLayout.setRefreshing(false);
        mNoGroupsFoundTV.setText(getString(R.string.no_saviours_available));
        mNoGroupsFoundTV.setVisibility(View.VISIBLE);
        mGroupsRecyclerView.setVisibility(View.GONE);
        Utilities.showToast(this, message);
    }

    @Override
    public void onPanicsSuccess(List<PanicsResponse> panicsResponses) {
        // Same guard as the saviours callback, for the other tab.
        if (selectedTab != 0)
            return;
        mAllPanics.clear();
        if (panicsResponses != null && panicsResponses.size() > 0) {
            for (int i = 0; i < panicsResponses.size(); i++) {
                Chats chats = new Chats();
                chats.setGroup_chat_id(panicsResponses.get(i).getGroupId());
                chats.setCreated_by_user_id(panicsResponses.get(i).getUserId());
                // These are the user's own panics, so the creator name is the logged-in user's
                // name from preferences and the status is always raised.
                chats.setCreated_by_user_name(getAppPreferences().getName(getApplicationContext()));
                try {
                    chats.setLast_updated_time(Utilities.getDateAsLong(panicsResponses.get(i).getLastUpdated()));
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                }
                chats.setStatus_of_user("raised");
                chats.setPanic_id(panicsResponses.get(i).getPanicId());
                chats.setChat_name("Panic on " + Utilities.getDateinDesiredFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", "dd MMM, yy", panicsResponses.get(i).getCreated()) + " from " + getAppPreferences().getName(getApplicationContext()));
                // Known groups keep their stored last message and location, and their stored name
                // and status are reset to this user and raised; unknown groups are inserted.
                if (BaseApplication.getInstance().setUpDb().getIfAlreadyExists(chats.getGroup_chat_id())) {
                    Chats lastChat = BaseApplication.getInstance().setUpDb().getChatLastMessage(panicsResponses.get(i).getGroupId());
                    chats.setLast_message(lastChat.getLast_message());
                    chats.setPanic_latitude(lastChat.getPanic_latitude());
                    chats.setPanic_longitude(lastChat.getPanic_longitude());
                    BaseApplication.getInstance().setUpDb().updateUserNameOfChat(panicsResponses.get(i).getGroupId(), getAppPreferences().getName(getApplicationContext()), "raised");
                } else {
                    BaseApplication.getInstance().setUpDb().insertChats(this, chats);
                }
                mAllPanics.add(chats);
            }
        }
        setDataToRv(mAllPanics);
        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPanicsFailure(String message) {
        if (selectedTab != 0)
            return;
        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();
        swipeRefreshLayout.setRefreshing(false);
        mNoGroupsFoundTV.setText(getString(R.string.no_panics_available));
        mNoGroupsFoundTV.setVisibility(View.VISIBLE);
        mGroupsRecyclerView.setVisibility(View.GONE);
        Utilities.showToast(this, message);
    }

    /**
     * Raises a new panic when online and does nothing when offline. On success both lists are
     * cleared and the saviours tab is shown.
     */
    public void callUserPanics() {
        if (Utilities.isOnline(this)) {
            callUsersPanicAPI(new CreatePainc() {
                @Override
                public void onSuccess() {
                    mAllPanics.clear();
                    mAllSaviours.clear();
                    // Selecting tab 1 from tab 0 already reloads the saviours in onTabSelected.
                    boolean wasOnSaviours = selectedTab == 1;
                    tabLayout.getTabAt(1).select();
                    if (wasOnSaviours)
                        callSavioursAPI();
                }

                @Override
                public void onFailure(String failereMessage) {
                    Utilities.showToast(GroupsAppActivity.this, failereMessage);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK reloads the current tab when online; any other result is
        // ignored.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (Utilities.isOnline(this)) {
                    mAllPanics.clear();
                    mAllSaviours.clear();
                    if (selectedTab == 0)
                        callPanicAPI();
                    else
                        callSavioursAPI();
                }
            }
        }
    }
}
