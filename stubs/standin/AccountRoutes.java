/*
 * Part of the platform server stand-in (PlatformServer): the requests of accounts, sessions, login, register, guest, switches, key, channel info, real name, role reports.
 * It stands in for the platform's account service; state is in memory.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AccountRoutes {

    // ===================== TEST CONTROLS and LOOK-UPS (used by PayRoutes, CentreRoutes and tests) =====================

    /** One account of the platform. Guests have guest == true and a generated name. */
    public static final class Account {
        public final String account;
        public String password;
        public final String userId;
        public final boolean guest;
        /** The session token of the latest login ("" before one). */
        public String token = "";
        public String nickName = "";
        public String phone = "";
        /** Platform coins; a new account has 0. Only a coin pay (or test code, standin.Billing) changes it. */
        double coins;
        /** Real-name state: -1 none, 1 passed. */
        public String idcardStatus = "-1";
        public String realName = "";
        public String idCard = "";

        Account(String account, String password, String userId, boolean guest) {
            this.account = account;
            this.password = password;
            this.userId = userId;
            this.guest = guest;
        }

        /** The coin balance as text, "0", "12.5". */
        public synchronized String coinsText() {
            return new java.math.BigDecimal(Double.toString(coins)).stripTrailingZeros().toPlainString();
        }
    }

    /** A role report (GameInfo.post). */
    public static final class RoleReport {
        public final String userId, trigger, uid, server, role, level, createTime;

        RoleReport(Map<String, String> f) {
            userId = get(f, "user_id");
            trigger = get(f, "trigger");
            uid = get(f, "uid");
            server = get(f, "server_name");
            role = get(f, "role_name");
            level = get(f, "role_level");
            createTime = get(f, "create_time");
        }
    }

    /** Adds (or resets the password of) a formal account. */
    public static synchronized Account addAccount(String account, String password) {
        Account a = accounts.get(account);
        if (a == null) {
            a = new Account(account, password, String.valueOf(nextUserId++), false);
            accounts.put(account, a);
        }
        a.password = password;
        return a;
    }

    public static synchronized Account byAccount(String account) {
        return account == null ? null : accounts.get(account);
    }

    /** The account signed in with this session token, or null. */
    public static synchronized Account byToken(String token) {
        for (Account a : accounts.values()) {
            if (!a.token.isEmpty() && a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    /** The account of this user id, or null. */
    public static synchronized Account byUserId(String userId) {
        for (Account a : accounts.values()) {
            if (a.userId.equals(userId)) {
                return a;
            }
        }
        return null;
    }

    /** Test control: the public switch string (12 flags of 0/1; index 1 floating ball, index 4 guest button). */
    public static synchronized void setSwitch(String value) {
        publicSwitch = value;
    }

    /** Test control: whether the channel info asks for real name after register ("1") or not ("0"). */
    public static synchronized void setRealNameRequired(boolean required) {
        realNameRequired = required;
    }

    /** The role reports received so far. */
    public static synchronized List<RoleReport> roleReports() {
        return new ArrayList<>(roleReports);
    }

    // =====================================================================================================

    /** The key handed out by user/key. */
    public static final String KEY = "standin-key-7f3a";

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, Account> guestsByDevice = new LinkedHashMap<>();
    private static final List<RoleReport> roleReports = new ArrayList<>();
    private static int nextUserId = 10001;
    private static int nextGuest = 1;
    private static int nextToken = 1;
    private static String publicSwitch = "110010000000";
    private static boolean realNameRequired;

    private AccountRoutes() {
    }

    static void install() {
        PlatformServer.route("user/public_switch", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> form) throws Exception {
                synchronized (AccountRoutes.class) {
                    return PlatformServer.ok().put("switch", publicSwitch);
                }
            }
        });
        PlatformServer.route("user/key", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> form) throws Exception {
                return PlatformServer.ok().put("key", KEY);
            }
        });
        PlatformServer.route("user/channel_info", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> form) throws Exception {
                synchronized (AccountRoutes.class) {
                    return PlatformServer.ok().put("qq", "800012345").put("service_time", "9:00-22:00")
                            .put("real_name", realNameRequired ? "1" : "0")
                            .put("agreement_url", PlatformServer.base() + "pages/agreement");
                }
            }
        });
        PlatformServer.route("pages/agreement", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> form) throws Exception {
                return new JSONObject().put("html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议"
                        + "</title></head><body><h3>用户协议</h3><p>平台用户协议</p></body></html>");
            }
        });
        PlatformServer.route("user/login", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> form) throws Exception {
                synchronized (AccountRoutes.class) {
                    Account a = accounts.get(get(form, "account"));
                    if (a == null || a.guest) {
                        return PlatformServer.fail("账号不存在");
                    }
                    if (!a.password.equals(get(form, "password"))) {
                        return PlatformServer.fail("密码错误");
                    }
                    return session(a);
                }
            }
        });
        PlatformServer.route("user/guest_login", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> form) throws Exception {
                synchronized (AccountRoutes.class) {
                    String device = get(form, "device");
                    if (device.isEmpty()) {
                        return PlatformServer.fail("设备信息缺失");
                    }
                    Account a = guestsByDevice.get(device);
                    if (a == null) {
                        a = new Account("yk" + (nextGuest++), "p" + Long.toHexString(System.nanoTime()),
                                String.valueOf(nextUserId++), true);
                        accounts.put(a.account, a);
                        guestsByDevice.put(device, a);
                    }
                    return session(a);
                }
            }
        });
        PlatformServer.route("user/register", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> form) throws Exception {
                synchronized (AccountRoutes.class) {
                    String name = get(form, "account");
                    String password = get(form, "password");
                    if (name.isEmpty() || password.isEmpty()) {
                        return PlatformServer.fail("用户名和密码不能为空");
                    }
                    if (accounts.containsKey(name)) {
                        return PlatformServer.fail("账号已被注册");
                    }
                    Account a = addAccount(name, password);
                    a.phone = get(form, "phone");
                    return PlatformServer.ok().put("account", a.account).put("password", a.password);
                }
            }
        });
        PlatformServer.route("user/real_name", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> form) throws Exception {
                synchronized (AccountRoutes.class) {
                    String name = get(form, "real_name");
                    String id = get(form, "id_card");
                    if (name.isEmpty() || !id.matches("\\d{17}[\\dXx]")) {
                        return PlatformServer.fail("姓名或身份证号码不正确");
                    }
                    Account a = byUserId(get(form, "user_id"));
                    if (a == null) {
                        a = accounts.get(get(form, "account"));
                    }
                    if (a == null) {
                        return PlatformServer.fail("账号不存在");
                    }
                    a.realName = name;
                    a.idCard = id;
                    a.idcardStatus = "1";
                    return PlatformServer.ok().put("msg", "实名认证成功");
                }
            }
        });
        PlatformServer.route("role/report", new PlatformServer.Route() {
            @Override
            public JSONObject answer(Map<String, String> form) throws Exception {
                synchronized (AccountRoutes.class) {
                    roleReports.add(new RoleReport(form));
                    return PlatformServer.ok();
                }
            }
        });
    }

    /** Starts a new session of the account and answers its facts. */
    private static JSONObject session(Account a) throws Exception {
        a.token = "t" + (nextToken++) + "-" + Long.toHexString(System.nanoTime());
        return PlatformServer.ok().put("user_id", a.userId).put("token", a.token).put("account", a.account)
                .put("password", a.password).put("guest", a.guest ? "1" : "0").put("nike_name", a.nickName)
                .put("phone", a.phone).put("balance", a.coinsText()).put("idcard_status", a.idcardStatus);
    }

    static String get(Map<String, String> form, String key) {
        String v = form.get(key);
        return v == null ? "" : v;
    }
}
