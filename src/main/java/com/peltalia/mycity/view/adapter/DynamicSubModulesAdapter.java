/*
 * Shows dashboard sub-module tiles in a RecyclerView grid and sends a tap on a tile to the screen
 * that its description or uiType selects. onBindViewHolder fills each tile from the shared list of
 * DashboardSectionsResponse items and sizes it from the hosting activity's device width. It wires
 * two click targets; each either calls navigateToViewType or, for a tile that is neither public
 * nor citizen-viewable, fetches a form schema and opens DynamicFormActivity. Pond and farm
 * monitoring tiles also request ponds asynchronously, keep those assigned to the user's stored
 * mobile number, cache the response for offline binds and show a dot for the worst health level.
 * The context must cast to BaseActivity for sizing and to BaseAppActivity for navigation and login
 * dialogs.
 */
package com.peltalia.mycity.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.peltalia.grievances.activities.ComplaintsDashboardActivity;
import com.peltalia.gurugramsmartsolutions.activity.CamerasActivity;
import com.peltalia.gurugramsmartsolutions.activity.DrainageActivity;
import com.peltalia.gurugramsmartsolutions.activity.OFCActivity;
import com.peltalia.gurugramsmartsolutions.activity.POIActivity;
import com.peltalia.gurugramsmartsolutions.activity.STPActivity;
import com.peltalia.gurugramsmartsolutions.activity.SWMActivity;
import com.peltalia.gurugramsmartsolutions.activity.SWMComplaintsActivity;
import com.peltalia.gurugramsmartsolutions.activity.WaterFlowMeterActivity;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter has a single view type and holds no selection state. Every bind rebuilds the tile's
 * text, icon, size, click listeners, health dot and entry animation from the list item at that
 * position.
 */
public class DynamicSubModulesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * This is used both as a Context and, through casts, as the hosting activity. Binding casts it
     * to BaseActivity for getDeviceWidth, and navigation casts it to BaseAppActivity, so a plain
     * application context would fail with a ClassCastException.
     */
    private Context context;
    /**
     * This is the backing list that positions index directly, and getItemCount reports its size.
     * The click handlers and callbacks read it again when they fire, so a change to the list must
     * be reported to the RecyclerView to keep positions and items in step.
     */
    private List<DashboardSectionsResponse> gridImageTextList;
    private boolean showOther = false;
    /**
     * This cache is typed to PondResponse. Its keys are "cfog_pond_count" plus the tile
     * description, so farm and pond tiles keep separate entries. Each successful online pond
     * response writes the entry, and an offline bind of a monitoring tile reads it back.
     */
    private CacheHelper<PondResponse> mCacheHelper;

    /**
     * This field stays null until getAppPreferences first runs. Code should read preferences
     * through that getter rather than through the field.
     */
    private AppPreferences mAppPreferences;

    public DynamicSubModulesAdapter(Context context, List<DashboardSectionsResponse> gridImageTextList, boolean showOther) {
        this.context = context;
        this.gridImageTextList = gridImageTextList;
        this.showOther = showOther;
        // One cache helper is created per adapter and shared by all binds and all pond callbacks.
        mCacheHelper = new CacheHelper<>(context, PondResponse.class);

    }

    // Keeps only the ponds assigned to the logged-in user's mobile number
    private List<Pond> getFilteredList(List<Pond> ponds) {
        // The filter matches by substring, so stripping "+91" lets a stored number such as
        // "+9112345" become "12345". That value matches assignee phones written either as
        // "+9112345" or as "12345".
        String mobileNumber = getAppPreferences().getUDMobileNumber(context);
        if(mobileNumber.contains("+91")){
            mobileNumber = mobileNumber.replace("+91", "");
        }
        List<Pond> filteredPonds = new ArrayList<>();
        // A null or empty input gives an empty list, not null, so callers can iterate the result
        // without a null check.
        if(ponds != null && !ponds.isEmpty()){
            for(Pond pond : ponds){
                boolean addPond = false;
                // Assignees are checked in order, and those with a null phone are skipped. The
                // break matters: without it, a later assignee that does not match would reset
                // addPond to false after an earlier one had matched.
                for(Pond.AssignedTo assignedTo : pond.getAssignedTo()){
                    if(assignedTo.getPhone() == null){
                        continue;
                    }
                    // For example, with mobileNumber "12345", assignees with phones null, "999"
                    // and "+9112345" give skip, false, then true. The loop breaks on the third,
                    // and the pond is added.
                    addPond = assignedTo.getPhone().contains(mobileNumber);
                    if(addPond){
                        break;
                    }
                }
                if(addPond)
                    filteredPonds.add(pond);
            }
        }

        // The kept ponds stay in their input order, which is the order the server returned.
        return filteredPonds;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the item the parent's layout
        // params, and leaves attaching it to the RecyclerView itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_sub_module_option, parent, false);
        // viewType is ignored because every tile uses the same layout.
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The title is both the visible tile text and the tag on the main layout.
        final String names = gridImageTextList.get(position).getTitle();
        ((MyViewHolder)holder).layout.setTag(names);
        // When the item has no category name, the title view is set to an empty string so that a
        // recycled holder does not keep the previous tile's text.
        if(gridImageTextList.get(position).getCategory()!=null && gridImageTextList.get(position).getCategory().getName()!=null)
            ((MyViewHolder)holder).titleTextView.setText(gridImageTextList.get(position).getCategory().getName());
        else
            ((MyViewHolder)holder).titleTextView.setText("");

        ((MyViewHolder)holder).textView.setText(names);



        // A present icon URL loads through Glide, and a missing one shows the placeholder mipmap
        // directly.
        if(gridImageTextList.get(position).getIconUrl() != null) {
            String icon = gridImageTextList.get(position).getIconUrl();
            if(icon != null && !icon.contains("http")){
                // A value without "http" is treated as a relative path and appended to the base
                // string returned by ServerSettings.url. A value that already contains "http" is
                // loaded as given.
                icon = ServerSettings.url("https://assets.example/afs/1.0.0") + icon;
            }
            // The placeholder shows while Glide loads the image, and Glide binds the request to
            // this ImageView so that a rebind replaces it.
            Glide.with(context).load(icon).apply(new RequestOptions().placeholder(R.mipmap.module_place_holders)).into(((MyViewHolder) holder).imageView);
        }else{
            ((MyViewHolder)holder).imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.module_place_holders));

        }

        // The sizing and the image_layout click listener are applied only when the inflated layout
        // contains ll_grid_item. The main layout listener below is set in every case.
        if(((MyViewHolder)holder).llGridItem!=null) {
            // The image box is 60% of the device width divided by three, or 20% of the width in
            // each direction. For a width of 1080, 1080 × 0.6 = 648 and 648 / 3 = 216, so the box
            // is 216 × 216.
            double height = Double.valueOf((((BaseActivity)context).getDeviceWidth())*0.6);
            double width = Double.valueOf((((BaseActivity)context).getDeviceWidth())*0.6);
            // Both dimensions come from the width, so the image box stays square whatever the
            // screen height.
            double height1 = height/3;
            double width1 = width/3;


            ((MyViewHolder)holder).image_layout.setLayoutParams(new LinearLayout.LayoutParams((int) width1, (int) height1));
            ((MyViewHolder)holder).image_layout.setGravity(Gravity.CENTER);
            ((MyViewHolder)holder).image_layout.setElevation(10);
            ((MyViewHolder)holder).image_layout.setOnClickListener(new View.OnClickListener() {
                // Tapping the image box runs the same decision as tapping the main layout below. A
                // change to one handler has to be copied to the other.
                @Override
                public void onClick(View view) {

                    // Modules the citizen may open go straight to their screen, others load a form schema
                    if (gridImageTextList.get(position).isPublic()
                            || (!gridImageTextList.get(position).isPublic()
                            && gridImageTextList.get(position).isCitizenView()
                            && (gridImageTextList.get(position).isCitizenUpdate()
                            || gridImageTextList.get(position).isCitizenModule()
                            || gridImageTextList.get(position).isCitizenDelete()))
                            || (!gridImageTextList.get(position).isPublic()
                            && gridImageTextList.get(position).isCitizenView())) {
                        // The three-part test above reduces to isPublic() or isCitizenView(),
                        // because the middle clause implies the last one. Only tiles that fail
                        // both reach the schema fetch.
                        navigateToViewType((MyViewHolder) holder,gridImageTextList.get(position));
                    }else{
                        // When the device is offline this branch does nothing: no dialog, no
                        // request and no message.
                        if(Utilities.isOnline(context)) {
                            // The progress dialog opens before the request, and both callbacks
                            // dismiss it before doing anything else.
                            ProgressDialogUtils.showDialog(context, context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.colorPrimaryDark));

                            // The schema request asks for up to APIConstants.API_LIMIT rows and is
                            // filtered by the tile's module id.
                            DynamicRecyclerRequest dynamicReq = new DynamicRecyclerRequest();
                            dynamicReq.setLimit(APIConstants.API_LIMIT);
                            Where where = new Where();
                            where.setModuleId(gridImageTextList.get(position).getId());
                            dynamicReq.setWhere(where);
                            // A new controller and callback are created on every tap, so two quick
                            // taps send two requests.
                            DynamicRecyclerViewController mViewController = new DynamicRecyclerViewController(context);
                            DynamicRecyclerCallback dynamicRecyclerCallback = new DynamicRecyclerCallback() {
                                @Override
                                public void onSuccess(JSONArray response, String msg) {

                                    ProgressDialogUtils.dismissDialog();
                                    // An empty array is handled like a missing schema and shows
                                    // the same toast as a failure.
                                    if(response != null && response.length()> 0){

                                        // A logged-out user gets the login dialog instead of the
                                        // form. The dialog receives the item, the schema JSON and
                                        // the target class name.
                                        if (!getAppPreferences().isUserAlreadyLoggedIn(context)) {
                                            // This intent has no component. The target activity is
                                            // carried only as the "className" string extra.
                                            Intent intent = new Intent();
                                            intent.putExtra("schemaObjectList", (Serializable) gridImageTextList.get(position));
                                            intent.putExtra("schemajson", response.toString());
                                            intent.putExtra("className","com.peltalia.mycity.view.ui.sectionheaderhome.DynamicFormActivity");
                                            ((BaseAppActivity)context).showLoginDialog("dynamicCOntent",intent);
                                        }else{
                                            // A logged-in user gets the form opened for result
                                            // with request code 1, so the hosting activity's
                                            // onActivityResult receives its result.
                                            Intent intent = new Intent(context, DynamicFormActivity.class);
                                            intent.putExtra("schemaObjectList", (Serializable) gridImageTextList.get(position));
                                            intent.putExtra("schemajson", response.toString());
                                            ((BaseAppActivity)context).startActivityForResult(intent,1);
                                        }

                                    }
                                    else{
                                        // The same string resource serves an empty schema, here,
                                        // and a request failure, below.
                                        Utilities.showToast(context, context.getString(R.string.schema_not_defined_for_this_module));
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {

                                    // The dialog is dismissed first, so a failed request does not
                                    // leave the spinner on screen.
                                    ProgressDialogUtils.dismissDialog();
                                    Utilities.showToast(context, context.getString(R.string.schema_not_defined_for_this_module));
                                }
                            };
                            // "getschema" picks the schema request on the controller. The callback
                            // runs when the controller reports back.
                            mViewController.getRecyclerViewTypeData(dynamicRecyclerCallback, dynamicReq, "getschema");

                        }
                    }


                }
            });

            ((MyViewHolder)holder).llGridItem.setLayoutParams(new LinearLayout.LayoutParams((int) (((BaseActivity)context).getDeviceWidth()*.88)/3, ((BaseActivity)context).getDeviceWidth()/3));
        }
        ((MyViewHolder)holder).layout.setOnClickListener(new View.OnClickListener() {
            // This handler is on the main layout and is set on every bind, whether or not
            // ll_grid_item exists. Its logic matches the image_layout handler.
            @Override
            public void onClick(View view) {
                // As above, this reduces to isPublic() or isCitizenView(). Other tiles need a
                // fetched form schema before anything opens.
                if (gridImageTextList.get(position).isPublic()
                        || (!gridImageTextList.get(position).isPublic()
                        && gridImageTextList.get(position).isCitizenView()
                        && (gridImageTextList.get(position).isCitizenUpdate()
                        || gridImageTextList.get(position).isCitizenModule()
                        || gridImageTextList.get(position).isCitizenDelete()))
                        || (!gridImageTextList.get(position).isPublic()
                        && gridImageTextList.get(position).isCitizenView())) {
                    navigateToViewType((MyViewHolder) holder,gridImageTextList.get(position));
                }else{
                    // Offline taps on schema-backed tiles are silently ignored here as well.
                    if(Utilities.isOnline(context)) {
                        ProgressDialogUtils.showDialog(context, context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.colorPrimaryDark));

                        DynamicRecyclerRequest dynamicReq = new DynamicRecyclerRequest();
                        dynamicReq.setLimit(APIConstants.API_LIMIT);
                        Where where = new Where();
                        where.setModuleId(gridImageTextList.get(position).getId());
                        dynamicReq.setWhere(where);
                        DynamicRecyclerViewController mViewController = new DynamicRecyclerViewController(context);
                        DynamicRecyclerCallback dynamicRecyclerCallback = new DynamicRecyclerCallback() {
                            @Override
                            public void onSuccess(JSONArray response, String msg) {

                                ProgressDialogUtils.dismissDialog();
                                if(response != null && response.length()> 0){

                                    if (!getAppPreferences().isUserAlreadyLoggedIn(context)) {
                                        Intent intent = new Intent();
                                        intent.putExtra("schemaObjectList", (Serializable) gridImageTextList.get(position));
                                        intent.putExtra("schemajson", response.toString());
                                        intent.putExtra("className","com.peltalia.mycity.view.ui.sectionheaderhome.DynamicFormActivity");
                                        ((BaseAppActivity)context).showLoginDialog("dynamicCOntent",intent);
                                    }else{
                                        Intent intent = new Intent(context, DynamicFormActivity.class);
                                        intent.putExtra("schemaObjectList", (Serializable) gridImageTextList.get(position));
                                        intent.putExtra("schemajson", response.toString());
                                        ((BaseAppActivity)context).startActivityForResult(intent,1);
                                    }

                                }
                                else{
                                    Utilities.showToast(context, context.getString(R.string.schema_not_defined_for_this_module));
                                }
                            }

                            @Override
                            public void onFailure(String msg) {

                                ProgressDialogUtils.dismissDialog();
                                Utilities.showToast(context, context.getString(R.string.schema_not_defined_for_this_module));
                            }
                        };
                        mViewController.getRecyclerViewTypeData(dynamicRecyclerCallback, dynamicReq, "getschema");

                    }
                }
            }
        });

        // Pond health indicator: worst level among the user's ponds, from the API or the cached response when offline
        final DashboardSectionsResponse pondItem = gridImageTextList.get(position);
        ((MyViewHolder) holder).farmType.setTag(pondItem);
        // The dot is computed only for tiles whose description is MONITOR_MY_FARM or
        // MONITOR_MY_POND, compared without case, and only with a cFog login. Every other bind
        // hides the dot, which clears any dot left on a recycled holder.
        if (gridImageTextList.get(position).getDescription() != null
                && (gridImageTextList.get(position).getDescription().equalsIgnoreCase("MONITOR_MY_FARM")
                || gridImageTextList.get(position).getDescription().equalsIgnoreCase("MONITOR_MY_POND"))
                && getAppPreferences().iscFogUserAlreadyLoggedIn(context)) {
            // Online binds fetch fresh ponds. Offline binds fall back to the last response cached
            // for this description.
            if (Utilities.isOnline(context)) {
                String postBodyReq;
                // The two request bodies differ only in productType, chosen by the description.
                // Both ask for the first 10 ponds sorted by pondName ascending, so the dot
                // reflects at most those 10.
                if (gridImageTextList.get(position).getDescription().equalsIgnoreCase("MONITOR_MY_FARM")) {
                    postBodyReq = "{\"limit\":10,\"offset\":0,\"sortBy\":\"pondName\",\"sortDirection\":\"ASC\",\"productType\":\"AgriFog\"}";
                } else {
                    postBodyReq = "{\"limit\":10,\"offset\":0,\"sortBy\":\"pondName\",\"sortDirection\":\"ASC\",\"productType\":\"AquaFog\"}";
                }

                // The request carries the stored cFog token alongside the body.
                CFogAppCOnfigAPIRetrofitInteractor mCFogAppCOnfigAPIRetrofitInteractor = new CFogAppCOnfigAPIRetrofitInteractor();
                Call<PondResponse> pondsCall = mCFogAppCOnfigAPIRetrofitInteractor.getFOAppConfigRetrofit(context, true)
                        .getAllPonds(postBodyReq, getAppPreferences().getcFogToken(context));
                // enqueue returns at once, and the callbacks run later. By then the holder may
                // have been recycled for another position.
                pondsCall.enqueue(new Callback<PondResponse>() {
                    @Override
                    public void onResponse(Call<PondResponse> call, Response<PondResponse> response) {
                        // An unsuccessful response hides the dot only if the holder still shows
                        // this item.
                        if (response.isSuccessful()) {
                            // The response is cached before the tag check. This keeps the offline
                            // data current even when this holder has already moved on to another
                            // item.
                            mCacheHelper.putObject("cfog_pond_count" + pondItem.getDescription(), response.body());
                            // The tag was set to this item's object during the bind. A different
                            // reference means the holder was rebound, and updating it would paint
                            // another tile's dot.
                            if (((MyViewHolder) holder).farmType.getTag() != pondItem) {
                                return;
                            }
                            PondResponse pondResponse = response.body();
                            int goodPond = 0;
                            int badPond = 0;
                            int moderate = 0;
                            // No ponds in the body, or a null body, hides the dot.
                            if (pondResponse != null && pondResponse.getPonds() != null && !pondResponse.getPonds().isEmpty()) {
                                // Only ponds assigned to the logged-in user's number count toward
                                // the dot.
                                List<Pond> podList = getFilteredList(pondResponse.getPonds());
                                // getFilteredList never returns null, so in practice only the size
                                // check decides this branch. An empty filtered list hides the dot.
                                if (podList != null && podList.size() > 0) {
                                    for (Pond pond : podList) {
                                        // The health level is lower-cased so "Bad", "BAD" and
                                        // "bad" all count the same; a missing one counts toward
                                        // nothing.
                                        String level = String.valueOf(pond.getPondHealthLevel()).toLowerCase();
                                        switch (level) {
                                            case "bad":
                                                badPond++;
                                                break;
                                            case "good":
                                                goodPond++;
                                                break;
                                            case "moderate":
                                                moderate++;
                                                break;
                                        }
                                    }

                                    // The dot shows the worst level found, in the order bad,
                                    // moderate, good. For example, 1 bad and 3 good ponds show the
                                    // bad dot, and 0 bad with 2 moderate and 5 good show the
                                    // moderate dot.
                                    if (badPond > 0) {
                                        ((MyViewHolder) holder).farmType.setVisibility(View.VISIBLE);
                                        ((MyViewHolder) holder).farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_bad));
                                    } else if (moderate > 0) {
                                        ((MyViewHolder) holder).farmType.setVisibility(View.VISIBLE);
                                        ((MyViewHolder) holder).farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_moderate));
                                    } else if (goodPond > 0) {
                                        ((MyViewHolder) holder).farmType.setVisibility(View.VISIBLE);
                                        ((MyViewHolder) holder).farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_good));
                                    } else {
                                        ((MyViewHolder) holder).farmType.setVisibility(View.GONE);
                                    }
                                }else{
                                    ((MyViewHolder) holder).farmType.setVisibility(View.GONE);
                                }
                            } else {
                                ((MyViewHolder) holder).farmType.setVisibility(View.GONE);
                            }
                        } else if (((MyViewHolder) holder).farmType.getTag() == pondItem) {
                            ((MyViewHolder) holder).farmType.setVisibility(View.GONE);
                        }
                    }

                    // A network or parsing failure hides the dot, again only when the holder still
                    // shows this item.
                    @Override
                    public void onFailure(Call<PondResponse> call, Throwable t) {
                        if (((MyViewHolder) holder).farmType.getTag() != pondItem) {
                            return;
                        }
                        ((MyViewHolder) holder).farmType.setVisibility(View.GONE);
                    }
                });
            } else {
                // Offline binds read the cache synchronously, so no tag check is needed. With no
                // cached entry, or no ponds in it, all counts stay 0 and the final else hides the
                // dot.
                PondResponse pondResponse = mCacheHelper.getObject("cfog_pond_count" + gridImageTextList.get(position).getDescription());
                int goodPond = 0;
                int badPond = 0;
                int moderate = 0;
                if (pondResponse != null && pondResponse.getPonds() != null && !pondResponse.getPonds().isEmpty()) {
                    List<Pond> podList = getFilteredList(pondResponse.getPonds());
                    // The filtered list is counted directly here, and an empty list leaves every
                    // count at 0.
                    for (Pond pond : podList) {
                        // A missing health level becomes the string "null" and matches no case, as
                        // in the online path.
                        String level = String.valueOf(pond.getPondHealthLevel()).toLowerCase();
                        switch (level) {
                            case "bad":
                                badPond++;
                                break;
                            case "good":
                                goodPond++;
                                break;
                            case "moderate":
                                moderate++;
                                break;
                        }
                    }
                }

                // The same worst-first order applies as online: bad, then moderate, then good,
                // otherwise hidden.
                if (badPond > 0) {
                    ((MyViewHolder) holder).farmType.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_bad));
                } else if (moderate > 0) {
                    ((MyViewHolder) holder).farmType.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_moderate));
                } else if (goodPond > 0) {
                    ((MyViewHolder) holder).farmType.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_good));
                } else {
                    ((MyViewHolder) holder).farmType.setVisibility(View.GONE);
                }
            }
        } else {
            ((MyViewHolder) holder).farmType.setVisibility(View.GONE);
        }


        // The scale-in animation restarts on every bind, so tiles scrolled back into view grow in
        // again.
        setScaleAnimation(((MyViewHolder)holder).llGridItem);

        ((MyViewHolder)holder).titleTextView.setVisibility(View.GONE);



    }

    @Override
    public int getItemCount() {
        // The count follows the backing list's current size.
        return gridImageTextList.size();
    }

    /**
     * Looks up each view once when the holder is created. A view whose id is missing from the
     * layout leaves its field null, which is why the bind checks llGridItem before sizing.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textView, titleTextView;
        ImageView imageView,farmType;
        LinearLayout layout;
        ViewGroup llGridItem;
        RelativeLayout image_layout;

        /**
         * Ids come from grid_item_sub_module_option, the layout inflated in onCreateViewHolder.
         */
        public MyViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.texts);
            imageView = view.findViewById(R.id.images);
            layout = view.findViewById(R.id.main_layout);
            farmType = view.findViewById(R.id.farm_type);
            llGridItem = view.findViewById(R.id.ll_grid_item);
            titleTextView = view.findViewById(R.id.title_texts);
            image_layout = view.findViewById(R.id.image_layout);

        }

    }

    /**
     * Both gradient colours are white, so the result is a flat white rectangle, here with all
     * corners rounded by 20 pixels.
     */
    public GradientDrawable fullCornerRadius(){
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{Color.WHITE,Color.WHITE});
        // setCornerRadius applies one radius to all four corners.
        gradient.setCornerRadius(20f);
        gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradient;
    }

    /**
     * Gives the same flat white rectangle with square corners.
     */
    public GradientDrawable fullNOCornerRadius(){
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{Color.WHITE,Color.WHITE});
        gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradient;
    }

    public GradientDrawable leftCornerRadius(){
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{Color.WHITE,Color.WHITE});
        // GradientDrawable reads the radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. These values round the two left corners by 20 pixels and leave the right
        // corners square.
        float[] radius = {20f,20f,0,0, 0, 0, 20f,20f};
        gradient.setCornerRadii(radius);
        gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradient;
    }

    public GradientDrawable rightCornerRadius(){
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{Color.WHITE,Color.WHITE});
        // The same pair order here rounds top-right and bottom-right by 20 pixels and leaves the
        // left corners square.
        float[] radius = {0,0,20f,20f, 20f, 20f, 0,0};
        gradient.setCornerRadii(radius);
        gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradient;
    }

    private void setScaleAnimation(View view) {
        // The view grows from zero to full size on both axes, pivoting on its own centre at 0.5,
        // 0.5.
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // The grow-in lasts 1000 ms.
        anim.setDuration(1000);

        view.startAnimation(anim);

    }

    /**
     * Picks the destination from the tile's description, then from its uiType. Branches that end
     * in return either do nothing, show a login dialog or start their own activity. The other
     * branches only assign intent and fall through to the shared tail, which adds the whole item
     * as "DashboardSectionsResponse" and starts it.
     */
    private void navigateToViewType(MyViewHolder holder, DashboardSectionsResponse dashboardSectionsObject) {
        Intent intent;

        // The MONITOR descriptions are checked before uiType, so these tiles always go to the cFog
        // dashboard whatever their uiType. A null description falls through to the uiType checks.
        if("MONITOR_MY_POND".equalsIgnoreCase(dashboardSectionsObject.getDescription())
                || "MONITOR_MY_FARM".equalsIgnoreCase(dashboardSectionsObject.getDescription())){

            // A user without a cFog login gets the cFog splash (signed in) or the login dialog with
            // the description, instead of the dashboard.
            if (getAppPreferences().iscFogUserAlreadyLoggedIn(context)){

                intent = new Intent(context, cFogDashboardActivity.class);
                intent.putExtra("type", dashboardSectionsObject.getDescription());
                // REORDER_TO_FRONT brings a cFog dashboard already in the task to the front
                // instead of stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);

            }else if (getAppPreferences().isUserAlreadyLoggedIn(context)){
                // A signed-in citizen without a cFog session signs in to cFog through its splash.
                intent = new Intent(context, com.peltalia.mycity.cfog.view.ui.cFogSplashActivity.class);
                intent.putExtra("type", dashboardSectionsObject.getDescription());
                context.startActivity(intent);
            }else{

                ((BaseAppActivity)context).showLoginDialog("from_cfog",dashboardSectionsObject.getDescription());

            }
            return;
        }
        else if (dashboardSectionsObject.getUiType() == 3) {

            // This gate repeats in most branches below: only when isAuthentication() is true and
            // the user is logged out does the login dialog get an intent that names the target
            // class. Otherwise the screen opens directly.
            if(dashboardSectionsObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)){

                // This intent has no component. The URL, title and class name travel as extras for
                // the login dialog.
                Intent navIntent = new Intent();
                navIntent.putExtra("url",dashboardSectionsObject.getWebUrl());
                navIntent.putExtra("title",dashboardSectionsObject.getTitle());
                navIntent.putExtra("className",DynamicWebViewAppActivity.class.getName());
                ((BaseAppActivity)context).showLoginDialog("dynamicCOntent",navIntent);
                return;

            }else {
                // This branch starts the web view itself and returns, so the shared tail's
                // "DashboardSectionsResponse" extra is not added.
                intent = new Intent(context, DynamicWebViewAppActivity.class);
                intent.putExtra("url", dashboardSectionsObject.getWebUrl());
                intent.putExtra("title", dashboardSectionsObject.getTitle());
                context.startActivity(intent);
                return;
            }
        }else if(dashboardSectionsObject.getUiType() == 24) {
            ((BaseAppActivity) context).navigateTOBrowser(dashboardSectionsObject.getWebUrl());
            // uiType 24 passes the web URL to the hosting activity's navigateTOBrowser, with no
            // login gate, instead of using the in-app web view.
            return;
        }else if(dashboardSectionsObject.getUiType() == 9) {
            // A uiType 9 tile does nothing when tapped.
            return;
        }else if(dashboardSectionsObject.getUiType() == 46){
            // The Imphal screens, like those for uiType 49, 19, 18 and 17 below, receive only the
            // title and use REORDER_TO_FRONT, so an instance already in the task is brought
            // forward.
            intent = new Intent(context, ImphalAQIActivity.class);
            intent.putExtra("title",dashboardSectionsObject.getTitle());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            return;
        }
        else if(dashboardSectionsObject.getUiType() == 61){
            intent = new Intent(context, ImphalVMDActivity.class);
            intent.putExtra("title",dashboardSectionsObject.getTitle());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            return;
        }else if (dashboardSectionsObject.getUiType() == 63) {

            intent = new Intent(context, ImphalPAAActivity.class);
            intent.putExtra("title",dashboardSectionsObject.getTitle());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            return;
        } else if (dashboardSectionsObject.getUiType() == 62) {

            intent = new Intent(context, ImphalECBActivity.class);
            intent.putExtra("title",dashboardSectionsObject.getTitle());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            return;
        }else if(dashboardSectionsObject.getUiType() == 64){
            intent = new Intent(context, ImphalATCSActivity.class);
            intent.putExtra("title",dashboardSectionsObject.getTitle());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            return;
        }
        else if (dashboardSectionsObject.getUiType() == 52) {

            // The screens for uiType 52 to 55, 58 and 59 receive the title and the whole item,
            // without the reorder flag, so each tap creates a new instance.
            intent = new Intent(context, POIActivity.class);
            intent.putExtra("title",dashboardSectionsObject.getTitle());
            intent.putExtra("DashboardSectionsResponse",dashboardSectionsObject);
            context.startActivity(intent);
            return;
        }
        else if (dashboardSectionsObject.getUiType() == 53) {

            intent = new Intent(context, CamerasActivity.class);
            intent.putExtra("title",dashboardSectionsObject.getTitle());
            intent.putExtra("DashboardSectionsResponse",dashboardSectionsObject);
            context.startActivity(intent);
            return;
        }else if (dashboardSectionsObject.getUiType() == 54) {

            intent = new Intent(context, OFCActivity.class);
            intent.putExtra("title",dashboardSectionsObject.getTitle());
            intent.putExtra("DashboardSectionsResponse",dashboardSectionsObject);
            context.startActivity(intent);
            return;
        }
        else if (dashboardSectionsObject.getUiType() == 55) {

            intent = new Intent(context, DrainageActivity.class);
            intent.putExtra("title",dashboardSectionsObject.getTitle());
            intent.putExtra("DashboardSectionsResponse",dashboardSectionsObject);
            context.startActivity(intent);
            return;
        }
        else if (dashboardSectionsObject.getUiType() == 58) {

            intent = new Intent(context, ComingSoonActivity.class);
            intent.putExtra("title",dashboardSectionsObject.getTitle());
            intent.putExtra("DashboardSectionsResponse",dashboardSectionsObject);
            context.startActivity(intent);
            return;
        }
        else if (dashboardSectionsObject.getUiType() == 59) {

            intent = new Intent(context, SWMComplaintsActivity.class);
            intent.putExtra("title",dashboardSectionsObject.getTitle());
            intent.putExtra("DashboardSectionsResponse",dashboardSectionsObject);
            context.startActivity(intent);
            return;
        }
        else if(dashboardSectionsObject.getUiType() == 49){
            // This start has no login gate and passes only the title.
            intent = new Intent(context, ImphalWiFiActivity.class);
            intent.putExtra("title",dashboardSectionsObject.getTitle());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            return;
        }else if(dashboardSectionsObject.getUiType() == 19){
            intent = new Intent(context, STPActivity.class);
            intent.putExtra("title",dashboardSectionsObject.getTitle());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            return;
        }else if(dashboardSectionsObject.getUiType() == 18){
            intent = new Intent(context, SWMActivity.class);
            intent.putExtra("title",dashboardSectionsObject.getTitle());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            return;
        }else if(dashboardSectionsObject.getUiType() == 17){
            intent = new Intent(context, WaterFlowMeterActivity.class);
            intent.putExtra("title",dashboardSectionsObject.getTitle());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            return;
        }else if (dashboardSectionsObject.getUiType() == 4 || dashboardSectionsObject.getUiType() == 40) {
            // When the gate passes, this branch only assigns the list-and-map intent and lets the
            // shared tail add the item and start it.
            if(dashboardSectionsObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)){

                Intent navIntent = new Intent();
                navIntent.putExtra("DashboardSectionsResponse",dashboardSectionsObject);
                navIntent.putExtra("className",DynamicListMapViewActivity.class.getName());
                ((BaseAppActivity)context).showLoginDialog("dynamicCOntent",navIntent);
                return;

            }else {
                // Nothing starts here. The shared tail at the end adds the item extra and calls
                // startActivity.
                intent = new Intent(context, DynamicListMapViewActivity.class);

            }
        }else if (dashboardSectionsObject.getUiType() == 74) {
            // uiType 74 is the helpdesk complaints list; a signed-out user is asked to log in first.
            intent = new Intent().putExtra("title", dashboardSectionsObject.getTitle())
                    .putExtra("className", "com.peltalia.mycity.gurugramcomplaints.activity.GurugramComplaintsDashboardActivity");
            // This is checked on login state alone, whatever isAuthentication() says.
            if (!getAppPreferences().isUserAlreadyLoggedIn(context)) {
                ((BaseAppActivity) context).showLoginDialog("dynamicCOntent", intent);
                return;
            }
            // setClassName turns the "className" extra into the explicit component. The intent
            // then reaches the shared tail, which adds the item and starts it.
            intent.setClassName(context, intent.getStringExtra("className"));
        }else if (dashboardSectionsObject.getUiType() == 8 ||  dashboardSectionsObject.getUiType() == 27
                || dashboardSectionsObject.getUiType() == 25 || dashboardSectionsObject.getUiType() == 26) {
            // Tiles of these uiTypes do nothing when tapped.
            return;
        }else if (dashboardSectionsObject.getUiType() == 31) {

            // uiType 31 shows the login dialog for a logged-out user; a logged-in tap opens the
            // movement-pass list.
            if(!getAppPreferences().isUserAlreadyLoggedIn(context)) {
                ((BaseActivity)context).showLoginDialog("from_my_movement_pass", dashboardSectionsObject.getTitle());
                return;
            }
            // This starts directly with only the title and returns, so the shared tail does not
            // run.
            context.startActivity(new Intent(context, com.peltalia.mycity.gurugramcomplaints.activity.MomentPassDashboardActivity.class).putExtra("title", dashboardSectionsObject.getTitle()));
            return;
        }else if (dashboardSectionsObject.getUiType() == 38 || dashboardSectionsObject.getUiType() == 39) {

            // Both of these uiTypes open the coming-soon screen with just the title.
            intent = new Intent(context, ComingSoonActivity.class);
            intent.putExtra("title",dashboardSectionsObject.getTitle());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            return;
        }
        else if (dashboardSectionsObject.getUiType() == 20 ||  dashboardSectionsObject.getUiType() == 7) {
            // Tiles of these uiTypes do nothing when tapped.
            return;
        } else if (dashboardSectionsObject.getUiType() == 1 || dashboardSectionsObject.getUiType() == 40) {

            // This uses the same gate as uiType 3. When it passes, DynamicRecyclerviewActivity
            // goes through the shared tail.
            if(dashboardSectionsObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)){

                Intent navIntent = new Intent();
                navIntent.putExtra("DashboardSectionsResponse",dashboardSectionsObject);
                navIntent.putExtra("className",DynamicRecyclerviewActivity.class.getName());
                ((BaseAppActivity)context).showLoginDialog("dynamicCOntent",navIntent);
                return;

            }else {
                intent = new Intent(context, DynamicRecyclerviewActivity.class);
            }
        } else if (dashboardSectionsObject.getUiType() == 47) {

            // City contacts use the same gate. When it passes, the shared tail adds the item and
            // starts it.
            if(dashboardSectionsObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)){

                Intent navIntent = new Intent();
                navIntent.putExtra("DashboardSectionsResponse",dashboardSectionsObject);
                navIntent.putExtra("className",DynamicCityContactsActivity.class.getName());
                ((BaseAppActivity)context).showLoginDialog("dynamicCOntent",navIntent);
                return;

            }else {
                intent = new Intent(context, DynamicCityContactsActivity.class);
            }
        }
        else if (dashboardSectionsObject.getUiType() == 44) {

            // The tabbed screen follows the same gate-then-tail pattern.
            if(dashboardSectionsObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)){

                Intent navIntent = new Intent();
                navIntent.putExtra("DashboardSectionsResponse",dashboardSectionsObject);
                navIntent.putExtra("className",DynamicTabbedActivity.class.getName());
                ((BaseAppActivity)context).showLoginDialog("dynamicCOntent",navIntent);
                return;

            }else {
                intent = new Intent(context, DynamicTabbedActivity.class);
            }

        }
        else if (dashboardSectionsObject.getUiType() == 2) {

            // The map view follows the same gate-then-tail pattern.
            if(dashboardSectionsObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)){

                Intent navIntent = new Intent();
                navIntent.putExtra("DashboardSectionsResponse",dashboardSectionsObject);
                navIntent.putExtra("className",DynamicMapViewActivity.class.getName());
                ((BaseAppActivity)context).showLoginDialog("dynamicCOntent",navIntent);
                return;
            }else {
                intent = new Intent(context, DynamicMapViewActivity.class);
            }
        } else if (dashboardSectionsObject.getUiType() == 37) {

            // The geofencing map follows the same gate-then-tail pattern.
            if(dashboardSectionsObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)){
                Intent navIntent = new Intent();
                navIntent.putExtra("DashboardSectionsResponse",dashboardSectionsObject);
                navIntent.putExtra("className",DynamicGeoFencingMapViewActivity.class.getName());
                ((BaseAppActivity)context).showLoginDialog("dynamicCOntent",navIntent);
                return;
            }else {
                intent = new Intent(context, DynamicGeoFencingMapViewActivity.class);
            }
        }
        else if (dashboardSectionsObject.getUiType() == 5) {

            // Complaints need a login whatever isAuthentication() says. The login dialog here goes
            // through BaseActivity with the title instead of an intent.
            if(!getAppPreferences().isUserAlreadyLoggedIn(context)) {
                ((BaseActivity)context).showLoginDialog("from_my_complaints", dashboardSectionsObject.getTitle());
                return;
            }

            intent = new Intent(context, ComplaintsDashboardActivity.class);
            intent.putExtra("title",dashboardSectionsObject.getTitle());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            ((BaseAppActivity)context).overridePendingTransition(0,0);
            return;
        } else if (dashboardSectionsObject.getUiType() == 6) {

            // The weather screen is gated like the others and reaches the shared tail when the
            // gate passes.
            if(dashboardSectionsObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)){
                Intent navIntent = new Intent();
                navIntent.putExtra("DashboardSectionsResponse",dashboardSectionsObject);
                navIntent.putExtra("className",WeatherReportActivity.class.getName());
                ((BaseAppActivity)context).showLoginDialog("dynamicCOntent",navIntent);
                return;
            }
            intent = new Intent(context, WeatherReportActivity.class);

        }
        else if (dashboardSectionsObject.getUiType() == 10) {

            // Announcements receive only the module id, not the whole item, and start without a
            // login gate.
            intent = new Intent(context, AnnouncementsActivity.class);
            intent.putExtra("moduleId",dashboardSectionsObject.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
            return;

        }else if (dashboardSectionsObject.getUiType() == 11) {

            // News has no login gate and goes through the shared tail with the item attached.
            intent = new Intent(context, NewsUpdatesActivity.class);
        }
        else if (dashboardSectionsObject.getUiType() == 12) {

            // uiType 12 and 43 below both lead to DynamicRecyclerviewActivity through the same
            // gate.
            if(dashboardSectionsObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)){

                Intent navIntent = new Intent();
                navIntent.putExtra("DashboardSectionsResponse",dashboardSectionsObject);
                navIntent.putExtra("className",DynamicRecyclerviewActivity.class.getName());
                ((BaseAppActivity)context).showLoginDialog("dynamicCOntent",navIntent);
                return;
            }
            else {
                intent = new Intent(context, DynamicRecyclerviewActivity.class);
            }
        }
        else if (dashboardSectionsObject.getUiType() == 43) {

            if(dashboardSectionsObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)){

                Intent navIntent = new Intent();
                navIntent.putExtra("DashboardSectionsResponse",dashboardSectionsObject);
                navIntent.putExtra("className",DynamicRecyclerviewActivity.class.getName());
                ((BaseAppActivity)context).showLoginDialog("dynamicCOntent",navIntent);
                return;
            }
            else {
                intent = new Intent(context, DynamicRecyclerviewActivity.class);
            }
        }
        else if (dashboardSectionsObject.getUiType() == 14
                || dashboardSectionsObject.getUiType() == 42) {

            // These two uiTypes pass title, module id and uiType as separate extras instead of the
            // whole item. They start here, before the shared tail.
            if(dashboardSectionsObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)){

                Intent navIntent = new Intent();
                navIntent.putExtra("title",dashboardSectionsObject.getTitle());
                navIntent.putExtra("moduleId",dashboardSectionsObject.getId());
                navIntent.putExtra("UITYPE",dashboardSectionsObject.getUiType());
                navIntent.putExtra("className",DynamicDetailsViewActivity.class.getName());
                ((BaseAppActivity)context).showLoginDialog("dynamicCOntent",navIntent);
                return;
            }else {
                intent = new Intent(context, DynamicDetailsViewActivity.class);
                intent.putExtra("title",dashboardSectionsObject.getTitle());
                intent.putExtra("moduleId",dashboardSectionsObject.getId());
                intent.putExtra("UITYPE",dashboardSectionsObject.getUiType());
                context.startActivity(intent);
                return;
            }
        }
        else if (dashboardSectionsObject.getUiType() == 51) {
            // A uiType 51 tile does nothing when tapped.
            return;
        }
        else if (dashboardSectionsObject.getUiType() == 15 ) {

            // uiType 15 is gated like the others and reaches DynamicRecyclerviewActivity through
            // the shared tail.
            if(dashboardSectionsObject.isAuthentication() && !getAppPreferences().isUserAlreadyLoggedIn(context)){

                Intent navIntent = new Intent();
                navIntent.putExtra("DashboardSectionsResponse",dashboardSectionsObject);
                navIntent.putExtra("className",DynamicRecyclerviewActivity.class.getName());
                ((BaseAppActivity)context).showLoginDialog("dynamicCOntent",navIntent);
                return;

            }else {
                intent = new Intent(context, DynamicRecyclerviewActivity.class);
            }
        }else if (dashboardSectionsObject.getUiType() == 45) {
            // uiType 45 opens another sub-module grid. With REORDER_TO_FRONT, an existing
            // DynamicSubModulesActivity in the task is brought forward instead of a new one being
            // stacked.
            intent = new Intent(context, DynamicSubModulesActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }else {
            // Any uiType not matched above, including an unknown one, opens
            // DynamicRecyclerviewActivity through the shared tail without a login gate.
            intent = new Intent(context, DynamicRecyclerviewActivity.class);
        }

        // Every branch that only assigned intent ends here, so the full item always travels to
        // those screens under this key.
        intent.putExtra("DashboardSectionsResponse",dashboardSectionsObject);
        context.startActivity(intent);
        return;
    }

    /**
     * Creates a single AppPreferences on first use and reuses it for the adapter's lifetime.
     */
    public AppPreferences getAppPreferences() {
        if (mAppPreferences == null) {
            mAppPreferences = new AppPreferences();
        }
        return mAppPreferences;
    }
}
