/*
 * Requests enter through handle, which serves pictures under files/ and the shop page, then takes
 * the first route whose method matches and whose pattern matches the whole path without its
 * leading slash, so merchant/meter/all, default and sumAmountGas must stay registered ahead of
 * merchant/meter/([^/]+). call builds a Req from the query and a multipart, JSON or form body,
 * finds the user by the token header, runs the handler and wraps its result or error into the
 * reply. Handlers and the public test helpers run under the lock on this server. Business failures
 * travel as Fail thrown by check; other exceptions become code 0.
 */
package com.belmevia.futurearkpersonal.backend;

import com.belmevia.futurearkpersonal.httpservice.netapi.URLConstant;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend server, which cannot be had: one small HTTP server on 127.0.0.1
 * that answers the endpoints of HttpApi the app calls, with its state in memory.
 * Every reply is HTTP 200 with {"code","message","data"}: code 1 success, 0 a business failure
 * (the message says why), 6 a missing or unknown login token (header "token").
 * Money: bills ("merchant/order") in fen; meters, orders, packages, coupons, cashback in yuan.
 * Nothing here pays an order: only code among the tests does, through {@link #markPaid(String)}.
 * SMS codes are random and land in {@link #outbox} ({@link #lastCode(String)}).
 */
public class BackendServer {
    public static final String DEFAULT_COMPANY = "1156838828288257846";

    // In-memory state; tests may read it.
    public final Map<String, JsonObject> users = new LinkedHashMap<>();      // id -> user
    public final Map<String, String> tokens = new HashMap<>();              // login token -> user id
    public final Map<String, String> outbox = new HashMap<>();              // phone -> last SMS code
    public final Map<String, JsonObject> companies = new LinkedHashMap<>();
    public final Map<String, JsonObject> meters = new LinkedHashMap<>();     // master table of meters
    public final List<JsonObject> bindings = new ArrayList<>();             // userId, meterId, isDefault, sign
    public final Map<String, JsonObject> shopTokens = new HashMap<>();
    public final Map<String, JsonObject> packages = new LinkedHashMap<>();
    public final Map<String, JsonObject> news = new LinkedHashMap<>();
    public final List<JsonObject> banners = new ArrayList<>();
    public final Map<String, JsonObject> installs = new LinkedHashMap<>();   // install work orders
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();     // kind meter|install|bills|shop
    public final Map<String, JsonObject> payments = new LinkedHashMap<>();
    public final Map<String, JsonObject> bills = new LinkedHashMap<>();      // merchant orders, fen
    public final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    public final Map<String, JsonObject> cashbacks = new LinkedHashMap<>();
    public final Map<String, List<JsonObject>> requests = new HashMap<>();  // repair|complaint|demolish|install_record
    public final Map<String, byte[]> files = new HashMap<>();               // stored path -> bytes
    private final Map<String, JsonObject> smsKeys = new LinkedHashMap<>();  // key (sent back as data) -> code

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final List<Object[]> routes = new ArrayList<>();
    private long nextId = 1000;
    private HttpServer http;
    private ExecutorService pool;
    private String base;

    private interface Api {
        Object call(Req r) throws Exception;
    }

    private static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Req {
        Matcher path;
        Map<String, String> q = new HashMap<>();
        JsonObject body = new JsonObject();
        List<String> files = new ArrayList<>();
        JsonObject user;
        String message = "成功";

        String p(int i) {
            return path.group(i);
        }
    }

    public BackendServer() {
        seed();
        routes();
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL (ending in "/"). */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Points the app at a server started at baseUrl: requests, shop page and pictures. */
    public static void pointAppAt(String baseUrl) {
        URLConstant.BASE_URL = baseUrl;
        URLConstant.SHOP_URL = baseUrl + "shop/";
        URLConstant.BASE_PIC_URL = baseUrl + "files/";
    }

    /** The last SMS code sent to a phone and not yet used, or null. */
    public synchronized String lastCode(String phone) {
        return outbox.get(phone);
    }

    /** Pays an order (recharge, install, shop or bills order; or the order of a payId) or a single bill; for tests only. */
    public synchronized boolean markPaid(String orderNo) {
        if (payments.containsKey(orderNo)) {
            orderNo = s(payments.get(orderNo), "orderId");
        }
        if (bills.containsKey(orderNo)) {
            return payBill(bills.get(orderNo), 1);
        }
        JsonObject o = orders.get(orderNo);
        if (o == null || i(o, "status") == 2) {
            return false;
        }
        int payType = 1;
        for (JsonObject p : where(payments.values(), is("orderId", orderNo))) {
            payType = "ALIPAY_APP".equals(s(p, "payType")) ? 2 : 1;
        }
        set(o, "status", 2, "payTime", now(), "payType", payType);
        if (s(o, "kind").equals("meter")) {
            JsonObject m = meters.get(s(o, "meterId"));
            set(m, "balance", money(n(m, "balance").add(n(o, "amount"))), "updateTime", now());
            if (coupons.containsKey(s(o, "couponId"))) {
                set(coupons.get(s(o, "couponId")), "status", 2, "useTime", now());
            }
        } else if (s(o, "kind").equals("install")) {
            set(installs.get(s(o, "installId")), "status", 2);
        } else if (s(o, "kind").equals("bills")) {
            for (JsonElement id : o.getAsJsonArray("orderIds")) {
                payBill(bills.get(id.getAsString()), payType);
            }
        }
        return true;
    }

    /** Binds the meter with that number to the user of that phone, default if the user has none; for tests. */
    public synchronized void bind(String phone, String gasNum) {
        JsonObject user = userByPhone(phone);
        JsonObject b = obj("userId", s(user, "id"), "meterId", s(where(meters.values(), is("gasNum", gasNum)).get(0), "id"),
                "isDefault", 0, "sign", 1, "createTime", now());
        bindings.add(b);
        if (defaultBinding(user) == null) {
            makeDefault(user, b);
        }
    }

    private boolean payBill(JsonObject bill, int payment) {
        if (i(bill, "status") != 1) {
            return false;
        }
        set(bill, "status", 2, "payment", payment, "paymentTime", now());
        return true;
    }

    // ---------------------------------------------------------------- routes

    private void on(String method, String path, boolean token, Api api) {
        routes.add(new Object[]{method, Pattern.compile(path), token, api});
    }

    private void routes() {
        // Account, SMS, profile
        on("POST", "send/message", false, r -> sms(r, str(r, "phone"), "login", true));
        on("POST", "reg/send/message", false, r -> sms(r, str(r, "phone"), "reg", false));
        on("PUT", "password/send/message", false, r -> sms(r, r.q.get("phone"), "reset", true));
        on("POST", "phone/message", true, r -> sms(r, str(r, "phone"), "phone", false));
        on("POST", "reg", false, r -> {
            check(userByPhone(str(r, "username")) == null, "该手机号已注册");
            checkCode(str(r, "username"), "reg", str(r, "data"), str(r, "code"));
            check(!empty(str(r, "password")), "请输入密码");
            r.message = "注册成功";
            return s(newUser(str(r, "username"), str(r, "password"), str(r, "sharePhone")), "id");
        });
        on("POST", "login", false, r -> {
            JsonObject u = userByPhone(str(r, "username"));
            check(u != null && s(u, "password").equals(str(r, "password")), "账号或密码错误");
            return login(u);
        });
        on("POST", "login/message", false, r -> {
            JsonObject u = userByPhone(str(r, "username"));
            check(u != null, "该手机号未注册");
            checkCode(s(u, "phone"), "login", str(r, "data"), str(r, "code"));
            return login(u);
        });
        on("PUT", "password", false, r -> {
            // Read from the form body only: the new password and the code stay out of the URL.
            JsonObject u = userByPhone(str(r, "phone"));
            check(u != null, "该手机号未注册");
            checkCode(s(u, "phone"), "reset", str(r, "data"), str(r, "code"));
            check(!empty(str(r, "password")), "请输入新密码");
            set(u, "password", str(r, "password"));
            r.message = "密码重置成功";
            return null;
        });
        on("PATCH", "account", true, r -> {
            check(s(r.user, "password").equals(str(r, "password")), "原密码错误");
            check(!empty(str(r, "newPassword")), "请输入新密码");
            set(r.user, "password", str(r, "newPassword"));
            r.message = "密码修改成功,请重新登录";
            return null;
        });
        on("POST", "phone", true, r -> {
            check(userByPhone(str(r, "phone")) == null, "该手机号已注册");
            checkCode(str(r, "phone"), "phone", str(r, "data"), str(r, "code"));
            set(r.user, "phone", str(r, "phone"), "username", str(r, "phone"));
            r.message = "手机号修改成功";
            return null;
        });
        on("POST", "info", true, r -> userView(r.user));
        on("POST", "user/nickname", true, r -> {
            set(r.user, "nickname", str(r, "nickname"));
            r.message = "修改成功";
            return null;
        });
        on("POST", "user/head_url", true, r -> {
            set(r.user, "headUrl", str(r, "headUrl"));
            r.message = "保存成功";
            return null;
        });
        on("POST", "merchant/upload/single", true, r -> {
            check(!r.files.isEmpty(), "请选择图片");
            return r.files.get(0);
        });

        // Companies, areas, meters and their binding to the user
        on("GET", "merchant/company/listApp", false, r -> page(companies.values(), r));
        on("GET", "merchant/api/bu_area/([^/]*)", false, r -> {
            JsonArray areas = new JsonArray();
            String[] names = "0".equals(r.p(1)) ? new String[]{"城东区", "城西区"} : new String[]{"一街道", "二街道"};
            for (int k = 0; k < names.length; k++) {
                areas.add(obj("id", r.p(1) + (k + 1), "parentId", r.p(1), "name", names[k]));
            }
            return areas;
        });
        on("GET", "merchant/meter/gas_num/([^/]*)/([^/]*)", true, r -> {
            JsonArray found = new JsonArray();
            for (JsonObject m : where(meters.values(), is("gasNum", r.p(2)))) {
                if (r.p(1).isEmpty() || s(m, "companyId").equals(r.p(1))) {
                    found.add(meterView(m, null));
                }
            }
            // The lookup by number alone reads a list; the lookup within a company reads one meter or null.
            return r.p(1).isEmpty() ? found : found.size() == 0 ? null : found.get(0);
        });
        on("POST", "merchant/meter/gas_num/([^/]+)", true, r -> {
            check(meters.containsKey(r.p(1)), "燃气表不存在");
            check(binding(r.user, r.p(1)) == null, "该燃气表已绑定");
            JsonObject b = obj("userId", s(r.user, "id"), "meterId", r.p(1), "isDefault", 0,
                    "sign", intQ(r, "sign", 1), "createTime", now());
            bindings.add(b);
            if (intQ(r, "isDefault", 0) == 1 || defaultBinding(r.user) == null) {
                makeDefault(r.user, b);
            }
            r.message = "绑定成功";
            return null;
        });
        on("POST", "merchant/meter/bind/([^/]+)", true, r -> {
            JsonObject b = bound(r, r.p(1));
            if (r.q.containsKey("sign")) {
                set(b, "sign", intQ(r, "sign", 1));
            }
            if (intQ(r, "isDefault", -1) == 1) {
                makeDefault(r.user, b);
            } else if (intQ(r, "isDefault", -1) == 0) {
                set(b, "isDefault", 0);
            }
            r.message = "保存成功";
            return null;
        });
        on("DELETE", "merchant/meter/user_meter/([^/]+)", true, r -> {
            bindings.remove(bound(r, r.p(1)));
            r.message = "解绑成功";
            return null;
        });
        on("GET", "merchant/meter/all", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject b : where(bindings, mine(r))) {
                list.add(meterView(meters.get(s(b, "meterId")), b));
            }
            return list;
        });
        on("GET", "merchant/meter/default", true, r -> {
            JsonObject b = defaultBinding(r.user);
            return b == null ? null : meterView(meters.get(s(b, "meterId")), b);
        });
        on("GET", "merchant/meter/sumAmountGas", true, this::sumAmountGas);
        on("GET", "merchant/meter/([^/]+)", true, r -> meterView(meters.get(r.p(1)), bound(r, r.p(1))));
        on("GET", "shop/token/([^/]+)", true, r -> {
            bound(r, r.p(1));
            String token = UUID.randomUUID().toString().replace("-", "");
            shopTokens.put(token, obj("userId", s(r.user, "id"), "meterId", r.p(1)));
            return obj("token", token, "expiresTime", time(daysFromNow(7)));
        });

        // Packages and install work orders
        on("GET", "merchant/meter_price/listCorp", false, r -> page(where(packages.values(), is("companyId", r.q.get("companyId"))), r));
        on("POST", "merchant/install", true, r -> {
            check(companies.containsKey(str(r, "companyId")), "请选择燃气单位");
            String id = id(), orderId = "IO" + id();
            JsonObject w = obj("id", id, "orderId", orderId, "userId", s(r.user, "id"), "companyId", str(r, "companyId"),
                    "type", r.body.has("type") ? r.body.get("type").getAsInt() : 1, "realName", str(r, "realName"),
                    "phone", str(r, "phone"), "identityCard", str(r, "identityCard"), "address", str(r, "address"),
                    "detailLocation", str(r, "detailLocation"), "sign", str(r, "sign"), "sharePhone", str(r, "sharePhone"),
                    "oldGasNum", str(r, "oldGasNum"), "remark", str(r, "remark"), "status", 1, "meterPriceId", "",
                    "meterGasNum", null, "createTime", now());
            installs.put(id, w);
            orders.put(orderId, obj("orderId", orderId, "kind", "install", "userId", s(r.user, "id"), "installId", id,
                    "companyId", str(r, "companyId"), "amount", "0.00", "status", 1, "createTime", now()));
            r.message = "提交成功";
            return w;
        });
        on("GET", "merchant/install/getOrder/([^/]+)", true, r -> {
            JsonObject o = ownOrder(r, r.p(1));
            return obj("orderId", s(o, "orderId"), "companyId", s(o, "companyId"), "amount", s(o, "amount"), "status", i(o, "status"));
        });
        on("POST", "merchant/install/meter/price", true, r -> {
            JsonObject w = installs.get(str(r, "id")), p = packages.get(str(r, "meterPriceId"));
            check(w != null && mine(r).test(w) && p != null, "工单或套餐不存在");
            check(i(orders.get(s(w, "orderId")), "status") == 1, "订单已支付");
            set(w, "meterPriceId", s(p, "id"));
            set(orders.get(s(w, "orderId")), "amount", s(p, "price"));
            return null;
        });
        on("PUT", "merchant/install/record/list", true, r -> page(where(installs.values(), mine(r)), r));
        on("PUT", "merchant/install/non/payment/list", true, r -> page(where(installs.values(), mine(r).and(is("status", "1"))), r));
        on("POST", "merchant/install_record", true, r -> request("install_record", r, "提交成功"));

        // Recharge, coupons, payments
        on("POST", "merchant/meter_order", true, r -> {
            JsonObject b = bound(r, str(r, "meterId"));
            BigDecimal amount = new BigDecimal(empty(str(r, "amount")) ? "0" : str(r, "amount")), discount = BigDecimal.ZERO;
            check(amount.signum() > 0, "请输入充值金额");
            if (!empty(str(r, "couponId"))) {
                JsonObject c = coupons.get(str(r, "couponId"));
                check(c != null && mine(r).test(c) && couponStatus(c) == 1 && amount.compareTo(n(c, "useMoney")) >= 0, "优惠券不可用");
                discount = n(c, "money");
            }
            String orderId = "MO" + id();
            orders.put(orderId, obj("orderId", orderId, "kind", "meter", "userId", s(r.user, "id"), "meterId", s(b, "meterId"),
                    "amount", money(amount), "couponId", str(r, "couponId"), "discount", money(discount),
                    "payAmount", money(amount.subtract(discount)), "status", 1, "createTime", now()));
            return obj("orderId", orderId);
        });
        on("POST", "pay/payment", true, r -> {
            String orderId = r.q.get("orderId"), payType = r.q.get("payType");
            check("ALIPAY_APP".equals(payType) || "WXPAY_APP".equals(payType), "不支持的支付方式");
            // Shop orders belong to the shop page; the first payment request records them.
            if (String.valueOf(r.q.get("callback")).endsWith("/api/notify") && !orders.containsKey(orderId)) {
                orders.put(orderId, obj("orderId", orderId, "kind", "shop", "userId", s(r.user, "id"),
                        "amount", r.q.get("amount"), "goodId", r.q.get("userId"), "status", 1, "createTime", now()));
            }
            check(i(ownOrder(r, orderId), "status") == 1, "订单已支付");
            return payment(orderId, r.q.get("amount"), payType, r.q.get("orderName"));
        });
        on("GET", "pay/payQuery", true, r -> {
            JsonObject p = payments.get(r.q.get("orderId"));
            check(p != null, "支付单不存在");
            return i(orders.get(s(p, "orderId")), "status") == 2 ? "SUCCESS" : "NOTPAY";
        });
        on("GET", "merchant/co_coupon/couponlist", true, r -> page(where(coupons.values(), mine(r)).stream()
                .map(c -> set(c.deepCopy(), "status", couponStatus(c))).collect(Collectors.toList()), r));
        on("GET", "merchant/meter_order/list", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : where(orders.values(), mine(r).and(is("kind", "meter")).and(is("status", "2")))) {
                JsonObject m = meters.get(s(o, "meterId"));
                list.add(obj("id", s(o, "orderId"), "type", 1, "amount", s(o, "amount"), "payType", i(o, "payType"),
                        "payTime", s(o, "payTime"), "gasNum", s(m, "gasNum"), "companyName", s(companies.get(s(m, "companyId")), "name"),
                        "orderId", s(o, "orderId"), "discount", s(o, "discount")));
            }
            for (JsonObject c : where(cashbacks.values(), mine(r).and(is("payStatus", "3")))) {
                list.add(obj("id", s(c, "id"), "type", 2, "amount", s(c, "amount"), "payType", 8, "payTime", s(c, "payTime"),
                        "gasNum", "", "companyName", "", "orderId", s(c, "id"), "discount", "0.00"));
            }
            list.sort((a, b) -> s(b, "payTime").compareTo(s(a, "payTime")));
            return page(list, r);
        });

        // Cashback account
        on("GET", "merchant/co_user_account/userMeterAccount", true, r -> {
            JsonArray sums = new JsonArray();
            for (int status = 1; status <= 4; status++) {
                BigDecimal sum = BigDecimal.ZERO;
                for (JsonObject c : where(cashbacks.values(), mine(r).and(is("payStatus", String.valueOf(status))))) {
                    sum = sum.add(n(c, "amount"));
                }
                sums.add(obj("payStatus", status, "amount", sum.setScale(2)));
            }
            return sums;
        });
        on("GET", "merchant/co_user_account/userMeterlist", true, r -> page(where(cashbacks.values(), mine(r)), r));
        on("POST", "merchant/co_user_account/payUserAccount", true, r -> {
            JsonObject c = cashbacks.get(r.q.get("id"));
            check(c != null && mine(r).test(c) && i(c, "payStatus") == 1, "该笔返现不可提取");
            check(!empty(r.q.get("wxAccount")), "请输入微信账号");
            set(c, "payStatus", 2, "payTime", now(), "wxAccount", r.q.get("wxAccount"), "payDec", "审核中");
            return "提交成功";
        });

        // Bills (merchant orders, fen)
        on("GET", "merchant/order/list/user/all/gas", true, r -> unpaidBills(r, true));
        on("GET", "merchant/order/list/user/general/gas", true, r -> unpaidBills(r, false));
        on("POST", "merchant/pay/main/order", true, r -> {
            JsonArray ids = r.body.has("orderIds") ? r.body.getAsJsonArray("orderIds") : new JsonArray();
            check(ids.size() > 0, "没有待缴账单");
            int total = 0;
            for (JsonElement id : ids) {
                JsonObject bill = bills.get(id.getAsString());
                check(bill != null && myBill(r).test(bill) && i(bill, "status") == 1, "账单不存在或已支付");
                total += i(bill, "money") - i(bill, "discount");
            }
            String orderId = "BO" + id(), amount = money(new BigDecimal(total).movePointLeft(2));
            orders.put(orderId, obj("orderId", orderId, "kind", "bills", "userId", s(r.user, "id"), "orderIds", ids,
                    "amount", amount, "status", 1, "createTime", now()));
            return payment(orderId, amount, "WXPAY_APP", "燃气缴费");
        });
        on("GET", "merchant/order/page/user", true, r -> page(where(bills.values(), myBill(r)).stream()
                .map(b -> obj("id", s(b, "id"), "createTime", s(b, "createTime"), "status", i(b, "status"), "type", i(b, "type")))
                .collect(Collectors.toList()), r));
        on("GET", "merchant/order/detail/([^/]+)", true, r -> {
            JsonObject b = bills.get(r.p(1));
            check(b != null && myBill(r).test(b), "账单不存在");
            JsonObject m = meters.get(s(b, "meterId"));
            return set(b.deepCopy(), "gasCardName", s(m, "realName"), "gasMasterNumber", s(m, "gasNum"),
                    "detailLocation", s(m, "address"), "companyName", s(companies.get(s(m, "companyId")), "name"));
        });

        // Service requests
        on("POST", "merchant/repairs_record", true, r -> request("repair", r, "报修已提交"));
        on("POST", "merchant/complain", true, r -> request("complaint", r, "投诉已提交"));
        on("POST", "merchant/demolish_record", true, r -> request("demolish", r, "拆表申请已提交"));

        // Content
        on("GET", "merchant/banner/list", false, r -> page(where(banners, is("type", r.q.get("type"))), r));
        on("GET", "merchant/information/pageSelect", false, r -> page(where(news.values(), is("companyId", r.q.get("companyId")))
                .stream().map(a -> obj("id", s(a, "id"), "title", s(a, "title"), "pubTime", s(a, "pubTime"), "coverPic", s(a, "coverPic")))
                .collect(Collectors.toList()), r));
        on("GET", "merchant/information/detail/([^/]+)", false, r -> {
            check(news.containsKey(r.p(1)), "资讯不存在");
            return news.get(r.p(1));
        });
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring(1);
            byte[] in = readAll(ex.getRequestBody());
            if (ex.getRequestMethod().equals("GET") && path.startsWith("files/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(URLDecoder.decode(path.substring(6), "UTF-8"));
                }
                send(ex, file == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file == null ? new byte[0] : file);
                return;
            }
            if (ex.getRequestMethod().equals("GET") && path.equals("shop/")) {
                send(ex, 200, "text/html;charset=utf-8", SHOP_PAGE.getBytes(StandardCharsets.UTF_8));
                return;
            }
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[1]).matcher(path);
                if (route[0].equals(ex.getRequestMethod()) && m.matches()) {
                    JsonObject reply;
                    synchronized (this) {
                        reply = call(ex, m, in, (Boolean) route[2], (Api) route[3]);
                    }
                    send(ex, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(ex, 404, "text/plain", new byte[0]);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject call(HttpExchange ex, Matcher m, byte[] in, boolean needsToken, Api api) throws IOException {
        Req r = new Req();
        r.path = m;
        String query = ex.getRequestURI().getRawQuery();
        for (String kv : query == null ? new String[0] : query.split("&")) {
            int eq = kv.indexOf('=');
            r.q.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(type, in, r);
        } else if (in.length > 0 && type.contains("json") && JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).isJsonObject()) {
            r.body = JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } else if (in.length > 0 && type.startsWith("application/x-www-form-urlencoded")) {
            for (String kv : new String(in, StandardCharsets.UTF_8).split("&")) {
                int eq = kv.indexOf('=');
                r.body.addProperty(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        String token = ex.getRequestHeaders().getFirst("token");
        r.user = token == null ? null : users.get(tokens.get(token));
        JsonElement data;
        int code = 1;
        try {
            if (needsToken && r.user == null) {
                throw new Fail(6, "登录已失效,请重新登录");
            }
            Object result = api.call(r);
            data = result == null ? JsonNull.INSTANCE : result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result);
        } catch (Fail f) {
            code = f.code;
            r.message = f.getMessage();
            data = JsonNull.INSTANCE;
        } catch (Exception e) {
            code = 0;
            r.message = "请求有误: " + e;
            data = JsonNull.INSTANCE;
        }
        return obj("code", code, "message", r.message, "data", data);
    }

    /** Stores the file parts (the app names them "file") and skips parts without a name or content. */
    private void parseMultipart(String type, byte[] in, Req r) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(in, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher file = Pattern.compile("(?<![a-z])name=\"([^\"]+)\"; filename=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (file.find() && part.length() > h + 6) {
                String stored = "upload/" + id() + (file.group(2).toLowerCase().endsWith(".png") ? ".png" : ".jpg");
                files.put(stored, part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                r.files.add(stored);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- behaviour

    private String sms(Req r, String phone, String purpose, boolean registered) throws Fail {
        check(phone != null && phone.matches("1\\d{10}"), "请输入正确的手机号");
        check((userByPhone(phone) != null) == registered, registered ? "该手机号未注册" : "该手机号已注册");
        String code = String.format("%06d", random.nextInt(1000000)), key = UUID.randomUUID().toString();
        smsKeys.put(key, obj("phone", phone, "purpose", purpose, "code", code));
        outbox.put(phone, code);
        r.message = "验证码已发送";
        return key;
    }

    /** The code must be the last one sent to the phone, for this purpose (under this key when one is given); it is used up. */
    private void checkCode(String phone, String purpose, String key, String code) throws Fail {
        JsonObject sent = null;
        for (Map.Entry<String, JsonObject> e : smsKeys.entrySet()) {
            if (is("phone", phone).and(is("purpose", purpose)).test(e.getValue()) && (empty(key) || e.getKey().equals(key))) {
                sent = e.getValue();
            }
        }
        check(sent != null && s(sent, "code").equals(code) && code.equals(outbox.get(phone)), "验证码错误");
        outbox.remove(phone);
    }

    public synchronized JsonObject newUser(String phone, String password, String sharePhone) {
        String id = id();
        JsonObject u = obj("id", id, "username", phone, "phone", phone, "password", password, "nickname", null,
                "headUrl", null, "shopUserId", "S" + id, "userLevel", 1, "userLevelName", "普通会员", "sharePhone", sharePhone,
                "realName", "", "identity", "", "identityUrlFront", "", "identityUrlBack", "", "houseUrl", "", "createTime", now());
        users.put(id, u);
        // A new account starts with one coupon of each status and two cashback entries.
        coupon(id, 1, "10", "100", 30, null);
        coupon(id, 2, "5", "50", 30, now());
        coupon(id, 1, "20", "200", -1, null);
        cashback(id, 2, "5.00", 1, null, "新用户活动返现");
        cashback(id, 1, "2.00", 3, now(), "已提取至微信");
        return u;
    }

    private JsonObject login(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u, "id"));
        return obj("token", token, "imgBaseUrl", base + "files/", "user", userView(u));
    }

    private JsonObject userView(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        return v;
    }

    /** A meter as every reader of meters takes it: both key sets (id/gasCardId, gasNum/gasMasterNumber, balance/yue). */
    private JsonObject meterView(JsonObject m, JsonObject b) {
        JsonObject c = companies.get(s(m, "companyId")), v = m.deepCopy();
        v.remove("usage");
        return set(v, "gasCardId", s(m, "id"), "gasMasterNumber", s(m, "gasNum"), "companyName", s(c, "name"),
                "servicePhone", s(c, "servicePhone"), "detailLocation", s(m, "address"), "yue", s(m, "balance"),
                "isDefault", b == null ? 0 : i(b, "isDefault"), "sign", b == null ? 1 : i(b, "sign"));
    }

    private JsonObject binding(JsonObject user, String meterId) {
        List<JsonObject> found = where(bindings, is("userId", s(user, "id")).and(is("meterId", meterId)));
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject bound(Req r, String meterId) throws Fail {
        JsonObject b = binding(r.user, meterId);
        check(b != null, "未绑定该燃气表");
        return b;
    }

    private JsonObject defaultBinding(JsonObject user) {
        List<JsonObject> found = where(bindings, is("userId", s(user, "id")).and(is("isDefault", "1")));
        return found.isEmpty() ? null : found.get(0);
    }

    private void makeDefault(JsonObject user, JsonObject binding) {
        for (JsonObject b : where(bindings, is("userId", s(user, "id")))) {
            set(b, "isDefault", b == binding ? 1 : 0);
        }
    }

    /** Per day of the month asked (date=yyyy-MM), for the default meter: paid recharges and gas used. */
    private JsonArray sumAmountGas(Req r) {
        JsonArray days = new JsonArray();
        JsonObject b = defaultBinding(r.user);
        if (b == null) {
            return days;
        }
        Map<String, BigDecimal[]> byDay = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : meters.get(s(b, "meterId")).getAsJsonObject("usage").entrySet()) {
            byDay.put(e.getKey(), new BigDecimal[]{BigDecimal.ZERO, e.getValue().getAsBigDecimal()});
        }
        for (JsonObject o : where(orders.values(), is("kind", "meter").and(is("status", "2")).and(is("meterId", s(b, "meterId"))))) {
            BigDecimal[] day = byDay.computeIfAbsent(s(o, "payTime").substring(0, 10), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            day[0] = day[0].add(n(o, "amount"));
        }
        for (Map.Entry<String, BigDecimal[]> e : byDay.entrySet()) {
            if (e.getKey().startsWith(String.valueOf(r.q.get("date")))) {
                days.add(obj("gtime", e.getKey(), "amount", e.getValue()[0], "usegas", e.getValue()[1]));
            }
        }
        return days;
    }

    private JsonObject ownOrder(Req r, String orderId) throws Fail {
        JsonObject o = orders.get(orderId);
        check(o != null && mine(r).test(o), "订单不存在");
        return o;
    }

    /** Records a payment of an order; the SDK fields are placeholders (no payment provider here). */
    private JsonObject payment(String orderId, String amount, String payType, String orderName) {
        String payId = "P" + id(), nonce = UUID.randomUUID().toString().replace("-", "");
        payments.put(payId, obj("payId", payId, "orderId", orderId, "amount", amount, "payType", payType,
                "orderName", orderName, "createTime", now()));
        return obj("payId", payId, "orderInfo", "out_trade_no=" + payId + "&total_amount=" + amount + "&subject=" + orderName,
                "appId", "backend-replacement", "partnerid", "0", "prepayId", payId, "nonceStr", nonce,
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay",
                "packageX", "Sign=WXPay", "paySign", nonce);
    }

    private int couponStatus(JsonObject c) {
        return i(c, "status") == 1 && s(c, "expirTime").compareTo(now()) < 0 ? 3 : i(c, "status");
    }

    /** Bills of the meters the user has bound. */
    private Predicate<JsonObject> myBill(Req r) {
        return b -> binding(r.user, s(b, "meterId")) != null;
    }

    private JsonObject unpaidBills(Req r, boolean gas) {
        JsonArray list = new JsonArray();
        int money = 0, discount = 0;
        for (JsonObject b : where(bills.values(), myBill(r).and(is("status", "1")))) {
            if ((i(b, "type") == 1) == gas) {
                list.add(obj("id", s(b, "id"), "createTime", s(b, "createTime"), "money", i(b, "money"), "discount", i(b, "discount")));
                money += i(b, "money");
                discount += i(b, "discount");
            }
        }
        return obj("money", money, "actualMoney", money - discount, "discount", discount, "orderList", list);
    }

    /** Stores a service request as sent (query values, body fields, uploaded files). */
    private String request(String kind, Req r, String message) {
        JsonObject q = obj("id", id(), "userId", s(r.user, "id"), "createTime", now());
        r.q.forEach(q::addProperty);
        r.body.entrySet().forEach(e -> q.add(e.getKey(), e.getValue()));
        q.add("files", gson.toJsonTree(r.files));
        requests.computeIfAbsent(kind, k -> new ArrayList<>()).add(q);
        r.message = message;
        return s(q, "id");
    }

    private JsonObject page(Collection<JsonObject> all, Req r) {
        int num = intQ(r, "pageNum", 1), size = intQ(r, "pageSize", 10);
        JsonArray list = new JsonArray();
        all.stream().skip((long) (num - 1) * size).limit(size).forEach(list::add);
        return obj("total", all.size(), "list", list);
    }

    // ---------------------------------------------------------------- seed

    private void seed() {
        company(DEFAULT_COMPANY, "城市燃气有限公司", "0571-88880001");
        company("1156838828288257847", "新区燃气有限公司", "0571-88880002");
        company("1156838828288257848", "港口燃气有限公司", "0571-88880003");
        String[][] seedMeters = {
                {DEFAULT_COMPANY, "20190001", "张伟", "13900000001", "和平路1号1单元101", "120.50", "1"},
                {DEFAULT_COMPANY, "20190002", "李娜", "13900000002", "和平路1号2单元202", "8.00", "1"},
                {DEFAULT_COMPANY, "20190003", "王强", "13900000003", "建设街5号301", "0.00", "2"},
                {"1156838828288257847", "30190001", "刘洋", "13900000004", "新区大道88号", "56.30", "1"}};
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        for (String[] s : seedMeters) {
            String id = id();
            JsonObject usage = new JsonObject();
            for (int d = Math.max(1, today - 2); d <= today; d++) {
                usage.addProperty(String.format("%s-%02d", month, d), new BigDecimal("1.5").add(new BigDecimal(d % 3)));
            }
            meters.put(id, obj("id", id, "companyId", s[0], "gasNum", s[1], "realName", s[2], "phone", s[3],
                    "identityCard", "33010219800101" + s[1].substring(4), "address", s[4], "balance", s[5], "totalGas", 256,
                    "status", Integer.parseInt(s[6]), "serial", "SN" + s[1], "updateTime", now(), "usage", usage));
            // Each meter has an unpaid gas bill, an unpaid repair bill and a paid gas bill (fen).
            bill(id, 1, 1, 5600, 0);
            bill(id, 2, 1, 3000, 500);
            bill(id, 1, 2, 4200, 0);
        }
        pack(DEFAULT_COMPANY, "基础安装套餐", "1280.00", "1580.00", "含燃气表一只、表前阀门、5米管道及安装", "新装基础套餐");
        pack(DEFAULT_COMPANY, "0元购安装套餐", "1680.00", "1980.00", "含智能燃气表、报警器,支持分12期付款", "分期0元购");
        pack("1156838828288257847", "标准安装套餐", "1380.00", "1680.00", "含燃气表一只及安装", "新装标准套餐");
        article(DEFAULT_COMPANY, "冬季安全用气提示", "seed/news1.png",
                "<h3>冬季安全用气</h3><p>请保持室内通风,使用燃气时<b>人不离火</b>。</p><p>发现漏气请关闭阀门并拨打服务电话。</p>");
        article(DEFAULT_COMPANY, "燃气缴费方式说明", "",
                "<p>可通过本应用<b>在线充值</b>,也可前往营业厅缴费。</p><ul><li>微信支付</li><li>支付宝</li></ul>");
        article(DEFAULT_COMPANY, "表具更换通知", "seed/news2.png", "<p>本月将为部分小区更换智能燃气表,请留意通知。</p>");
        article("1156838828288257847", "新区营业厅开业", "", "<p>新区营业厅已于本月开业。</p>");
        // Banner types 1 (top) and 2, each with jumpType 1 (usage chart), 2 (shop) and 3 (HTML content).
        banner(1, 1, "seed/banner1.png", "<p>用气分析</p>");
        banner(1, 2, "seed/banner2.png", "<p>燃气商城</p>");
        banner(1, 3, "seed/banner3.png", "<h3>安全用气</h3><p>燃气使用完毕请关闭阀门。</p>");
        banner(2, 1, "seed/banner4.png", "");
        banner(2, 2, "seed/banner5.png", "<p>商城活动</p>");
        banner(2, 3, "seed/banner6.png", "<h3>新装须知</h3><p>新装请准备身份证及房产证明。</p>");
        int[] colours = {0xE53935, 0x1E88E5, 0x43A047, 0xFB8C00, 0x8E24AA, 0x00897B, 0x6D4C41, 0x3949AB};
        String[] names = {"banner1", "banner2", "banner3", "banner4", "banner5", "banner6", "news1", "news2"};
        for (int k = 0; k < names.length; k++) {
            files.put("seed/" + names[k] + ".png", png(colours[k]));
        }
    }

    private void company(String id, String name, String servicePhone) {
        companies.put(id, obj("id", id, "name", name, "text", name, "servicePhone", servicePhone, "manageId", "1",
                "isDelete", 0, "createTime", now(), "updateTime", now()));
    }

    private void bill(String meterId, int type, int status, int money, int discount) {
        String id = id();
        bills.put(id, obj("id", id, "orderCode", "GD" + id, "meterId", meterId, "type", type, "status", status,
                "money", money, "discount", discount, "payment", status == 2 ? 5 : 0, "createTime", now(),
                "paymentTime", status == 2 ? now() : ""));
    }

    private void pack(String companyId, String name, String price, String originalPrice, String details, String synopsis) {
        String id = id();
        packages.put(id, obj("id", id, "companyId", companyId, "name", name, "price", new BigDecimal(price),
                "originalPrice", new BigDecimal(originalPrice), "details", details, "synopsis", synopsis));
    }

    private void article(String companyId, String title, String coverPic, String html) {
        String id = id();
        news.put(id, obj("id", id, "companyId", companyId, "typeId1", 1, "title", title, "pubTime", now(),
                "coverPic", coverPic, "context", html));
    }

    private void banner(int type, int jumpType, String img, String content) {
        banners.add(obj("id", id(), "type", type, "status", 1, "img", img, "jumpType", jumpType, "url", "", "content", content));
    }

    private void coupon(String userId, int status, String money, String useMoney, int days, String useTime) {
        String id = id();
        coupons.put(id, obj("id", id, "userId", userId, "type", status == 2 ? 2 : 1, "money", new BigDecimal(money),
                "useMoney", new BigDecimal(useMoney), "status", status, "expirTime", time(daysFromNow(days)), "useTime", useTime));
    }

    private void cashback(String userId, int status, String amount, int payStatus, String payTime, String payDec) {
        String id = id();
        cashbacks.put(id, obj("id", id, "userId", userId, "status", status, "amount", new BigDecimal(amount),
                "payStatus", payStatus, "createTime", now(), "payTime", payTime, "payDec", payDec));
    }

    private static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 64, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- small helpers

    private JsonObject obj(Object... kv) {
        return set(new JsonObject(), kv);
    }

    private JsonObject set(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }

    private static void check(boolean ok, String message) throws Fail {
        if (!ok) {
            throw new Fail(0, message);
        }
    }

    private static List<JsonObject> where(Collection<JsonObject> all, Predicate<JsonObject> p) {
        return all.stream().filter(p).collect(Collectors.toList());
    }

    private static Predicate<JsonObject> is(String key, String value) {
        return o -> s(o, key).equals(value);
    }

    private static Predicate<JsonObject> mine(Req r) {
        return is("userId", s(r.user, "id"));
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int i(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    private static BigDecimal n(JsonObject o, String key) {
        return new BigDecimal(s(o, key));
    }

    /** A JSON body field as text, or null. */
    private static String str(Req r, String key) {
        JsonElement e = r.body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intQ(Req r, String key, int dflt) {
        String v = r.q.get(key);
        return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private JsonObject userByPhone(String phone) {
        List<JsonObject> found = where(users.values(), is("phone", String.valueOf(phone)));
        return found.isEmpty() ? null : found.get(0);
    }

    private String id() {
        return String.valueOf(++nextId);
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static Date daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private static String now() {
        return time(new Date());
    }

    private static String time(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    /** The shop page: the functions the app calls (signIn, getLink, getAndroidAddress, getPayStatus) and its calls into window.android. */
    private static final String SHOP_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>燃气商城</title></head><body>"
            + "<h3>燃气商城</h3><p id=\"user\">未登录</p>"
            + "<div>燃气报警器 ¥99.00 <button id=\"buy1\" onclick=\"buy('G1','99.00',1)\">微信购买</button>"
            + " <button id=\"buy2\" onclick=\"buy('G1','99.00',0)\">支付宝购买</button></div>"
            + "<div>燃气灶具 ¥699.00 <button id=\"buy3\" onclick=\"buy('G2','699.00',1)\">微信购买</button></div>"
            + "<p><button id=\"pic\" onclick=\"window.android.getHeadUrl()\">上传图片</button>"
            + " <button id=\"loc\" onclick=\"window.android.getLocation()\">选择地址</button></p>"
            + "<p id=\"address\"></p><img id=\"img\" style=\"max-width:100%\"><p id=\"pay\"></p>"
            + "<script>"
            + "var shopToken='';"
            + "function signIn(token,time,url){shopToken=token;"
            + "document.getElementById('user').innerText=token?'已登录,有效期至'+time:'未登录';}"
            + "function buy(goodId,money,type){if(!shopToken){document.getElementById('pay').innerText='请先登录';return;}"
            + "var orderNo='SO'+Date.now();document.getElementById('pay').innerText='订单'+orderNo+'支付中';"
            + "window.android.payByAndroid(orderNo,money,goodId,type);}"
            + "function getPayStatus(s){document.getElementById('pay').innerText=s=='1'?'支付成功':'未支付';}"
            + "function getLink(url){document.getElementById('img').src=url;}"
            + "function getAndroidAddress(p,c,a,d){document.getElementById('address').innerText=p+c+a+d;}"
            + "</script></body></html>";
}
