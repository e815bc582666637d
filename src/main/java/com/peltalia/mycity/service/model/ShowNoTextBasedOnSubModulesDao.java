package com.peltalia.mycity.service.model;

import android.view.View;

/**
 * Result of building a sub-module header: the header view and whether the screen should show
 * its "no items" text.
 */
public class ShowNoTextBasedOnSubModulesDao {
    private boolean showNoTest;
    private View viewProductLayout;

    public boolean isShowNoTest() {
        return showNoTest;
    }

    public void setShowNoTest(boolean showNoTest) {
        this.showNoTest = showNoTest;
    }

    public View getViewProductLayout() {
        return viewProductLayout;
    }

    public void setViewProductLayout(View viewProductLayout) {
        this.viewProductLayout = viewProductLayout;
    }
}
