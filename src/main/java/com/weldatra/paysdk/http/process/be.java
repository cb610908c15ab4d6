package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.bean.g;
import com.weldatra.paysdk.config.a;

/**
 * Address of the platform's H5 games page, built from the platform base address (no request).
 */
public class be {
    public be() {
    }

    public String a() {
        return a.ae().url("pages/h5games?game_id=" + a.ae().aF() + "&user_id=" + g.a().f());
    }
}
