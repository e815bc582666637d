/*
 * Shows one ViewPager page per item. Each page is a count row whose title and recovered, confirmed
 * and death counts come from the item's toString parsed as a JSON object. instantiateItem inflates
 * the page, adds it to the container and returns the view itself as the page key; destroyItem
 * removes it. Tapping the row or its know-more text starts the same activity, passing the
 * dashboard section object and remainig as a JSON string.
 */
package com.peltalia.mycity.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.peltalia.mycity.R;
import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerAdapter extends PagerAdapter {

    private Context context;
    private List<Object> items;
    private LayoutInflater layoutInflater;
    private DashboardSectionsResponse mDynamicSectionObject = null;
    /**
     * Stays null with the constructors that do not take it. The click handlers then throw on
     * remainig.toString(), and since the catch only prints the trace, the tap starts nothing.
     */
    private JSONArray remainig;

    private BannerAdapter() {
    }

    public BannerAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public BannerAdapter(Context context, List<Object> items, DashboardSectionsResponse mDynamicSectionObject) {
        this.context = context;
        this.items = items;
        this.mDynamicSectionObject = mDynamicSectionObject;
    }

    public BannerAdapter(Context context, List<Object> items, DashboardSectionsResponse mDynamicSectionObject, JSONArray remainig) {
        this.context = context;
        this.items = items;
        this.mDynamicSectionObject = mDynamicSectionObject;
        this.remainig = remainig;
    }

    public BannerAdapter(Context context, List<Object> items, JSONArray remainig) {
        this.context = context;
        this.items = items;
        this.remainig = remainig;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Fetched again for every page; the field is not read anywhere else in this class.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item_view = layoutInflater.inflate(R.layout.dashboard_count_row_item, container, false);

        TextView tvKnowMore = item_view.findViewById(R.id.tvKnowMore);
        TextView tvTitle = item_view.findViewById(R.id.tvTitle);
        TextView tvRecoveredCount = item_view.findViewById(R.id.tvRecoveredCount);
        TextView tvDeathsCount = item_view.findViewById(R.id.tvDeathsCount);
        TextView tvConfirmedCount = item_view.findViewById(R.id.tvConfirmedCount);
        RelativeLayout relativeLayoutCountRow = item_view.findViewById(R.id.mainLayoutCountROw);

        tvKnowMore.setTag(position);
        relativeLayoutCountRow.setTag(position);

        relativeLayoutCountRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The activity class is resolved by name at run time. A missing class surfaces
                    // as ClassNotFoundException inside this catch.
                    Intent i = new Intent(context, Class.forName("com.peltalia.mycity.view.ui.sectionheaderhome.ImPhalDynamicListMapViewActivity"));
                    i.putExtra("DashboardSectionsResponse", mDynamicSectionObject);
                    i.putExtra("data", remainig.toString());
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(0, 0);
                } catch (Exception ex) {
                    {
                        ex.printStackTrace();
                    }
                }
            }
        });

        tvKnowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(context, Class.forName("com.peltalia.mycity.view.ui.sectionheaderhome.ImPhalDynamicListMapViewActivity"));
                    i.putExtra("DashboardSectionsResponse", mDynamicSectionObject);
                    i.putExtra("data", remainig.toString());
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(0, 0);
                } catch (Exception ex) {
                    {
                        ex.printStackTrace();
                    }
                }
            }
        });


        try {

            // Each item must serialize to a JSON object with StateName, TotalRecovered,
            // TotalConfirmed and TotalDeaths. getString throws on the first missing key, so that
            // view and the ones after it keep the layout's text, yet the page is still added
            // below.
            JSONObject JO_banner_list = new JSONObject(items.get(position).toString());

            tvTitle.setText("COVID-19 " + JO_banner_list.getString("StateName"));
            tvRecoveredCount.setText("" + JO_banner_list.getString("TotalRecovered"));
            tvConfirmedCount.setText("" + JO_banner_list.getString("TotalConfirmed"));
            tvDeathsCount.setText("" + JO_banner_list.getString("TotalDeaths"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Adding the view and returning it as the key is what lets isViewFromObject match pages by
        // identity.
        container.addView(item_view);
        return item_view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
