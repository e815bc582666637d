/*
 * Pages through flash news images, one page per element of a JSON array. Each page inflates a
 * layout and loads the string at "data" then "Images" of its element into an ImageView with Glide.
 * The page count follows the array length. Pages are added to the container when created and
 * removed when destroyed, and the page view itself is the key object that isViewFromObject checks.
 */
package com.peltalia.mycity.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.peltalia.mycity.R;

import java.util.List;

import org.json.JSONArray;

public class FlashNewsPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<Object> items;
    private JSONArray cmsContentJsonArray;

    public FlashNewsPagerAdapter(Context context, JSONArray cmsContentJsonArray) {
        this.context = context;
        this.items = items;
        this.cmsContentJsonArray = cmsContentJsonArray;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null or empty array yields zero pages.
        if (cmsContentJsonArray != null && cmsContentJsonArray.length() > 0) {
            return cmsContentJsonArray.length();
        } else
            return 0;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_news_pager_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.new_paper);
        // A missing "data" or "Images" key throws and is caught, so the page is still added but no
        // image load is started.
        try {
            String imageUrl = cmsContentJsonArray.getJSONObject(position).getJSONObject("data").getString("Images");


            Glide.with(context).load(imageUrl).apply(new RequestOptions().placeholder(R.mipmap.image_place_holder).error(R.mipmap.image_place_holder)).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }
}
