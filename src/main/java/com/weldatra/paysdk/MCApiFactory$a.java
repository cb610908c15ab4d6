package com.weldatra.paysdk;

import com.weldatra.paysdk.config.a;

/** The state of the pay in progress: its callback, platform order number and price. */
public class MCApiFactory$a {
    private static final MCApiFactory$a instance = new MCApiFactory$a();

    public static MCApiFactory$a b() {
        return instance;
    }

    public payCallback a() {
        return MCApiFactory.getMCApi().getPayCallback();
    }

    /** The platform order number of the order being paid. */
    public String e() {
        return a.ae().aU();
    }

    public String i() {
        return MCApiFactory.getMCApi().getPrice();
    }
}
