/*
 * Shows a complaint's attachments in a swipeable pager with one non-clickable radio indicator per
 * image, and a no-images label when there are none. onCreate reads the task from the
 * "allissueresponse" extra only when an "issueId" extra is also present. initUI then binds the
 * views, and setupImages builds the adapter and indicators. The page listener keeps the checked
 * indicator on the visible page.
 */
package com.peltalia.grievances.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.resources.DrawableIds;
import app.pridavex.adapters.PhotoPagerAdapter;
import app.model.task.Task;

import com.peltalia.customviews.PeltaliaTextView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.R;

import java.util.List;

/**
 * 
 * Show images for a complaint
 *
 */
public class ComplaintsDetailsImages extends BaseActivity {


    private ImageView backButton;
	private ViewPager viewPager;
    private Task issue;
    private PeltaliaTextView noImagesView;
    private RadioGroup indicatorGroup;
    /**
     * One slot per attachment, sized by setupImages.
     */
    public RadioButton[] indicators = new RadioButton[4];

    private void initUI() {
        viewPager = (ViewPager) findViewById(ViewIds.issue_pics);
        backButton = (ImageView) findViewById(ViewIds.back_arrow);
        indicatorGroup = (RadioGroup)findViewById(ViewIds.indicator_group);
        noImagesView = (PeltaliaTextView)findViewById(ViewIds.no_images);
        // The back arrow closes the screen the same way the system back key does, but without the
        // slide animation.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplaintsDetailsImages.this.finish();
            }
        });

    }

    /**
     * Init view pager
     */
    private void setupImages() {
         // Null attachments and an empty list both show the no-images label; only a non-empty list
         // gets indicators.
         if(issue.getAttachments() != null){
             viewPager.setAdapter(new PhotoPagerAdapter(this,issue.getName(), issue.getAttachments()));
             // Removes indicators from any earlier setup before adding new ones.
             indicatorGroup.removeAllViews();
            if(issue.getAttachments().size() == 0) {
                noImagesView.setVisibility(View.VISIBLE);
            }
            else {
                // One indicator per page: pages and indicators both come from the attachments.
                indicators = new RadioButton[issue.getAttachments().size()];
                for ( int i = 0; i <  issue.getAttachments().size() ; i++ ) {
                    indicators[i] = new RadioButton(this);
                    indicatorGroup.addView(indicators[i]);
                    indicators[i].setClickable(false);
                    indicators[i].setPadding(5, 0, 0, 0);
                    indicators[i].setButtonDrawable(DrawableIds.view_pager_indicator_background);
                }
                try {
                    // The pager starts on the first page, so its indicator starts checked.
                    indicators[0].setChecked(true);

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                noImagesView.setVisibility(View.GONE);
            }
         }
         else {
            noImagesView.setVisibility(View.VISIBLE);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Pages and indicators are both built from the attachments list, so position
                // indexes a matching indicator.
                if(indicators != null && (indicators.length > 0)) {
                   indicators[position].setChecked(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


	/* ************************************* Call back listeners **************************************/

    @Override
	public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.details_images);
        setToolBar(true, BuildConfig.SHOW_GROUP,getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY,BuildConfig.SHOW_OVER_FLOW_BUTTON,null);

        // The task is read only when the "issueId" extra exists; setupImages reads it right after
        // initUI.
        if((getIntent() != null) && getIntent().hasExtra("issueId")) {
            issue = (Task)getIntent().getSerializableExtra("allissueresponse");
        }


        // Views must be bound before setupImages uses them.
        initUI();
        setupImages();
    }

}
