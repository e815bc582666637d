/*
 * Backs a home-screen grid of dashboard modules: each tile shows a module icon and title sized
 * from the device width, and a tap opens a screen chosen mostly by the module's numeric uiType.
 * getView binds a tile, puts identical tap handlers on the icon box and the tile body, and calls
 * setcFOGDetails. For the two monitoring modules and a logged-in user, setcFOGDetails fetches or
 * reads cached ponds and shows a coloured health dot. Taps on public or citizen-viewable modules
 * go to navigateToViewType; other modules first fetch a form schema and then open a form screen.
 * The context must be one of the app's base activity types, and the two request flags are shared
 * by all tiles.
 */
package com.peltalia.mycity.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltalia.grievances.activities.CFOGComplaintsActivity;
import com.peltalia.grievances.activities.ComplaintsDashboardActivity;
import com.peltalia.gurugramsmartsolutions.activity.CamerasActivity;
import com.peltalia.gurugramsmartsolutions.activity.DrainageActivity;
import com.peltalia.gurugramsmartsolutions.activity.EnvironmentActivity;
import com.peltalia.gurugramsmartsolutions.activity.SmartLightingActivity;
import com.peltalia.gurugramsmartsolutions.activity.SmartParkingActivity;
import com.peltalia.gurugramsmartsolutions.activity.OFCActivity;
import com.peltalia.gurugramsmartsolutions.activity.POIActivity;
import com.peltalia.gurugramsmartsolutions.activity.STPActivity;
import com.peltalia.gurugramsmartsolutions.activity.SWMActivity;
import com.peltalia.gurugramsmartsolutions.activity.SWMComplaintsActivity;
import com.peltalia.gurugramsmartsolutions.activity.WaterFlowMeterActivity;
import com.peltalia.mycity.gurugrampayments.activity.PropertyTaxSearchActivity;
import com.peltalia.mycity.gurugrampayments.activity.WaterAndSewageTaxActivity;
import com.peltalia.gurugramsmartsolutions.utils.CacheManager;
import com.peltalia.mycity.R;
import com.peltalia.mycity.cfog.entities.ponds.Pond;
import com.peltalia.mycity.cfog.entities.ponds.PondResponse;
import com.peltalia.mycity.cfog.interactor.CFogAppCOnfigAPIRetrofitInteractor;
import com.peltalia.mycity.cfog.view.ui.cFogDashboardActivity;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.commonresources.cache.CacheHelper;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.imphal.imphalsmartsolutions.ui.ImphalAQIActivity;
import com.peltalia.mycity.imphal.imphalsmartsolutions.ui.ImphalATCSActivity;
import com.peltalia.mycity.imphal.imphalsmartsolutions.ui.ImphalCCTVActivity;
import com.peltalia.mycity.imphal.imphalsmartsolutions.ui.ImphalECBActivity;
import com.peltalia.mycity.imphal.imphalsmartsolutions.ui.ImphalPAAActivity;
import com.peltalia.mycity.imphal.imphalsmartsolutions.ui.ImphalVMDActivity;
import com.peltalia.mycity.imphal.imphalsmartsolutions.ui.ImphalWiFiActivity;
import com.peltalia.mycity.service.model.request.viewtypelist.DynamicRecyclerRequest;
import com.peltalia.mycity.service.model.request.viewtypelist.Where;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.service.viewtypelist.DynamicRecyclerViewController;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.view.ui.AnnouncementsActivity;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.view.ui.ComingSoonActivity;
import com.peltalia.mycity.view.ui.news.NewsUpdatesActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicCityContactsActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicDetailsViewActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicFormActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicGeoFencingMapViewActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicListMapViewActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicMapViewActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicRecyclerviewActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicSubModulesActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicTabbedActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicWebViewAppActivity;
import com.peltalia.mycity.view.ui.weather.WeatherReportActivity;
import com.peltalia.mycity.viewmodel.DynamicRecyclerCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter keeps the caller's list itself, not a copy. Both the bind and the tap handlers read
 * entries by position when they run, so a tap reads whatever entry is at that index at tap time.
 */
public class DynamicHomeGridAapter extends BaseAdapter {
    /**
     * Used for inflation and resources, and also cast to BaseActivity and BaseAppActivity for
     * sizing, login prompts and starting screens. It must therefore be an activity of those types,
     * or those casts throw ClassCastException.
     */
    private Context context;
    private List<DashboardSectionsResponse> gridImageTextList;
    private AppPreferences mAppPreferences;
    /**
     * Stores the last successful pond response for each monitoring module under "cfog_pond_count"
     * plus the module description. This lets the offline branch of setcFOGDetails still colour the
     * dot.
     */
    private CacheHelper<PondResponse> mCacheHelper;
    private DashboardSectionsResponse dynamicSectionObject;
    private boolean showOther;
    /**
     * Guards the MONITOR_MY_FARM request. It is set when that request is sent and cleared when a
     * counted pond has product type AgriFog, so rebinding the tile in between sends nothing new.
     */
    private boolean isPondRequestAlreadySent;
    /**
     * Guards the MONITOR_MY_POND request in the same way. It is cleared when a counted pond has
     * any product type other than AgriFog.
     */
    private boolean isFarmRequestAlreadySent;

    public DynamicHomeGridAapter(Context context, List<DashboardSectionsResponse> gridimageList, boolean showOther) {
        this.context = context;
        this.showOther = showOther;
        this.gridImageTextList = gridimageList;
        // One cache helper, bound to PondResponse, is shared by the network and the offline
        // branches of setcFOGDetails, so both use the same stored responses.
        mCacheHelper = new CacheHelper<>(context, PondResponse.class);

    }

    @Override
    public int getCount() {
        // One tile for each entry of the list passed in.
        return gridImageTextList.size();
    }

    /**
     * Created on first use and then reused for every login check and phone-number lookup in this
     * adapter.
     */
    public AppPreferences getAppPreferences() {
        if (mAppPreferences == null) {
            mAppPreferences = new AppPreferences();
        }
        return mAppPreferences;
    }

    /**
     * Tiles read their data straight from gridImageTextList by position, so no item object or
     * stable id is exposed: getItem gives null and every id is 0.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Binds one tile in order: reuse or build the Holder, load the icon, set the title and sizes,
     * wire both tap targets, update the health dot, then start the grow animation. The Lollipop
     * requirement comes from setElevation.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View getView(int position, View view, ViewGroup parent) {
        final Holder holder;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            // The view is inflated without a parent, so the layout params set explicitly below
            // decide the tile's size, not the XML root's params.
            view = inflater.inflate(R.layout.grid_item_dashboard_option, null);
            holder = new Holder();
            holder.textView = (TextView) view.findViewById(R.id.texts);
            holder.imageView = (ImageView) view.findViewById(R.id.images);
            holder.layout =  (LinearLayout) view.findViewById(R.id.main_layout);
            holder.farmType = (ImageView) view.findViewById(R.id.farm_type);
            holder.llGridItem = (ViewGroup) view.findViewById(R.id.ll_grid_item);
            holder.image_layout = (RelativeLayout) view.findViewById(R.id.image_layout);
            // The Holder is stored as the view's tag, so a recycled view skips the findViewById
            // lookups.
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }


        if (gridImageTextList.get(position).getIconUrl() != null) {
            String url = gridImageTextList.get(position).getIconUrl();
            // relative icon paths are resolved against the dashboard host
            if (null != url && !url.contains("http")) {
                url = ServerSettings.url("https://dashboard.example/afs/1.0.0") + url;

            }

            // Glide shows the placeholder while loading and ties the request to the ImageView, so
            // a recycled tile ends up with the new icon rather than the old one.
            Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.mipmap.module_place_holders)).into(holder.imageView);
        } else {

            // Without an icon URL the placeholder is set directly; otherwise a recycled tile would
            // keep the previous module's icon.
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.module_place_holders));

        }
        // A null title just leaves the label empty.
        String title = gridImageTextList.get(position).getTitle();
        holder.textView.setText(title);
        // The icon box is a square with side 0.6/3 of the device width; on a 1080-pixel-wide
        // screen that is 1080 * 0.6 / 3.0 = 216 pixels.
        LinearLayout.LayoutParams relativeParams = new LinearLayout
                .LayoutParams((int) (((BaseActivity) context).getDeviceWidth() * 0.6 / 3.0), (int) (((BaseActivity) context).getDeviceWidth() * 0.6 / 3.0));
        holder.image_layout.setLayoutParams(relativeParams);

        // Centres the icon in the square box and raises it by 10 pixels of elevation so it casts a
        // shadow.
        holder.image_layout.setGravity(Gravity.CENTER);
        holder.image_layout.setElevation(10);
        // The whole tile is 0.84/3 of the device width wide and a third of it high. At 1080 pixels
        // that is 302 by 360, because the cast drops the .4 from 302.4.
        holder.llGridItem.setLayoutParams(new LinearLayout.LayoutParams((int) (((BaseActivity) context).getDeviceWidth() * 0.84 / 3.0), ((BaseActivity) context).getDeviceWidth() / 3));

        // The icon box and the tile body get the same handler, so a tap on either behaves the same
        // way. Any change must be made in both.
        holder.image_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A module passes if it is public or citizen-viewable. The last operand accepts
                // any citizen-view module on its own, so the update, module and delete flags do
                // not change the result.
                if (gridImageTextList.get(position).isPublic() || ((gridImageTextList.get(position).isCitizenView() &&
                        ((gridImageTextList.get(position).isCitizenUpdate() || gridImageTextList.get(position).isCitizenModule() || gridImageTextList.get(position).isCitizenDelete())) ||
                        gridImageTextList.get(position).isCitizenView()))) {
                    navigateToViewType(holder, gridImageTextList.get(position));
                } else {

                    // A module that fails the test above needs a form schema first. When the
                    // device is offline, the tap does nothing and shows no message.
                    if (Utilities.isOnline(context)) {
                        // Both callbacks dismiss the progress dialog, so every outcome of the
                        // request closes it.
                        ProgressDialogUtils.showDialog(context, context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.colorPrimaryDark));
                        // Asks for the schema of this module by its id, with the shared API limit,
                        // using the request type "getschema".
                        DynamicRecyclerRequest dynamicRecyclerRequest = new DynamicRecyclerRequest();
                        dynamicRecyclerRequest.setLimit(APIConstants.API_LIMIT);
                        Where where = new Where();
                        where.setModuleId(gridImageTextList.get(position).getId());
                        dynamicRecyclerRequest.setWhere(where);
                        DynamicRecyclerViewController dynamicRecyclerViewController = new DynamicRecyclerViewController(context);
                        dynamicRecyclerViewController.getRecyclerViewTypeData(new DynamicRecyclerCallback() {
                            @Override
                            public void onSuccess(JSONArray jsonArray, String requestType) {
                                ProgressDialogUtils.dismissDialog();
                                // A null or empty schema array is handled like a failed request: a
                                // toast says no schema is defined for the module.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // A logged-out user gets the login dialog, which is handed an
                                    // intent holding the module, the schema text and the form
                                    // activity's class name. A logged-in user goes straight to the
                                    // form.
                                    if (!getAppPreferences().isUserAlreadyLoggedIn(context)) {
                                        Intent intent = new Intent();
                                        // The cast lets putExtra store the module as Serializable,
                                        // so DashboardSectionsResponse must implement it or this
                                        // line throws.
                                        intent.putExtra("schemaObjectList", (Serializable) gridImageTextList.get(position));
                                        intent.putExtra("schemajson", jsonArray.toString());
                                        intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicFormActivity");
                                        ((BaseAppActivity) context).showLoginDialog("dynamicCOntent", intent);
                                    } else {
                                        // Started for a result with request code 1, so the host
                                        // activity receives the form's outcome.
                                        Intent iDynamic = new Intent(context, DynamicFormActivity.class);
                                        iDynamic.putExtra("schemaObjectList", (Serializable) gridImageTextList.get(position));
                                        iDynamic.putExtra("schemajson", jsonArray.toString());

                                        ((BaseAppActivity) context).startActivityForResult(iDynamic, 1);
                                    }

                                } else
                                    Utilities.showToast(context, context.getString(R.string.schema_not_defined_for_this_module));
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                // A network or server failure shows the same no-schema toast as an
                                // empty schema, so the user cannot tell the two apart.
                                ProgressDialogUtils.dismissDialog(); Utilities.showToast(context, context.getString(R.string.schema_not_defined_for_this_module));

                            }
                        }, dynamicRecyclerRequest, "getschema");
                    }
                }
            }


        });
        // Same handler as the icon box, for taps on the rest of the tile.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (gridImageTextList.get(position).isPublic() || ((gridImageTextList.get(position).isCitizenView() &&
                        ((gridImageTextList.get(position).isCitizenUpdate() || gridImageTextList.get(position).isCitizenModule() || gridImageTextList.get(position).isCitizenDelete())) ||
                        gridImageTextList.get(position).isCitizenView()))) {
                    navigateToViewType(holder, gridImageTextList.get(position));
                } else {

                    if (Utilities.isOnline(context)) {
                        ProgressDialogUtils.showDialog(context, context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.colorPrimaryDark));
                        DynamicRecyclerRequest dynamicRecyclerRequest = new DynamicRecyclerRequest();
                        dynamicRecyclerRequest.setLimit(APIConstants.API_LIMIT);
                        Where where = new Where();
                        where.setModuleId(gridImageTextList.get(position).getId());
                        dynamicRecyclerRequest.setWhere(where);
                        DynamicRecyclerViewController dynamicRecyclerViewController = new DynamicRecyclerViewController(context);
                        dynamicRecyclerViewController.getRecyclerViewTypeData(new DynamicRecyclerCallback() {
                            @Override
                            public void onSuccess(JSONArray jsonArray, String requestType) {
                                ProgressDialogUtils.dismissDialog();
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    if (!getAppPreferences().isUserAlreadyLoggedIn(context)) {
                                        Intent intent = new Intent();
                                        intent.putExtra("schemaObjectList", (Serializable) gridImageTextList.get(position));
                                        intent.putExtra("schemajson", jsonArray.toString());
                                        intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicFormActivity");
                                        ((BaseAppActivity) context).showLoginDialog("dynamicCOntent", intent);
                                    } else {
                                        Intent iDynamic = new Intent(context, DynamicFormActivity.class);
                                        iDynamic.putExtra("schemaObjectList", (Serializable) gridImageTextList.get(position));
                                        iDynamic.putExtra("schemajson", jsonArray.toString());

                                        ((BaseAppActivity) context).startActivityForResult(iDynamic, 1);
                                    }

                                } else
                                    Utilities.showToast(context, context.getString(R.string.schema_not_defined_for_this_module));
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                ProgressDialogUtils.dismissDialog(); Utilities.showToast(context, context.getString(R.string.schema_not_defined_for_this_module));

                            }
                        }, dynamicRecyclerRequest, "getschema");
                    }
                }
            }


        });
        // Runs on every bind, so the dot is worked out again each time the tile is shown. The
        // request flags keep repeat binds from sending repeat fetches.
        setcFOGDetails(position, holder);

        // Restarts the grow animation on every bind, including when a recycled view is rebound
        // during scrolling.
        setScaleAnimation(holder.llGridItem);
        return view;
    }

    private void setScaleAnimation(View view)
    {
        // Scales both axes from 0 to 1 around a pivot at 0.5 of the view's own size, so the tile
        // grows outward from its centre over one second.
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        view.startAnimation(anim);
    }

    /**
     * Sets the health dot for a tile. Only modules described as MONITOR_MY_FARM or
     * MONITOR_MY_POND, with a logged-in user, can get a dot. Online, a pond request is sent unless
     * one of that type is still marked as sent, and the response colours the dot. Offline, the
     * cached response for that module is used instead. In every other case the dot is hidden, so a
     * recycled view does not keep another tile's dot.
     */
    private void setcFOGDetails(int position, Holder holder) {
        // The position tag lets the asynchronous callback check that this view still shows the
        // same tile before it touches the dot.
        holder.farmType.setTag(position);
        if (gridImageTextList.get(position).getDescription() != null &&
                (gridImageTextList.get(position).getDescription().equalsIgnoreCase("MONITOR_MY_FARM") ||
                        gridImageTextList.get(position).getDescription().equalsIgnoreCase("MONITOR_MY_POND"))) {
            if (getAppPreferences().isUserAlreadyLoggedIn(context)) {
                if (Utilities.isOnline(context)) {
                    String productType;
                    if (gridImageTextList.get(position).getDescription().equalsIgnoreCase("MONITOR_MY_FARM")) {
                        // While a request of this type is marked as sent, the tile hides its dot
                        // and sends nothing; the field comments say when each flag is cleared.
                        if (isPondRequestAlreadySent) {
                            holder.farmType.setVisibility(View.GONE);
                            return;
                        }
                        productType = "AgriFog";
                        isPondRequestAlreadySent = true;
                    } else {
                        if (isFarmRequestAlreadySent) {
                            holder.farmType.setVisibility(View.GONE);
                            return;
                        }
                        productType = "AquaFog";
                        isFarmRequestAlreadySent = true;
                    }
                    try {
                        String phoneNumber = getAppPreferences().getUDMobileNumber(context);
                        // Removes the first "+91", so "+91" followed by ten digits becomes just
                        // the ten digits in the request.
                        if (phoneNumber.startsWith("+91")) {
                            phoneNumber = phoneNumber.replaceFirst("\\+(91)", "");
                        }
                        // Builds the discovery request: the query type and a false flag at the top
                        // level, and the phone number, product type and a fixed village name under
                        // "data".
                        JSONObject object = new JSONObject();
                        object.put("discoveryType", "GET_CFOG_PONDS_FARMS_BASED_ON_PHONE_NUMBER");
                        object.put("flag", false);
                        JSONObject jsonObject = new JSONObject();
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject.put("phoneNumber", phoneNumber);
                        jsonObject.put("productType", productType);
                        jsonObject.put("village", "Demo City Citizen App");
                        object.put("data", jsonObject);
                        // Parsed again into a Gson JsonElement, because the Retrofit call takes
                        // its body in that type.
                        JsonElement element = new Gson().fromJson(object.toString(), JsonElement.class);
                        // Asks for the ponds of the fixed tenant. enqueue runs the call in the
                        // background and delivers the callback later, when this view may already
                        // show another tile.
                        Call<PondResponse> allFarms = new CFogAppCOnfigAPIRetrofitInteractor().getFOAppConfigRetrofit(context, true)
                                .getAllPonds("tenant.example", element);
                        allFarms.enqueue(new Callback<PondResponse>() {
                            @Override
                            public void onResponse(Call<PondResponse> call, Response<PondResponse> response) {
                                if (response.isSuccessful()) {
                                    // The raw response is cached before any filtering, so the
                                    // offline branch later applies the same phone filter to it.
                                    mCacheHelper.putObject("cfog_pond_count" + gridImageTextList.get(position).getDescription(), response.body());
                                    PondResponse body = response.body();
                                    if (body != null && body.getPonds() != null && !body.getPonds().isEmpty()) {
                                        // Only ponds assigned to the current user's phone number
                                        // are counted, even though the request already named that
                                        // number.
                                        List<Pond> filteredList = getFilteredList(body.getPonds());
                                        int badCount = 0;
                                        int goodCount = 0;
                                        int moderateCount = 0;
                                        if (filteredList != null && filteredList.size() > 0) {
                                            for (Pond pond : filteredList) {
                                                String pondHealthLevel = pond.getPondHealthLevel();
                                                // A missing pond health level, like any level other
                                                // than bad, good and medium, is counted in no bucket.
                                                switch (String.valueOf(pondHealthLevel).toLowerCase()) {
                                                    case "bad":
                                                        badCount++;
                                                        break;
                                                    case "good":
                                                        goodCount++;
                                                        break;
                                                    case "medium":
                                                        moderateCount++;
                                                        break;
                                                }
                                                // Each counted pond clears the sent flag for its
                                                // product type, which lets a later bind send that
                                                // request again.
                                                if (pond.getProductType().equalsIgnoreCase("AgriFog")) {
                                                    isPondRequestAlreadySent = false;
                                                } else {
                                                    isFarmRequestAlreadySent = false;
                                                }
                                            }
                                            // If the view was rebound to another position while
                                            // the call ran, the result is not drawn, to avoid
                                            // painting the wrong tile. The counts and flag resets
                                            // above still take effect.
                                            if (!Integer.valueOf(position).equals(holder.farmType.getTag())) {
                                                return;
                                            }
                                            // The worst level wins: any bad pond shows the bad
                                            // dot, otherwise any medium pond shows the moderate
                                            // dot, otherwise any good pond shows the good dot. For
                                            // example, 1 bad and 3 good give the bad dot; 0 bad, 2
                                            // medium and 5 good give the moderate dot.
                                            if (badCount > 0) {
                                                holder.farmType.setVisibility(View.VISIBLE);
                                                holder.farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_bad));
                                            } else if (moderateCount > 0) {
                                                holder.farmType.setVisibility(View.VISIBLE);
                                                holder.farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_moderate));
                                            } else if (goodCount > 0) {
                                                holder.farmType.setVisibility(View.VISIBLE);
                                                holder.farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_good));
                                            } else
                                                holder.farmType.setVisibility(View.GONE);
                                        } else if (Integer.valueOf(position).equals(holder.farmType.getTag()))
                                            holder.farmType.setVisibility(View.GONE);
                                    } else if (Integer.valueOf(position).equals(holder.farmType.getTag()))
                                        holder.farmType.setVisibility(View.GONE);
                                } else if (Integer.valueOf(position).equals(holder.farmType.getTag()))
                                    holder.farmType.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFailure(Call<PondResponse> call, Throwable t) {
                                // A failed call hides the dot, but only if the view still belongs
                                // to this position.
                                if (Integer.valueOf(position).equals(holder.farmType.getTag()))
                                    holder.farmType.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        // An error while building the request is only logged, and the dot keeps
                        // whatever visibility it had before.
                        e.printStackTrace();
                    }
                } else {
                    // Offline, the last cached response for this module is read back under the
                    // same key. With no cache or no ponds, all counts stay 0 and the dot is
                    // hidden. No tag check is needed because this runs synchronously during the
                    // bind.
                    PondResponse cachedValue = mCacheHelper.getObject("cfog_pond_count" + gridImageTextList.get(position).getDescription());
                    int badCount = 0;
                    int goodCount = 0;
                    int moderateCount = 0;
                    if (cachedValue != null && cachedValue.getPonds() != null && !cachedValue.getPonds().isEmpty()) {
                        List<Pond> filteredList = getFilteredList(cachedValue.getPonds());
                        for (Pond pond : filteredList) {
                            String pondHealthLevel = pond.getPondHealthLevel();
                            // As in the online branch, a missing level becomes the text "null" and
                            // matches no case.
                            switch (String.valueOf(pondHealthLevel).toLowerCase()) {
                                case "bad":
                                    badCount++;
                                    break;
                                case "good":
                                    goodCount++;
                                    break;
                                case "medium":
                                    moderateCount++;
                                    break;
                            }
                        }
                    }
                    // Uses the same worst-level-wins order as the online branch.
                    if (badCount > 0) {
                        holder.farmType.setVisibility(View.VISIBLE);
                        holder.farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_bad));
                    } else if (moderateCount > 0) {
                        holder.farmType.setVisibility(View.VISIBLE);
                        holder.farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_moderate));
                    } else if (goodCount > 0) {
                        holder.farmType.setVisibility(View.VISIBLE);
                        holder.farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_good));
                    } else
                        holder.farmType.setVisibility(View.GONE);
                }
            } else
                holder.farmType.setVisibility(View.GONE);
        } else
            holder.farmType.setVisibility(View.GONE);
    }

    /**
     * Holds the tile's child views. farmType is the health dot, and its tag carries the bound
     * position.
     */
    public class Holder {
        TextView textView;
        ImageView imageView;
        LinearLayout layout;
        ViewGroup llGridItem;
        RelativeLayout image_layout;
        ImageView farmType;
    }

    /**
     * Keeps each pond that has at least one assignee whose phone contains the user's number with
     * every "+91" removed. The break stops a pond from being added once per matching assignee. For
     * example, an assignee phone of "+91" plus ten digits matches a user number of those ten
     * digits. A null or empty input gives an empty list.
     */
    private List<Pond> getFilteredList(List<Pond> pondList) {
        String mPhoneNumber = getAppPreferences().getUDMobileNumber(context);
        if (mPhoneNumber.contains("+91")) {
            mPhoneNumber = mPhoneNumber.replace("+91", "");
        }
        List<Pond> filteredList = new ArrayList<>();
        if (pondList != null && !pondList.isEmpty()) {
            for (Pond pond : pondList) {
                List<Pond.AssignedTo> assignedPersonList = pond.getAssignedTo();
                for (Pond.AssignedTo assignedPerson : assignedPersonList) {
                    String phoneNumber = assignedPerson.getPhone();
                    if (phoneNumber != null && phoneNumber.contains(mPhoneNumber)) {
                        filteredList.add(pond);
                        break;
                    }
                }
            }
        }
        return filteredList;
    }

    /**
     * Routes a tapped module to its screen. Monitoring modules go to the cFog dashboard or to a
     * login prompt; all others are chosen by uiType. Branches that start their screen themselves
     * return early. The rest only build an intent and fall through to the end, where the module is
     * attached as the DashboardSectionsResponse extra and the screen is started. Login-gated
     * branches hand the host's login dialog an intent carrying the target class name instead of
     * starting it.
     */
    private void navigateToViewType(Holder holder, DashboardSectionsResponse dynamicSectionObject) {
        Intent intent = null;
        // The description is compared without a null check, so every module routed here must have
        // one.
        if (dynamicSectionObject.getDescription().equalsIgnoreCase("MONITOR_MY_POND") || dynamicSectionObject.getDescription().equalsIgnoreCase("MONITOR_MY_FARM")) {

            if (getAppPreferences().isUserAlreadyLoggedIn(context)) {
                Intent iDynamic = new Intent(context, cFogDashboardActivity.class);
                iDynamic.putExtra("type", dynamicSectionObject.getDescription());
                // REORDER_TO_FRONT brings an existing dashboard instance to the front instead of
                // stacking a new one.
                iDynamic.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(iDynamic);
            } else {
                ((BaseAppActivity) context).showLoginDialog("from_cfog", dynamicSectionObject.getDescription());
            }

        } else {
            // uiType 57 opens a fixed external app. uiType 24 opens the module's web URL, using
            // the installed app instead when that URL is a store listing.
            if (dynamicSectionObject.getUiType() == 24 || dynamicSectionObject.getUiType() == 57)
            {
                if (dynamicSectionObject.getUiType() == 57) {

                    String myPackageName = "com.dimts.gurugaman";
                    PackageManager pm = context.getPackageManager();
                    // getLaunchIntentForPackage returns null when the app is not installed, and
                    // then the store page for that package is opened instead.
                    intent = pm.getLaunchIntentForPackage(myPackageName);
                    if (intent == null) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + myPackageName));
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } else {
                    if (dynamicSectionObject.getWebUrl().contains("https://play.google.com/store/apps/details")) {
                        // The package name is the text after the first '=' up to the next '&'. For
                        // example, "...details?id=com.example.app" gives "com.example.app". When
                        // that app is not installed, the URL opens in the browser.
                        String myPackageName = dynamicSectionObject.getWebUrl().split("=")[1].split("&")[0];
                        PackageManager pm = context.getPackageManager();
                        intent = pm.getLaunchIntentForPackage(myPackageName);
                        if (intent == null) {
                            ((BaseAppActivity) context).navigateTOBrowser(dynamicSectionObject.getWebUrl());
                            return;
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        ((BaseAppActivity) context).navigateTOBrowser(dynamicSectionObject.getWebUrl());
                    }
                }


            } else if (dynamicSectionObject.getUiType() == 3) {
                // uiType 3 is a web view of the module URL. For an authenticated module and a
                // logged-out user, the login prompt is given the URL, the title and the web-view
                // class name.
                if (dynamicSectionObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)) {
                    intent = new Intent();
                    intent.putExtra("url", dynamicSectionObject.getWebUrl());
                    intent.putExtra("title", dynamicSectionObject.getTitle());
                    intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicWebViewAppActivity");
                    ((BaseAppActivity) context).showLoginDialog("dynamicCOntent", intent);
                } else {
                    intent = new Intent(context, DynamicWebViewAppActivity.class);

                    intent.putExtra("url", dynamicSectionObject.getWebUrl());
                    intent.putExtra("title", dynamicSectionObject.getTitle());

                    context.startActivity(intent);
                }

            } else if (dynamicSectionObject.getUiType() == 9) {
                // uiType 9 has no screen here, so the tap does nothing.
                return;
            } else if (dynamicSectionObject.getUiType() == 46) {
                // This branch and the next nine (uiTypes 61, 63, 62, 64, 65, 49, 19, 18 and 17)
                // each open a fixed screen with only the title as an extra. The screen is brought
                // to the front if it is already in the stack, and they return without the module
                // extra that is added at the end.
                intent = new Intent(context, ImphalAQIActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                return;
            } else if (dynamicSectionObject.getUiType() == 61) {
                intent = new Intent(context, ImphalVMDActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                return;
            } else if (dynamicSectionObject.getUiType() == 63) {
                intent = new Intent(context, ImphalPAAActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                return;
            } else if (dynamicSectionObject.getUiType() == 62) {
                intent = new Intent(context, ImphalECBActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                return;
            } else if (dynamicSectionObject.getUiType() == 64) {
                intent = new Intent(context, ImphalATCSActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                return;
            } else if (dynamicSectionObject.getUiType() == 65) {
                intent = new Intent(context, ImphalCCTVActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                return;
            } else if (dynamicSectionObject.getUiType() == 49) {
                intent = new Intent(context, ImphalWiFiActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                return;
            } else if (dynamicSectionObject.getUiType() == 19) {
                intent = new Intent(context, STPActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                return;
            } else if (dynamicSectionObject.getUiType() == 18) {
                intent = new Intent(context, SWMActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                return;
            } else if (dynamicSectionObject.getUiType() == 17) {
                intent = new Intent(context, WaterFlowMeterActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                return;
            } else if (dynamicSectionObject.getUiType() == 4 || dynamicSectionObject.getUiType() == 40)
            {
                // uiTypes 4 and 40: a logged-out user of an authenticated module is prompted to
                // log in. Otherwise, a module titled COVID Dashboard (any case) gets the cached
                // case table, and any other module goes to the list-and-map screen.
                if (dynamicSectionObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)) {
                    intent = new Intent();
                    intent.putExtra("DashboardSectionsResponse", dynamicSectionObject);
                    intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicListMapViewActivity");
                    ((BaseAppActivity) context).showLoginDialog("dynamicCOntent", intent);
                } else if(dynamicSectionObject.getTitle().equalsIgnoreCase("COVID Dashboard")){
                    Object obj = null;
                    JSONArray jA = null;
                    JSONArray jA1  = null;
                    // The cached table is read only on KitKat and later. On older versions, or
                    // when nothing is cached, obj stays null and the tap does nothing.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                        obj = CacheManager.getInstance().load("covid_dashboard_count", context);

                    }
                    if(null != obj) {
                        try {
                            // The cache holds the text of a JSON array. A parse error goes to the
                            // catch below, and nothing opens.
                            jA = new JSONArray(obj.toString());
                            jA1 = new JSONArray();
                            // jo starts as an empty object, so the has("District") check below
                            // adds it only after a matching entry has replaced it. With several
                            // matches, the last one is kept.
                            JSONObject jo = new JSONObject();
                            JSONArray finalJA = new JSONArray();

                            List<String> finalList = new ArrayList<>();
                            if (jA != null) {

                                // the state-level entry goes first, followed by the districts
                                for (int i = 0; i < jA.length(); i++) {
                                    JSONObject jsonObject = jA.getJSONObject(i);
                                    // Entries with no District, or an empty one, are dropped.
                                    if (jsonObject.has("District") && !TextUtils.isEmpty(jsonObject.optString("District"))) {
                                        String districtName = jsonObject.getString("District");
                                        if (null != districtName && districtName.equalsIgnoreCase("Haryana")) {
                                            try {
                                                jo = jsonObject;
                                                finalList.add(jsonObject.toString());

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                        } else {
                                            // Other entries keep their original order unless their
                                            // name contains the text "null". For example, [A, S,
                                            // B] with S the matched entry becomes [S, A, B].
                                            if(!districtName.contains("null"))
                                            jA1.put(jsonObject);

                                        }
                                    }

                                }
                                if (jo != null && jo.has("District")) {

                                }
                                if (jo != null && jo.has("District")) {
                                    finalJA.put(jo);
                                }
                                for (int i = 0; i < jA1.length(); i++) {
                                    finalJA.put(jA1.getJSONObject(i));
                                }


                            }

                            // The next screen is loaded by class name through reflection. A
                            // missing class throws ClassNotFoundException, which the catch only
                            // logs.
                            intent = new Intent(context, Class.forName("com.peltalia.mycity.view.ui.sectionheaderhome.DynamicNextFormActivity"));
                            intent.putExtra("DashboardSectionsResponse", dynamicSectionObject);
                            intent.putExtra("data", finalJA.toString());
                            context.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {

                    intent = new Intent(context, DynamicListMapViewActivity.class);
                    intent.putExtra("DashboardSectionsResponse", dynamicSectionObject);
                    context.startActivity(intent);
                }
                // Every path in this branch has already started a screen, prompted for login or
                // done nothing, so the shared launch at the end is skipped.
                return;
            } else if (dynamicSectionObject.getUiType() == 74) {
                // uiType 74 is the helpdesk complaints list; a signed-out user is asked to log in first.
                intent = new Intent().putExtra("title", dynamicSectionObject.getTitle())
                        .putExtra("className", "com.peltalia.mycity.gurugramcomplaints.activity.GurugramComplaintsDashboardActivity");
                if (!getAppPreferences().isUserAlreadyLoggedIn(context)) {
                    ((BaseAppActivity) context).showLoginDialog("dynamicCOntent", intent);
                    return;
                }
                // Makes the same intent explicit using its className extra, then falls through so
                // the module extra is added and the screen is started at the end.
                intent.setClassName(context, intent.getStringExtra("className"));
            } else if (dynamicSectionObject.getUiType() == 75) {
                // uiType 75 records a video for the police; a signed-out user is asked to log in first.
                if (!getAppPreferences().isUserAlreadyLoggedIn(context)) {
                    ((BaseActivity) context).showLoginDialog("from_video_police");
                } else {
                    context.startActivity(new Intent(context, com.peltalia.mycity.view.ui.videocapture.VideoCaptureAppActivity.class));
                }
                return;
            } else if (dynamicSectionObject.getUiType() == 8 || dynamicSectionObject.getUiType() == 27 || dynamicSectionObject.getUiType() == 25
                    || dynamicSectionObject.getUiType() == 26)
            {
                // uiTypes 8, 27, 25 and 26 have no screen here, so the tap does nothing.
                return;

            } else if (dynamicSectionObject.getUiType() == 31)//movement pass
            {
                // uiType 31 prompts for login; a logged-in user gets the movement-pass list.
                if (!getAppPreferences().isUserAlreadyLoggedIn(context)) {
                    ((BaseActivity) context).showLoginDialog("from_my_movement_pass", dynamicSectionObject.getTitle());
                } else {
                    context.startActivity(new Intent(context, com.peltalia.mycity.gurugramcomplaints.activity.MomentPassDashboardActivity.class).putExtra("title", dynamicSectionObject.getTitle()));
                }
                return;
            } else if (dynamicSectionObject.getUiType() == 38 || dynamicSectionObject.getUiType() == 39)//coming soon
            {

                // uiTypes 38 and 39 show the coming-soon screen with the module's title and
                // return.
                intent = new Intent(context, ComingSoonActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                return;

            } else if (dynamicSectionObject.getUiType() == 20 || dynamicSectionObject.getUiType() == 7) {
                // uiTypes 20 and 7 have no screen here, so the tap does nothing.
                return;

            } else if (dynamicSectionObject.getUiType() == 1 || dynamicSectionObject.getUiType() == 40) {
                // uiType 1: an authenticated module prompts a logged-out user. Otherwise the
                // recycler screen intent falls through to the shared launch.
                if (dynamicSectionObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)) {
                    intent = new Intent();
                    intent.putExtra("DashboardSectionsResponse", dynamicSectionObject);
                    intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicRecyclerviewActivity");
                    ((BaseAppActivity) context).showLoginDialog("dynamicCOntent", intent);
                    return;

                } else {
                    intent = new Intent(context, DynamicRecyclerviewActivity.class);
                }
            } else if (dynamicSectionObject.getUiType() == 47) {

                // uiTypes 47, 44, 2, 37, 6, 12, 43 and 15 follow the same login-gated pattern.
                // They either prompt with the module and a class name, or build an intent that
                // falls through to the shared launch.
                if (dynamicSectionObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)) {
                    intent = new Intent();
                    intent.putExtra("DashboardSectionsResponse", dynamicSectionObject);
                    intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicCityContactsActivity");
                    ((BaseAppActivity) context).showLoginDialog("dynamicCOntent", intent);
                    return;
                } else {
                    intent = new Intent(context, DynamicCityContactsActivity.class);
                }
            } else if (dynamicSectionObject.getUiType() == 44) {
                if (dynamicSectionObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)) {
                    intent = new Intent();
                    intent.putExtra("DashboardSectionsResponse", dynamicSectionObject);
                    intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicTabbedActivity");
                    ((BaseAppActivity) context).showLoginDialog("dynamicCOntent", intent);
                    return;
                } else {
                    intent = new Intent(context, DynamicTabbedActivity.class);
                }
            } else if (dynamicSectionObject.getUiType() == 52) {
                // uiTypes 52 to 55 set only the title here; the module extra is added at the end.
                intent = new Intent(context, POIActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());

            } else if (dynamicSectionObject.getUiType() == 53) {
                intent = new Intent(context, CamerasActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());

            } else if (dynamicSectionObject.getUiType() == 54) {
                intent = new Intent(context, OFCActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());

            } else if (dynamicSectionObject.getUiType() == 55) {
                intent = new Intent(context, DrainageActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());
            } else if (dynamicSectionObject.getUiType() == 21 || dynamicSectionObject.getUiType() == 22 || dynamicSectionObject.getUiType() == 23) {
                // 21 picks the environment screen, 22 the lighting screen and 23 the parking
                // screen. All three also fall through to the shared launch.
                intent = new Intent(context, dynamicSectionObject.getUiType() == 21 ? EnvironmentActivity.class
                        : dynamicSectionObject.getUiType() == 22 ? SmartLightingActivity.class : SmartParkingActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());

            } else if (dynamicSectionObject.getUiType() == 58) {
                // uiType 58 also uses the coming-soon screen. Unlike 38 and 39, it falls through,
                // so the module extra is attached and no reorder flag is set.
                intent = new Intent(context, ComingSoonActivity.class);

                intent.putExtra("title", dynamicSectionObject.getTitle());
            } else if (dynamicSectionObject.getUiType() == 59) {
                intent = new Intent(context, SWMComplaintsActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());
            } else if (dynamicSectionObject.getUiType() == 67) {
                intent = new Intent(context, com.peltalia.gurugramsmartsolutions.activity.LiveBusActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());
            } else if (dynamicSectionObject.getUiType() == 68) {
                // uiType 68 prompts a logged-out user of an authenticated module, passing only the
                // title and the class name, not the module.
                if (dynamicSectionObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)) {
                    intent = new Intent();
                    intent.putExtra("title", dynamicSectionObject.getTitle());
                    intent.putExtra("className", "com.peltalia.gurugramsmartsolutions.activity.SWMComplaintsImphalActivity");
                    ((BaseAppActivity) context).showLoginDialog("dynamicCOntent", intent);
                    return;
                }
                intent = new Intent(context, com.peltalia.gurugramsmartsolutions.activity.SWMComplaintsImphalActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());
            } else if (dynamicSectionObject.getUiType() == 2) {
                if (dynamicSectionObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)) {
                    intent = new Intent();
                    intent.putExtra("DashboardSectionsResponse", dynamicSectionObject);

                    intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicMapViewActivity");
                    ((BaseAppActivity) context).showLoginDialog("dynamicCOntent", intent);
                    return;

                } else {
                    intent = new Intent(context, DynamicMapViewActivity.class);
                }
            } else if (dynamicSectionObject.getUiType() == 37) {
                if (dynamicSectionObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)) {
                    intent = new Intent();
                    intent.putExtra("DashboardSectionsResponse", dynamicSectionObject);
                    intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicGeoFencingMapViewActivity");
                    ((BaseAppActivity) context).showLoginDialog("dynamicCOntent", intent);
                    return;

                } else {
                    intent = new Intent(context, DynamicGeoFencingMapViewActivity.class);

                }
            } else if (dynamicSectionObject.getUiType() == 5) {
                // uiType 5 requires login whatever isAuthentication says.
                if (getAppPreferences().isUserAlreadyLoggedIn(context)) {
                    intent = new Intent(context, ComplaintsDashboardActivity.class);
                    // A complaints module described as MY_INCIDENTS lists the farmer's cFog incidents.
                    if ("MY_INCIDENTS".equalsIgnoreCase(dynamicSectionObject.getDescription())) intent.setClass(context, CFOGComplaintsActivity.class);
                    intent.putExtra("title", dynamicSectionObject.getTitle());
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // The overridePendingTransition(0, 0) call right after this start removes the
                    // screen-switch animation.
                    context.startActivity(intent);
                    ((BaseAppActivity) context).overridePendingTransition(0, 0);
                } else {
                    ((BaseActivity) context).showLoginDialog("from_my_complaints", dynamicSectionObject.getTitle());

                }
                return;

            } else if (dynamicSectionObject.getUiType() == 6) {
                if (dynamicSectionObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)) {
                    intent = new Intent();
                    intent.putExtra("DashboardSectionsResponse", dynamicSectionObject);
                    intent.putExtra("className", "com.peltalia.mycity.view.ui.weather.WeatherReportActivity");
                    ((BaseAppActivity) context).showLoginDialog("dynamicCOntent", intent);
                    return;
                } else {
                    intent = new Intent(context, WeatherReportActivity.class);
                }

            } else if (dynamicSectionObject.getUiType() == 10) {
                intent = new Intent(context, AnnouncementsActivity.class);

                // Announcements get only the module id, not the whole module, and return before
                // the shared launch.
                intent.putExtra("moduleId", dynamicSectionObject.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                return;

            } else if (dynamicSectionObject.getUiType() == 11) {
                // uiType 11 sets no title here; only the module extra is added at the end.
                intent = new Intent(context, NewsUpdatesActivity.class);

            } else if (dynamicSectionObject.getUiType() == 12) {
                if (dynamicSectionObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)) {
                    intent = new Intent();
                    intent.putExtra("DashboardSectionsResponse", dynamicSectionObject);
                    intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicRecyclerviewActivity");
                    ((BaseAppActivity) context).showLoginDialog("dynamicCOntent", intent);
                    return;

                } else {
                    intent = new Intent(context, DynamicRecyclerviewActivity.class);
                }


            } else if (dynamicSectionObject.getUiType() == 43) {
                if (dynamicSectionObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)) {
                    intent = new Intent();
                    intent.putExtra("DashboardSectionsResponse", dynamicSectionObject);
                    intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicRecyclerviewActivity");
                    ((BaseAppActivity) context).showLoginDialog("dynamicCOntent", intent);
                    return;

                } else {
                    intent = new Intent(context, DynamicRecyclerviewActivity.class);
                }


            } else if (dynamicSectionObject.getUiType() == 14 || dynamicSectionObject.getUiType() == 42)
            {
                // uiTypes 14 and 42 pass the title, module id and uiType as separate extras, both
                // in the prompt and in the direct start, and never attach the whole module.
                if (dynamicSectionObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)) {
                    intent = new Intent();
                    intent.putExtra("title", dynamicSectionObject.getTitle());
                    intent.putExtra("moduleId", dynamicSectionObject.getId());
                    intent.putExtra("UITYPE", dynamicSectionObject.getUiType());
                    intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicDetailsViewActivity");

                    ((BaseAppActivity) context).showLoginDialog("dynamicCOntent", intent);
                    return;

                } else {
                    intent = new Intent(context, DynamicDetailsViewActivity.class);
                    intent.putExtra("title", dynamicSectionObject.getTitle());
                    intent.putExtra("moduleId", dynamicSectionObject.getId());
                    intent.putExtra("UITYPE", dynamicSectionObject.getUiType());
                    context.startActivity(intent);
                    return;
                }
            } else if (dynamicSectionObject.getUiType() == 15) {
                if (dynamicSectionObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)) {
                    intent = new Intent();
                    intent.putExtra("DashboardSectionsResponse", dynamicSectionObject);
                    intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicRecyclerviewActivity");

                    ((BaseAppActivity) context).showLoginDialog("dynamicCOntent", intent);

                    return;

                } else {
                    intent = new Intent(context, DynamicRecyclerviewActivity.class);
                }


            } else if (dynamicSectionObject.getUiType() == 51 || dynamicSectionObject.getUiType() == 60) {
                // uiTypes 51 and 60 have no screen here, so the tap does nothing.
                return;
            } else if (dynamicSectionObject.getUiType() == 69 || dynamicSectionObject.getUiType() == 70 || dynamicSectionObject.getUiType() == 71) {
                // The report screens: 69 the COVID report, 70 the urban planning status, 71 the occupancy search.
                intent = new Intent(context, dynamicSectionObject.getUiType() == 69 ? com.peltalia.mycity.graphsreport.GraphReportChartActivity.class
                        : dynamicSectionObject.getUiType() == 70 ? com.peltalia.mycity.view.ui.UrbanPlanningGraphActivity.class
                        : com.peltalia.mycity.view.OccupancySearchActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());
            } else if (dynamicSectionObject.getUiType() == 72 || dynamicSectionObject.getUiType() == 73) {
                // Payments: 72 opens the property tax search, 73 the water and sewage tax search.
                intent = new Intent(context, dynamicSectionObject.getUiType() == 72 ? PropertyTaxSearchActivity.class : WaterAndSewageTaxActivity.class);
                intent.putExtra("title", dynamicSectionObject.getTitle());
                // Started here with the reorder flag before returning, so these payment screens
                // get no module extra.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                return;
            } else if (dynamicSectionObject.getUiType() == 45) {
                // uiType 45 opens the sub-module screen, reused if it is already in the stack,
                // with the module attached at the end.
                intent = new Intent(context, DynamicSubModulesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            } else {
                // Any uiType not listed above falls back to the generic recycler screen.
                intent = new Intent(context, DynamicRecyclerviewActivity.class);
            }

            // Branches that did not return have set intent by this point. The module is attached
            // here for the opened screen to read.
            if (intent != null) {
                intent.putExtra("DashboardSectionsResponse", dynamicSectionObject);
                context.startActivity(intent);
            }
        }
    }

}
