/*
 * Subclasses the shared common-resources BaseActivity within this app's package; the onCreate
 * override only delegates to its parent.
 */
package com.peltalia.gurugramsmartsolutions;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;

public class BaseActivity extends com.peltalia.mycity.commonresources.activities.BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
}
