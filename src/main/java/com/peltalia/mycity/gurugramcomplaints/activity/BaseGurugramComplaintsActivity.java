package com.peltalia.mycity.gurugramcomplaints.activity;

import com.peltalia.mycity.commonresources.activities.BaseActivity;

/**
 * Base of the complaint and movement-pass screens. Everything they use (toolbar, preferences,
 * current location, speech input, attachment view) comes from the common BaseActivity.
 */
public class BaseGurugramComplaintsActivity extends BaseActivity {
}
