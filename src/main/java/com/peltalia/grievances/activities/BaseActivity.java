/*
 * Thin subclass of the shared common-resources BaseActivity; its persistable onCreate override
 * only forwards to the parent, adding no behavior.
 */
package com.peltalia.grievances.activities;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;

public class BaseActivity extends com.peltalia.mycity.commonresources.activities.BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
}
