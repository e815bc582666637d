/*
 * Shows a grid of dashboard sections passed in the launching intent and, when a citizen-module
 * section is tapped, fetches its schema before opening DynamicDependantRecyclerviewActivity for
 * that section. onCreate creates the section list, fills it along with the title and content id in
 * getIntentData, and then builds the views in initViews, which needs those values for the adapter,
 * the title and the empty-state text. The result code from the child screen is kept in resultc and
 * handed back to this activity's own caller when the user presses back.
 */
package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.service.model.request.viewtypelist.DynamicRecyclerRequest;
import com.peltalia.mycity.service.model.request.viewtypelist.Where;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.service.viewtypelist.DynamicRecyclerViewController;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.adapter.DynamicDependantGridAapter;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.viewmodel.DynamicRecyclerCallback;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

public class DynamicDependantFormGridActivity extends BaseAppActivity {
    private GridView mDynamicRecyclerView;
    private PeltaliaTextView mNoDataFoundTV;
    private DynamicDependantGridAapter dynamicDepandentGridadapter;
    private ArrayList<DashboardSectionsResponse> dynamicSectionObjectList;
    /**
     * Filled from the title and cmscontentid extras; cmsContentId goes to the grid adapter and to
     * the child screen as parentContentId.
     */
    public String cmsContentId,title,noItemsText;
    private ShimmerFrameLayout shimmerFrameLayout;
    private PeltaliaTextView mTitleTV;
    /**
     * Last result code from the child started with request code 1; it stays 0, which equals
     * RESULT_CANCELED, until a result arrives.
     */
    int resultc;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_dependant_form);
        // Created before getIntentData, which adds into it.
        dynamicSectionObjectList = new ArrayList<>();
        noItemsText="No items available";
        getIntentData();
        initViews();
    }
    /**
    *Method to get intent data
    */

    private void getIntentData() {
        if (getIntent()!=null && getIntent().hasExtra("DashboardSectionsResponse") &&
                getIntent().getSerializableExtra("DashboardSectionsResponse")!=null) {
            // The extra must be an ArrayList of DashboardSectionsResponse; another type would
            // throw at runtime at this cast.
            dynamicSectionObjectList.addAll((ArrayList<DashboardSectionsResponse>)getIntent().getSerializableExtra(
                    "DashboardSectionsResponse"));
        }
        if (getIntent()!=null && getIntent().hasExtra("title")){
            title=getIntent().getStringExtra("title");
        }
        if (getIntent()!=null && getIntent().hasExtra("cmscontentid")){
            cmsContentId=getIntent().getStringExtra("cmscontentid");
        }
    }
    /**
     *Method to initialize views
     */
    private void initViews() {
        // The notification icon shows only for a logged-in user, and only if the build flag allows
        // it.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ?
                BuildConfig.SHOW_NOTIFICATION :
                false, BuildConfig.SHOW_CALL_EMERGENCY, BuildConfig.SHOW_OVER_FLOW_BUTTON, null);
        mDynamicRecyclerView =  findViewById(R.id.dynamic_list_rv);
        mNoDataFoundTV = findViewById(R.id.no_data_tv);
        mTitleTV=findViewById(R.id.title);
        shimmerFrameLayout = findViewById(R.id.complaints_all_issues_recyler_view);
        // The shimmer is stopped and hidden at the end of this same method, because the grid is
        // filled from intent data with no fetch.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        dynamicDepandentGridadapter = new DynamicDependantGridAapter(this,dynamicSectionObjectList,cmsContentId);
        mDynamicRecyclerView.setAdapter(dynamicDepandentGridadapter);
        mDynamicRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Only citizen-module sections fetch their schema and open; the rest show a toast
                // naming the section.
                if (dynamicSectionObjectList.get(i).isCitizenModule()) {
                    callViewTypeListDataAPI(dynamicSectionObjectList.get(i).getId(),i,view.findViewById(R.id.texts));
                } else {
                    Utilities.showToast(DynamicDependantFormGridActivity.this, "Create permission is denied for " + dynamicSectionObjectList.get(i).getTitle());
                }
            }
        });
        mTitleTV.setText(title);
        // Example: the title "Permits" gives "No permits available !"; without a title the default
        // text set in onCreate stays.
        if (title!=null && !title.isEmpty()) {
            noItemsText="No "+title.toLowerCase()+" available !";
        }
        mNoDataFoundTV.setText(noItemsText);
        // Exactly one of the grid and the empty-state text is shown, depending on whether any
        // sections arrived.
        if (dynamicSectionObjectList!=null && dynamicSectionObjectList.size()>0) {
            mDynamicRecyclerView.setVisibility(View.VISIBLE);
            mNoDataFoundTV.setVisibility(View.GONE);
        } else {
            mNoDataFoundTV.setVisibility(View.VISIBLE);
            mDynamicRecyclerView.setVisibility(View.GONE);
        }
        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();
    }
    /**
     *Method to call the view type list api based on module id
     *
     * @param moduleId module id of the selected section
     */
    private void callViewTypeListDataAPI(String moduleId,int posi,View view) {
        // When the device is offline this does nothing: no dialog, no request and no message.
        if (Utilities.isOnline(DynamicDependantFormGridActivity.this)) {
            ProgressDialogUtils.showDialog(DynamicDependantFormGridActivity.this, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimaryDark));

            DynamicRecyclerRequest dynamicRecyclerRequest = new DynamicRecyclerRequest();
            // Asks for the newest records first, capped at API_LIMIT and limited to the chosen
            // module, sent with the getschema type.
            dynamicRecyclerRequest.setOrder("lastUpdated DESC");
            dynamicRecyclerRequest.setLimit(APIConstants.API_LIMIT);
            Where where = new Where();
            where.setModuleId(moduleId);
            dynamicRecyclerRequest.setWhere(where);
            DynamicRecyclerViewController caommonViewControll = new DynamicRecyclerViewController(DynamicDependantFormGridActivity.this);
            caommonViewControll.getRecyclerViewTypeData(new DynamicRecyclerCallback() {
                @Override
                public void onSuccess(JSONArray jsonArray, String msg) {
                    // The dialog is closed on both outcomes; on success the section is looked up
                    // again by its grid position and sent with request code 1, which
                    // onActivityResult matches.
                    ProgressDialogUtils.dismissDialog();
                    Intent intent = new Intent(DynamicDependantFormGridActivity.this, DynamicDependantRecyclerviewActivity.class);
                    intent.putExtra("DashboardSectionsResponse", (Serializable) dynamicSectionObjectList.get(posi));
                    intent.putExtra("parentContentId",cmsContentId);
                    startActivityForResult(intent,1);
                }

                @Override
                public void onFailure(String errorMessage) {
                    ProgressDialogUtils.dismissDialog();
                    // The failure message from the controller is shown to the user as is.
                    Utilities.showToast(DynamicDependantFormGridActivity.this, errorMessage);
                }
            }, dynamicRecyclerRequest, "getschema");

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the child screen are kept; results for other request codes are
        // ignored.
        if(requestCode==1) {
            resultc=resultCode;
        }
    }
    @Override
    public void onBackPressed() {
        // Passes the child's last result code, without data, back to this activity's caller before
        // finishing.
        setResult(resultc);
        finish();
    }
}
