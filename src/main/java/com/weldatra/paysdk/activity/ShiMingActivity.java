/*
 * Shows a real-name verification page whose URL comes in the "html" extra, with a progress bar
 * visible while each page loads. The back key, the header back button and a page script calling
 * contact.gohome() each finish the activity. Load errors show a bundled error page, SSL errors
 * cancel the load, and every link stays inside the WebView.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

public class ShiMingActivity extends Activity {
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is resolved by name through MCHInflaterUtils.
        setContentView(MCHInflaterUtils.getLayout(getApplication(), "zs_download_web"));
        String html = getIntent().getStringExtra("html");
        initView(html);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView(String html) {
        //导航上的进度条
        progressBar = (ProgressBar) findViewById(DialogUtil.getIdByName(getApplication(), "id", "mch_pb"));

        // A missing title or back view is skipped, but the WebView id must exist or the settings
        // calls below fail.
        TextView tv_mch_header_title = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_mch_header_title"));
        if (tv_mch_header_title != null) {//中间标题栏
            tv_mch_header_title.setText("实名认证");
        }
        webView = (WebView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "zhushou_web"));
        ImageView iv_mch_header_back = (ImageView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_back"));
        if (iv_mch_header_back != null) {//返回按钮
            iv_mch_header_back.setVisibility(View.VISIBLE);
            iv_mch_header_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    finish();
                }
            });
        }
        // JavaScript must be on for the page to reach the "contact" bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new ContactPlugin(),"contact");
        webView.loadUrl(html);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            // Returning true consumes the back key, so the WebView never navigates back through
            // its history.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class MyWebViewClient extends WebViewClient {


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is shown for every page start, including redirects, and hidden again in
            // onPageFinished.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            view.loadUrl("file:///android_asset/network_error.html");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every URL itself instead of handing it to
            // other apps.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

    }

    public final class ContactPlugin {
        @JavascriptInterface
        public final void gohome() {
            // Lets the page close the screen once it is done.
            finish();
        }
    }

}
