package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the payment paths of the SDK's server (a billing service): currency and gold
 * conversions computed from the amounts sent, the MyCard amount list and pay types, in-game order
 * ids it issues and then checks, the Payssion pay URL and the page it opens, and the Planet3 SMS
 * text and number. Every request needs a token the account routes issued. A card payment is
 * answered unpaid (code "-1") unless a test has marked the card paid with {@link #markPaid}.
 * pay/util/config is the account routes' (AccountApi).
 */
public class PayApi {
    /** Units of each currency to one USD. */
    static final Map<String, BigDecimal> PER_USD = new LinkedHashMap<String, BigDecimal>();
    /** Gold (元寶) for one unit of each currency amount_to_gold takes. */
    static final Map<String, BigDecimal> GOLD = new LinkedHashMap<String, BigDecimal>();
    /** MyCard products: id to points. */
    static final Map<String, Integer> PRODUCTS = new LinkedHashMap<String, Integer>();
    static {
        PER_USD.put("USD", new BigDecimal("1"));
        PER_USD.put("TWD", new BigDecimal("30"));
        PER_USD.put("HKD", new BigDecimal("7.8"));
        GOLD.put("USD", new BigDecimal("100"));
        GOLD.put("PLAT_MONEY", new BigDecimal("10"));
        PRODUCTS.put("MC150", 150);
        PRODUCTS.put("MC300", 300);
        PRODUCTS.put("MC1000", 1000);
    }

    final AccountApi accounts;
    final AtomicInteger nextOrder = new AtomicInteger(1000);
    /** Issued in-game order ids, not yet paid, with their callback_info. */
    final Map<String, String> orders = new ConcurrentHashMap<String, String>();
    final Set<String> paidCards = Collections.synchronizedSet(new HashSet<String>());

    PayApi(AccountApi accounts) {
        this.accounts = accounts;
    }

    /** Routes under /sdk/, beside the account routes whose tokens they take. */
    public static PayApi install(StandInServer server, AccountApi accounts) {
        final PayApi api = new PayApi(accounts);
        server.route("/sdk/pay/util/currency_exchange", request -> api.signedIn(request, "content", () -> {
            BigDecimal from = PER_USD.get(request.param("from_currency_code"));
            BigDecimal to = PER_USD.get(request.param("to_currency_code"));
            return from == null || to == null ? null : to.divide(from, MathContext.DECIMAL128);
        }));
        server.route("/sdk/pay/util/amount_to_gold", request -> api.signedIn(request, "content", () -> GOLD.get(request.param("currency_code"))));
        server.route("/sdk/pay/mycard/billing_pay_amount/", request -> api.signedIn(request, "content", () -> api.amounts()));
        server.route("/sdk/pay/mycard/billing_pay_type/", request -> api.signedIn(request, "content", () -> api.payTypes(request.param("product_id"))));
        server.route("/sdk/pay/mycard/ingame_get_order_id/", request -> api.signedIn(request, "content", () -> api.order("MC", request.param("callback_info"))));
        server.route("/sdk/pay/mycard/ingame_pay/", request -> api.signedIn(request, "content", () -> api.cardPay(request)));
        server.route("/sdk/pay/center/pay", request -> api.signedIn(request, "result", () -> api.payssion(request)));
        server.route("/sdk/pay/center/page", request -> new StandInServer.Reply(200, "text/html; charset=utf-8",
                StandInServer.utf8("<html><body>Payssion " + request.param("order_id") + ": 未付款</body></html>")));
        server.route("/sdk/pay/planet3/pay", request -> api.signedIn(request, "result", () -> api.sms(request.param("callback_info"))));
        return api;
    }

    /** From now on a card payment with this card id is answered paid. */
    public void markPaid(String cardId) {
        paidCards.add(cardId);
    }

    boolean known(String token) {
        for (AccountApi.User user : accounts.users.values()) {
            if (token != null && token.equals(user.accessToken)) {
                return true;
            }
        }
        return false;
    }

    interface Answer {
        Object get() throws JSONException;
    }

    /**
     * Answers {"code":"0", field: answer} for a known token. A number (a rate) converts each amount
     * of amount_list: field is then content {amount_list: converted}. An unknown token and a null
     * answer are "-1" replies; a refusal's text goes in both content and result, which the
     * callbacks read by path.
     */
    StandInServer.Reply signedIn(StandInServer.Request request, String field, Answer answer) throws java.io.IOException {
        try {
            JSONObject reply = new JSONObject().put("code", "-1");
            String refusal = "invalid request";
            Object value = null;
            if (!known(request.param("oauth_token"))) {
                refusal = "token_invalid";
            } else {
                value = answer.get();
            }
            if (value instanceof BigDecimal) {
                value = convert(request.param("amount_list"), (BigDecimal) value);
            }
            if (value instanceof String[]) {
                // a card payment: its code and text
                reply.put("code", ((String[]) value)[0]);
                value = ((String[]) value)[1];
            } else if (value != null) {
                reply.put("code", "0");
            }
            if (value == null) {
                return StandInServer.Reply.json(reply.put("content", refusal).put("result", refusal).toString());
            }
            return StandInServer.Reply.json(reply.put(field, value).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** content of the pay/util conversions: each amount of the list times the rate, to the cent. */
    static String convert(String amountList, BigDecimal rate) throws JSONException {
        if (rate == null || amountList == null || amountList.length() == 0) {
            return null;
        }
        JSONObject content = new JSONObject();
        StringBuilder all = new StringBuilder();
        try {
            for (String amount : amountList.split(",")) {
                String converted = new BigDecimal(amount.trim()).multiply(rate).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                content.put(amount, converted);
                all.append(all.length() == 0 ? "" : ",").append(converted);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return content.put(amountList, all.toString()).toString();
    }

    String amounts() throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> product : PRODUCTS.entrySet()) {
            list.put(new JSONObject().put("id", product.getKey()).put("name", product.getValue() + "點"));
        }
        return list.toString();
    }

    /** Point cards serve every product, member points too; telecom billing only up to 300 points. */
    String payTypes(String productId) throws JSONException {
        Integer points = PRODUCTS.get(productId);
        if (points == null) {
            return null;
        }
        JSONArray types = new JSONArray();
        types.put(new JSONObject().put("id", "INGAME").put("name", "點數卡"));
        types.put(new JSONObject().put("id", "MEMBER").put("name", "會員扣點"));
        if (points <= 300) {
            types.put(new JSONObject().put("id", "TELECOM").put("name", "電信小額付款"));
        }
        return types.toString();
    }

    String order(String prefix, String callbackInfo) {
        if (callbackInfo == null || callbackInfo.length() == 0) {
            return null;
        }
        String orderId = prefix + nextOrder.incrementAndGet();
        orders.put(orderId, callbackInfo);
        return orderId;
    }

    String[] cardPay(StandInServer.Request request) {
        String orderId = request.param("order_id");
        if (orderId == null || !orders.containsKey(orderId)) {
            return new String[] {"-1", "訂單不存在"};
        }
        if (!paidCards.contains(request.param("card_id"))) {
            return new String[] {"-1", "卡號或密碼錯誤，未付款"};
        }
        orders.remove(orderId);
        return new String[] {"0", "儲值已成功"};
    }

    /** The pay URL: a page of this server for a new order. */
    String payssion(StandInServer.Request request) {
        try {
            if (request.param("pm_id") == null || request.param("pm_id").length() == 0
                    || new BigDecimal(request.param("get_money")).signum() <= 0) {
                return null;
            }
        } catch (RuntimeException e) {
            return null;
        }
        String orderId = order("PS", request.param("callback_info"));
        return orderId == null ? null : accounts.baseUrl() + "pay/center/page?order_id=" + orderId;
    }

    JSONObject sms(String callbackInfo) throws JSONException {
        String orderId = order("P3", callbackInfo);
        return orderId == null ? null : new JSONObject().put("sms_text", "P3 " + orderId).put("phone_number", "55123");
    }
}
