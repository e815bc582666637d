/*
 * Shows one disease's description, recommendations and factors, taken from a serialized
 * CFogDiseasesResponse passed in the launching intent. onCreate inflates the layout, reads the
 * extras, binds and themes the views by product type, and then fills the text fields. Each step
 * relies on the one before it.
 */
package com.peltalia.mycity.cfog.view.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.resources.ColorIds;
import app.resources.DrawableIds;

import com.peltalia.mycity.cfog.R;
import com.peltalia.mycity.cfog.entities.cfoglogin.CFogDiseasesResponse;

public class CFogDiseasesDetailsActivity extends BaseCFogActivity {

    private ImageView mBackButton;
    private Toolbar mToolbar;
    private TextView descTitleTV;
    private TextView descMsgTV;
    private TextView recommendationsTitleTV;
    private TextView recommendationsMsgTV;
    private TextView factorsTitleTV;
    private TextView factorsMsgTV;
    private CFogDiseasesResponse cFogDiseasesResponse;
    private String productType;

    /**
     * initUI dereferences productType and setData dereferences the response, so the intent must
     * carry both "disease_details" and "productType" before either runs.
     */
    private void getIntentData()
    {
        cFogDiseasesResponse = (CFogDiseasesResponse) getIntent().getSerializableExtra("disease_details");
        productType = getIntent().getStringExtra("productType");
    }
    private void initUI()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mBackButton = (ImageView)findViewById(R.id.back_button);
        descTitleTV = (TextView)findViewById(R.id.descTitleTVID);
        descMsgTV = (TextView)findViewById(R.id.descMsgTVID);
        recommendationsTitleTV = (TextView)findViewById(R.id.recommendationsTitleTVID);
        recommendationsMsgTV = (TextView)findViewById(R.id.recommendationsMsgTVID);
        factorsTitleTV = (TextView)findViewById(R.id.factorsTitleTVID);
        factorsMsgTV = (TextView)findViewById(R.id.factorsMsgTVID);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        // The match ignores case. Only "AgriFog" gets the farm toolbar and primary colour, and any
        // other value, such as "AquaFog", gets the pond toolbar. This colour call overrides the
        // default one applied in the base onCreate.
        if (productType.equalsIgnoreCase("AgriFog")) {
            mToolbar.setBackground(getResources().getDrawable(DrawableIds.farm_toolbar));
            setStatusBarColor(getResources().getColor(ColorIds.colorPrimary));

        } else {
            mToolbar.setBackground(getResources().getDrawable(DrawableIds.pond_toolbar));
            setStatusBarColor(getResources().getColor(ColorIds.smart_env_text_color));
        }
    }
    /**
     * The title comes from the response and the section headings are fixed English strings. All
     * three bodies are read through getInfo(), so the response must carry a non-null info object.
     */
    private void setData()
    {
        descTitleTV.setText(cFogDiseasesResponse.getTitle());
        descMsgTV.setText(cFogDiseasesResponse.getInfo().getDesc());
        recommendationsTitleTV.setText("Recommendations");
        recommendationsMsgTV.setText(cFogDiseasesResponse.getInfo().getRecommendations());
        factorsTitleTV.setText("Factors");
        factorsMsgTV.setText(cFogDiseasesResponse.getInfo().getFactors());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initUI, because findViewById only finds views in the
        // inflated layout.
        setContentView(R.layout.activity_c_fog_disease_details);
        getIntentData();
        initUI();
        setData();
    }
}
