package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.weldatra.paysdk.dialog.DialogUtil;

/**
 * A pay page in a WebView (layout wft_web_pay): loads extra "html". When the page reports its
 * order number (JavaScript contact.get_ordernum(num)) the page closes with result 999 and "num";
 * closed otherwise, the caller verifies the order it keeps. Links into the WeChat or Alipay app
 * go to the system; a page that fails to load shows network_error.html.
 */
public class WFTWebActivity extends Activity {
    protected WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DialogUtil.getIdByName(this, "layout", "wft_web_pay"));
        ((TextView) findViewById(DialogUtil.getIdByName(this, "id", "tv_mch_header_title"))).setText("支付");
        findViewById(DialogUtil.getIdByName(this, "id", "iv_mch_header_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(DialogUtil.getIdByName(this, "id", "pay_web"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Contact(), "contact");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.loadUrl("file:///android_asset/network_error.html");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // no app for this link
                }
                return true;
            }
        });
        webView.loadUrl(address());
    }

    /** The address to load. */
    protected String address() {
        return getIntent().getStringExtra("html");
    }

    /** The result that hands back the order number the page reports. */
    protected int resultCode() {
        return 999;
    }

    class Contact {
        @JavascriptInterface
        public void get_ordernum(final String num) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setResult(resultCode(), new Intent().putExtra("num", num));
                    finish();
                }
            });
        }
    }
}
