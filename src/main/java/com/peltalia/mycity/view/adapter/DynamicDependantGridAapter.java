/*
 * Supplies the cells of a dashboard grid, each showing a section's title and icon and, for the
 * farm and pond monitoring sections of a user already signed in to the pond service, a colored
 * health dot. getView reuses a recycled cell through its Holder tag or inflates a new one, loads
 * the icon with Glide and sizes the cell from the hosting BaseActivity's device width. When online
 * it requests the ponds through Retrofit and caches the reply per section; when offline it reads
 * that cached reply back. Both paths filter the ponds with getFilteredList and choose the dot from
 * the most severe health level counted. A position tag on the dot's view stops late callbacks from
 * drawing on a cell that has since been rebound to another item.
 */
package com.peltalia.mycity.view.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;
import com.peltalia.mycity.utils.Utilities;
import com.peltalia.mycity.utils.helper.AppPreferences;
import com.peltalia.mycity.utils.ServerSettings;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynamicDependantGridAapter extends BaseAdapter {
    private Context context;
    private String cmsContentId;
    private DashboardSectionsResponse dynamicSectionObject;
    private List<DashboardSectionsResponse> gridImageTextList;
    /**
     * Keyed by "cfog_pond_count" plus the section description, so each monitoring section keeps
     * its own last successful pond reply, which the offline branch of getView reads back.
     */
    private CacheHelper<PondResponse> mCacheHelper;
    private AppPreferences mAppPreferences;

    /**
     * The list is kept by reference and drives getCount and every bind. The context must be a
     * BaseActivity, because getView casts it to read the device width.
     */
    public DynamicDependantGridAapter(Context mContext, List<DashboardSectionsResponse> gridImageTextList, String id) {
        context = mContext;
        this.gridImageTextList = gridImageTextList;
        cmsContentId = id;
        mCacheHelper = new CacheHelper<PondResponse>(mContext, PondResponse.class);
    }

    /**
     * Keeps only the ponds assigned to the user's mobile number.
     */
    private List<Pond> getFilteredList(List<Pond> responseList) {
        List<Pond> mAEList = new ArrayList<>();

        // Each "+91" in the stored number is removed, since replace acts on every occurrence. The
        // remaining digits are then matched with contains against each assignee's phone, so an
        // assignee stored with the prefix still matches.
        String userProvidedMobileNum = getAppPreferences().getUDMobileNumber(context);

        String userMobileNum = userProvidedMobileNum;

        if (userProvidedMobileNum.contains("+91")) {
            userMobileNum = userProvidedMobileNum.replace("+91", "");
        }

        // A null or empty pond list yields an empty result.
        if (responseList != null && !responseList.isEmpty()) {
            for (Pond UserDeviceData : responseList) {
                List<Pond.AssignedTo> mAETList = UserDeviceData.getAssignedTo();
                for (Pond.AssignedTo assignedTo : mAETList) {
                    if (assignedTo.getPhone() != null && assignedTo.getPhone().contains(userMobileNum)) {
                        mAEList.add(UserDeviceData);
                        // Stops at the first matching assignee, so a pond is added only once even
                        // when several of its assignees match.
                        break;
                    }
                }
            }
        }

        return mAEList;
    }


    private void setScaleAnimation(View view) {
        // Grows the view from zero to full size around its center over 1000 ms. getView calls it
        // on every bind, so recycled cells replay the animation while scrolling.
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        view.startAnimation(anim);
    }

    /**
     * Created lazily on first use and shared by the filtering and the login, token and number
     * lookups.
     */
    public AppPreferences getAppPreferences() {
        if (mAppPreferences == null) {
            mAppPreferences = new AppPreferences();
        }
        return mAppPreferences;
    }

    /**
     * Caches the cell's child views. It is stored as the convertView tag so recycled cells skip
     * the findViewById calls.
     */
    public class Holder {
        TextView textView;
        ImageView imageView, farmType;
        LinearLayout layout;
        RelativeLayout llGridItem;
    }

    @Override
    public int getCount() {
        return gridImageTextList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // A new cell is inflated only when the grid offers no recycled view; otherwise the holder
        // comes back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

            convertView = inflater.inflate(R.layout.grid_item_dashboard_option, null);
            holder = new Holder();
            holder.textView = (TextView) convertView.findViewById(R.id.texts);
            holder.imageView = (ImageView) convertView.findViewById(R.id.images);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.main_layout);
            holder.farmType = (ImageView) convertView.findViewById(R.id.farm_type);
            holder.llGridItem = (RelativeLayout) convertView.findViewById(R.id.ll_grid_item);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        GradientDrawable gd;

        String text = gridImageTextList.get(position).getTitle();
        holder.textView.setText(text);
        // The position stored here is what the asynchronous callbacks compare against before
        // touching the dot, because this same holder may be rebound to another position before the
        // reply arrives.
        holder.farmType.setTag(position);

        // Without an icon URL the placeholder is set directly; with one, Glide shows the same
        // placeholder until the image loads.
        if (gridImageTextList.get(position).getIconUrl() != null) {
            String iconUrl = gridImageTextList.get(position).getIconUrl();

            // relative icon paths are served from the dashboard host
            if (iconUrl != null && !iconUrl.contains("http")) {
                // The check uses contains, so any string holding "http" anywhere, including https
                // URLs, is loaded unchanged.
                iconUrl = ServerSettings.url("https://dashboard.example/afs/1.0.0") + iconUrl;
            }
            Glide.with(context).load(iconUrl)
                    .apply(new RequestOptions().placeholder(R.mipmap.module_place_holders)).into(holder.imageView);
        } else {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.module_place_holders));
        }

        gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{0xFFFFFFFF, 0xFFFFFFFF});
        gd.setCornerRadius(20);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        holder.llGridItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.module_bg_background));


        // Width is deviceWidth * 0.83 / 3 and height deviceWidth * 0.9 / 3, truncated to int. For
        // a 1080 px device that gives 298 by 324, a slightly tall tile sized for three columns.
        holder.llGridItem.setLayoutParams(new LinearLayout.LayoutParams(((int) (((BaseActivity) context).getDeviceWidth() * (0.83) / 3)), (int) (((BaseActivity) context).getDeviceWidth() * (0.9) / 3)));

        // The description is compared case-insensitively. The dot appears only for the two
        // monitoring sections of a logged-in user; every other cell falls to the final else, which
        // hides the dot so a recycled cell keeps no earlier dot.
        if (gridImageTextList.get(position).getDescription()!=null &&
                (gridImageTextList.get(position).getDescription().equalsIgnoreCase("MONITOR_MY_FARM") ||
                        gridImageTextList.get(position).getDescription().equalsIgnoreCase("MONITOR_MY_POND"))
                && getAppPreferences().iscFogUserAlreadyLoggedIn(context)) {

            // the dot shows the worst health level among the user's ponds
            if (Utilities.isOnline(context)) {
                String pondRequestString;
                // The two requests differ only in productType. Each asks for the first 10 ponds
                // sorted by pondName ascending, so the health counts come from that page alone.
                if (gridImageTextList.get(position).getDescription().equalsIgnoreCase("MONITOR_MY_FARM")) {
                    pondRequestString = "{\"limit\":10,\"offset\":0,\"sortBy\":\"pondName\",\"sortDirection\":\"ASC\",\"productType\":\"AgriFog\"}";
                } else {
                    pondRequestString = "{\"limit\":10,\"offset\":0,\"sortBy\":\"pondName\",\"sortDirection\":\"ASC\",\"productType\":\"AquaFog\"}";
                }
                CFogAppCOnfigAPIRetrofitInteractor apiInteractor = new CFogAppCOnfigAPIRetrofitInteractor();
                // enqueue runs the request asynchronously. The holder and position captured here
                // are read again when the reply arrives.
                apiInteractor.getFOAppConfigRetrofit(context, true).getAllPonds(pondRequestString, getAppPreferences().getcFogToken(context))
                        .enqueue(new Callback<PondResponse>() {
                            @Override
                            public void onResponse(Call<PondResponse> call, Response<PondResponse> response) {
                                if (response.isSuccessful()) {
                                    // The body is cached before the position check, so the offline
                                    // path gets fresh data even when the cell has already been
                                    // rebound. The unfiltered reply is stored, and filtering is
                                    // redone on each read.
                                    mCacheHelper.putObject("cfog_pond_count" + gridImageTextList.get(position).getDescription(), response.body());
                                    // A different tag means the cell now shows another position,
                                    // so the reply leaves the view alone.
                                    if (!Integer.valueOf(position).equals(holder.farmType.getTag())) {
                                        return;
                                    }
                                    PondResponse pondResponse = response.body();
                                    // Hidden first, so a null body or an empty pond list leaves no
                                    // dot.
                                    holder.farmType.setVisibility(View.GONE);
                                    if (pondResponse != null) {
                                        if (pondResponse.getPonds() != null && !pondResponse.getPonds().isEmpty()) {
                                            List<Pond> totalProdResponse = getFilteredList(pondResponse.getPonds());
                                            int badcount = 0;
                                            int goodcount = 0;
                                            int moderatecount = 0;
                                            if (totalProdResponse != null && totalProdResponse.size() > 0) {
                                                for (Pond graphDetailPond : totalProdResponse) {

                                                    // String.valueOf turns a null level into "null",
                                                    // which matches no case. Levels other than good,
                                                    // moderate and bad are not counted.
                                                    switch (String.valueOf(graphDetailPond.getPondHealthLevel()).toLowerCase()) {
                                                        case "good":
                                                            goodcount++;
                                                            break;
                                                        case "moderate":
                                                            moderatecount++;
                                                            break;
                                                        case "bad":
                                                            badcount++;
                                                            break;
                                                    }


                                                }
                                                // Severity decides the dot, not the majority. For
                                                // example, one bad pond among five good ones shows
                                                // the bad dot.
                                                if (badcount > 0) {
                                                    holder.farmType.setVisibility(View.VISIBLE);
                                                    holder.farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_bad));
                                                } else if (moderatecount > 0) {
                                                    holder.farmType.setVisibility(View.VISIBLE);
                                                    holder.farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_moderate));
                                                } else if (goodcount > 0) {
                                                    holder.farmType.setVisibility(View.VISIBLE);
                                                    holder.farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_good));
                                                } else {
                                                    holder.farmType.setVisibility(View.GONE);
                                                }
                                            } else {
                                                holder.farmType.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } else if (Integer.valueOf(position).equals(holder.farmType.getTag())) {
                                    holder.farmType.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(Call<PondResponse> call, Throwable t) {
                                // A failed call, for example with no network, hides the dot under
                                // the same position guard.
                                if (Integer.valueOf(position).equals(holder.farmType.getTag())) {
                                    holder.farmType.setVisibility(View.GONE);
                                }
                            }
                        });
            } else {
                // Offline, no request is made. With no cached reply for this section, every count
                // stays zero and the dot is hidden below.
                int badcount = 0;
                int goodcount = 0;
                int moderatecount = 0;
                PondResponse pondResponse = mCacheHelper.getObject("cfog_pond_count" + gridImageTextList.get(position).getDescription());
                if (pondResponse != null && pondResponse.getPonds() != null && !pondResponse.getPonds().isEmpty()) {
                    List<Pond> totalProdResponse = getFilteredList(pondResponse.getPonds());
                    if (totalProdResponse != null && totalProdResponse.size() > 0) {
                        for (Pond graphDetailPond : totalProdResponse) {

                            switch (String.valueOf(graphDetailPond.getPondHealthLevel()).toLowerCase()) {
                                case "good":
                                    goodcount++;
                                    break;
                                case "moderate":
                                    moderatecount++;
                                    break;
                                case "bad":
                                    badcount++;
                                    break;
                            }

                        }
                    }
                }
                if (badcount > 0) {
                    holder.farmType.setVisibility(View.VISIBLE);
                    holder.farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_bad));
                } else if (moderatecount > 0) {
                    holder.farmType.setVisibility(View.VISIBLE);
                    holder.farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_moderate));
                } else if (goodcount > 0) {
                    holder.farmType.setVisibility(View.VISIBLE);
                    holder.farmType.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_pond_good));
                } else {
                    holder.farmType.setVisibility(View.GONE);
                }
            }

        } else {
            holder.farmType.setVisibility(View.GONE);
        }


        // The animation runs on every bind, for both new and recycled cells.
        setScaleAnimation(holder.llGridItem);

        return convertView;
    }

}
