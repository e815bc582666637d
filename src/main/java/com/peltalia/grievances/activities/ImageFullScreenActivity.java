/*
 * Shows a list of attachments full screen in a swipeable pager, opening at a chosen image.
 * onCreate copies the "images" and "SELECTED_POSITION" extras and sets the title from "issueName".
 * It then builds the pager and, for more than one image, a row of radio indicators that the page
 * listener keeps in step with the visible page.
 */
package com.peltalia.grievances.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.resources.DrawableIds;
import app.pridavex.adapters.PhotoPagerAdapter;
import app.model.task.Attachment;

import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.R;

import java.util.ArrayList;

/**
 * 
 * Show images in full screen
 *
 */
public class ImageFullScreenActivity extends BaseActivity {


	private ViewPager viewPager;
	private TextView titleView;
    public RadioButton[] indicators;
    public RadioGroup indicatorGroup;
    /**
     * Starts empty and is filled only from the "images" extra; without that extra the pager has no
     * pages.
     */
    private ArrayList<Attachment> images = new ArrayList<Attachment>();
    private int selectedPosition;

    /**
     * Get images to display
     */
    private void getIntentExtras() {
        if (getIntent() != null && getIntent().hasExtra("images")) {
            images.addAll((ArrayList<Attachment>) getIntent().getSerializableExtra("images"));
            // Defaults to 0, the first image, when the extra is absent.
            selectedPosition = getIntent().getIntExtra("SELECTED_POSITION",0);
        }
    }


    @Override
	public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_image_full_screen);
        // Extras are read first because the pager adapter, the indicators and the starting page
        // are all built from them.
        getIntentExtras();

        setToolBar(true, BuildConfig.SHOW_GROUP,getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY,BuildConfig.SHOW_OVER_FLOW_BUTTON,null);
        setTitle(this.getIntent().getExtras().getString("issueName"));

        titleView = (TextView)findViewById(ViewIds.title);
        titleView.setVisibility(View.VISIBLE);
        // The header text is set only for a non-empty name.
        if (getIntent().hasExtra("issueName") && getIntent().getStringExtra("issueName") != null && getIntent().getStringExtra("issueName").length() > 0) {
            String issueName = getIntent().getStringExtra("issueName");
            titleView.setText(issueName.toUpperCase());
        }
		viewPager = (ViewPager) findViewById(ViewIds.issue_pics);
        indicatorGroup = (RadioGroup)findViewById(ViewIds.indicator_group);
        indicatorGroup.removeAllViews();

		viewPager.setAdapter(new PhotoPagerAdapter(this, this.getIntent().getExtras().getString("issueName"), images));

        // A single image gets no indicators; indicators stays null and the page listener skips it.
        if(images != null && images.size() > 1) {
            indicators = new RadioButton[images.size()];
            for ( int i = 0; images != null && i < images.size() ; i++ ) {
                indicators[i] = new RadioButton(this);
                indicatorGroup.addView(indicators[i]);
                indicators[i].setClickable(false);
                indicators[i].setPadding(5, 0, 0, 0);
                indicators[i].setButtonDrawable(DrawableIds.indicator_background);
            }
            try {
                indicators[0].setChecked(true);

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                if(indicators != null && (indicators.length > 0)) {
                    indicators[position].setChecked(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The jump happens after the listener is attached, so the indicator follows it. With
        // SELECTED_POSITION 2 and four images, the pager opens on the third image and
        // indicators[2] gets checked.
        viewPager.setCurrentItem(selectedPosition);
	}

}
