/*
 * Part of the platform server stand-in (PlatformServer): the requests of the user centre (user
 * centre info, gifts and their codes, messages, page addresses, account-free check) and the plain
 * pages it hands out. It stands in for the platform's user-centre service; state is in memory.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CentreRoutes {

    // ===================== TEST CONTROLS =====================

    /** One gift of the game: its codes not yet handed out, and the code each user holds. */
    public static final class Gift {
        public final String id, name, describe, digest, start, end;
        public final List<String> codes = new ArrayList<>();
        public final Map<String, String> held = new LinkedHashMap<>();

        Gift(String id, String name, String describe, String digest, String start, String end) {
            this.id = id;
            this.name = name;
            this.describe = describe;
            this.digest = digest;
            this.start = start;
            this.end = end;
        }
    }

    /** Adds a gift with its codes (start/end in seconds). */
    public static synchronized Gift addGift(String id, String name, String describe, String start, String end,
                                            String... codes) {
        Gift gift = new Gift(id, name, describe, "进入游戏后在设置中兑换", start, end);
        java.util.Collections.addAll(gift.codes, codes);
        gifts.put(id, gift);
        return gift;
    }

    /** Removes every gift. */
    public static synchronized void clearGifts() {
        gifts.clear();
    }

    /** Sends a user a message (unread until the user lists the messages). */
    public static synchronized void addMessage(String userId, String title, String content) throws Exception {
        messages(userId).put(new JSONObject().put("title", title).put("content", content));
        unread.put(userId, true);
    }

    /** The centre's nine item switches, in order gift message activity coupon service coin chatroom h5game setting. */
    public static synchronized void setItems(String flags) {
        items = flags;
    }

    /** Whether the user has coupons not yet seen (the centre's coupon red point). */
    public static synchronized void setNewCoupons(String userId, boolean fresh) {
        newCoupons.put(userId, fresh);
    }

    // ==========================================================

    private static final String[] ITEMS = {"gift", "message", "activity", "coupon", "service", "coin", "chatroom",
            "h5game", "setting"};
    private static final Map<String, Gift> gifts = new LinkedHashMap<>();
    private static final Map<String, JSONArray> messages = new LinkedHashMap<>();
    private static final Map<String, Boolean> unread = new LinkedHashMap<>();
    private static final Map<String, Boolean> newCoupons = new LinkedHashMap<>();
    private static String items = "111111111";

    static {
        addGift("1", "新手礼包", "铜钱x1000，体力药x5", "1700000000", "1900000000", "XS-0001", "XS-0002", "XS-0003");
    }

    private CentreRoutes() {
    }

    static void install() {
        PlatformServer.route("user/center", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> form) throws Exception {
                synchronized (CentreRoutes.class) {
                    AccountRoutes.Account a = AccountRoutes.byUserId(AccountRoutes.get(form, "user_id"));
                    if (a == null) {
                        return PlatformServer.fail("用户不存在，请重新登录");
                    }
                    JSONObject data = new JSONObject();
                    for (int i = 0; i < ITEMS.length; i++) {
                        data.put(ITEMS[i], items.substring(i, i + 1));
                    }
                    data.put("nike_name", a.nickName).put("platform_money", a.coinsText()).put("phone", a.phone)
                            .put("idcards_dstatus", a.idcardStatus).put("account", a.guest ? "" : a.account)
                            .put("id", a.userId).put("icon", "").put("dengji_icon", "")
                            .put("sysid", a.guest ? a.account : "")
                            .put("new_msg", Boolean.TRUE.equals(unread.get(a.userId)) ? "1" : "0")
                            .put("new_kaquan", Boolean.TRUE.equals(newCoupons.get(a.userId)) ? "1" : "0");
                    return PlatformServer.ok().put("data", data);
                }
            }
        });
        PlatformServer.route("gift/list", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> form) throws Exception {
                synchronized (CentreRoutes.class) {
                    String userId = AccountRoutes.get(form, "user_id");
                    JSONArray list = new JSONArray();
                    for (Gift gift : gifts.values()) {
                        String code = gift.held.get(userId);
                        list.put(new JSONObject().put("gift_id", gift.id).put("giftbag_name", gift.name)
                                .put("remain_num", gift.codes.size()).put("novice", code == null ? "-1" : code)
                                .put("start_time", gift.start).put("end_time", gift.end)
                                .put("digest", gift.digest).put("desribe", gift.describe));
                    }
                    return PlatformServer.ok().put("data", list);
                }
            }
        });
        PlatformServer.route("gift/take", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> form) throws Exception {
                synchronized (CentreRoutes.class) {
                    AccountRoutes.Account a = AccountRoutes.byUserId(AccountRoutes.get(form, "user_id"));
                    Gift gift = gifts.get(AccountRoutes.get(form, "gift_id"));
                    if (a == null || gift == null) {
                        return PlatformServer.fail(a == null ? "请先登录" : "礼包不存在");
                    }
                    String code = gift.held.get(a.userId);
                    if (code == null) {
                        if (gift.codes.isEmpty()) {
                            return PlatformServer.fail("礼包已领完");
                        }
                        code = gift.codes.remove(0);
                        gift.held.put(a.userId, code);
                    }
                    return PlatformServer.ok().put("code", code);
                }
            }
        });
        PlatformServer.route("user/messages", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> form) throws Exception {
                synchronized (CentreRoutes.class) {
                    String userId = AccountRoutes.get(form, "user_id");
                    if (AccountRoutes.byUserId(userId) == null) {
                        return PlatformServer.fail("请先登录");
                    }
                    unread.remove(userId);
                    return PlatformServer.ok().put("data", messages(userId));
                }
            }
        });
        PlatformServer.route("user/check_account", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> form) throws Exception {
                return AccountRoutes.byAccount(AccountRoutes.get(form, "account")) == null
                        ? PlatformServer.ok().put("msg", "用户不存在") : PlatformServer.fail("该账号已被注册");
            }
        });
        page("user/activity_url", "pages/activity", "活动", "当前活动");
        page("user/service_url", "pages/service", "客服中心", "客服QQ: 800012345");
        page("user/recharge_url", "pages/v2/savings_deposite2", "平台币充值", "选择充值金额");
        page(null, "pages/h5games", "H5游戏", "H5游戏列表");
        page(null, "pages/realname", "实名认证", "请填写真实姓名和身份证号");
    }

    /**
     * A page the platform hands out: the request at path answers the page's address (with the
     * user id), and the page itself answers its plain HTML under "html".
     */
    private static void page(String path, final String page, final String title, final String text) {
        if (path != null) {
            PlatformServer.route(path, new PlatformServer.Route() {
                @Override
                public JSONObject answer(Map<String, String> form) throws Exception {
                    if (AccountRoutes.byUserId(AccountRoutes.get(form, "user_id")) == null) {
                        return PlatformServer.fail("请先登录");
                    }
                    return PlatformServer.ok().put("url", PlatformServer.base() + page + "?user_id="
                            + AccountRoutes.get(form, "user_id"));
                }
            });
        }
        PlatformServer.route(page, new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> form) throws Exception {
                return new JSONObject().put("html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>");
            }
        });
    }

    private static JSONArray messages(String userId) {
        JSONArray list = messages.get(userId);
        if (list == null) {
            list = new JSONArray();
            messages.put(userId, list);
        }
        return list;
    }
}
