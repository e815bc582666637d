package com.peltalia.mycity.view.ui.sectionheaderhome;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.peltalia.mycity.R;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.service.model.cmscontent.CMSContentRequest;
import com.peltalia.mycity.service.model.cmscontent.DropDownEntity;
import com.peltalia.mycity.service.model.request.viewtypelist.DynamicRecyclerRequest;
import com.peltalia.mycity.service.model.request.viewtypelist.Where;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.service.viewtypelist.DynamicRecyclerViewController;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.viewmodel.DynamicRecyclerCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicNextFormActivity extends BaseAppActivity{
    int maxFileSize;
    String location;
    TextView spinnerTV;
    int dropDownIndex;
    JSONArray selectionItemsArrays;
    String spinner;
    String fileUpload;
    String selectedKey;
    RelativeLayout mediaLayout;
    TextView locationTv;
    ImageView closeLocationIV, fileUploadTv;
    private final int DEPENDENT_DROPDOWN_CODE = 105;
    private LinearLayout main_LL_chat_layout;
    public boolean showCamera =false;
    public boolean showGallery = false;
    private TextView mSubmitButton, mTitleTV;
    private LinearLayout viewProductLayout;
    private Dialog mLogoutDialog;
    private boolean isFormChanged;
    private HashMap<String, Object> mObject;
    private String[] schemakeysArray;
    private ArrayList<String> mKeysOrder;
    private CMSContentRequest mSubmitToServerObject;
    private JSONObject schemaObject, schemaFormatObject,dataObject,dataJSJsonObject;
    private JSONArray getSchemaJsonArray;
    private TreeMap<String, TextView> dropdownMap = new TreeMap<>();
    private ArrayList<DashboardSectionsResponse> dashbpoardsectionwithoutcategory;
    private TreeMap<String, List<DropDownEntity>> dropdownsList = new TreeMap<>();
    private TextView mNextButton;
    String cmsContentid;

    /**
     * Loads the schema of the given module and reopens this screen with it as a dependent form.
     */
    private void callViewTypeListDataAPI(String id)
    {
        // When offline, no request is sent and nothing is shown to the user.
        if (Utilities.isOnline(DynamicNextFormActivity.this)) {
            // The progress dialog must be dismissed in both callbacks, or it stays on screen.
            ProgressDialogUtils.showDialog(DynamicNextFormActivity.this,
                    DynamicNextFormActivity.this.getResources().getColor(R.color.white), DynamicNextFormActivity.this.getResources().getColor(R.color.colorPrimaryDark));
            DynamicRecyclerRequest dynamicRecyclerRequest = new DynamicRecyclerRequest();
            // Newest first, so when more than API_LIMIT entries match, the most recently updated
            // ones are kept.
            dynamicRecyclerRequest.setOrder("lastUpdated DESC");
            dynamicRecyclerRequest.setLimit(APIConstants.API_LIMIT);
            Where where = new Where();
            where.setModuleId(id);
            dynamicRecyclerRequest.setWhere(where);
            DynamicRecyclerViewController dynamicRecyclerViewController = new DynamicRecyclerViewController(DynamicNextFormActivity.this);
            dynamicRecyclerViewController.getRecyclerViewTypeData(new DynamicRecyclerCallback() {
                @Override
                public void onSuccess(JSONArray data, String sectionName) {
                    ProgressDialogUtils.dismissDialog();
                    Intent dependantintent = new Intent(DynamicNextFormActivity.this, DynamicNextFormActivity.class);
                    // The new instance gets the same content id, so the dependent form keeps the
                    // current content.
                    dependantintent.putExtra("cmscontentid", cmsContentid);
                    // The whole schema array travels as one string extra, so the receiving screen
                    // must parse it back.
                    dependantintent.putExtra("schemajson", data.toString());
                    dependantintent.putExtra("dependantform",dashbpoardsectionwithoutcategory);
                    startActivityForResult(dependantintent, 1);
                    overridePendingTransition(0, 0);
                    // Finishing right after starting the new instance makes the dependent form
                    // replace this screen rather than stack on it; the zero-duration transition
                    // above makes the swap look in place.
                    finish();
                }

                @Override
                public void onFailure(String errorCode) {
                    // On failure the user stays on the current form with no message, and errorCode
                    // is ignored.
                    ProgressDialogUtils.dismissDialog();
                }


            },dynamicRecyclerRequest,"getschema");
        }
    }
}
