/*
 * Shows a payment page in an embedded browser and closes itself once the browser reaches the
 * payment-response page. onCreate reads the target url and title from the launching intent, binds
 * the views, then sets up the WebView and starts loading if the device is online. Two callbacks
 * share the redirectionUrl field. Whenever a loaded or redirected address contains
 * referencedTransactionId, it is remembered there. When the response page arrives, that remembered
 * address picks the success or failure toast, and the activity finishes with RESULT_OK either way.
 */
package com.peltalia.mycity.gurugrampayments.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.gurugrampayments.R;
import com.peltalia.mycity.utils.Utilities;

public class PaymentsWebviewActivity extends BasePaymentsActivity {

    private PeltaliaLetterSpacingSpanTextView qtvTitle;
    private WebView webView;
    private ProgressBar mProgressBar;
    /**
     * redirectionUrl stays null until a visited address contains referencedTransactionId; nothing
     * clears it, so the latest such address wins.
     */
    private String url, title, redirectionUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments_webview);

        // The notification icon needs both a logged-in user and the build switch to be on.
        setToolBar(true, BuildConfig.SHOW_GROUP, getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext())
                && BuildConfig.SHOW_NOTIFICATION, BuildConfig.SHOW_CALL_EMERGENCY, true, "paymentwebviewpage");
        // Order matters: the intent extras must be read before initUI sets the title and before
        // initView loads url.
        getIntentData();
        initUI();
        initView();
    }

    private void getIntentData() {
        // title is read only together with url; without a url extra both fields stay null and the
        // title view keeps its layout text.
        if (getIntent() != null && getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
        }
    }

    private void initUI() {

        mProgressBar = findViewById(R.id.horizontal_progress);
        qtvTitle = findViewById(R.id.title_tv);
        webView = findViewById(R.id.web_view);
        qtvTitle.setSpacing(10);

        if (title != null)
            qtvTitle.setText(title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {

        // The bar is shown before loading starts and hidden in onPageFinished; in between, the
        // chrome client feeds it the 0–100 progress value.
        mProgressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // The last page carrying a transaction id decides whether the payment succeeded
            @Override
            public void onPageFinished(WebView view, String url) {

                mProgressBar.setVisibility(View.GONE);
                // Reaching the response page ends the flow. The toast says success only if an
                // earlier address stored in redirectionUrl carried referencedTransactionId, and
                // failure otherwise; RESULT_OK is set in both cases.
                if (url.contains("http://water-portal.example/Modules/ReturnPayUDirectOnlinePaymentResponse.aspx")) {
                    mProgressBar.setVisibility(View.GONE);
                    Utilities.showToast(PaymentsWebviewActivity.this, redirectionUrl != null && redirectionUrl.contains("referencedTransactionId") ? "Payment Success!!" : "Payment Failure!!");
                    setResult(RESULT_OK);
                    finish();
                } else if (url.contains("referencedTransactionId")) {
                    // Shows the bar again right after the line above hid it, because the flow has
                    // not reached the response page yet.
                    mProgressBar.setVisibility(View.VISIBLE);
                    redirectionUrl = url;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(PaymentsWebviewActivity.this);
                builder.setMessage("SSL Certificate error.");
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Redirects are checked before they load, so the success case finishes without
                // rendering the response page; with no transaction address seen, the page is
                // loaded and onPageFinished reports failure.
                if (url.contains("http://water-portal.example/Modules/ReturnPayUDirectOnlinePaymentResponse.aspx")) {
                    if (redirectionUrl != null && redirectionUrl.contains("referencedTransactionId")) {
                        Utilities.showToast(PaymentsWebviewActivity.this, "Payment Success!!");
                        setResult(RESULT_OK);
                        finish();
                        return true;
                    }
                } else if (url.contains("referencedTransactionId")) {
                    redirectionUrl = url;
                }
                // Every other address loads in this same WebView instead of going to another app;
                // returning true tells WebView the load was handled here.
                view.loadUrl(url);
                return true;
            }
        });

        // Offline, nothing is loaded; only a toast appears and the progress bar stays visible.
        if (Utilities.isOnline(this))
            webView.loadUrl(url);
        else
            Utilities.showToast(this, getResources().getString(R.string.please_check_internet_connection));
    }
}
