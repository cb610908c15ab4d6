/*
 * Shows a web page in a WebView with JavaScript on, along with a header title and a loading
 * indicator; the page's address comes from the intent extra "html". onCreate wires the header's
 * back icon, the title callback and the page-load callbacks before loading, so the first page
 * already updates the title and the indicator. The hardware back key steps back through the
 * WebView history, and only when no earlier page is left does it finish the activity.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.weldatra.paysdk.utils.MCHInflaterUtils;

/**
 * A web page of the platform (agreement, service, H5 games ...): loads the extra "html", shows
 * the page's title, goes back through the page's history and then closes.
 */
public class HfiveWebActivity extends Activity {
    /**
     * Kept as a field because onKeyDown still needs it after onCreate has returned.
     */
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MCHInflaterUtils.getLayout(this, "zs_download_web"));
        final View progress = findViewById(MCHInflaterUtils.getControl(this, "mch_pb"));
        final TextView title = (TextView) findViewById(MCHInflaterUtils.getControl(this, "tv_mch_header_title"));
        findViewById(MCHInflaterUtils.getControl(this, "iv_mch_header_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(MCHInflaterUtils.getControl(this, "zhushou_web"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                // The header shows whatever title the loaded page declares, replacing it on each
                // navigation.
                title.setText(text);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The indicator stays visible from the start to the end of every page load,
                // including the error page.
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the WebView switches to the bundled network_error.html asset,
                // which starts and finishes a load of its own.
                view.loadUrl("file:///android_asset/network_error.html");
            }
        });
        webView.loadUrl(getIntent().getStringExtra("html"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, back goes one page back and the key is consumed: after pages A then B,
        // back returns to A and a second back closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Any other key, or back on the first page, gets the default handling, which for back
        // finishes the activity.
        return super.onKeyDown(keyCode, event);
    }
}
