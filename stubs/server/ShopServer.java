// The app's backend stand-in: a small shop server on the JDK's com.sun.net.httpserver and fastjson,
// answering every endpoint the app calls. All state is in memory (the public fields below), seeded at start.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("/user/login/password", "/user/auth/bindRegister",
            "/user/register", "/user/reSet/password", "/common/sendVerifyCode",
            "/common/addDownload", "/user/appInfo",
            "/common/getMediaList", "/content/contentType", "/content/pictures", "/pro/getProById", "/advise/add"));
    static final Set<String> LISTS = new HashSet<>(Arrays.asList("/pro/browse/list", "/pro/collection/list",
            "/order/getOrderInfo/list", "/order/query/money/list", "/user/receiving/address/list"));
    static final String[] STATUS = {"", "待付款", "已完成", "已取消", "待发货", "待收货"};
    static final String[] LEDGER_TYPE = {"", "充值", "消费", "赠送", "获赠"};

    // phone -> user: phone, password, userNickName, sex (1 男, 2 女), headImg, availableIntegral (星豆, int),
    // pastimeIntegral (星运豆, int), wxOpenId, belongToInvitationCode, kocFlag, kocInvitationCode
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>(); // token -> phone
    // id -> product under the app's keys (proName, proPrice, proStock, proSales, isVirtualGoods, ...); virtual
    // ones keep their unsold card secrets under "cardSecrets"
    public final Map<Integer, JSONObject> products = new LinkedHashMap<>();
    // Rows of each user carry "phone". favourites: id, proId. browses: id, proId, browseTime.
    // cart: cartId, proId, cartNum, createTime, selectState. orders: OrderInfo keys (+ cardSecrets).
    // ledger: id, integralType "0"/"1", orderType 1-4, orderName, orderIntegral "+N"/"-N", orderTime, ...
    // addresses: id, receiveName, receiveTelephone, receiveAddress, addTag, addDefault (1 = default, 2 = not).
    // feedback: phone (or null), contact, content, createTime.
    public final List<JSONObject> favourites = new ArrayList<>(), browses = new ArrayList<>(), cart = new ArrayList<>(),
            orders = new ArrayList<>(), ledger = new ArrayList<>(), addresses = new ArrayList<>(),
            feedback = new ArrayList<>(), pictures = new ArrayList<>(), media = new ArrayList<>(),
            contentTypes = new ArrayList<>();
    public final Map<String, Integer> channelCounts = new HashMap<>(); // unicode ("" when absent) -> count
    public final Map<String, String> lastCode = new HashMap<>(); // phone -> last verify code sent to it
    public final Map<String, JSONObject> codes = new HashMap<>(); // messageNo -> phone, code, verifyCodeType
    public final Map<String, byte[]> files = new HashMap<>(); // served path -> bytes (uploads, downloads, images)
    // What /user/appInfo offers; needUpdate is 1 when "version" is above the version the app sends.
    public JSONObject appVersion;

    HttpServer http;
    int seq = 1000;
    final Random rnd = new Random();

    public static ShopServer start(int port) {
        ShopServer s = new ShopServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/", s::serve);
        s.seed();
        s.http.start();
        return s;
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8088).url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json;charset=UTF-8";
        int status = 200;
        byte[] out;
        try {
            byte[] body = read(ex.getRequestBody());
            synchronized (this) {
                if (path.startsWith("/img/")) files.computeIfAbsent(path, ShopServer::png);
                if (files.containsKey(path)) {
                    out = files.get(path);
                    type = path.endsWith(".png") ? "image/png" : path.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
                } else {
                    Object o = route(ex, path, params(ex, body), body);
                    if (o == null) {
                        status = 404;
                        o = res("404", "no such path " + path);
                    }
                    out = JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = JSON.toJSONString(res("500", String.valueOf(e))).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    Object route(HttpExchange ex, String path, JSONObject r, byte[] body) {
        String tok = ex.getRequestHeaders().getFirst("access_token");
        String phone = tok == null ? null : tokens.get(tok);
        JSONObject u = phone == null ? null : users.get(phone), p, x;
        if (u == null && !OPEN.contains(path)) {
            JSONObject e = res("20006", "登录已失效，请重新登录");
            return LISTS.contains(path) ? e.fluentPut("data", page(new ArrayList<>(), r)) : e;
        }
        List<JSONObject> l;
        int n;
        switch (path) {
            case "/user/login/password":
                x = users.get(r.getString("account"));
                return x != null && r.getString("password") != null && r.getString("password").equals(x.getString("password"))
                        ? login(x) : res("10001", "账号或密码错误");
            case "/user/auth/bindRegister":
                phone = r.getString("phone");
                if (!code(phone, r)) return res("10002", "验证码错误");
                x = users.containsKey(phone) ? users.get(phone) : newUser(phone, null);
                x.put("wxOpenId", r.getString("wxOpenId"));
                if (r.getString("nickName") != null) x.put("userNickName", r.getString("nickName"));
                if (r.getString("headImg") != null) x.put("headImg", r.getString("headImg"));
                x.put("sex", "2".equals(r.getString("sex")) ? 2 : 1);
                if (r.getString("invitationCode") != null) x.put("belongToInvitationCode", r.getString("invitationCode"));
                return login(x);
            case "/user/register":
                phone = r.getString("phone");
                if (users.containsKey(phone)) return res("10004", "该手机号已注册");
                if (!code(phone, r)) return res("10002", "验证码错误");
                return login(newUser(phone, r.getString("password")));
            case "/user/reSet/password":
                if ((x = users.get(r.getString("phone"))) == null) return res("10005", "用户不存在");
                if (!code(x.getString("phone"), r)) return res("10002", "验证码错误");
                x.put("password", r.getString("password"));
                return ok(null);
            case "/user/change/password":
                if (!Objects.equals(u.getString("password"), r.getString("oldPassword"))) return res("10006", "原密码错误");
                u.put("password", r.getString("newPassword"));
                return ok(null);
            case "/user/getUserInfo":
                return ok(info(u));
            case "/user/updateUserInfo":
                if (r.getString("nickname") != null) u.put("userNickName", r.getString("nickname"));
                if (r.getString("headImg") != null) u.put("headImg", r.getString("headImg"));
                if (r.getIntValue("sex") > 0) u.put("sex", r.getIntValue("sex"));
                return ok(info(u));
            case "/common/uploadpImg":
                return upload(ex, body);
            case "/common/sendVerifyCode":
                String no = String.valueOf(++seq), c = String.format("%06d", rnd.nextInt(1000000));
                phone = r.getString("receiverInfo");
                codes.put(no, o("phone", phone, "code", c, "verifyCodeType", r.getString("verifyCodeType")));
                lastCode.put(phone, c);
                System.out.println("verify code for " + phone + ": " + c + " (messageNo " + no + ")");
                return ok(o("messageNo", no));
            case "/common/addDownload":
                channelCounts.merge(r.getString("unicode") == null ? "" : r.getString("unicode"), 1, Integer::sum);
                return ok(null);
            case "/user/appInfo":
                return ok(((JSONObject) appVersion.clone())
                        .fluentPut("needUpdate", appVersion.getIntValue("version") > r.getIntValue("version") ? 1 : 0));
            case "/common/getMediaList":
                return ok(media);
            case "/content/contentType":
                return res("0", "成功").fluentPut("data", contentTypes);
            case "/content/pictures":
                return res("0", "成功").fluentPut("data", pictures);
            case "/pro/getProById":
                if ((p = products.get(r.getIntValue("id"))) == null) return res("30001", "商品不存在");
                return res("0000", "成功").fluentPutAll(pub(p))
                        .fluentPut("isCollection", u != null && find(favourites, phone, "proId", p.get("id")) != null);
            case "/pro/addBrowse":
                if ((p = products.get(r.getIntValue("id"))) == null) return res("30001", "商品不存在");
                browses.remove(find(browses, phone, "proId", p.get("id")));
                browses.add(o("id", ++seq, "phone", phone, "proId", p.get("id"), "browseTime", now()));
                p.put("proBrowse", p.getIntValue("proBrowse") + 1);
                return ok(null);
            case "/pro/browse/list":
                return ok(page(joined(newest(mine(browses, phone), "browseTime")), r));
            case "/pro/browse/del":
                return del(browses, phone, "id", r.getJSONArray("delIds"));
            case "/pro/addCollection":
                if ((p = products.get(r.getIntValue("id"))) == null) return res("30001", "商品不存在");
                if ((x = find(favourites, phone, "proId", p.get("id"))) != null) {
                    favourites.remove(x);
                    return res("0000", "已取消收藏");
                }
                favourites.add(o("id", ++seq, "phone", phone, "proId", p.get("id")));
                return res("0000", "已收藏");
            case "/pro/collection/list":
                return ok(page(joined(newest(mine(favourites, phone), null)), r));
            case "/pro/collection/del":
                return del(favourites, phone, "id", r.getJSONArray("delIds"));
            case "/cart/addCart":
                if ((p = products.get(r.getIntValue("id"))) == null) return res("30001", "商品不存在");
                x = find(cart, phone, "proId", p.get("id"));
                n = (x == null ? 0 : x.getIntValue("cartNum")) + 1;
                if (n > p.getIntValue("proStock")) return res("30004", "库存不足，无法加入购物车");
                if (x == null) cart.add(o("cartId", ++seq, "phone", phone, "proId", p.get("id"), "cartNum", n, "createTime", now(), "selectState", 1));
                else x.put("cartNum", n);
                return res("0000", "添加成功");
            case "/cart/updateCart":
                if ((x = find(cart, phone, "cartId", r.get("cartId"))) == null) return res("30005", "购物车中没有该商品");
                n = r.getIntValue("proNum");
                if (n > products.get(x.getIntValue("proId")).getIntValue("proStock")) return res("30004", "库存不足");
                x.put("cartNum", Math.max(1, n));
                return ok(null);
            case "/cart/confirm/query":
                l = new ArrayList<>();
                for (Object id : list(r.getJSONArray("cartIds"))) if ((x = find(cart, phone, "cartId", id)) != null) l.add(car(x));
                return ok(l);
            case "/order/addToOrder":
                return addOrder(u, r);
            case "/order/getOrderInfo/list":
                l = mine(orders, phone);
                l.removeIf(y -> r.getIntValue("orderType") > 0 && y.getIntValue("orderType") != r.getIntValue("orderType")
                        || r.getIntValue("orderStatus") > 0 && y.getIntValue("orderStatus") != r.getIntValue("orderStatus"));
                return ok(page(newest(l, "createTime"), r));
            case "/order/getOrderInfo/detail":
                boolean money = r.getString("integralType") != null && !r.getString("integralType").isEmpty();
                x = find(money ? ledger : orders, phone, "id", r.getString("orderId"));
                return x == null ? res("30008", "订单不存在") : ok(pub(x));
            case "/order/getOrderInfo/eCard":
                if ((x = find(orders, phone, "id", r.getString("orderId"))) == null) return res("30008", "订单不存在");
                return ok(o("cardSecrets", x.containsKey("cardSecrets") ? x.get("cardSecrets") : new JSONArray()));
            case "/order/confirm/receive":
                x = find(orders, phone, "id", r.getString("orderId"));
                if (x == null || x.getIntValue("orderStatus") != 5) return res("30009", "该订单不能确认收货");
                status(x, 2);
                return ok(null);
            case "/order/del":
                for (Object id : list(r.getJSONArray("orderIds")))
                    if ((x = find(orders, phone, "id", id)) != null && (x.getIntValue("orderStatus") == 2 || x.getIntValue("orderStatus") == 3))
                        orders.remove(x);
                return ok(null);
            case "/order/query/money/list":
                String type = r.getString("integralType") == null ? "0" : r.getString("integralType");
                l = mine(ledger, phone);
                l.removeIf(y -> !type.equals(y.getString("integralType"))
                        || r.getIntValue("orderType") > 0 && y.getIntValue("orderType") != r.getIntValue("orderType"));
                return ok(page(newest(l, "orderTime"), r));
            case "/order/sendIntegral":
                return give(u, r);
            case "/user/receiving/address/list":
                l = mine(addresses, phone);
                l.sort(Comparator.comparingInt(y -> y.getIntValue("addDefault") == 1 ? 0 : 1));
                return ok(page(l, r));
            case "/user/receiving/address/add":
                addresses.add(x = o("id", ++seq, "phone", phone));
                return address(x, r, phone);
            case "/user/receiving/address/update":
                if ((x = find(addresses, phone, "id", r.get("receivingId"))) == null) return res("30014", "地址不存在");
                return address(x, r, phone);
            case "/user/receiving/address/detail":
                x = find(addresses, phone, "id", r.get("receivingId"));
                return x == null ? res("30014", "地址不存在") : ok(pub(x));
            case "/advise/add":
                feedback.add(o("phone", phone, "contact", r.getString("contact"), "content", r.getString("content"), "createTime", now()));
                return ok(null);
            default:
                return null;
        }
    }

    Object addOrder(JSONObject u, JSONObject r) {
        String phone = u.getString("phone"), now = now();
        JSONArray lines = r.getJSONArray("orderInfos");
        if (lines == null || lines.isEmpty()) return res("30015", "订单中没有商品");
        int total = 0;
        for (int i = 0; i < lines.size(); i++) {
            JSONObject l = lines.getJSONObject(i), p = products.get(l.getIntValue("proId"));
            if (p == null) return res("30001", "商品不存在");
            if (l.getIntValue("proNum") < 1 || l.getIntValue("proNum") > p.getIntValue("proStock"))
                return res("30004", p.getString("proName") + "库存不足");
            if (!p.getBooleanValue("isVirtualGoods") && find(addresses, phone, "id", l.get("receivingId")) == null)
                return res("30007", "请选择收货地址");
            total += p.getIntValue("proPrice") * l.getIntValue("proNum");
        }
        if (u.getIntValue("availableIntegral") < total) return res("30006", "星豆积分不足");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            JSONObject l = lines.getJSONObject(i), p = products.get(l.getIntValue("proId"));
            int n = l.getIntValue("proNum");
            JSONObject x = order(phone, p.getIntValue("id"), n, 4, now).fluentPut("orderRemark", l.getString("orderRemark"));
            if (p.getBooleanValue("isVirtualGoods")) {
                JSONArray pool = p.getJSONArray("cardSecrets"), secrets = new JSONArray();
                for (int k = 0; k < n; k++)
                    secrets.add(pool != null && !pool.isEmpty() ? pool.remove(0)
                            : String.format("%04d-%04d-%04d", rnd.nextInt(10000), rnd.nextInt(10000), rnd.nextInt(10000)));
                x.put("cardSecrets", secrets);
            } else {
                x.put("userReceivingResp", pub(find(addresses, phone, "id", l.get("receivingId"))));
            }
            p.put("proStock", p.getIntValue("proStock") - n);
            p.put("proSales", p.getIntValue("proSales") + n);
            if (l.get("cartId") != null) cart.remove(find(cart, phone, "cartId", l.get("cartId")));
            names.append(names.length() > 0 ? "、" : "").append(p.getString("proName"));
        }
        u.put("availableIntegral", u.getIntValue("availableIntegral") - total);
        record(phone, "0", 2, "兑换" + names, -total, now);
        return ok(null);
    }

    Object give(JSONObject u, JSONObject r) {
        String phone = u.getString("phone");
        JSONObject to = users.get(r.getString("userPhone"));
        int n = r.getIntValue("integral");
        if (to == null) return res("30011", "用户不存在");
        if (to == u) return res("30012", "不能赠送给自己");
        if (n <= 0) return res("30013", "赠送数量有误");
        if (u.getIntValue("availableIntegral") < n) return res("30006", "星豆积分不足");
        if (!code(phone, r)) return res("10002", "验证码错误");
        u.put("availableIntegral", u.getIntValue("availableIntegral") - n);
        to.put("availableIntegral", to.getIntValue("availableIntegral") + n);
        String t = now();
        record(phone, "0", 3, "赠送给" + to.getString("phone"), -n, t);
        record(to.getString("phone"), "0", 4, "来自" + phone + "的赠送", n, t);
        return ok(null);
    }

    Object address(JSONObject x, JSONObject r, String phone) {
        boolean def = r.getIntValue("defaultAdd") == 1 || mine(addresses, phone).size() == 1;
        if (def) for (JSONObject y : mine(addresses, phone)) y.put("addDefault", 2);
        x.fluentPut("receiveName", r.getString("receivingName")).fluentPut("receiveTelephone", r.getString("receivingPhone"))
                .fluentPut("receiveAddress", r.getString("receivingAddress")).fluentPut("addTag", r.getString("tag"))
                .fluentPut("addDefault", def ? 1 : 2);
        return ok(null);
    }

    Object upload(HttpExchange ex, byte[] body) {
        String ct = ex.getRequestHeaders().getFirst("Content-Type"), s = new String(body, ISO_8859_1);
        int b = ct == null ? -1 : ct.indexOf("boundary="), h = s.indexOf("name=\"upload\"");
        if (b < 0 || h < 0) return res("30016", "没有上传文件");
        String boundary = ct.substring(b + 9).split(";")[0].replace("\"", "");
        int start = s.indexOf("\r\n\r\n", h) + 4, end = s.indexOf("\r\n--" + boundary, start), f = s.indexOf("filename=\"", h);
        String name = f < 0 || f > start ? "" : s.substring(f + 10, s.indexOf('"', f + 10));
        String path = "/upload/" + (++seq) + (name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ".png");
        files.put(path, Arrays.copyOfRange(body, start, end < 0 ? body.length : end));
        return ok(o("url", url() + path));
    }

    JSONObject login(JSONObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, user.getString("phone"));
        return ok(o("token", t));
    }

    // Checks and uses up the code sent under messageNo to this phone.
    boolean code(String phone, JSONObject r) {
        JSONObject c = codes.get(r.getString("messageNo"));
        if (c == null || phone == null || !phone.equals(c.getString("phone")) || !c.getString("code").equals(r.getString("verifyCode")))
            return false;
        codes.remove(r.getString("messageNo"));
        return true;
    }

    JSONObject newUser(String phone, String password) {
        JSONObject u = o("phone", phone, "password", password, "userNickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)),
                "sex", 1, "headImg", img("avatar"), "availableIntegral", 0, "pastimeIntegral", 0,
                "belongToInvitationCode", "", "kocFlag", "0", "kocInvitationCode", "");
        users.put(phone, u);
        return u;
    }

    static JSONObject info(JSONObject u) {
        return o("phone", u.get("phone"), "headImg", u.get("headImg"), "userNickName", u.get("userNickName"),
                "availableIntegral", u.getIntValue("availableIntegral"), "pastimeIntegral", String.valueOf(u.getIntValue("pastimeIntegral")),
                "sex", u.getIntValue("sex") == 2 ? "女" : "男", "belongToInvitationCode", u.get("belongToInvitationCode"),
                "kocFlag", u.get("kocFlag"), "kocInvitationCode", u.get("kocInvitationCode"));
    }

    JSONObject order(String phone, int proId, int num, int status, String time) {
        JSONObject p = products.get(proId);
        JSONObject x = o("id", String.valueOf(++seq), "phone", phone, "orderType", 2, "orderTypeDesc", "星豆兑换",
                "orderName", p.getString("proName"), "orderRemark", "暂无", "createTime", time, "payTime", time,
                "involvingIntegral", p.getIntValue("proPrice") * num, "involvingIntegralDesc", "消耗星豆",
                "proId", proId, "proNum", num, "productResp", pub(p));
        status(x, status);
        orders.add(x);
        return x;
    }

    static void status(JSONObject order, int s) {
        order.put("orderStatus", s);
        order.put("orderStatusDesc", STATUS[s]);
    }

    JSONObject record(String phone, String integralType, int orderType, String name, int amount, String time) {
        JSONObject x = o("id", String.valueOf(++seq), "phone", phone, "integralType", integralType, "orderType", orderType,
                "orderTypeDesc", LEDGER_TYPE[orderType], "orderName", name, "orderIntegral", (amount >= 0 ? "+" : "") + amount,
                "orderTime", time, "payTime", time, "orderStatusDesc", "交易成功", "involvingIntegral", Math.abs(amount),
                "involvingIntegralDesc", (amount >= 0 ? "+" : "") + amount + ("0".equals(integralType) ? "星豆" : "星运豆"));
        ledger.add(x);
        return x;
    }

    // A cart line joined with its product, as Car / ConfirmCar.
    JSONObject car(JSONObject line) {
        return pub(products.get(line.getIntValue("proId"))).fluentPutAll(pub(line));
    }

    List<JSONObject> joined(List<JSONObject> rows) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : rows) {
            JSONObject p = products.get(x.getIntValue("proId"));
            l.add(pub(x).fluentPut("proName", p.get("proName")).fluentPut("proPrice", p.get("proPrice")).fluentPut("proImage", p.get("proImage")));
        }
        return l;
    }

    static JSONObject page(List<JSONObject> rows, JSONObject r) {
        int size = r.getIntValue("pageSize") > 0 ? r.getIntValue("pageSize") : 10, idx = Math.max(1, r.getIntValue("pageIndex"));
        int from = Math.min(rows.size(), (idx - 1) * size), to = Math.min(rows.size(), from + size);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : rows.subList(from, to)) l.add(pub(x));
        return o("list", l, "total", rows.size(), "pageNum", idx, "pageSize", size, "pages", (rows.size() + size - 1) / size,
                "isFirstPage", idx == 1, "isLastPage", to >= rows.size());
    }

    Object del(List<JSONObject> rows, String phone, String key, JSONArray ids) {
        for (Object id : list(ids)) rows.remove(find(rows, phone, key, id));
        return ok(null);
    }

    static List<JSONObject> mine(List<JSONObject> rows, String phone) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : rows) if (phone.equals(x.getString("phone"))) l.add(x);
        return l;
    }

    static JSONObject find(List<JSONObject> rows, String phone, String key, Object val) {
        for (JSONObject x : rows)
            if (phone != null && phone.equals(x.getString("phone")) && String.valueOf(val).equals(x.getString(key))) return x;
        return null;
    }

    // Newest first: by the time key, then by id.
    static List<JSONObject> newest(List<JSONObject> rows, String key) {
        rows.sort(Comparator.comparing((JSONObject x) -> key == null ? "" : x.getString(key))
                .thenComparingLong(x -> x.getLongValue("id")).reversed());
        return rows;
    }

    // A copy without the server's own keys.
    static JSONObject pub(JSONObject x) {
        if (x == null) return null;
        JSONObject c = (JSONObject) x.clone();
        c.remove("phone");
        c.remove("password");
        c.remove("cardSecrets");
        return c;
    }

    static List<Object> list(JSONArray a) {
        return a == null ? new ArrayList<>() : a;
    }

    static JSONObject ok(Object data) {
        JSONObject o = res("0000", "成功");
        if (data != null) o.put("data", data);
        return o;
    }

    static JSONObject res(String code, String message) {
        return o("resultCode", code, "resultMessage", message);
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONArray arr(Object... a) {
        JSONArray j = new JSONArray();
        Collections.addAll(j, a);
        return j;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    String img(String name) {
        return url() + "/img/" + name + ".png";
    }

    // A solid 64x64 placeholder whose colour follows its path.
    static byte[] png(String path) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, path.hashCode() & 0x7F7F7F | 0x404040);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", b);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return b.toByteArray();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    static JSONObject params(HttpExchange ex, byte[] body) throws IOException {
        JSONObject r = new JSONObject();
        String q = ex.getRequestURI().getRawQuery(), s = new String(body, UTF_8).trim();
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        if (s.startsWith("{")) r.putAll(JSON.parseObject(s));
        return r;
    }

    void product(int id, String name, int price, int stock, int sales, int browse, boolean virtual, String type,
                 String typeDesc, String weight, String game, String detail, Object... secrets) {
        String i = img("p" + id);
        products.put(id, o("id", id, "proName", name, "proPrice", price, "proStock", stock, "proSales", sales,
                "proBrowse", browse, "proCategoryType", type, "proCategoryTypeDesc", typeDesc, "proImage", arr(i),
                "proBannerImg", arr(i, img("p" + id + "b")), "proDetailImg", arr(img("p" + id + "d")), "proListImg", arr(i),
                "proDetailText", "<p>" + detail + "</p><p>兑换后不支持退换。</p>", "proBrand", "星辰", "proFrom", "星辰商城",
                "proKeyword", typeDesc, "proDescription", detail, "proService", virtual ? "自动发卡" : "七天无理由退换",
                "proGame", game, "proInfo", typeDesc, "proWeight", weight, "proExpireDate", "2026-12-31 23:59:59",
                "createTime", "2025-09-01 10:00:00", "isVirtualGoods", virtual, "cardSecrets", arr(secrets)));
    }

    void seed() {
        product(1, "游戏点卡50元", 500, 20, 35, 128, true, "card", "虚拟卡券", "0", "王者荣耀", "50元游戏点卡，下单后发放卡密。",
                "CARD-0001-7731", "CARD-0002-1942", "CARD-0003-5580", "CARD-0004-8126", "CARD-0005-3309");
        product(2, "视频会员月卡", 300, 10, 12, 86, true, "vip", "会员权益", "0", "通用", "视频平台会员30天。",
                "VIP-0001-4410", "VIP-0002-9023", "VIP-0003-6671");
        product(3, "蓝牙耳机", 800, 5, 8, 64, false, "digital", "数码配件", "0.2", "", "无线蓝牙耳机，续航20小时。");
        product(4, "保温杯", 200, 50, 21, 40, false, "life", "生活用品", "0.5", "", "500ml不锈钢保温杯。");
        product(5, "限量手办", 1500, 0, 3, 99, false, "toy", "潮玩手办", "1.0", "", "限量版手办，已售罄。");
        String me = "13800000000";
        newUser(me, "123456").fluentPut("userNickName", "星玩家").fluentPut("availableIntegral", 1000).fluentPut("pastimeIntegral", 200);
        newUser("13900000000", "123456").fluentPut("userNickName", "好友").fluentPut("sex", 2).fluentPut("availableIntegral", 100);
        JSONObject home = o("id", ++seq, "phone", me, "receiveName", "张三", "receiveTelephone", me,
                "receiveAddress", "北京市朝阳区星辰路1号", "addTag", "家", "addDefault", 1);
        addresses.add(home);
        record(me, "0", 1, "星豆充值", 500, "2025-09-12 10:20:00");
        record(me, "0", 2, "兑换视频会员月卡", -300, "2025-10-03 18:20:00");
        record(me, "0", 3, "赠送给13900000000", -50, "2025-10-20 09:15:00");
        record(me, "0", 4, "来自13900000000的赠送", 80, "2025-11-02 16:40:00");
        record(me, "1", 2, "竞猜消耗", -20, "2025-10-08 21:00:00");
        record(me, "1", 4, "活动奖励", 220, "2025-11-05 12:00:00");
        order(me, 2, 1, 2, "2025-10-03 18:20:00").put("cardSecrets", arr("VIP-0000-1234"));
        order(me, 4, 2, 2, "2025-10-15 14:00:00").put("userReceivingResp", pub(home));
        order(me, 3, 1, 5, "2025-11-08 09:30:00").fluentPut("userReceivingResp", pub(home)).fluentPut("deliveryWay", "快递")
                .fluentPut("deliveryCompany", "顺丰速运").fluentPut("deliveryNo", "SF1000000001").fluentPut("deliveryTime", "2025-11-09 10:00:00");
        order(me, 1, 1, 4, "2025-11-10 12:00:00").put("cardSecrets", arr("CARD-0000-0420"));
        JSONObject recharge = o("id", String.valueOf(++seq), "phone", me, "orderType", 1, "orderTypeDesc", "星豆充值",
                "orderName", "充值100星豆", "orderRemark", "暂无", "createTime", "2025-11-12 08:00:00", "payWay", "微信支付",
                "payMoney", "10", "involvingIntegral", 10, "involvingIntegralDesc", "充值金额", "proNum", 1,
                "productResp", o("proName", "充值100星豆", "proPrice", 10, "proCategoryTypeDesc", "星豆充值",
                        "proImage", arr(img("recharge")), "isVirtualGoods", false));
        status(recharge, 1);
        orders.add(recharge);
        browses.add(o("id", ++seq, "phone", me, "proId", 3, "browseTime", "2025-11-10 09:00:00"));
        browses.add(o("id", ++seq, "phone", me, "proId", 1, "browseTime", "2025-11-11 20:15:00"));
        favourites.add(o("id", ++seq, "phone", me, "proId", 1));
        cart.add(o("cartId", ++seq, "phone", me, "proId", 4, "cartNum", 1, "createTime", "2025-11-11 20:20:00", "selectState", 1));
        String[] titles = {"星空", "峡谷", "战场", "城堡"};
        for (int i = 0; i < titles.length; i++) pictures.add(o("url", img("pic" + (i + 1)), "title", titles[i]));
        media.add(o("mediaName", "精彩集锦", "videoImg", img("v1"), "videoUrl", url() + "/files/v1.mp4"));
        media.add(o("mediaName", "新手教学", "videoImg", img("v2"), "videoUrl", url() + "/files/v2.mp4"));
        String[] types = {"英雄攻略", "装备搭配", "版本资讯"};
        for (int i = 0; i < types.length; i++) contentTypes.add(o("id", i + 1, "typeVal", types[i]));
        files.put("/files/app.apk", "stand-in update package\n".getBytes(UTF_8));
        files.put("/files/v1.mp4", "stand-in video 1\n".getBytes(UTF_8));
        files.put("/files/v2.mp4", "stand-in video 2\n".getBytes(UTF_8));
        appVersion = o("version", "5", "content", "1. 修复已知问题\n2. 优化使用体验", "url", url() + "/files/app.apk",
                "urlAddress", url() + "/files/app.apk", "isForce", 0, "forceUpdate", 0, "change", 1);
    }
}
