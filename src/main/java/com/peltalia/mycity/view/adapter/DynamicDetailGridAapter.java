/*
 * Shows dashboard sections as square tiles in a grid, each with a title, an icon and an optional
 * health dot, and routes taps to the right screen. getView binds a tile and installs a click
 * handler. The handler either opens a listing screen for the section or fetches the module's form
 * schema and opens a form, or a login dialog first when no user is logged in. For farm and pond
 * monitoring tiles it fetches ponds, or reads the cached copy when offline, and keeps those
 * assigned to the user. It then colours the dot by the worst health level among them. The position
 * stored as the dot's tag lets late network replies detect that a recycled tile now shows another
 * section.
 */
package com.peltalia.mycity.view.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.peltalia.mycity.R;
import com.peltalia.mycity.cfog.entities.ponds.Pond;
import com.peltalia.mycity.cfog.entities.ponds.PondResponse;
import com.peltalia.mycity.cfog.interactor.CFogAppCOnfigAPIRetrofitInteractor;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.commonresources.cache.CacheHelper;
import com.peltalia.mycity.commonresources.constants.APIConstants;
import com.peltalia.mycity.service.model.request.viewtypelist.DynamicRecyclerRequest;
import com.peltalia.mycity.service.model.request.viewtypelist.Where;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.service.viewtypelist.DynamicRecyclerViewController;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.view.ui.BaseAppActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicDependantRecyclerviewActivity;
import com.peltalia.mycity.view.ui.sectionheaderhome.DynamicFormActivity;
import com.peltalia.mycity.viewmodel.DynamicRecyclerCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynamicDetailGridAapter extends BaseAdapter {


    /**
     * getCount and every click and network callback index into this list by position, so it must
     * keep its size and order while the grid shows it.
     */
    private List<DashboardSectionsResponse> gridImageTextList;
    private Context context;
    private DashboardSectionsResponse dynamicSectionObject;
    /**
     * Forwarded as "parentContentId" when a section opens its listing screen.
     */
    private String cmsContentId;

    private AppPreferences mAppPreferences;
    /**
     * Entries are keyed by "cfog_pond_count" plus the section description; they are written after
     * each successful pond fetch and read back when the device is offline.
     */
    private CacheHelper<PondResponse> mCacheHelper;

    /**
     * Created lazily on first use, so the click handler, the pond request and getFilteredList
     * share one instance.
     */
    public AppPreferences getAppPreferences() {
        if (mAppPreferences == null) {
            mAppPreferences = new AppPreferences();
        }
        return mAppPreferences;
    }

    public DynamicDetailGridAapter(Context context, List<DashboardSectionsResponse> gridImageTextList, String cmsContentId) {
        this.context = context;
        this.gridImageTextList = gridImageTextList;
        this.cmsContentId = cmsContentId;
        // getView casts context to BaseActivity for the device width, and the click path casts it
        // to BaseAppActivity for the login dialog and startActivityForResult, so the context
        // passed here must be both.
        mCacheHelper = new CacheHelper<>(context, PondResponse.class);
    }

    @Override
    public int getCount() {
        return gridImageTextList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;

    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final because the click listener and the Retrofit callbacks capture the holder
        // and update it after getView returns.
        final Holder holder;
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.grid_item_dashboard_option, null);
            // grid view item
            holder = new Holder();
            holder.textView = (TextView) convertView.findViewById(R.id.texts);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.images);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.main_layout);
            holder.farmType = (ImageView) convertView.findViewById(R.id.farm_type);
            holder.llGridItem = (RelativeLayout) convertView.findViewById(R.id.ll_grid_item);

            // The holder rides on the view so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Records which position this possibly recycled view now shows; the pond callbacks compare
        // their own position with this tag before touching the dot.
        holder.farmType.setTag(position);

        String text = gridImageTextList.get(position).getTitle();
        holder.textView.setText(text);


        // A section without an icon URL gets the placeholder drawable directly instead of a Glide
        // load.
        if (gridImageTextList.get(position).getIconUrl() != null) {
            String imageUrl = gridImageTextList.get(position).getIconUrl();

            // relative icon paths are resolved against the image server
            if (imageUrl != null && !imageUrl.contains("http"))
                imageUrl = ServerSettings.url("https://dashboard.example/afs/1.0.0") + imageUrl;

            // The placeholder stays visible until Glide finishes loading the icon.
            Glide.with(context).load(imageUrl).apply(new RequestOptions().placeholder(R.mipmap.module_place_holders)).into(holder.imageView);

        } else
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.module_place_holders));


        holder.llGridItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.module_bg_background));

        // Width is 0.83 and height 0.90 of a third of the device width; for a 1080 px screen that
        // is (int)(896.4 / 3) = 298 px by (int)(972 / 3) = 324 px.
        holder.llGridItem.setLayoutParams(new LinearLayout.LayoutParams((int) (0.83 * ((BaseActivity) context).getDeviceWidth() / 3), (int) (0.90 * ((BaseActivity) context).getDeviceWidth() / 3)));

        holder.llGridItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The middle clause already requires isCitizenView, which the last clause accepts
                // alone, so this reduces to public or citizen-view sections going to the listing
                // screen.
                if (gridImageTextList.get(position).isPublic() || (
                        (gridImageTextList.get(position).isCitizenView() && (gridImageTextList.get(position).isCitizenUpdate() || gridImageTextList.get(position).isCitizenModule() || gridImageTextList.get(position).isCitizenDelete())))
                        || gridImageTextList.get(position).isCitizenView()) {
                    navigateToViewType(holder, gridImageTextList.get(position));

                } else {
                    // Offline taps on the remaining sections do nothing and show no message.
                    if (Utilities.isOnline(context)) {

                        //load form schema and non citizen module starts here
                        ProgressDialogUtils.showDialog(context, context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.colorPrimaryDark));
                        // Asks the "getschema" endpoint for the form schema of this module id,
                        // capped at APIConstants.API_LIMIT rows.
                        DynamicRecyclerRequest request = new DynamicRecyclerRequest();
                        request.setLimit(APIConstants.API_LIMIT);
                        Where where = new Where();
                        where.setModuleId(gridImageTextList.get(position).getId());
                        request.setWhere(where);

                        DynamicRecyclerViewController dynamicRecyclerViewController = new DynamicRecyclerViewController(context);
                        dynamicRecyclerViewController.getRecyclerViewTypeData(new DynamicRecyclerCallback() {
                            @Override
                            public void onSuccess(JSONArray responseJsonArray, String message) {
                                ProgressDialogUtils.dismissDialog();
                                // A null or empty schema array gets the same toast as a failed
                                // request.
                                if (responseJsonArray != null && responseJsonArray.length() > 0) {
                                    // A guest gets the login dialog, carrying the section, the
                                    // schema and the form class name so the form can open after
                                    // login; a logged-in user opens the form directly with request
                                    // code 1.
                                    if (!getAppPreferences().isUserAlreadyLoggedIn(context)) {
                                        Intent intent = new Intent();
                                        intent.putExtra("schemaObjectList", (Serializable) gridImageTextList.get(position));
                                        intent.putExtra("schemajson", responseJsonArray.toString());
                                        intent.putExtra("className", "com.peltalia.mycity.view.ui.sectionheaderhome.DynamicFormActivity");
                                        ((BaseAppActivity) context).showLoginDialog("dynamicCOntent", intent);
                                    } else {
                                        Intent intent = new Intent(context, DynamicFormActivity.class);
                                        intent.putExtra("schemaObjectList", (Serializable) gridImageTextList.get(position));
                                        intent.putExtra("schemajson", responseJsonArray.toString());
                                        ((BaseAppActivity) context).startActivityForResult(intent, 1);

                                    }
                                } else {
                                    Utilities.showToast(context, context.getString(R.string.schema_not_defined_for_this_module));

                                }

                            }

                            @Override
                            public void onFailure(String responseMsg) {
                                ProgressDialogUtils.dismissDialog();
                                Utilities.showToast(context, context.getString(R.string.schema_not_defined_for_this_module));


                            }
                        }, request, "getschema");
                    }
                    //for load form schema and non citizen module ends here
                }

            }
        });

        // Only farm and pond monitoring tiles for a logged-in cFog user get a health dot; every
        // other tile hides it at the end of getView.
        if (gridImageTextList.get(position).getDescription() != null &&
                (gridImageTextList.get(position).getDescription().equalsIgnoreCase("MONITOR_MY_FARM") || gridImageTextList.get(position).getDescription().equalsIgnoreCase("MONITOR_MY_POND"))
                && getAppPreferences().iscFogUserAlreadyLoggedIn(this.context)) {

            if(Utilities.isOnline(this.context)) {

                // The two request bodies differ only in productType; both ask for the first 10
                // ponds sorted by name ascending.
                String pondRequestJson = gridImageTextList.get(position).getDescription().equalsIgnoreCase("MONITOR_MY_FARM") ? "{\"limit\":10,\"offset\":0,\"sortBy\":\"pondName\",\"sortDirection\":\"ASC\",\"productType\":\"AgriFog\"}" : "{\"limit\":10,\"offset\":0,\"sortBy\":\"pondName\",\"sortDirection\":\"ASC\",\"productType\":\"AquaFog\"}";

                CFogAppCOnfigAPIRetrofitInteractor cFogAppCOnfigAPIRetrofitInteractor = new CFogAppCOnfigAPIRetrofitInteractor();
                cFogAppCOnfigAPIRetrofitInteractor.getFOAppConfigRetrofit(context, true)
                        .getAllPonds(pondRequestJson, getAppPreferences().getcFogToken(context))
                        .enqueue(new Callback<PondResponse>() {
                            @Override
                            public void onResponse(Call<PondResponse> call, Response<PondResponse> response) {

                                if (response.isSuccessful()) {
                                    // The cache is written before the position check, so a reply
                                    // for a tile that has since been recycled still refreshes the
                                    // offline copy.
                                    mCacheHelper.putObject("cfog_pond_count" + gridImageTextList.get(position).getDescription(), response.body());
                                    // setTag(position) boxed the position as an Integer, so equals
                                    // compares it with the position this callback was created for.
                                    if (!Integer.valueOf(position).equals(holder.farmType.getTag())) {
                                        return;
                                    }
                                    PondResponse pondResponse = response.body();
                                    if (pondResponse != null && pondResponse.getPonds() != null && !pondResponse.getPonds().isEmpty()) {
                                        // Only ponds assigned to the current user count toward the
                                        // dot.
                                        List<Pond> pondList = getFilteredList(pondResponse.getPonds());
                                        if (pondList != null && pondList.size() > 0) {
                                            int bad = 0;
                                            int good = 0;
                                            int moderate = 0;
                                            for (Pond pond : pondList) {
                                                // String.valueOf turns a null health level into
                                                // "null", which matches no case, so such ponds are
                                                // not counted.
                                                switch (String.valueOf(pond.getPondHealthLevel()).toLowerCase()) {
                                                    case "bad":
                                                        bad++;
                                                        break;
                                                    case "moderate":
                                                        moderate++;
                                                        break;
                                                    case "good":
                                                        good++;
                                                        break;
                                                }
                                            }
                                            // The worst level present wins: bad, then moderate,
                                            // then good. For example, 0 bad, 2 moderate and 5 good
                                            // shows the moderate dot. If no pond has a known
                                            // level, the dot is hidden.
                                            if (bad > 0) {
                                                holder.farmType.setVisibility(View.VISIBLE);
                                                holder.farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_bad));
                                            } else if (moderate > 0) {
                                                holder.farmType.setVisibility(View.VISIBLE);
                                                holder.farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_moderate));

                                            } else if (good > 0) {
                                                holder.farmType.setVisibility(View.VISIBLE);
                                                holder.farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_good));

                                            } else {
                                                holder.farmType.setVisibility(View.GONE);
                                            }

                                        } else {
                                            holder.farmType.setVisibility(View.GONE);

                                        }
                                    } else {
                                        holder.farmType.setVisibility(View.GONE);
                                    }
                                } else if (Integer.valueOf(position).equals(holder.farmType.getTag())) {
                                    holder.farmType.setVisibility(View.GONE);

                                }

                            }

                            @Override
                            public void onFailure(Call<PondResponse> call, Throwable t) {
                                if (Integer.valueOf(position).equals(holder.farmType.getTag())) {
                                    holder.farmType.setVisibility(View.GONE);
                                }

                            }
                        });
            }else {
                // Offline path: the last cached reply for this description is used synchronously,
                // so no tag check is needed; it has the same priority rules as the online path,
                // and with no cached reply the dot is hidden.
                PondResponse pondResponse = mCacheHelper.getObject("cfog_pond_count" + gridImageTextList.get(position).getDescription());
                int bad = 0;
                int good = 0;
                int moderate = 0;
                if (pondResponse != null && pondResponse.getPonds() != null && !pondResponse.getPonds().isEmpty()) {
                    // getFilteredList never returns null, so the loop needs no null check.
                    List<Pond> pondList = getFilteredList(pondResponse.getPonds());

                    for (Pond pond : pondList) {
                        switch (String.valueOf(pond.getPondHealthLevel()).toLowerCase()) {
                            case "bad":
                                bad++;
                                break;
                            case "moderate":
                                moderate++;
                                break;
                            case "good":
                                good++;
                                break;
                        }
                    }
                    if (bad > 0) {
                        holder.farmType.setVisibility(View.VISIBLE);
                        holder.farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_bad));
                    } else if (moderate > 0) {
                        holder.farmType.setVisibility(View.VISIBLE);
                        holder.farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_moderate));

                    } else if (good > 0) {
                        holder.farmType.setVisibility(View.VISIBLE);
                        holder.farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_good));

                    } else {
                        holder.farmType.setVisibility(View.GONE);
                    }
                } else {
                    holder.farmType.setVisibility(View.GONE);
                }
            }
        }else {
            // Hiding the dot explicitly keeps a recycled view from carrying a badge over from
            // another section.
            holder.farmType.setVisibility(View.GONE);
        }

        // Runs on every bind, so tiles scrolled back into view animate again too.
        setScaleAnimation(holder.llGridItem);

        return convertView;
    }

    /**
     * Keeps each pond with at least one assignee whose phone contains the stored mobile number
     * with "+91" removed. The break adds a pond at most once. Null or empty input gives an empty
     * list. For example, a stored "+9112345" becomes "12345" and matches an assignee phone
     * "012345".
     */
    private List<Pond> getFilteredList(List<Pond> pondList) {

        String mUserName = getAppPreferences().getUDMobileNumber(context);
        if(mUserName.contains("+91")) {
            mUserName = mUserName.replace("+91", "");
        }
        List<Pond> filteredList = new ArrayList<>();
        if (pondList != null && !pondList.isEmpty()) {
                for (Pond pond : pondList) {

                    for(Pond.AssignedTo temAssignedTo : pond.getAssignedTo()){
                        if(temAssignedTo.getPhone() != null && temAssignedTo.getPhone().contains(mUserName)){
                            filteredList.add(pond);
                            break;
                        }

                    }

                }
        }

        return filteredList;
    }


    /**
     * Caches one tile's child views so rebinding a recycled view does not look them up again.
     */
    public class Holder {
        TextView textView;
        ImageView imageView, farmType;
        LinearLayout layout;
        RelativeLayout llGridItem;
    }

    /**
     * Opens the listing screen with the section and this adapter's content id as extras.
     */
    private void navigateToViewType(Holder holder, DashboardSectionsResponse section) {
        Intent intent = new Intent(context, DynamicDependantRecyclerviewActivity.class);
        intent.putExtra("DashboardSectionsResponse", section);
        intent.putExtra("parentContentId", cmsContentId);
        context.startActivity(intent);
    }


    /**
     * Grows the view from zero to full size about its centre over 1000 ms.
     */
    private void setScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        view.startAnimation(anim);
    }
}
