/*
 * Creates a ViewPager, sizes it from the display height, adds one page per ViewUtils item through
 * an inner PagerAdapter and appends the pager to the parent layout; init does all of this after
 * construction. The adapter reads the items list live for its count and pages, so the list should
 * not change after init without notifying the adapter. URLs without "http" get the file host
 * prefixed, and every URL then passes through ServerSettings.url. Auto-scroll uses a main-thread
 * Handler whose runnable re-posts itself after each step.
 */
package com.peltalia.mycity.commonresources.viewpager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.peltalia.mycity.R;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ServerSettings;

import java.util.List;

/**
 * Builds a swipeable pager of a section's files into the given layout: images are shown, other
 * files as a link that opens them; each page has its caption and a "n / total" counter. With
 * fullHeight the pager takes 70% of the screen height, else 2/7 of it. With autoScroll the pages
 * advance every few seconds.
 */
public class MyViewPager {

    private static final String FILE_HOST = "https://cms.example/afs/1.0.0";
    /**
     * Delay in milliseconds before the first step and between steps.
     */
    private static final long AUTO_SCROLL_MS = 4000;

    private final Context context;
    private final List<ViewUtils> items;
    private final boolean fullHeight;
    private final boolean autoScroll;
    private final String sectionName;
    private final LinearLayout parent;

    public MyViewPager(Context context, List<ViewUtils> items, boolean fullHeight, boolean autoScroll, String sectionName, LinearLayout parent) {
        this.context = context;
        this.items = items;
        this.fullHeight = fullHeight;
        this.autoScroll = autoScroll;
        this.sectionName = sectionName;
        this.parent = parent;
    }

    public void init() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: with heightPixels 2000, fullHeight gives (int)(2000 * .7) = 1400 px, otherwise
        // (int)(2000 / 3.5) = 571 px.
        int height = fullHeight ? (int) (metrics.heightPixels * .7) : (int) (metrics.heightPixels / 3.5);

        final ViewPager viewPager = new ViewPager(context);
        // Gives the pager, created in code, a unique id, which Android's saving of view state
        // relies on.
        viewPager.setId(View.generateViewId());
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        // The section name serves as the accessibility description of the pager.
        viewPager.setContentDescription(sectionName);
        viewPager.setAdapter(new MediaPagerAdapter());
        parent.addView(viewPager);

        // Requiring more than one item also keeps the modulo below from dividing by zero.
        if (autoScroll && items.size() > 1) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each step runs only while the pager is attached. A run that finds it
                    // detached posts nothing more, so scrolling does not resume later.
                    if (viewPager.isAttachedToWindow()) {
                        // Example with 3 items: 0 → 1 → 2 → 0, wrapping back with a smooth scroll.
                        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size(), true);
                        handler.postDelayed(this, AUTO_SCROLL_MS);
                    }
                }
            }, AUTO_SCROLL_MS);
        }
    }

    /**
     * Example: "/files/a.png" becomes FILE_HOST + "/files/a.png". A URL containing "http" anywhere
     * is kept, and null passes straight to ServerSettings.url.
     */
    private static String fileUrl(String url) {
        if (url != null && !url.contains("http")) {
            url = FILE_HOST + url;
        }
        return ServerSettings.url(url);
    }

    /**
     * Inner, not static, so it reads the outer object's items and context.
     */
    private class MediaPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final ViewUtils item = items.get(position);
            LinearLayout page = new LinearLayout(context);
            page.setOrientation(LinearLayout.VERTICAL);

            final String url = fileUrl(item.getItemURL());
            // Compared ignoring case; any other type, including null, is shown as a link.
            if ("IMAGE".equalsIgnoreCase(item.getType())) {
                ImageView imageView = new ImageView(context);
                // Height 0 with weight 1 lets the media fill the space above the caption.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The placeholder shows while loading and again if loading fails.
                Glide.with(context).load(url).placeholder(R.mipmap.image_place_holder).error(R.mipmap.image_place_holder).into(imageView);
                page.addView(imageView);
            } else {
                TextView link = new TextView(context);
                link.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                link.setGravity(Gravity.CENTER);
                link.setTextColor(Color.BLUE);
                // The link shows the raw item URL, while a click opens the resolved one.
                link.setText(item.getItemURL());
                link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // startActivity throws ActivityNotFoundException when no app handles the
                        // URI; that, like any other error here, is only logged.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            Logger.error("MyViewPager", e.getMessage());
                        }
                    }
                });
                page.addView(link);
            }

            TextView caption = new TextView(context);
            caption.setGravity(Gravity.CENTER);
            // Example: position 0 of 5 gives "1 / 5", and a description "Park" gives "Park  1 /
            // 5".
            String counter = (position + 1) + " / " + items.size();
            caption.setText(TextUtils.isEmpty(item.getDescription()) ? counter : item.getDescription() + "  " + counter);
            page.addView(caption);

            // The adapter must add the page to the container itself and return it as its key.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page when the pager drops it, using the view returned as its key.
            container.removeView((View) object);
        }
    }
}
