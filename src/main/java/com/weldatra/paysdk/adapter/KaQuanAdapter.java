/*
 * Supplies the rows of a coupon list. Positions 0 to size-1 show a coupon as 满<upto>减<cute>, and
 * position size shows the no-coupon choice. Recycled row views are reused, and the text is set on
 * each call.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldatra.paysdk.entity.PaySwitchInfo;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

import java.util.List;

/** The coupon popup's rows: one per coupon, then a last row "不使用卡券" (position == size). */
public class KaQuanAdapter extends BaseAdapter {
    private final Context context;
    private final List<PaySwitchInfo.Data> list;

    public KaQuanAdapter(Context context, List<PaySwitchInfo.Data> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        // The extra row is the no-coupon choice, so an empty list still yields a count of 1.
        return list.size() + 1;
    }

    public Object getItem(int position) {
        // null marks the no-coupon row, which lets a caller tell it apart from a coupon.
        return position < list.size() ? list.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; both branches below set the text, so no stale coupon text
        // stays on it.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(MCHInflaterUtils.getLayout(context, "item_mch_kaquan"), parent, false);
        TextView name = (TextView) row.findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_name"));
        if (position < list.size()) {
            PaySwitchInfo.Data coupon = list.get(position);
            // For upto 100 and cute 10 the row reads 满100减10.
            name.setText("满" + coupon.getUpto() + "减" + coupon.getCute());
        } else {
            name.setText("不使用卡券");
        }
        return row;
    }
}
