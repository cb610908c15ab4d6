/*
 * Fetches the signed-in user's messages and lists them. onCreate posts the user id and game id to
 * "user/messages" through PlatformHttp. The Reply turns a successful answer into a LIST message
 * carrying the "data" array, and a failure reaches the handler as FAIL with a text. The handler
 * maps each array entry to a row of title and content for a SimpleAdapter.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.weldatra.paysdk.bean.CurrentUser;
import com.weldatra.paysdk.config.PlatformConfig;
import com.weldatra.paysdk.http.PlatformHttp;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user's messages from the platform server, one row each (title and content).
 */
public class MCMessageCenterActivity extends Activity {
    /**
     * Set by the Reply on success; msg.obj is then the JSONArray of messages.
     */
    private static final int LIST = 1;
    /**
     * Handed to PlatformHttp as the code for a failed request; msg.obj is then the text to show.
     */
    private static final int FAIL = 2;
    private ListView list;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // FAIL shows its text; any other code is treated as the message list.
            if (msg.what == FAIL) {
                ToastUtil.showToast(MCMessageCenterActivity.this, (String) msg.obj);
                return;
            }
            JSONArray messages = (JSONArray) msg.obj;
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (int i = 0; i < messages.length(); i++) {
                // optString gives "" for a missing key, so a message without a title or content
                // shows an empty field instead of failing.
                JSONObject message = messages.optJSONObject(i);
                Map<String, String> row = new HashMap<String, String>();
                row.put("title", message.optString("title"));
                row.put("content", message.optString("content"));
                rows.add(row);
            }
            // The two arrays pair up by index: "title" goes to qw_message_title and "content" to
            // qw_message_content in each item_mch_message row.
            list.setAdapter(new SimpleAdapter(MCMessageCenterActivity.this, rows,
                    MCHInflaterUtils.getLayout(MCMessageCenterActivity.this, "item_mch_message"),
                    new String[]{"title", "content"},
                    new int[]{MCHInflaterUtils.getControl(MCMessageCenterActivity.this, "qw_message_title"),
                            MCHInflaterUtils.getControl(MCMessageCenterActivity.this, "qw_message_content")}));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MCHInflaterUtils.getLayout(this, "activity_mch_message_detail"));
        findViewById(MCHInflaterUtils.getControl(this, "qw_message_detail_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list = (ListView) findViewById(MCHInflaterUtils.getControl(this, "qw_message_listview"));
        // Shown whenever the adapter has no rows, which covers the time before the reply and an
        // empty "data" array.
        list.setEmptyView(findViewById(MCHInflaterUtils.getControl(this, "qw_message_tishi")));
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", CurrentUser.getInstance().getUserId());
        params.put("game_id", PlatformConfig.getInstance().getGameId());
        PlatformHttp.post("user/messages", params, handler, FAIL, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) throws Exception {
                msg.what = LIST;
                // getJSONArray throws when "data" is missing or is not an array; success declares
                // Exception, so that exception leaves the Reply here instead of being caught.
                msg.obj = json.getJSONArray("data");
            }
        });
    }
}
