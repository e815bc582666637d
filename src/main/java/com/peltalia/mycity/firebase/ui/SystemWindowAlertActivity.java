/*
 * Shows a dialog-style alert built from intent extras: a title, a description, and an OK label. OK
 * starts the activity whose class name is in the "class" extra, passing on all extras plus an
 * is_from_notification flag, and clears the current task. Cancel only closes the alert. onCreate
 * must set the layout before initViews finds the views, and initViews must run before initData
 * uses them. onNewIntent refreshes only the title and description.
 */
package com.peltalia.mycity.firebase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.peltalia.mycity.firebase.R;

public class SystemWindowAlertActivity extends AppCompatActivity {
    private TextView heading, text, time, ok, cancel;
    private LinearLayout mMainlayout;

    private void initViews() {
        heading = findViewById(R.id.titl_ajse);
        text = findViewById(R.id.message);
        time = findViewById(R.id.time);
        ok = findViewById(R.id.ok_button);
        cancel = findViewById(R.id.cancel_button);
        mMainlayout = findViewById(R.id.main_layout);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A missing or unknown "class" extra throws here; the exception is printed and
                    // the alert stays open.
                    Intent intent = new Intent(SystemWindowAlertActivity.this, Class.forName(getIntent().getExtras().getString("class")));
                    intent.putExtras(getIntent().getExtras());
                    intent.putExtra("is_from_notification", true);
                    // NEW_TASK with CLEAR_TASK replaces the existing task, so the target becomes
                    // the only activity in it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A missing extras bundle would throw here and in onCreate, so every launch must carry
        // extras.
        ok.setText(getIntent().getExtras().getString("ok_button"));
        text.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_window_alert);
        // Touches outside the window do not close it; only the two buttons do.
        setFinishOnTouchOutside(false);
        initViews();
        Intent intent = getIntent();
        initData(intent.getExtras().getString("title"), intent.getExtras().getString("description"));
    }

    private void initData(String title, String description) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // The window is 100 px narrower than the screen, with 50 px on each side. For example,
        // 1080 px wide gives a 980 px layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(50, 0, 50, 0);
        mMainlayout.setLayoutParams(params);
        text.setText(description);
        heading.setText(title);
        time.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so the OK handler still reads the extras of the intent that
        // created the activity.
        initData(intent.getExtras().getString("title"), intent.getExtras().getString("description"));
    }

}
