package stubs.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in routes of the SDK's account server (a sign-in service), under /sdk/ (point
 * ApiConfig.baseUrl at {@link #baseUrl()}). Users live in memory: register, login with a password
 * check, auto login by the autoStr token it issued at the last login, the requests that post to
 * the bare base URL (_a=login binding a guest, _a=phoneReg), the find-password mail (kept in
 * {@link #mails}), and the pay config of a logged-in user (pay/util/config: payment methods,
 * prices, product name, balance). Replies are {"code":"0","content":"<json>"} or {"code","msg"}.
 */
public class AccountApi {
    public static final class User {
        public final String suid;
        public final String name;
        public final String password;
        public String accessToken = "";
        public String autoStr = "";
        public int platMoney = 0;
        public final List<String> boundGuests = new ArrayList<String>();

        User(String suid, String name, String password) {
            this.suid = suid;
            this.name = name;
            this.password = password;
        }
    }

    /** Users by lower-case name. */
    public final Map<String, User> users = new ConcurrentHashMap<String, User>();
    /** Find-password mails sent: "name email". */
    public final List<String> mails = new ArrayList<String>();
    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    private final String signKey = token();
    private int nextSuid = 10001;

    private AccountApi(StandInServer server) {
        this.server = server;
    }

    public static AccountApi install(StandInServer server) {
        final AccountApi api = new AccountApi(server);
        server.route("/sdk/user/entry/login", api::login);
        server.route("/sdk/user/entry/register", api::register);
        server.route("/sdk/user/entry/find_pwd", api::findPassword);
        server.route("/sdk/service/user/auto_login", api::autoLogin);
        server.route("/sdk/pay/util/config", api::payConfig);
        server.route("/sdk/", request -> {
            if (!"/sdk/".equals(request.path)) {
                return StandInServer.Reply.status(404);
            }
            return "phoneReg".equals(request.param("_a")) ? api.register(request) : api.login(request);
        });
        return api;
    }

    public String baseUrl() {
        return server.baseUrl() + "sdk/";
    }

    /** Registers a user; null when the name is taken. */
    public synchronized User addUser(String name, String password) {
        if (users.containsKey(name.toLowerCase())) {
            return null;
        }
        User user = new User(String.valueOf(nextSuid++), name, password);
        users.put(name.toLowerCase(), user);
        return user;
    }

    private StandInServer.Reply login(StandInServer.Request request) {
        User user = users.get(String.valueOf(request.param("user_name")).toLowerCase());
        if (user == null || !user.password.equals(request.param("user_pwd"))) {
            return error("wrong_password", "帳號或密碼錯誤，請重新輸入");
        }
        if ("1".equals(request.param("need_bind")) && !isEmpty(request.param("game_user"))) {
            user.boundGuests.add(request.param("game_user"));
        }
        user.autoStr = token();
        return issue(user, request);
    }

    private StandInServer.Reply register(StandInServer.Request request) {
        String name = request.param("user_name");
        String password = request.param("user_pwd");
        if (isEmpty(name) || password == null || password.length() < 6) {
            return error("invalid_user", "帳號或密碼格式不正確");
        }
        if ("phoneReg".equals(request.param("_a")) && isEmpty(request.param("smsCode"))) {
            return error("invalid_sms", "請輸入簡訊驗證碼");
        }
        User user = addUser(name, password);
        if (user == null) {
            return error("user_exists", "該帳號已被註冊");
        }
        if (!isEmpty(request.param("tmp_user_name"))) {
            user.boundGuests.add(request.param("tmp_user_name"));
        }
        user.autoStr = token();
        return issue(user, request);
    }

    private StandInServer.Reply autoLogin(StandInServer.Request request) {
        String autoStr = request.param("autoStr");
        for (User user : users.values()) {
            if (!isEmpty(autoStr) && autoStr.equals(user.autoStr)) {
                return issue(user, request);
            }
        }
        return error("invalid_token", "登入資訊已失效，請重新登入");
    }

    private StandInServer.Reply findPassword(StandInServer.Request request) {
        User user = users.get(String.valueOf(request.param("user_name")).toLowerCase());
        if (user == null || isEmpty(request.param("email"))) {
            return error("wrong_user", "帳號不存在");
        }
        synchronized (mails) {
            mails.add(user.name + " " + request.param("email"));
        }
        return ok(new JSONObject());
    }

    private StandInServer.Reply payConfig(StandInServer.Request request) {
        String token = request.param("oauth_token");
        for (User user : users.values()) {
            if (!isEmpty(token) && token.equals(user.accessToken)) {
                try {
                    JSONObject methods = new JSONObject().put("alipay_cn", "支付寶").put("mycard", "MyCard").put("gash", "GASH");
                    JSONObject payssion = new JSONObject().put("pm_list", methods).put("product_list", new org.json.JSONArray()
                            .put(new JSONObject().put("price", "0.99")).put(new JSONObject().put("price", "9.99"))
                            .put(new JSONObject().put("price", "49.99")).put(new JSONObject().put("price", "99.99")));
                    return ok(new JSONObject().put("pay_list", new JSONObject().put("payssion", payssion))
                            .put("in_app_product_name", "元寶").put("plat_money", String.valueOf(user.platMoney)));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return error("invalid_token", "請重新登入");
    }

    /**
     * A new access token for the user, and the signed account fields the SDK reads. The autoStr
     * stays: a password login or register sets a new one, an auto login keeps it.
     */
    private StandInServer.Reply issue(User user, StandInServer.Request request) {
        user.accessToken = token();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            return ok(new JSONObject().put("suid", user.suid).put("username", user.name)
                    .put("access_token", user.accessToken).put("autoStr", user.autoStr).put("timestamp", timestamp)
                    .put("suidSignStr", md5(user.suid + timestamp + signKey))
                    .put("signStr", md5(user.suid + user.name + timestamp + signKey))
                    .put("targetServerId", String.valueOf(request.param("server_id"))).put("guest", "0"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String token() {
        return new BigInteger(128, random).toString(16);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static StandInServer.Reply ok(JSONObject content) {
        try {
            return StandInServer.Reply.json(new JSONObject().put("code", "0").put("content", content.toString()).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static StandInServer.Reply error(String code, String msg) {
        try {
            return StandInServer.Reply.json(new JSONObject().put("code", code).put("msg", msg).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
