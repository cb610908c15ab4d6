package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.a;

/** Asks whether the shared order (a.ae().d()) is paid: answers 65 when it is, else 66. */
public class ah {
    public static void a(Handler handler) {
        bc.verify(a.ae().d(), handler, 65, 66);
    }
}
