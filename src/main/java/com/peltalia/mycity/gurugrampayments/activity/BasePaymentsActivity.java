package com.peltalia.mycity.gurugrampayments.activity;

import com.peltalia.mycity.commonresources.activities.BaseActivity;

/**
 * Base of the property-tax and water/sewage payment screens. Toolbar, preferences and device width
 * come from the common BaseActivity.
 */
public class BasePaymentsActivity extends BaseActivity {
}
