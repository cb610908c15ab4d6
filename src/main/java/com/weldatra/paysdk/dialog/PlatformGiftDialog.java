/*
 * Parses the gift JSON passed in the arguments and builds one list row per gift, each with a name,
 * a remaining count and a take or view label. Tapping a row stores that gift's id through
 * TakeGiftRequest's static setter and then opens the detail screen, so the stored id is always the
 * last gift tapped. The detail screen reports back through onActivityResult, and an "isClose"
 * extra of "1" dismisses this list as well.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.weldatra.paysdk.activity.McGiftsDetailActivity;
import com.weldatra.paysdk.http.process.TakeGiftRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the game's gifts (the JSON array of code 97). A row opens McGiftsDetailActivity with the
 * gift's extras; its close result closes this list too.
 */
public class PlatformGiftDialog extends DialogFragment {
    /**
     * Request code that onActivityResult checks to recognise the detail screen's result.
     */
    private static final int DETAIL = 1;
    /**
     * Starts empty, so when the JSON in onCreate cannot be read the list shows no rows.
     */
    private JSONArray gifts = new JSONArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(getActivity(), "style", "MCCustomDialog"));
        // A JSON parse error is caught, and so are null arguments or a null string; in every such
        // case the list stays empty.
        try {
            gifts = new JSONArray(getArguments().getString("gifts"));
        } catch (Exception e) {
            // no gifts to list
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context con = getActivity();
        View view = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_gift"), container, false);
        view.findViewById(DialogUtil.getIdByName(con, "id", "qw_gifs_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject gift = gifts.optJSONObject(i);
            Map<String, String> row = new HashMap<String, String>();
            row.put("name", gift.optString("giftbag_name"));
            // Shows "剩余:" followed by the number; for example, remain_num 5 gives "剩余:5", and a
            // missing remain_num gives 0.
            row.put("num", "剩余:" + gift.optInt("remain_num"));
            // A novice of "-1" labels the row "领取"; any other value, including a missing one (read
            // as ""), labels it "查看".
            row.put("lq", "-1".equals(gift.optString("novice")) ? "领取" : "查看");
            rows.add(row);
        }
        ListView list = (ListView) view.findViewById(DialogUtil.getIdByName(con, "id", "qw_gifs_listview"));
        list.setAdapter(new SimpleAdapter(con, rows, DialogUtil.getIdByName(con, "layout", "item_mch_gifts"),
                new String[]{"name", "num", "lq"}, new int[]{DialogUtil.getIdByName(con, "id", "qw_gifts_item_gifts_name"),
                DialogUtil.getIdByName(con, "id", "qw_gifts_item_num"), DialogUtil.getIdByName(con, "id", "qw_gifts_item_lq")}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Rows were built in array order, so the list position points to the same gift in
                // the array.
                JSONObject gift = gifts.optJSONObject(position);
                // Set before the activity starts, so the detail screen's request sees this gift's
                // id.
                TakeGiftRequest.setGiftId(gift.optString("gift_id"));
                Intent intent = new Intent(con, McGiftsDetailActivity.class);
                intent.putExtra("giftbag_name", gift.optString("giftbag_name"));
                intent.putExtra("giftsleft", gift.optInt("remain_num"));
                // Unlike the row label, a missing novice is sent to the detail screen as "-1".
                intent.putExtra("novice", gift.optString("novice", "-1"));
                intent.putExtra("start", gift.optString("start_time"));
                intent.putExtra("end", gift.optString("end_time"));
                intent.putExtra("digest", gift.optString("digest"));
                intent.putExtra("desribe", gift.optString("desribe"));
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with the DETAIL code.
                startActivityForResult(intent, DETAIL);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent, or any value other than "1", leaves the list open.
        if (requestCode == DETAIL && data != null && "1".equals(data.getStringExtra("isClose"))) {
            dismissAllowingStateLoss();
        }
    }

    public static class Builder {
        public Builder() {
        }

        /**
         * giftData must be the text of a JSON array; it is parsed later in onCreate, not here.
         */
        public PlatformGiftDialog show(Context context, String giftData, FragmentManager fm) {
            PlatformGiftDialog dialog = new PlatformGiftDialog();
            Bundle args = new Bundle();
            args.putString("gifts", giftData);
            dialog.setArguments(args);
            dialog.show(fm, "PlatformGiftDialog");
            return dialog;
        }
    }
}
