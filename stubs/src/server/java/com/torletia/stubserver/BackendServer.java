/*
 * Runs the app's backend as a JDK HttpServer whose members, phone codes, orders and texts live
 * only in this process's memory. start registers handle under /api/fy/ beside TranslationServer's
 * paths, on daemon threads, and records the instance so tests can reach it through of(server).
 * handle serves the APK and avatar bytes directly; for every other path it merges the query and
 * form body into one map (a body key overwrites the same query key) and calls answer while holding
 * the instance lock, so only one call changes the shared maps at a time. Unknown paths give 404,
 * and a RuntimeException gives 500 with its text. A client logs in by device code to get a token,
 * then makes member calls; an order stays unpaid until confirmPayment marks it paid, after which
 * unsign and refund apply.
 */
package com.torletia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (every ConstVal path under /api/fy/), a JDK HTTP server on
 * 127.0.0.1 with its state in memory: members by device code and token, phone codes, searches,
 * plans, orders, comments, agreement texts, the app version and an APK to download.
 * Every answer is the envelope {code, msg, data}; code 200 is success. All calls except login,
 * app version, agreement texts and comments need the member's token in "Authorization".
 */
public class BackendServer {

    public static final int SUCCESS = 200;
    static final int FAIL = 500;
    static final int NO_TOKEN = 401;
    static final String PERIOD = "period";
    static final String PERMANENT = "permanent";
    /** How long a phone code stays valid. */
    static final long CODE_VALID_MILLIS = 5 * 60 * 1000;
    private static final String API = "/api/fy/";
    private static final Map<HttpServer, BackendServer> SERVERS = new ConcurrentHashMap<>();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextMemberId = new AtomicInteger(10001);
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    private final Map<String, Member> membersByDevice = new HashMap<>();
    private final Map<String, Member> membersByToken = new HashMap<>();
    /** Phone codes by member id and mobile. */
    private final Map<String, ValidCode> codes = new HashMap<>();
    /** The last code sent to each mobile, as the SMS carried it. */
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String[]> agreements = new LinkedHashMap<>();
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private final byte[] apk;
    private final byte[] headImage;
    private String vipKind;
    private int freeSearchTimes = 5;
    private int appVersion = 1;
    private int appMinVersion = 1;
    private String appMemo = "1. 优化翻译速度\n2. 修复已知问题";

    BackendServer(String vipKind) {
        setVipKind(vipKind);
        agreements.put("fy_yhxy", new String[]{"用户协议", "<p>欢迎使用翻译。</p><p>本协议是您与本应用之间关于使用翻译服务的约定，使用本应用即表示您同意本协议。</p>"});
        agreements.put("fy_yszc", new String[]{"隐私政策", "<p>我们只收集提供翻译服务所需的信息：设备标识、您输入的待翻译内容和您绑定的手机号。</p><p>这些信息不会出售给第三方。</p>"});
        agreements.put("fy_zdxf_service", new String[]{"自动续费服务协议", "<p>开通连续包月后，每个周期到期前将从您的支付宝账户自动扣费续订，您可随时取消自动续费。</p>"});
        agreements.put("fy_zdxf_close", new String[]{"取消自动续费与退款说明", "<p>在“我的-退款”中可取消自动续费；取消后可申请退还已付款项，退款后会员权益立即失效。</p>"});
        String[][] rows = {
                {"旅行达人", "出国旅游全靠它，拍照翻译菜单特别方便。"},
                {"外贸小王", "和客户沟通时语音翻译又快又准。"},
                {"英语学习者", "对话记录可以反复听，学口语很有帮助。"},
                {"留学生", "看文献时拍一下就出译文，省了很多时间。"},
        };
        for (String[] row : rows) {
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("nick", row[0]);
            comment.put("content", row[1]);
            comments.add(comment);
        }
        apk = buildApk();
        headImage = buildHeadImage();
    }

    /**
     * Creates the server on 127.0.0.1:port (0 picks a free port) selling plans of the given kind
     * ("period" or "permanent"), adds the translation server's paths and starts it.
     */
    public static HttpServer start(int port, String vipKind) {
        BackendServer backend = new BackendServer(vipKind);
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend server: cannot listen on port " + port, e);
        }
        server.createContext(API, backend::handle);
        TranslationServer.register(server);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        SERVERS.put(server, backend);
        return server;
    }

    /** The state of a server made by {@link #start}. */
    public static BackendServer of(HttpServer server) {
        return SERVERS.get(server);
    }

    /** Usage: BackendServer [port] [period|permanent]; runs until stopped. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String kind = args.length > 1 ? args[1] : PERIOD;
        HttpServer server = start(port, kind);
        System.out.println("backend server: http://127.0.0.1:" + server.getAddress().getPort() + " (vip kind " + kind + ")");
    }

    // ---- state for the tests and the start command ----

    /** The kind of plans on sale: "period" (subscription) or "permanent". */
    public synchronized void setVipKind(String vipKind) {
        if (!PERIOD.equals(vipKind) && !PERMANENT.equals(vipKind)) {
            throw new IllegalArgumentException("vip kind must be period or permanent: " + vipKind);
        }
        this.vipKind = vipKind;
    }

    public synchronized String getVipKind() {
        return vipKind;
    }

    /** Free translations of members created from now on. */
    public synchronized void setFreeSearchTimes(int freeSearchTimes) {
        this.freeSearchTimes = freeSearchTimes;
    }

    /** The version app/version announces, and the lowest version that may stay in use. */
    public synchronized void setAppVersion(int version, int minVersion, String memo) {
        appVersion = version;
        appMinVersion = minVersion;
        appMemo = memo;
    }

    /** The bytes the app-update download serves. */
    public byte[] getApk() {
        return apk.clone();
    }

    public synchronized Member memberByToken(String token) {
        return membersByToken.get(token);
    }

    public synchronized Member memberByDevice(String deviceCode) {
        return membersByDevice.get(deviceCode);
    }

    /** The last phone code sent to this mobile (as the SMS would carry it), or null. */
    public synchronized String lastCode(String mobile) {
        return sms.get(mobile);
    }

    /** The latest order of the member, or null. */
    public synchronized String lastOrderNo(Member member) {
        String orderNo = null;
        for (Order order : orders.values()) {
            if (order.memberId == member.memberId) {
                orderNo = order.orderNo;
            }
        }
        return orderNo;
    }

    /**
     * What the billing service's payment notice does: the order is paid and its member holds
     * the plan's vip code (a period plan with auto-renewal on). Returns false for an unknown
     * order or one that is not waiting for payment.
     */
    public synchronized boolean confirmPayment(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || !order.status.equals("unpaid")) {
            return false;
        }
        order.status = "success";
        Member member = memberById(order.memberId);
        if (member != null) {
            Plan plan = plan(order.vipId);
            member.vipCode = plan.payVipCode;
            member.paidOrderNo = orderNo;
            if (PERIOD.equals(plan.payVipCode)) {
                member.autoRenew = true;
                order.signStatus = "sign";
                Calendar expire = Calendar.getInstance();
                expire.add(Calendar.DAY_OF_MONTH, plan.period);
                member.expireTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(expire.getTime());
            } else {
                member.expireTime = "永久有效";
            }
        }
        System.out.println("[backend] order " + orderNo + " paid");
        return true;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(API.length());
            if (path.startsWith("app/download/")) {
                send(exchange, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            if (path.equals("static/head.png")) {
                send(exchange, 200, "image/png", headImage);
                return;
            }
            Map<String, String> params = params(exchange);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            Map<String, Object> answer;
            synchronized (this) {
                answer = answer(path, params, exchange.getRequestHeaders().getFirst("Authorization"), base);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The envelope for one call, null for an unknown path. */
    private Map<String, Object> answer(String path, Map<String, String> params, String token, String base) {
        switch (path) {
            case "member/loginByDeviceCode":
                return login(params);
            case "app/version":
                return appVersion(base);
            case "cms/rechtext/detail":
                return agreement(params.get("rechtextCode"));
            case "comment/list":
                return commentList(base);
            case "member/center":
            case "member/sendValidCode":
            case "member/bindMobile":
            case "member/logoff":
            case "data/callback":
            case "order/pre":
            case "order/pay":
            case "order/detail":
            case "order/isUnsign":
            case "order/isRefund":
            case "order/unsign":
            case "order/refund":
                Member member = token == null ? null : membersByToken.get(token);
                if (member == null) {
                    return envelope(NO_TOKEN, token == null || token.isEmpty() ? "请先登录" : "登录已失效，请重新登录", null);
                }
                return memberCall(path, member, params);
            default:
                return null;
        }
    }

    private Map<String, Object> memberCall(String path, Member member, Map<String, String> params) {
        switch (path) {
            case "member/center":
                return ok(accountInfo(member));
            case "member/sendValidCode":
                return sendValidCode(member, params.get("mobile"));
            case "member/bindMobile":
                return bindMobile(member, params.get("mobile"), params.get("validCode"));
            case "member/logoff":
                membersByDevice.remove(member.deviceCode);
                membersByToken.remove(member.token);
                System.out.println("[backend] member " + member.memberId + " logged off");
                return envelope(SUCCESS, "账号已注销", null);
            case "data/callback":
                member.searchTimes++;
                return ok(null);
            case "order/pre":
                return orderPre(member);
            case "order/pay":
                return orderPay(member, params.get("vipId"));
            case "order/detail":
                return orderDetail(member, params.get("orderNo"));
            case "order/isUnsign":
                return ok(signOrRefund(canUnsign(member) ? "Y" : "N", null));
            case "order/isRefund":
                return ok(signOrRefund(null, member.paidOrderNo != null ? "Y" : "N"));
            case "order/unsign":
                return unsign(member);
            default:
                return refund(member, params.get("remark"));
        }
    }

    private Map<String, Object> login(Map<String, String> params) {
        String deviceCode = params.get("deviceCode");
        if (deviceCode == null || deviceCode.isEmpty()) {
            return fail("设备码不能为空");
        }
        Member member = membersByDevice.get(deviceCode);
        if (member == null) {
            member = new Member(nextMemberId.getAndIncrement(), deviceCode, freeSearchTimes);
            membersByDevice.put(deviceCode, member);
        } else {
            membersByToken.remove(member.token);
        }
        member.token = UUID.randomUUID().toString().replace("-", "");
        membersByToken.put(member.token, member);
        System.out.println("[backend] login: member " + member.memberId + " device " + deviceCode
                + " (" + params.get("deviceBrand") + " " + params.get("deviceModel") + ", app " + params.get("appVersion") + ")");
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("token", member.token);
        user.put("memberId", member.memberId);
        user.put("hideMobile", member.hideMobile());
        user.put("vipCode", member.vipCode);
        user.put("payVipCode", vipKind);
        user.put("searchTimes", member.searchTimes);
        user.put("freeSearchTimes", member.freeSearchTimes);
        return ok(user);
    }

    private Map<String, Object> accountInfo(Member member) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("memberId", member.memberId);
        info.put("hideMobile", member.hideMobile());
        info.put("vipCode", member.vipCode);
        info.put("expireTime", member.expireTime);
        info.put("freeSearchTimes", member.freeSearchTimes);
        info.put("searchTimes", member.searchTimes);
        info.put("payVipCode", vipKind);
        return info;
    }

    private Map<String, Object> sendValidCode(Member member, String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(member.memberId + ":" + mobile, new ValidCode(code, System.currentTimeMillis() + CODE_VALID_MILLIS));
        sms.put(mobile, code);
        System.out.println("[backend] SMS to " + mobile + ": 您的验证码是 " + code + "，5分钟内有效");
        return envelope(SUCCESS, "验证码已发送", null);
    }

    private Map<String, Object> bindMobile(Member member, String mobile, String validCode) {
        ValidCode valid = codes.get(member.memberId + ":" + mobile);
        if (valid == null) {
            return fail("请先获取验证码");
        }
        if (System.currentTimeMillis() > valid.expiresAt) {
            codes.remove(member.memberId + ":" + mobile);
            return fail("验证码已过期，请重新获取");
        }
        if (!valid.code.equals(validCode)) {
            return fail("验证码错误");
        }
        codes.remove(member.memberId + ":" + mobile);
        member.mobile = mobile;
        return envelope(SUCCESS, "绑定成功", member.hideMobile());
    }

    private Map<String, Object> appVersion(String base) {
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("version", appVersion);
        update.put("minVersion", appMinVersion);
        update.put("memo", appMemo);
        update.put("downloadUrl", base + API + "app/download/translate-" + appVersion + ".apk");
        return ok(update);
    }

    private Map<String, Object> agreement(String code) {
        String[] text = code == null ? null : agreements.get(code);
        if (text == null) {
            return fail("协议不存在：" + code);
        }
        Map<String, Object> agreement = new LinkedHashMap<>();
        agreement.put("rechtextCode", code);
        agreement.put("rechtextTitle", text[0]);
        agreement.put("rechtextContent", text[1]);
        return ok(agreement);
    }

    private Map<String, Object> commentList(String base) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> comment : comments) {
            Map<String, Object> row = new LinkedHashMap<>(comment);
            row.put("headImg", base + API + "static/head.png");
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return ok(data);
    }

    // ---- plans and orders ----

    private Map<String, Object> orderPre(Member member) {
        List<Map<String, Object>> vipList = new ArrayList<>();
        for (Plan plan : Plan.CATALOGUE) {
            if (plan.payVipCode.equals(vipKind)) {
                vipList.add(plan.toMap());
            }
        }
        Map<String, Object> vip = new LinkedHashMap<>();
        vip.put("payVipCode", vipKind);
        vip.put("vipList", vipList);
        Map<String, Object> memberBean = new LinkedHashMap<>();
        memberBean.put("vipCode", member.vipCode);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("member", memberBean);
        data.put("vip", vip);
        return ok(data);
    }

    private Map<String, Object> orderPay(Member member, String vipId) {
        Plan plan = plan(vipId);
        if (plan == null || !plan.payVipCode.equals(vipKind)) {
            return fail("会员套餐不存在");
        }
        String orderNo = "FY" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", nextOrder.getAndIncrement());
        double amount = PERIOD.equals(plan.payVipCode) ? plan.firstAmount : plan.singleAmount;
        Order order = new Order(orderNo, member.memberId, plan.vipId, amount);
        orders.put(orderNo, order);
        System.out.println("[backend] order " + orderNo + " for member " + member.memberId + ": " + plan.vipName + " ¥" + amount);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", orderNo);
        data.put("orderStr", orderString(order, plan));
        return ok(data);
    }

    /** The order string a billing service takes (Alipay's app-pay form, signed by a digest here). */
    private String orderString(Order order, Plan plan) {
        String bizContent = "{\"out_trade_no\":\"" + order.orderNo + "\",\"total_amount\":\""
                + String.format("%.2f", order.amount) + "\",\"subject\":\"" + plan.vipName
                + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String unsigned = "app_id=2021000000000000&biz_content=" + encode(bizContent)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) + "&version=1.0";
        try {
            // Alipay's RSA2 sign is an SHA256withRSA signature made with the merchant's private
            // key and base64-encoded; here it is the lowercase hex SHA-256 of the unsigned string,
            // computed with no key.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(unsigned.getBytes(StandardCharsets.UTF_8));
            StringBuilder sign = new StringBuilder();
            for (byte b : digest) {
                sign.append(String.format("%02x", b));
            }
            return unsigned + "&sign=" + sign;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Object> orderDetail(Member member, String orderNo) {
        Order order = orderNo == null ? null : orders.get(orderNo);
        if (order == null || order.memberId != member.memberId) {
            return fail("订单不存在");
        }
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("orderStatus", order.status);
        status.put("orderStatusStr", order.status.equals("success") ? "支付成功" : order.status.equals("refund") ? "已退款" : "未支付");
        status.put("signStatus", order.signStatus);
        status.put("signStatusStr", order.signStatus.equals("sign") ? "已签约" : order.signStatus.equals("unsign") ? "未签约" : "无需签约");
        return ok(status);
    }

    private boolean canUnsign(Member member) {
        return PERIOD.equals(member.vipCode) && member.autoRenew;
    }

    private Map<String, Object> unsign(Member member) {
        if (!canUnsign(member)) {
            return fail("当前没有可取消的自动续费");
        }
        member.autoRenew = false;
        Order order = member.paidOrderNo == null ? null : orders.get(member.paidOrderNo);
        if (order != null) {
            order.signStatus = "unsign";
        }
        return ok(signOrRefund("N", member.paidOrderNo != null ? "Y" : "N"));
    }

    private Map<String, Object> refund(Member member, String remark) {
        Order order = member.paidOrderNo == null ? null : orders.get(member.paidOrderNo);
        if (order == null) {
            return fail("没有可退款的订单");
        }
        order.status = "refund";
        order.refundRemark = remark;
        member.paidOrderNo = null;
        member.vipCode = "normal";
        member.autoRenew = false;
        member.expireTime = "";
        System.out.println("[backend] order " + order.orderNo + " refunded: " + remark);
        return ok(signOrRefund("N", "N"));
    }

    private static Map<String, Object> signOrRefund(String isUnsign, String isRefund) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isUnsign", isUnsign);
        data.put("isRefund", isRefund);
        return data;
    }

    private Member memberById(int memberId) {
        for (Member member : membersByDevice.values()) {
            if (member.memberId == memberId) {
                return member;
            }
        }
        return null;
    }

    private static Plan plan(String vipId) {
        for (Plan plan : Plan.CATALOGUE) {
            if (plan.vipId.equals(vipId)) {
                return plan;
            }
        }
        return null;
    }

    // ---- helpers ----

    private static Map<String, Object> ok(Object data) {
        return envelope(SUCCESS, "success", data);
    }

    private static Map<String, Object> fail(String msg) {
        return envelope(FAIL, msg, null);
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        return envelope;
    }

    /** Query and form-body parameters of the call. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseInto(params, exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            parseInto(params, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void parseInto(Map<String, String> params, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A zip laid out like an APK (manifest, code, resources), about 200 KB. */
    private static byte[] buildApk() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.torletia.translate\" android:versionCode=\"2\"/>").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] code = new byte[200 * 1024];
            new java.util.Random(7).nextBytes(code);
            zip.write(code);
            zip.putNextEntry(new ZipEntry("resources.arsc"));
            zip.write(new byte[1024]);
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write("Manifest-Version: 1.0\n".getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** A small round avatar for the comments. */
    private static byte[] buildHeadImage() {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x4A90E2));
        g.fillOval(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A phone code waiting to be used. */
    private static final class ValidCode {
        final String code;
        final long expiresAt;

        ValidCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** One purchase: unpaid until the billing service confirms it. */
    private static final class Order {
        final String orderNo;
        final int memberId;
        final String vipId;
        final double amount;
        /** unpaid, success or refund. */
        String status = "unpaid";
        /** sign, unsign, or none for a plan without renewal. */
        String signStatus;
        String refundRemark;

        Order(String orderNo, int memberId, String vipId, double amount) {
            this.orderNo = orderNo;
            this.memberId = memberId;
            this.vipId = vipId;
            this.amount = amount;
            this.signStatus = PERIOD.equals(plan(vipId).payVipCode) ? "unsign" : "none";
        }
    }

    /** A plan on sale. */
    private static final class Plan {
        static final Plan[] CATALOGUE = {
                new Plan("fy_period_month", "连续包月会员", PERIOD, 30, 0.99, 19.9, 39.9, "5折",
                        "7日体验价0.99元，到期后按19.9元/月自动续费，可随时取消"),
                new Plan("fy_permanent", "终身会员", PERMANENT, 0, 68, 68, 198, "3.4折", "一次购买，永久使用全部功能"),
                new Plan("fy_permanent_family", "终身会员（三台设备）", PERMANENT, 0, 98, 98, 298, "3.3折", "一次购买，三台设备永久使用"),
        };

        final String vipId;
        final String vipName;
        final String payVipCode;
        final int period;
        final double firstAmount;
        final double singleAmount;
        final double originalAmount;
        final String discount;
        final String vipMemo;

        Plan(String vipId, String vipName, String payVipCode, int period, double firstAmount, double singleAmount,
             double originalAmount, String discount, String vipMemo) {
            this.vipId = vipId;
            this.vipName = vipName;
            this.payVipCode = payVipCode;
            this.period = period;
            this.firstAmount = firstAmount;
            this.singleAmount = singleAmount;
            this.originalAmount = originalAmount;
            this.discount = discount;
            this.vipMemo = vipMemo;
        }

        Map<String, Object> toMap() {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("vipId", vipId);
            map.put("vipName", vipName);
            map.put("payVipCode", payVipCode);
            map.put("period", period);
            map.put("firstAmount", firstAmount);
            map.put("singleAmount", singleAmount);
            map.put("originalAmount", originalAmount);
            map.put("yearAmount", period > 0 ? Math.round(singleAmount * 12 * 100) / 100.0 : singleAmount);
            map.put("dayAmount", period > 0 ? Math.round(singleAmount / period * 100) / 100.0 : 0);
            map.put("discount", discount);
            map.put("vipMemo", vipMemo);
            map.put("surplusNum", 100);
            map.put("countdown", 30 * 60);
            return map;
        }
    }
}
