package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

public class aj {
    public aj(Context context) {
    }

    public void post(Handler handler) {
        
    }
}
