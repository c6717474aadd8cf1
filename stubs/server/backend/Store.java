// Stand-in for the app's backend: the in-memory state (loaded from stubs/server/data.json) and what
// every ApiService endpoint does with it. BackendServer does the HTTP side.
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

final class Store {

    /** An account: a user (counselor "0") or a counselor ("1", rank in tbCounselor). */
    static final class Account {
        String id, loginName, password, shzt = "0", counselor = "0", zxfwwszt = "0";
        int syMoney;
        Map<String, String> tbZxfwUserInfo = new LinkedHashMap<>();
        Map<String, String> tbCounselor = new LinkedHashMap<>();
    }

    /** A consultation. djshzt: highest level reviewed ("0" none .. "3" senior); zpzxsdj: level asked for. */
    static final class Zxfw {
        String id, ownerId, type, title, ggnr, src, djshzt = "0", zpzxsdj = "0", isChakan = "1", shzt = "0",
                manWfzt, gglbId, gglb, recommend, qklsl = "0", sfjdbg = "0";
        List<String> flfgIds = new ArrayList<>();
        Set<String> reviewers = new LinkedHashSet<>();
    }

    /** The shape of data.json. */
    static final class Data {
        String appId;
        int gift;
        List<Account> accounts = new ArrayList<>();
        List<Zxfw> zxfws = new ArrayList<>();
        List<Map<String, String>> cityAreas, advertTypes, lawTypes, vipLevels;
        Map<String, List<Map<String, String>>> flfgs = new HashMap<>();
    }

    /** What a request carries: form fields / text parts, file parts, the session cookie. */
    static final class Req {
        final Map<String, String> f = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        String session, newSession;
    }

    static final class Upload {
        String filename;
        byte[] data;
    }

    private static final String[] USER_INFO = {"sheng", "shi", "qu", "email", "shengId", "shiId", "quId", "realName", "companyName", "type"};
    private static final String[] COUNSELOR_INFO = {"sheng", "shi", "qu", "email", "shengId", "shiId", "quId", "name", "sex", "birth", "sfzdz", "sfzh", "alipay", "rank"};
    private static final int APPLY_COST = 5;

    private final Data data;
    final Path uploadDir;
    private final KeyPair keys;
    /**
     * Maps session id to account id. Entries are only ever added, so every login stays valid until
     * the server stops.
     */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Map<String, String>> flfgById = new HashMap<>();
    private final List<Map<String, String>> orders = new ArrayList<>();
    private int nextAccount, nextZxfw, nextUpload;

    Store(Data data, Path uploadDir) throws IOException {
        this.data = data;
        this.uploadDir = uploadDir;
        // Ids must be numeric strings, or parseInt throws and start fails. New ids go on from the
        // highest one: accounts "1" and "3" give the next registered account "4".
        for (Account a : data.accounts) nextAccount = Math.max(nextAccount, Integer.parseInt(a.id));
        for (Zxfw z : data.zxfws) nextZxfw = Math.max(nextZxfw, Integer.parseInt(z.id));
        for (List<Map<String, String>> l : data.flfgs.values()) for (Map<String, String> fl : l) flfgById.put(fl.get("id"), fl);
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            // A new key pair is made for each Store. The private key that getPayMessage hands out,
            // and every order signature, therefore change on each start.
            keys = g.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        // The VIP level pictures are server paths (/upload/...): draw them (plain card, darker when picked).
        for (int i = 0; i < data.vipLevels.size(); i++) {
            Color c = Color.getHSBColor(0.08f + 0.12f * i, 0.55f, 0.95f);
            card(data.vipLevels.get(i).get("backImg"), c, false);
            card(data.vipLevels.get(i).get("backImgClick"), c.darker(), true);
        }
    }

    private void card(String src, Color c, boolean picked) throws IOException {
        Path p = uploadDir.resolve(src.substring(src.lastIndexOf('/') + 1));
        if (Files.exists(p)) return;
        BufferedImage img = new BufferedImage(300, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(picked ? Color.RED : Color.WHITE);
        g.fillRect(0, 0, 300, 180);
        g.setColor(c);
        g.fillRect(8, 8, 284, 164);
        g.dispose();
        ImageIO.write(img, "png", p.toFile());
    }

    // ---- replies ----

    private static Map<String, Object> ok(String message, Object content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "1");
        m.put("message", message);
        m.put("content", content);
        return m;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "0");
        m.put("message", message);
        return m;
    }

    /** Answers one call; null for a path the backend does not have. */
    synchronized Object call(String path, Req r) throws Exception {
        switch (path) {
            case "/a/login": return login(r);
            case "/a/mobileRegister": return register(r);
            case "/a/mobileShengShiQu": return ok("获取成功", data.cityAreas);
            // Reset password (ForgetActivity) runs logged out, so it is the one mobile call without a session.
            case "/a/mobile/mobile/upPassword": return upPassword(r);
        }
        // The four paths in the switch above skip the session check; every other call must start
        // with this prefix and carry a session of a known account.
        if (!path.startsWith("/a/mobile/mobile/")) return null;
        Account me = byId(sessions.get(r.session));
        if (me == null) return fail("未登录");
        String s;
        switch (path.substring(17)) {
            case "getUserInfo": return ok("获取成功", userDate(me));
            case "saveUserInfo": return saveUserInfo(me, r);
            case "updateUserInfo":
                copy(me.tbZxfwUserInfo, r, USER_INFO);
                if (r.f.containsKey("qqNumber")) me.tbZxfwUserInfo.put("QQ", r.f.get("qqNumber"));
                return ok("更新成功", "");
            case "saveCounselorPerfect": return saveCounselorPerfect(me, r);
            case "updateCounselor":
                if (!"1".equals(me.counselor)) return fail("您不是咨询师");
                copy(me.tbCounselor, r, "shengId", "shiId", "quId", "sheng", "shi", "qu", "alipay");
                return ok("更新成功", "");
            case "upAlipay":
                s = r.f.get("alipay");
                if (s == null || s.isEmpty()) return fail("支付宝账号不能为空");
                me.tbCounselor.put("alipay", s);
                return ok("支付宝账号修改成功", "");
            case "getCounselorMoney": {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("syMoney", String.valueOf(me.syMoney));
                m.put("alipay", me.tbCounselor.getOrDefault("alipay", ""));
                m.put("loginName", me.loginName);
                return ok("获取成功", m);
            }
            case "drawMoney": return drawMoney(me, r);
            case "applyZxfw": return applyZxfw(me, r);
            case "getZxfws":
                return ok("获取成功", page(r, z -> me.id.equals(z.ownerId) && z.type.equals(r.f.get("type"))));
            case "getZxfwlb": {
                if (!"1".equals(me.counselor)) return fail("您不是咨询师");
                String rank = me.tbCounselor.get("rank");
                // A counselor sees only rows whose asked level and reviewed level both equal his
                // rank. For example, rank "1" matches zpzxsdj "1" with djshzt "1".
                return ok("获取成功", page(r, z -> z.type.equals(r.f.get("type")) && rank.equals(z.zpzxsdj) && rank.equals(z.djshzt)));
            }
            case "getZxfw": {
                Zxfw z = zxfw(r);
                if (z == null || !me.id.equals(z.ownerId)) return fail("咨询不存在");
                z.isChakan = "1";
                return ok("获取成功", info(z, null));
            }
            case "getUnread": {
                String owner = r.f.get("createId");
                return ok("获取成功", String.valueOf(data.zxfws.stream().filter(z -> z.ownerId.equals(owner) && "0".equals(z.isChakan)).count()));
            }
            case "zxsShenhe": {
                if (!"1".equals(me.counselor)) return fail("您不是咨询师");
                Zxfw z = zxfw(r);
                return z == null ? fail("咨询不存在") : ok("获取成功", info(z, me.tbCounselor.get("rank")));
            }
            case "shenheXq": return shenheXq(me, r);
            case "zhiPaiShenheDj": return zhiPaiShenheDj(me, r);
            case "deleteZxfw": {
                Zxfw z = zxfw(r);
                if (z == null || !me.id.equals(z.ownerId)) return fail("咨询不存在");
                data.zxfws.remove(z);
                return ok("删除成功", "");
            }
            case "auditedList":
                if (!"1".equals(me.counselor)) return fail("您不是咨询师");
                return ok("获取成功", newestFirst(z -> z.reviewers.contains(me.id)).stream().map(Store::details).collect(Collectors.toList()));
            case "getZxlx": return ok("获取成功", data.advertTypes);
            case "getzxfwFlfgflList": return ok("获取成功", data.lawTypes);
            case "getzxfwFlfgList": return ok("获取成功", data.flfgs.getOrDefault(r.f.get("id"), Collections.emptyList()));
            case "getMemberType": return ok("获取成功", data.vipLevels);
            case "getPayMessage": {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("appId", data.appId);
                m.put("privateKey", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
                return ok("获取成功", m);
            }
            case "generateOrder": return generateOrder(me, r);
            default: return null;
        }
    }

    // ---- accounts ----

    private Account byId(String id) {
        for (Account a : data.accounts) if (a.id.equals(id)) return a;
        return null;
    }

    private Account byName(String loginName) {
        for (Account a : data.accounts) if (a.loginName.equals(loginName)) return a;
        return null;
    }

    private static String displayName(Account a) {
        String n = "1".equals(a.counselor) ? a.tbCounselor.get("name") : a.tbZxfwUserInfo.get("realName");
        return n == null || n.isEmpty() ? a.loginName : n;
    }

    /** The account as beans/UserDate (with tbZxfwUserInfo and tbCounselor always present). */
    private static Map<String, Object> userDate(Account a) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", a.id);
        u.put("loginName", a.loginName);
        u.put("name", displayName(a));
        u.put("shzt", a.shzt);
        // isVip is fixed at "0" for every account here. generateOrder never changes it.
        u.put("isVip", "0");
        u.put("zxfwwszt", a.zxfwwszt);
        u.put("counselor", a.counselor);
        u.put("syMoney", String.valueOf(a.syMoney));
        Map<String, String> info = new LinkedHashMap<>(a.tbZxfwUserInfo);
        info.put("id", a.id);
        info.put("zxfwwszt", a.zxfwwszt);
        info.put("isVip", "0");
        u.put("tbZxfwUserInfo", info);
        Map<String, String> c = new LinkedHashMap<>(a.tbCounselor);
        c.put("id", a.id);
        u.put("tbCounselor", c);
        return u;
    }

    private Object login(Req r) {
        Account a = byName(r.f.getOrDefault("username", ""));
        Map<String, Object> m = new LinkedHashMap<>();
        if (a == null || !a.password.equals(r.f.get("password"))) {
            m.put("message", "用户名或密码错误");
            return m;
        }
        if ("4".equals(a.shzt)) {
            m.put("shzt", "4");
            return m;
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, a.id);
        r.newSession = sid;
        m.put("id", a.id);
        m.put("loginName", a.loginName);
        m.put("name", displayName(a));
        m.put("fenLei", a.counselor);
        m.put("shzt", a.shzt);
        m.put("user", userDate(a));
        m.put("sessionid", sid);
        m.put("username", a.loginName);
        m.put("isValidateCodeLogin", "false");
        return m;
    }

    private Object register(Req r) {
        String name = r.f.getOrDefault("loginName", ""), pwd = r.f.getOrDefault("password", "");
        if (name.isEmpty() || pwd.isEmpty()) return fail("账号和密码不能为空");
        if (byName(name) != null) return fail("该账号已注册");
        Account a = new Account();
        a.id = String.valueOf(++nextAccount);
        a.loginName = name;
        a.password = pwd;
        data.accounts.add(a);
        return ok("注册成功", "");
    }

    private Object upPassword(Req r) {
        Account a = byName(r.f.getOrDefault("loginName", ""));
        String pwd = r.f.getOrDefault("password", "");
        if (a == null) return fail("该账号不存在");
        if (pwd.isEmpty()) return fail("密码不能为空");
        a.password = pwd;
        return ok("密码修改成功", "");
    }

    private static void copy(Map<String, String> into, Req r, String... keys) {
        for (String k : keys) if (r.f.containsKey(k)) into.put(k, r.f.get(k));
    }

    private Object saveUserInfo(Account me, Req r) {
        copy(me.tbZxfwUserInfo, r, USER_INFO);
        if (r.f.containsKey("qqNumber")) me.tbZxfwUserInfo.put("QQ", r.f.get("qqNumber"));
        // saveCounselorPerfect also sets zxfwwszt to "1" but gives no gift, so a saveUserInfo
        // after it returns once "0".
        int gift = "0".equals(me.zxfwwszt) ? data.gift : 0;   // first completion only
        me.syMoney += gift;
        me.zxfwwszt = "1";
        return ok("保存成功", Collections.singletonMap("once", String.valueOf(gift)));
    }

    private Object saveCounselorPerfect(Account me, Req r) throws IOException {
        String rank = r.f.get("rank");
        if (!"0".equals(rank) && !"1".equals(rank) && !"2".equals(rank)) return fail("请选择咨询师等级");
        copy(me.tbCounselor, r, COUNSELOR_INFO);
        if (r.f.containsKey("qqNumber")) me.tbCounselor.put("qq", r.f.get("qqNumber"));
        if (me.tbCounselor.getOrDefault("name", "").isEmpty()) me.tbCounselor.put("name", r.f.get("realName"));
        String[][] parts = {{"fileZm", "sfzzm"}, {"fileFm", "sfzfm"}, {"fileZz", "zzzm"}};
        for (String[] p : parts) if (r.files.containsKey(p[0])) me.tbCounselor.put(p[1], save(r.files.get(p[0])));
        me.counselor = "1";
        me.zxfwwszt = "1";
        return ok("提交成功", "");
    }

    private Object drawMoney(Account me, Req r) {
        int money;
        try {
            money = Integer.parseInt(r.f.getOrDefault("money", "").trim());
        } catch (NumberFormatException e) {
            return fail("提现金额有误");
        }
        if (money <= 0) return fail("提现金额必须大于0元");
        if (money > me.syMoney) return fail("大于当前余额,无法提现");
        me.syMoney -= money;
        return ok("提现成功", "");
    }

    // ---- consultations ----

    /** Stores an uploaded file and returns its server path "/upload/<name>". */
    String save(Upload u) throws IOException {
        String fn = u.filename == null || u.filename.isEmpty() ? "file" : u.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = (++nextUpload) + "_" + fn;
        Files.write(uploadDir.resolve(name), u.data);
        return "/upload/" + name;
    }

    private Zxfw zxfw(Req r) {
        for (Zxfw z : data.zxfws) if (z.id.equals(r.f.get("id"))) return z;
        return null;
    }

    private List<Zxfw> newestFirst(java.util.function.Predicate<Zxfw> which) {
        List<Zxfw> l = data.zxfws.stream().filter(which).collect(Collectors.toList());
        l.sort((a, b) -> Integer.parseInt(b.id) - Integer.parseInt(a.id));
        return l;
    }

    /** pageNo is the offset of the first row (the details fragments send 0, 5, 10, ...). */
    private List<Map<String, Object>> page(Req r, java.util.function.Predicate<Zxfw> which) {
        List<Zxfw> l = newestFirst(which);
        // Example: with 12 matching rows, pageNo 5 and pageSize 5 return rows 5 to 9, newest
        // first. A pageNo past the end gives an empty list.
        int from = Math.max(0, parse(r.f.get("pageNo"), 0)), size = Math.max(0, parse(r.f.get("pageSize"), 5));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = from; i < l.size() && i < from + size; i++) out.add(details(l.get(i)));
        return out;
    }

    private static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** A list row as beans/AdvisoryDetailsData. */
    private static Map<String, Object> details(Zxfw z) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", z.id);
        m.put("ggnr", z.ggnr);
        m.put("src", z.src);
        m.put("shzt", z.shzt);
        m.put("title", z.title);
        m.put("isChakan", z.isChakan);
        m.put("manWfzt", z.manWfzt);
        m.put("djshzt", z.djshzt);
        m.put("zpzxsdj", z.zpzxsdj);
        return m;
    }

    /** One record as beans/AdvisoryInformation; rank is the reviewing counselor's (null for the owner). */
    private Map<String, Object> info(Zxfw z, String rank) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("src", z.src);
        m.put("gglb", z.gglb);
        m.put("ggnr", z.ggnr);
        m.put("manWfzt", z.manWfzt);
        List<Map<String, String>> fl = new ArrayList<>();
        for (String id : z.flfgIds) if (flfgById.containsKey(id)) fl.add(flfgById.get(id));
        // For a reviewer no codes yet means null (his screen then shows 请选择); the owner always gets a list.
        m.put("flfgs", rank != null && fl.isEmpty() ? null : fl);
        m.put("recommend", z.recommend);
        m.put("zpzxsdj", z.zpzxsdj);
        m.put("djshzt", z.djshzt);
        m.put("qklsl", z.qklsl);
        m.put("title", z.title);
        m.put("type", z.type);
        m.put("rank", rank);
        m.put("sfjdbg", z.sfjdbg);
        return m;
    }

    private Object applyZxfw(Account me, Req r) throws IOException {
        String type = r.f.getOrDefault("type", "");
        if (!type.matches("[1-4]")) return fail("咨询类型有误");
        if (r.f.getOrDefault("title", "").isEmpty()) return fail("标题不能为空");
        if (me.syMoney < APPLY_COST) return fail("余额不足,请充值");
        Zxfw z = new Zxfw();
        z.id = String.valueOf(++nextZxfw);
        z.ownerId = me.id;
        z.type = type;
        z.title = r.f.get("title");
        z.ggnr = r.f.getOrDefault("ggnr", "");
        if (r.files.containsKey("file")) z.src = save(r.files.get("file"));
        me.syMoney -= APPLY_COST;
        data.zxfws.add(z);
        return ok("发布成功", "");
    }

    private Object shenheXq(Account me, Req r) {
        if (!"1".equals(me.counselor)) return fail("您不是咨询师");
        Zxfw z = zxfw(r);
        if (z == null) return fail("咨询不存在");
        String rank = me.tbCounselor.get("rank");
        if (!rank.equals(z.zpzxsdj) || !rank.equals(z.djshzt)) return fail("该咨询不在您的审核级别");
        z.gglbId = r.f.get("gglbId");
        z.gglb = null;
        for (Map<String, String> t : data.advertTypes) if (t.get("id").equals(z.gglbId)) z.gglb = t.get("name");
        z.manWfzt = r.f.get("manWfzt");
        z.flfgIds = new ArrayList<>();
        for (String id : r.f.getOrDefault("flfgId", "").split(",")) if (flfgById.containsKey(id.trim())) z.flfgIds.add(id.trim());
        z.recommend = r.f.get("recommend");
        // Example: a rank "1" counselor on a record with djshzt "1" moves it to "2". The owner may
        // then ask level 2 in zhiPaiShenheDj, while zpzxsdj is still "1", for 40.
        z.djshzt = String.valueOf(Integer.parseInt(rank) + 1);
        z.isChakan = "0";
        z.reviewers.add(me.id);
        return ok("审核成功", "");
    }

    private Object zhiPaiShenheDj(Account me, Req r) {
        Zxfw z = zxfw(r);
        if (z == null || !me.id.equals(z.ownerId)) return fail("咨询不存在");
        String level = r.f.getOrDefault("zpzxsdj", "");
        int cost = "1".equals(level) ? 20 : "2".equals(level) ? 40 : -1;
        if (cost < 0) return fail("审核等级有误");
        // Level n can be asked once level n-1 has reviewed it (djshzt n) and nothing higher was asked yet.
        if (!level.equals(z.djshzt) || Integer.parseInt(z.zpzxsdj) != Integer.parseInt(level) - 1) return fail("当前状态不能提交该等级审核");
        if (me.syMoney < cost) return fail("余额不足请充值!");
        me.syMoney -= cost;
        z.zpzxsdj = level;
        return ok("提交成功", "");
    }

    // ---- payment ----

    private Object generateOrder(Account me, Req r) throws Exception {
        Map<String, String> level = null;
        for (Map<String, String> v : data.vipLevels) if (v.get("id").equals(r.f.get("orderId"))) level = v;
        if (level == null) return fail("会员类型不存在");
        if (!level.get("price").equals(r.f.get("orderMoney"))) return fail("订单金额有误");
        // The trade number is the current second plus a four-digit count, so the third order ends
        // in 0003.
        String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", orders.size() + 1);
        Map<String, String> order = new LinkedHashMap<>();
        order.put("outTradeNo", tradeNo);
        order.put("userId", r.f.getOrDefault("userId", me.id));
        order.put("levelId", level.get("id"));
        order.put("money", level.get("price"));
        // The status stays WAIT_BUYER_PAY: nothing in this class ever updates an order after it is
        // added.
        order.put("status", "WAIT_BUYER_PAY");
        orders.add(order);
        // Alipay app-pay order string: sorted key=value joined by &, signed (SHA256withRSA) over the raw
        // values, sent with URL-encoded values and &sign=<URL-encoded base64 signature>.
        TreeMap<String, String> p = new TreeMap<>();
        p.put("app_id", data.appId);
        p.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\""
                + level.get("price") + "\",\"subject\":\"VIP会员" + level.get("id") + "\",\"out_trade_no\":\"" + tradeNo + "\"}");
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        p.put("version", "1.0");
        String raw = p.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(keys.getPrivate());
        s.update(raw.getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(s.sign());
        String enc = p.entrySet().stream().map(e -> e.getKey() + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
        return ok("下单成功", enc + "&sign=" + URLEncoder.encode(sign, StandardCharsets.UTF_8));
    }
}
