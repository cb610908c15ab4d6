/*
 * Checks the real-name page and HfiveWebActivity, each a WebView page opened with the same
 * loopback address in its "html" extra. Both use the same WebView id, so one helper reaches
 * either, and both load a bundled error page when a load fails. HfiveWebActivity is also checked
 * to step back through its history on the back key.
 */
package com.weldatra.paysdk.activity;

import static com.weldatra.paysdk.activity.CentreTest.text;
import static com.weldatra.paysdk.activity.CentreTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The real-name page (ShiMingActivity) and the platform's other web pages. */
@RunWith(RobolectricTestRunner.class)
public class ShiMingTest {
    private static final String PAGE = "http://127.0.0.1:18081/sdk/page/realname?user_id=1";

    private static <T extends Activity> T open(Class<T> type) {
        // Builds and fully sets up a fresh page of the given type from the application context, so
        // the helper serves both activity classes.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("html", PAGE)).setup().get();
    }

    private static WebView web(Activity page) {
        return (WebView) view(page, "zhushou_web");
    }

    @Test
    public void realNamePageLoadsAndCloses() throws Exception {
        ShiMingActivity page = open(ShiMingActivity.class);
        assertEquals("实名认证", text(page, "tv_mch_header_title"));
        assertEquals(PAGE, shadowOf(web(page)).getLastLoadedUrl());
        view(page, "iv_mch_header_back").performClick();
        assertTrue(page.isFinishing());

        // Each way of leaving finishes the page, so a fresh page is opened for each check: header
        // back, the back key, then the bridge's gohome.
        page = open(ShiMingActivity.class);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        page = open(ShiMingActivity.class);
        Object contact = shadowOf(web(page)).getJavascriptInterface("contact");
        contact.getClass().getMethod("gohome").invoke(contact);
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadErrorsShowTheNetworkErrorPage() throws Exception {
        for (Activity page : new Activity[]{open(ShiMingActivity.class), open(HfiveWebActivity.class)}) {
            // A received error for the page's own URL makes each page's client load the bundled
            // network error asset.
            shadowOf(web(page)).getWebViewClient().onReceivedError(web(page), -2, "offline", PAGE);
            assertEquals("file:///android_asset/network_error.html", shadowOf(web(page)).getLastLoadedUrl());
        }

        // HfiveWebActivity: the back key steps back through the page's history before closing
        HfiveWebActivity page = open(HfiveWebActivity.class);
        // With history reported, back calls goBack once and returns true, so the key is consumed
        // and the page stays open.
        shadowOf(web(page)).setCanGoBack(true);
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web(page)).getGoBackInvocations());
        assertFalse(page.isFinishing());
    }
}
