/*
 * Part of the platform server stand-in (PlatformServer): the requests of the pay switch, the
 * orders of every pay method, their verification, and coin pay. It stands in for the platform's
 * billing service: every order stays unpaid (no outside pay service exists here) unless test code
 * (standin.Billing, among the tests) marks it paid; a coin pay takes the price from the balance of
 * the account record (AccountRoutes), which starts at 0 and only test code credits. State is in
 * memory.
 */
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayRoutes {

    /** One order of a user. */
    static final class Order {
        final String number, userId, way;
        final BigDecimal amount;
        boolean paid;

        Order(String number, String userId, String way, BigDecimal amount) {
            this.number = number;
            this.userId = userId;
            this.way = way;
            this.amount = amount;
        }
    }

    static final Map<String, Order> orders = new LinkedHashMap<>();
    /** Coupons by user id: {coupon_id, upto, cute}. */
    static final Map<String, List<String[]>> coupons = new HashMap<>();
    private static final Map<String, Integer> ranks = new HashMap<>();
    private static String payMethods = "11111111111";
    private static boolean realNameForPay;
    private static int nextOrder = 1;

    private PayRoutes() {
    }

    // ===================== TEST CONTROLS =====================

    /** Test control: the pay methods that are on, 11 flags of 0/1 in ChoosePayActivity's order. */
    public static synchronized void setPayMethods(String flags) {
        payMethods = flags;
    }

    /** Test control: whether paying needs a passed real-name check (off at start). */
    public static synchronized void setRealNameForPay(boolean needed) {
        realNameForPay = needed;
    }

    /** Test control: a user's rank (0 at start; coupons show from rank 3). */
    public static synchronized void setRank(String userId, int rank) {
        ranks.put(userId, rank);
    }

    // ==========================================================

    static void install() {
        PlatformServer.route("pay/switch", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> f) throws Exception {
                synchronized (PayRoutes.class) {
                    AccountRoutes.Account payer = AccountRoutes.byToken(AccountRoutes.get(f, "token"));
                    if (payer == null) {
                        return PlatformServer.fail("请先登录");
                    }
                    if (realNameForPay && !"1".equals(payer.idcardStatus)) {
                        return PlatformServer.ok().put("real_name_needed", 1);
                    }
                    JSONArray usable = new JSONArray();
                    BigDecimal price = price(f);
                    for (String[] c : coupons.getOrDefault(payer.userId, new ArrayList<>())) {
                        if (price != null && new BigDecimal(c[1]).compareTo(price) <= 0) {
                            usable.put(new JSONObject().put("coupon_id", c[0]).put("upto", c[1]).put("cute", c[2]));
                        }
                    }
                    return PlatformServer.ok().put("return_msg", payMethods)
                            .put("user_rank", String.valueOf(ranks.getOrDefault(payer.userId, 0))).put("coupon_list", usable);
                }
            }
        });
        PlatformServer.route("pay/coin", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> f) throws Exception {
                synchronized (PayRoutes.class) {
                    Object made = order(f, "coin");
                    if (made instanceof JSONObject) {
                        return (JSONObject) made;
                    }
                    Order o = (Order) made;
                    AccountRoutes.Account payer = AccountRoutes.byUserId(o.userId);
                    synchronized (payer) {
                        if (o.amount.signum() <= 0) {
                            return PlatformServer.fail("金额错误");
                        }
                        if (new BigDecimal(payer.coinsText()).compareTo(o.amount) < 0) {
                            return PlatformServer.fail("平台币不足");
                        }
                        payer.coins = new BigDecimal(payer.coinsText()).subtract(o.amount).doubleValue();
                    }
                    useCoupon(o.userId, f);
                    return PlatformServer.ok().put("order_number", o.number).put("balance", payer.coinsText());
                }
            }
        });
        page("pay/wft");
        page("pay/weixin");
        page("pay/unionpay");
        page("pay/alipay_wap");
        page("pay/alipay_wap_web");
        PlatformServer.route("pay/alipay", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> f) throws Exception {
                synchronized (PayRoutes.class) {
                    Object made = order(f, "alipay");
                    if (made instanceof JSONObject) {
                        return (JSONObject) made;
                    }
                    Order o = (Order) made;
                    // The sign is a fixed text rather than a signature computed over order_info,
                    // as a real Alipay order string would carry, and the order info holds only
                    // out_trade_no and total_fee.
                    return PlatformServer.ok().put("order_number", o.number).put("sign", "standin")
                            .put("order_info", "out_trade_no=\"" + o.number + "\"&total_fee=\"" + o.amount.toPlainString() + "\"");
                }
            }
        });
        PlatformServer.route("pay/scan", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> f) throws Exception {
                synchronized (PayRoutes.class) {
                    String type = AccountRoutes.get(f, "pay_type");
                    if (!type.equals("020") && !type.equals("010")) {
                        return PlatformServer.fail("支付方式错误");
                    }
                    Object made = order(f, "scan" + type);
                    if (made instanceof JSONObject) {
                        return (JSONObject) made;
                    }
                    return PlatformServer.ok().put("order_number", ((Order) made).number).put("qrcode", pageOf((Order) made));
                }
            }
        });
        PlatformServer.route("pay/jd_order", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> f) throws Exception {
                synchronized (PayRoutes.class) {
                    Object made = order(f, "jd");
                    if (made instanceof JSONObject) {
                        return (JSONObject) made;
                    }
                    Order o = (Order) made;
                    return PlatformServer.ok().put("order_number", o.number).put("url", PlatformServer.base() + "pay/jd_page")
                            .put("form", new JSONObject().put("order_number", o.number).put("amount", o.amount.toPlainString()));
                }
            }
        });
        PlatformServer.Route state = new PlatformServer.Route() { // the stand-in's pay pages: the order's state only
            @Override
            public JSONObject answer(Map<String, String> f) throws Exception {
                synchronized (PayRoutes.class) {
                    Order o = orders.get(AccountRoutes.get(f, "order_number"));
                    return o == null ? PlatformServer.fail("订单不存在") : PlatformServer.ok().put("order_number", o.number)
                            .put("amount", o.amount.toPlainString()).put("paid", o.paid ? 1 : 0);
                }
            }
        };
        PlatformServer.route("pay/page", state);
        PlatformServer.route("pay/jd_page", state);
        PlatformServer.route("pay/verify", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> f) throws Exception {
                return verify(AccountRoutes.get(f, "order_number"));
            }
        });
        PlatformServer.route("pay/zfb_wap_verify", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> f) throws Exception {
                return verify(AccountRoutes.get(f, "out_trade_no"));
            }
        });
        PlatformServer.route("pay/realname_page", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> f) throws Exception {
                AccountRoutes.Account payer = AccountRoutes.byToken(AccountRoutes.get(f, "token"));
                return payer == null ? PlatformServer.fail("请先登录")
                        : PlatformServer.ok().put("url", PlatformServer.base() + "pages/realname?user_id=" + payer.userId);
            }
        });
    }

    /** An order route whose reply is the order's pay page. */
    private static void page(final String path) {
        PlatformServer.route(path, new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> f) throws Exception {
                synchronized (PayRoutes.class) {
                    Object made = order(f, path.substring(4));
                    if (made instanceof JSONObject) {
                        return (JSONObject) made;
                    }
                    return PlatformServer.ok().put("order_number", ((Order) made).number).put("url", pageOf((Order) made));
                }
            }
        });
    }

    private static String pageOf(Order o) {
        return PlatformServer.base() + "pay/page?order_number=" + o.number + "&way=" + o.way;
    }

    /** A new unpaid order of the signed-in payer, or the failure reply. */
    private static Object order(Map<String, String> f, String way) throws Exception {
        AccountRoutes.Account payer = AccountRoutes.byToken(AccountRoutes.get(f, "token"));
        if (payer == null) {
            return PlatformServer.fail("请先登录");
        }
        BigDecimal amount = price(f);
        if (amount == null || amount.signum() <= 0) {
            return PlatformServer.fail("金额错误");
        }
        String couponId = AccountRoutes.get(f, "coupon_id");
        if (!couponId.isEmpty()) {
            String[] c = coupon(payer.userId, couponId);
            if (c == null || new BigDecimal(c[1]).compareTo(amount) > 0) {
                return PlatformServer.fail("卡券不可用");
            }
            amount = amount.subtract(new BigDecimal(c[2])).max(BigDecimal.ZERO);
        }
        Order o = new Order("SO" + (nextOrder++), payer.userId, way, amount);
        orders.put(o.number, o);
        return o;
    }

    private static JSONObject verify(String number) throws Exception {
        synchronized (PayRoutes.class) {
            Order o = orders.get(number);
            if (o == null) {
                return PlatformServer.fail("订单不存在");
            }
            return o.paid ? PlatformServer.ok().put("order_number", number) : PlatformServer.fail("订单未支付");
        }
    }

    private static BigDecimal price(Map<String, String> f) {
        try {
            return new BigDecimal(AccountRoutes.get(f, "price"));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String[] coupon(String userId, String couponId) {
        for (String[] c : coupons.getOrDefault(userId, new ArrayList<>())) {
            if (c[0].equals(couponId)) {
                return c;
            }
        }
        return null;
    }

    private static void useCoupon(String userId, Map<String, String> f) {
        List<String[]> list = coupons.get(userId);
        if (list != null) {
            list.remove(coupon(userId, AccountRoutes.get(f, "coupon_id")));
        }
    }
}
