/*
 * Checks, under Robolectric, how PlatformIdcardDialog's submit button routes a name and ID number.
 * The submit helper shows a dialog built from a given Builder, fills both fields, clicks submit
 * and dismisses the dialog. The shared callback records each call as a tagged string in calls. One
 * test runs four submits in turn and compares the whole recorded list at the end, so the order of
 * the submits fixes the order of the expected entries.
 */
package com.weldatra.paysdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.weldatra.paysdk.callback.PlatformIdcardCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The real-name dialog's rules: empty fields, plain real name, or the register it waits for. */
@RunWith(RobolectricTestRunner.class)
public class PlatformIdcardDialogTest {
    /**
     * Shared by every submit in the test. JUnit makes a new instance for each test method, so the
     * list starts empty each time.
     */
    private final List<String> calls = new ArrayList<String>();
    private final PlatformIdcardCallBack callback = new PlatformIdcardCallBack() {
        @Override
        public void platformIdcard(String name, String idcard) {
            calls.add("idcard " + Arrays.asList(name, idcard));
        }

        @Override
        public void startUserRegister(String s1, String s2, String s3, String s4, String s5) {
            calls.add("user " + Arrays.asList(s1, s2, s3, s4, s5));
        }

        @Override
        public void startPhoneRegister(String s1, String s2, String s3, String s4, String s5, String s6, String s7) {
            calls.add("phone " + Arrays.asList(s1, s2, s3, s4, s5, s6, s7));
        }
    };

    private View submit(Activity activity, PlatformIdcardDialog.Builder builder, String name, String number) {
        PlatformIdcardDialog dialog = builder.setIdcardCallback(callback).show(activity, activity.getFragmentManager());
        // Runs the tasks queued on the main looper so the fragment transaction started by show()
        // completes. Before that, getView() can still be null.
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.getView();
        ((EditText) view.findViewById(DialogUtil.getIdByName(activity, "id", "qw_idcard_name"))).setText(name);
        ((EditText) view.findViewById(DialogUtil.getIdByName(activity, "id", "qw_idcard_num"))).setText(number);
        view.findViewById(DialogUtil.getIdByName(activity, "id", "qw_idcard_tijiao")).performClick();
        // Dismissed so the next submit's dialog does not stack on this one. The returned view
        // stays usable for the caller's later checks and clicks.
        dialog.dismiss();
        return view;
    }

    @Test
    public void submitRules() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty ID number must stop at a toast without calling back.
        submit(activity, new PlatformIdcardDialog.Builder(), "张三", "");
        assertEquals("姓名和身份证号码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.isEmpty());

        // A one-element array, since the anonymous listener can only capture an effectively final
        // local.
        final boolean[] tried = new boolean[1];
        View view = submit(activity, new PlatformIdcardDialog.Builder().setShowBack(false).setBackdClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tried[0] = true;
            }
        }), "张三", "11010119900307123X");
        assertEquals(View.GONE, view.findViewById(DialogUtil.getIdByName(activity, "id", "qw_idcard_back")).getVisibility());
        // The test expects this view to run the listener given to setBackdClick, even after the
        // dialog was dismissed.
        view.findViewById(DialogUtil.getIdByName(activity, "id", "qw_idcard_shiwan")).performClick();
        assertTrue(tried[0]);

        // Here setIsPhone(0) leads to startUserRegister and setIsPhone(1) to startPhoneRegister.
        // The builder above, which never set it, ended in platformIdcard.
        submit(activity, new PlatformIdcardDialog.Builder().setIsPhone(0).setAccount("acc").setPassword("pw")
                .setInviter("inv"), "张三", "11010119900307123X");
        submit(activity, new PlatformIdcardDialog.Builder().setIsPhone(1).setAccount("acc").setMessage("13800000000")
                .setRes("1234"), "张三", "11010119900307123X");
        // Exactly three entries, because the empty-field submit adds none. User register receives
        // account, password, ID number, name and inviter in that order. Phone register receives
        // the setMessage value, the setRes value, account, name and ID number, then "1" and an
        // empty string.
        assertEquals(Arrays.asList("idcard [张三, 11010119900307123X]",
                "user [acc, pw, 11010119900307123X, 张三, inv]",
                "phone [13800000000, 1234, acc, 张三, 11010119900307123X, 1, ]"), calls);
    }
}
