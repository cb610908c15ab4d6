package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.weldatra.paysdk.entity.PaySwitchInfo;
import java.util.List;

public class i extends BaseAdapter {
    public i(Context context, List<PaySwitchInfo.Data> list) {
    }

    public int getCount() {
        return 0;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
