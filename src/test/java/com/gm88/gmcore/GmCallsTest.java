/*
 * Robolectric tests of GM's entry points and core helpers, run against local servers that GameRun
 * starts. Four tests cover the values and callbacks before a login, crash logging and hand-on, and
 * async HTTP replies reaching the main thread. The last covers the two-image splash dialog's
 * timing. GameRun keeps callback codes in codes and their objects in objs at matching indexes.
 */
package com.gm88.gmcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;

import com.gm88.gmutils.CrashHandler;
import com.gm88.gmutils.http.HttpInvoker;
import com.gm88.thirdskeleton.SDKTwoSplashDialog;
import com.selmelix.qiangwan.GameRun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** GM's calls before a login, and the core pieces they rest on (crash handler, HTTP, settings, splash). */
@RunWith(RobolectricTestRunner.class)
public class GmCallsTest {

    @Test
    public void gmCallsBeforeLogin() throws Exception {
        GameRun.startServers();
        Activity activity = GameRun.launch();
        assertEquals("1001", GM.getAppId());
        assertEquals("", GM.getUserId());
        assertEquals("", GM.getSesssionId());
        assertFalse(GM.isLogin());
        assertNotNull(GM.getDeviceID());
        assertFalse(GM.getSDCardPath().isEmpty());

        // getServerList returns "" at once; the list arrives later as a code 150 callback whose
        // object is a JSON array string.
        assertEquals("", GM.getServerList());
        assertTrue(GameRun.waitFor(150));
        JSONArray list = new JSONArray((String) GameRun.objs.get(GameRun.codes.indexOf(150)));
        // Version and appid of the first entry are joined with a space so one assertion checks
        // both.
        assertEquals("1.0.0 1001", list.getJSONObject(0).getString("version") + " " + list.getJSONObject(0).getString("appid"));

        Map<String, String> pay = new HashMap<>();
        pay.put("productPrice", "6");
        GM.pay(pay);
        // Paying before a login shows this toast ("please log in first") instead of starting a
        // payment.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        GameRun.settle(200);
        // Only codes 100 and 150 were recorded, in that order, and no activity was started, so the
        // pay call produced neither a callback nor a screen.
        assertEquals("[100, 150]", GameRun.codes.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void crashHandlerLogsTheTagsAndHandsOn() {
        final List<Throwable> handedOn = new ArrayList<>();
        // The recorder is installed before CrashHandler.init, so the test expects init to keep it
        // as the handler that crashes are handed on to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        });
        CrashHandler.getInstance().init(GameRun.app(), "1001", "k", true);
        CrashHandler.getInstance().set(null, "u1", "s1", "r1", "z1");
        RuntimeException crash = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn.get(0));
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("CrashHandler").get(0);
        // The log message must carry the app id and the user, session, role and zone given to set;
        // it doubles as the assertion's failure text.
        assertTrue(logged.msg, logged.msg.contains("app 1001, user=u1 session=s1 role=r1 zone=z1"));
        assertSame(crash, logged.throwable);
    }

    @Test
    public void httpRepliesAndFailuresArriveOnTheMainThread() throws Exception {
        GameRun.startServers();
        final List<String> replies = new ArrayList<>();
        HttpInvoker.OnResponsetListener listener = new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String response) {
                // Every reply, success or failure, must arrive on the main looper.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                replies.add(response);
            }
        };
        // Nothing listens on port 1 of localhost, so this request fails and the listener gets a
        // text containing "request failed".
        new HttpInvoker().getAsync("http://127.0.0.1:1/none", null, listener);
        Map<String, String> form = new HashMap<>();
        form.put("action", "order.create");
        form.put("token", "none");
        new HttpInvoker().postAsync(SDKConfigManager.getInstance(GameRun.app()).getApiUrl(), form, listener);
        // Up to 250 rounds of 20 ms settling, about 5 seconds, ending early once both replies are
        // in.
        for (int i = 0; i < 250 && replies.size() < 2; i++) {
            GameRun.settle(20);
        }
        assertTrue(replies.toString(), replies.contains("{\"order_id\":\"0\"}") && replies.toString().contains("request failed"));

        // With nothing stored, readMiliModels is null and getValue gives "" for an unknown key.
        assertNull(SDKConfigManager.getInstance(GameRun.app()).readMiliModels());
        assertEquals("", SDKConfigManager.getInstance(GameRun.app()).getValue("gameinfo", "none"));
    }

    @Test
    public void twoSplashImagesOneAfterTheOtherThenClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new SDKTwoSplashDialog(activity).start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = (ImageView) dialog.findViewById(GameRun.res("id", "sdk_imageView"));
        assertEquals(GameRun.res("drawable", "splash_portrait"), shadowOf(image.getDrawable()).getCreatedFromResId());
        // After 2000 ms the dialog still shows but has switched to the second image; after another
        // 2000 ms it has closed.
        GameRun.idleFor(2000);
        assertTrue(dialog.isShowing());
        assertEquals(GameRun.res("drawable", "splash_portrait2"), shadowOf(image.getDrawable()).getCreatedFromResId());
        GameRun.idleFor(2000);
        assertFalse(dialog.isShowing());
    }
}
