/*
 * Shows three tour pages in a ViewPager, built from two parallel arrays of title and text
 * resources. One listener keeps the page indicator and the Next button label in step with the
 * current page, whether the user swipes or presses Next. Both Skip and Next on the last page call
 * navigateToDashboard. Every page is built on demand in the inner PagerAdapter, and the page count
 * comes from the arrays' length.
 */
package com.peltalia.mycity.view.ui.tour;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.peltalia.mycity.R;
import com.peltalia.mycity.view.adapter.TourScreenOneHomeGridAdapter;
import com.peltalia.mycity.view.adapter.TourScreenTwoHomeAdapter;
import com.peltalia.mycity.view.ui.BaseAppActivity;

/**
 * First-launch tour: three pages (the module grid, raising and following complaints, city
 * events) that the user swipes or steps through with "Next". "Skip", or "Get started" on the
 * last page, opens the home screen.
 */
public class WelcomeTourActivity extends BaseAppActivity {

    /**
     * The two arrays must have equal lengths, since PAGE_TITLES.length sets the page count and
     * both are indexed by the same position.
     */
    private static final int[] PAGE_TITLES = {R.string.es_tour_title_modules, R.string.es_tour_title_complaints, R.string.es_tour_title_events};
    private static final int[] PAGE_TEXTS = {R.string.es_tour_text_modules, R.string.es_tour_text_complaints, R.string.es_tour_text_events};

    private ViewPager mViewPager;
    private TextView mNextButton;
    private TextView mPageIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.es_activity_welcome_tour);
        mViewPager = findViewById(R.id.es_tour_pager);
        mNextButton = findViewById(R.id.es_tour_next);
        mPageIndicator = findViewById(R.id.es_tour_indicator);
        TextView skipButton = findViewById(R.id.es_tour_skip);

        mViewPager.setAdapter(new TourPagerAdapter());
        // onPageSelected fires for swipes and also for setCurrentItem calls made by the Next
        // button.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButtons(position);
            }
        });
        // Sets page 0's indicator and label directly, because the listener only reports page
        // changes made after it is attached.
        updateButtons(0);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToDashboard(WelcomeTourActivity.this);
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: on page 1, next is 2, which is less than 3, so the pager moves. On page
                // 2, next is 3, so the tour ends and the dashboard opens.
                int next = mViewPager.getCurrentItem() + 1;
                if (next < PAGE_TITLES.length) {
                    mViewPager.setCurrentItem(next);
                } else {
                    navigateToDashboard(WelcomeTourActivity.this);
                }
            }
        });
    }

    private void updateButtons(int position) {
        // The string receives the 1-based page and the total, for example 1 and 3 on the first
        // page.
        mPageIndicator.setText(getString(R.string.es_tour_page_of, position + 1, PAGE_TITLES.length));
        // Only the last index, 2, shows "Get started". Every earlier page shows "Next".
        mNextButton.setText(position == PAGE_TITLES.length - 1 ? R.string.es_tour_get_started : R.string.es_tour_next);
    }

    /**
     * Page 0 shows the module grid; pages 1 and 2 show sample rows of the complaints and events
     * lists (TourScreenTwoHomeAdapter types 1 and 2).
     */
    private class TourPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_TITLES.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Valid because instantiateItem returns the page view itself as its key.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(WelcomeTourActivity.this);
            View page;
            // Page 0 uses the grid layout. Any other position uses the list layout and passes the
            // position through as the list type.
            if (position == 0) {
                page = inflater.inflate(R.layout.es_tour_page_grid, container, false);
                GridView gridView = page.findViewById(R.id.es_tour_grid);
                gridView.setAdapter(new TourScreenOneHomeGridAdapter(WelcomeTourActivity.this));
            } else {
                page = inflater.inflate(R.layout.es_tour_page_list, container, false);
                RecyclerView recyclerView = page.findViewById(R.id.es_tour_list);
                recyclerView.setLayoutManager(new LinearLayoutManager(WelcomeTourActivity.this));
                recyclerView.setAdapter(new TourScreenTwoHomeAdapter(WelcomeTourActivity.this, getDeviceWidth(), position));
            }
            ((TextView) page.findViewById(R.id.es_tour_page_title)).setText(PAGE_TITLES[position]);
            ((TextView) page.findViewById(R.id.es_tour_page_text)).setText(PAGE_TEXTS[position]);
            // The page must be added to the container here; the ViewPager does not add it itself.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view added in instantiateItem, so no page is cached once the pager
            // discards it.
            container.removeView((View) object);
        }
    }
}
