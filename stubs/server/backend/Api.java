// Replacement backend for the app: a working replacement written for this project, not the real server.
// The endpoints of catalogue/api.md (sections A to L): validation, the work itself, and the reply shapes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import backend.Server.Part;
import backend.Server.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import static backend.Store.gd;
import static backend.Store.gi;
import static backend.Store.gl;
import static backend.Store.gs;
import static backend.Store.now;

final class Api {
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface H {
        JsonElement h(Req r) throws Exception;
    }

    private final Store s;
    private final Map<String, H> routes = new HashMap<>();
    private static final Comparator<JsonObject> NEWEST =
            Comparator.comparingLong((JsonObject o) -> gl(o, "addtime")).thenComparingInt(o -> gi(o, "id")).reversed();

    Api(Store s) {
        this.s = s;
        account();
        people();
        places();
        shop();
        goods();
        posts();
        notices();
        chat();
    }

    JsonElement call(Req r) throws Exception {
        H h = routes.get(r.path);
        if (h == null) throw new Fail(404, "接口不存在: " + r.path);
        return h.h(r);
    }

    private void on(String path, H h) {
        routes.put("/api/v1/" + path, h);
    }

    // ---- helpers

    static void need(boolean ok, String message) {
        if (!ok) throw new Fail(400, message);
    }

    static JsonObject info(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("info", message);
        return o;
    }

    private JsonObject me(Req r) {
        JsonObject u = s.userByToken(r.token);
        if (u == null) throw new Fail(401, r.token.isEmpty() ? "请先登录" : "登录已失效，请重新登录");
        return u;
    }

    private int viewer(Req r) {
        return gi(s.userByToken(r.token), "id");
    }

    private static int id(JsonObject o) {
        return gi(o, "id");
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int page = Math.max(1, r.i("page", 1)), size = r.i("size", 10);
        if (size <= 0) size = 10;
        size = Math.min(size, 100);
        int from = (page - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static JsonArray arr(List<JsonObject> rows, Function<JsonObject, JsonElement> view) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(view.apply(o));
        return a;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** {data:[...], info:{data:[...]}}: both list shapes the app's result classes read. */
    private static JsonObject both(JsonArray a) {
        JsonObject o = obj("data", a);
        o.add("info", obj("data", a));
        return o;
    }

    private static List<Integer> ids(Req r) {
        List<Integer> out = new ArrayList<>();
        for (String v : r.all("ids"))
            for (String p : v.split("[,，\\s]+"))
                if (p.trim().matches("\\d+")) out.add(Integer.parseInt(p.trim()));
        return out;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static boolean isPrice(String p) {
        return p.matches("\\d{1,7}(\\.\\d{1,2})?");
    }

    private JsonObject must(String table, int id, String message) {
        JsonObject o = s.get(table, id);
        need(o != null && gi(o, "deleted") == 0, message);
        return o;
    }

    private static void checkPhone(String phone) {
        need(!phone.isEmpty(), "手机号不能为空");
        need(phone.matches("1\\d{10}"), "手机号格式不正确");
    }

    private static void checkNewPassword(String pw, String emptyMessage) {
        need(!pw.isEmpty(), emptyMessage);
        need(pw.length() >= 6 && pw.length() <= 20, "密码长度须为6-20位");
    }

    private void sms(String phone, String type, String code) {
        String bad = s.useSms(phone, type, code);
        if (bad != null) throw new Fail(400, bad);
    }

    private JsonObject reviewed(JsonObject u) {
        if (u == null || gi(u, "isauth") != 1) return u;
        int uid = id(u);
        List<JsonObject> rz = s.where("renzheng", o -> gi(o, "uid") == uid);
        if (rz.isEmpty()) return u;
        JsonObject last = rz.get(rz.size() - 1);
        if (gl(last, "addtime") + Long.getLong("backend.authReviewSeconds", 10) > now()) return u;
        boolean ok = idCardValid(gs(last, "cardno"));
        last.addProperty("status", ok ? 3 : 2);
        u.addProperty("isauth", ok ? 3 : 2);
        s.notice(uid, 0, 1, "", "", 0, ok ? "实名认证已通过" : "实名认证未通过",
                ok ? "您提交的实名认证资料已审核通过。" : "您提交的身份证号未通过校验，请核对后重新提交。", "", "");
        return u;
    }

    static boolean idCardValid(String no) {
        if (!no.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (no.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(no.charAt(17));
    }

    private String userName(JsonObject u) {
        String n = gs(u, "username");
        return n.isEmpty() ? gs(u, "phone") : n;
    }

    // ---- A. account, SMS, uploads, identity

    private void account() {
        H sendSms = r -> {
            String phone = r.has("phone") ? r.s("phone") : r.s("mobile");
            String type = r.has("type") ? r.s("type") : r.s("leixing");
            checkPhone(phone);
            need(type.matches("[1345]"), "短信类型不正确");
            JsonObject u = s.userByPhone(phone);
            if (type.equals("3")) need(u == null, "该手机号已注册，请直接登录");
            if (type.equals("1") || type.equals("4")) need(u != null, "该手机号未注册");
            if (type.equals("5")) need(u == null, "该手机号已被其他账号使用");
            String code = s.newSms(phone, type);
            // No text message is sent: the code is only printed to standard output and flushed, so
            // it shows up at once in the output of a run.
            System.out.println("SMS to " + phone + " (type " + type + "): code " + code);
            System.out.flush();
            return info("验证码已发送，10分钟内有效");
        };
        routes.put("/api/v1.Duanxin/sendMessage", sendSms);
        on("Duanxin/sendMessage", sendSms);

        on("user/login", r -> {
            String phone = r.s("phone"), pw = r.s("password");
            need(!phone.isEmpty(), "手机号不能为空");
            need(!pw.isEmpty(), "密码不能为空");
            JsonObject u = s.userByPhone(phone);
            need(u != null, "该手机号未注册");
            need(s.checkPassword(u, pw), "密码错误");
            need(gi(u, "status") != 2, "该账号已被禁用");
            return s.userView(reviewed(u), s.newToken(u));
        });
        on("user/loginsms", r -> {
            String phone = r.s("phone");
            checkPhone(phone);
            JsonObject u = s.userByPhone(phone);
            need(u != null, "该手机号未注册");
            sms(phone, "1", r.s("smscode"));
            need(gi(u, "status") != 2, "该账号已被禁用");
            return s.userView(reviewed(u), s.newToken(u));
        });
        on("user/register", r -> {
            String phone = r.s("phone"), pw = r.s("password");
            checkPhone(phone);
            need(s.userByPhone(phone) == null, "该手机号已注册，请直接登录");
            need(!r.s("smscode").isEmpty(), "验证码不能为空");
            checkNewPassword(pw, "密码不能为空");
            sms(phone, "3", r.s("smscode"));
            JsonObject u = new JsonObject();
            u.addProperty("phone", phone);
            u.addProperty("username", "用户" + phone.substring(7));
            u.addProperty("sex", 0);
            u.addProperty("email", "");
            u.addProperty("faceimg", "/seed/avatar_default.png");
            u.addProperty("birthday", "");
            u.addProperty("isauth", 0);
            u.addProperty("status", 1);
            s.setPassword(u, pw);
            s.insert("users", u);
            s.notice(id(u), 0, 1, "", "", 0, "欢迎加入", "注册成功！绑定学校后即可查看同校闲置，快去发布你的第一件闲置吧。", "", "");
            return s.userView(u, s.newToken(u));
        });
        on("user/forgetPassword", r -> {
            String phone = r.s("phone"), pw = r.s("password"), code = r.s("yzm");
            checkPhone(phone);
            JsonObject u = s.userByPhone(phone);
            need(u != null, "该手机号未注册");
            need(!code.isEmpty(), "验证码不能为空");
            checkNewPassword(pw, "新密码不能为空");
            sms(phone, "4", code);
            s.setPassword(u, pw);
            return info("密码重置成功，请使用新密码登录");
        });
        on("user/setPassword", r -> {
            JsonObject u = me(r);
            need(!r.s("oldpassword").isEmpty(), "原密码不能为空");
            checkNewPassword(r.s("password"), "新密码不能为空");
            need(s.checkPassword(u, r.s("oldpassword")), "原密码错误");
            s.setPassword(u, r.s("password"));
            return info("密码修改成功");
        });
        on("user/setPhone", r -> {
            JsonObject u = me(r);
            String phone = r.s("phone");
            checkPhone(phone);
            need(!phone.equals(gs(u, "phone")), "新手机号与当前手机号相同");
            need(s.userByPhone(phone) == null, "该手机号已被其他账号使用");
            need(!r.s("yzm").isEmpty(), "验证码不能为空");
            need(!r.s("password").isEmpty(), "密码不能为空");
            need(s.checkPassword(u, r.s("password")), "密码错误");
            sms(phone, "5", r.s("yzm"));
            u.addProperty("phone", phone);
            return info("手机号修改成功");
        });
        on("user/setUserInfo", r -> {
            JsonObject u = me(r);
            String name = r.s("username"), birthday = r.s("birthday"), sex = r.s("sex");
            need(!name.isEmpty(), "昵称不能为空");
            need(name.length() <= 20, "昵称不能超过20个字");
            need(birthday.isEmpty() || birthday.matches("(19|20)\\d\\d-\\d\\d-\\d\\d"), "生日格式不正确");
            need(sex.isEmpty() || sex.matches("[01]"), "性别不正确");
            u.addProperty("username", name);
            u.addProperty("birthday", birthday);
            if (!sex.isEmpty()) u.addProperty("sex", Integer.parseInt(sex));
            return info("修改成功");
        });
        on("user/getUserinfo", r -> {
            JsonObject u = s.get("users", r.i("id", 0));
            need(u != null, "用户不存在");
            JsonObject caller = s.userByToken(r.token);
            return s.userView(reviewed(u), caller != null && id(caller) == id(u) ? r.token : "");
        });
        on("user/upfiles", r -> {
            need(!r.files.isEmpty(), "请选择要上传的文件");
            JsonArray out = new JsonArray();
            for (Part p : r.files) {
                need(p.data.length > 0, "上传的文件为空");
                out.add(s.saveUpload(p.filename, p.data));
            }
            return out;
        });
        on("user/setFaceImg", r -> {
            JsonObject u = me(r);
            String path = null;
            if (!r.files.isEmpty()) {
                Part p = r.files.get(0);
                need(p.data.length > 0, "上传的文件为空");
                need(!Store.isVideo(p.filename == null ? "" : p.filename), "头像只能是图片");
                path = s.saveUpload(p.filename, p.data);
            } else {
                for (String k : new String[]{"faceimg", "img", "path", "file"})
                    if (!r.s(k).isEmpty()) path = r.s(k);
                need(path != null, "请选择图片");
                need(path.startsWith("/") && s.readUpload(path) != null, "图片不存在，请重新上传");
            }
            u.addProperty("faceimg", path);
            return info(path);
        });
        on("user/addRenzheng", r -> {
            JsonObject u = me(r);
            need(!r.s("name").isEmpty(), "真实姓名不能为空");
            need(!r.s("cardno").isEmpty(), "身份证号不能为空");
            need(r.s("cardno").matches("\\d{17}[\\dXx]"), "身份证号格式不正确");
            need(!r.s("cardzheng").isEmpty(), "请选择身份证正面照");
            need(!r.s("cardfan").isEmpty(), "请选择身份证反面照");
            need(!r.s("cardshou").isEmpty(), "请选择手持身份证照");
            reviewed(u);
            need(gi(u, "isauth") != 1, "认证资料审核中，请耐心等待");
            need(gi(u, "isauth") != 3, "您已通过实名认证");
            JsonObject rz = new JsonObject();
            rz.addProperty("uid", id(u));
            for (String k : new String[]{"name", "cardno", "cardzheng", "cardfan", "cardshou"}) rz.addProperty(k, r.s(k));
            rz.addProperty("status", 1);
            s.insert("renzheng", rz);
            u.addProperty("isauth", 1);
            return info("提交成功，请等待审核");
        });
        on("user/getRenzheng", r -> {
            JsonObject u = reviewed(me(r));
            JsonArray a = new JsonArray();
            for (JsonObject rz : s.where("renzheng", o -> gi(o, "uid") == id(u))) {
                JsonObject v = rz.deepCopy();
                String no = gs(rz, "cardno");
                v.addProperty("cardno", no.length() > 8 ? no.substring(0, 4) + "**********" + no.substring(no.length() - 4) : no);
                a.add(v);
            }
            return a;
        });
    }

    // ---- B. follows

    private void people() {
        on("user/addFriend", r -> {
            JsonObject u = me(r);
            int to = r.i("touid", 0);
            need(to != id(u), "不能关注自己");
            need(s.get("users", to) != null, "用户不存在");
            need(s.count("follows", o -> gi(o, "uid") == id(u) && gi(o, "touid") == to) == 0, "您已经关注过该用户了");
            JsonObject f = new JsonObject();
            f.addProperty("uid", id(u));
            f.addProperty("touid", to);
            s.insert("follows", f);
            return info("关注成功");
        });
        on("user/delFriend", r -> {
            JsonObject u = me(r);
            int to = r.i("touid", 0);
            need(s.count("follows", o -> gi(o, "uid") == id(u) && gi(o, "touid") == to) > 0, "您还没有关注该用户");
            s.remove("follows", o -> gi(o, "uid") == id(u) && gi(o, "touid") == to);
            return info("已取消关注");
        });
        on("user/isFriend", r -> {
            JsonObject u = me(r);
            int to = r.i("uid", 0);
            return info(s.count("follows", o -> gi(o, "uid") == id(u) && gi(o, "touid") == to) > 0 ? "已关注" : "未关注");
        });
        on("user/myFriend", r -> {
            JsonObject u = me(r);
            boolean fans = r.i("type", 0) == 1;
            List<JsonObject> rows = s.where("follows", o -> gi(o, fans ? "touid" : "uid") == id(u));
            rows.sort(NEWEST);
            JsonArray a = arr(page(rows, r), f -> {
                int other = gi(f, fans ? "uid" : "touid");
                JsonObject v = new JsonObject();
                v.addProperty("id", id(f));
                v.addProperty("touid", other);
                v.add("userinfo", s.userView(other));
                return v;
            });
            return obj("info", obj("data", a));
        });
    }

    // ---- C. addresses, areas, schools; D. help, about, version

    private JsonObject areaView(JsonObject a) {
        JsonObject v = new JsonObject();
        v.addProperty("id", id(a));
        v.addProperty("pid", gi(a, "pid"));
        for (String k : new String[]{"cityName", "mergerName", "longitude", "latitude"}) v.addProperty(k, gs(a, k));
        return v;
    }

    private JsonObject addressView(JsonObject a) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "area", "isdefault"}) v.addProperty(k, gi(a, k));
        for (String k : new String[]{"name", "phone", "address", "zipcode"}) v.addProperty(k, gs(a, k));
        v.addProperty("areaname", gs(s.get("areas", gi(a, "area")), "mergerName"));
        return v;
    }

    private void fillAddress(JsonObject a, Req r, int uid) {
        need(!r.s("name").isEmpty(), "请填写姓名");
        need(!r.s("phone").isEmpty(), "请填写手机号");
        need(r.s("phone").matches("[0-9+\\- ]{5,20}"), "手机号格式不正确");
        need(s.get("areas", r.i("area", 0)) != null, "请选择地区信息");
        need(!r.s("address").isEmpty(), "请填写详细地址");
        need(!r.s("zipcode").isEmpty(), "请填写邮编");
        need(r.s("zipcode").matches("\\d{6}"), "邮编格式不正确");
        for (String k : new String[]{"name", "phone", "address", "zipcode"}) a.addProperty(k, r.s(k));
        a.addProperty("area", r.i("area", 0));
        a.addProperty("uid", uid);
        boolean def = r.i("isdefault", 0) == 1 || s.count("addresses", o -> gi(o, "uid") == uid && o != a) == 0;
        if (def) for (JsonObject o : s.where("addresses", o -> gi(o, "uid") == uid)) o.addProperty("isdefault", 0);
        a.addProperty("isdefault", def ? 1 : 0);
    }

    private JsonObject helpView(JsonObject h) {
        JsonObject v = new JsonObject();
        v.addProperty("id", id(h));
        v.addProperty("title", gs(h, "title"));
        v.addProperty("body", gs(h, "body"));
        return v;
    }

    private JsonObject helpKind(String kind) {
        List<JsonObject> l = s.where("help", o -> gs(o, "kind").equals(kind));
        need(!l.isEmpty(), "内容不存在");
        return helpView(l.get(0));
    }

    private void places() {
        on("user/addrList", r -> {
            int uid = id(me(r));
            List<JsonObject> l = s.where("addresses", o -> gi(o, "uid") == uid);
            l.sort(Comparator.comparingInt((JsonObject o) -> -gi(o, "isdefault")).thenComparingInt(o -> -id(o)));
            return arr(l, this::addressView);
        });
        on("user/creatAddr", r -> {
            int uid = id(me(r));
            JsonObject a = new JsonObject();
            fillAddress(a, r, uid);
            s.insert("addresses", a);
            return info("添加成功");
        });
        on("user/updateAddr", r -> {
            int uid = id(me(r));
            JsonObject a = s.get("addresses", r.i("id", 0));
            need(a != null && gi(a, "uid") == uid, "地址不存在");
            fillAddress(a, r, uid);
            return info("修改成功");
        });
        on("user/getArea", r -> {
            int pid = r.i("pid", 0);
            return arr(s.where("areas", o -> gi(o, "pid") == pid), this::areaView);
        });
        on("user/school", r -> arr(s.tab("schools"), s::schoolView));
        on("user/seachSchool", r -> {
            String w = r.s("words");
            return obj("info", arr(s.where("schools", o -> gs(o, "schoolname").contains(w)), s::schoolView));
        });
        on("user/userSchool", r -> obj("info", s.userSchools(id(me(r)))));
        on("user/addSchool", r -> {
            int uid = id(me(r));
            need(!r.s("xueli").isEmpty(), "学历不能为空");
            int sid = r.i("schoolid", 0);
            need(s.get("schools", sid) != null, "请选择学校");
            need(!r.s("yuanxi").isEmpty(), "院系不能为空");
            need(!r.s("syear").isEmpty(), "开始时间不能为空");
            need(r.s("syear").matches("(19|20)\\d\\d"), "开始时间格式不正确");
            need(s.count("userschools", o -> gi(o, "uid") == uid && gi(o, "schoolid") == sid) == 0, "您已绑定该学校");
            JsonObject b = new JsonObject();
            b.addProperty("uid", uid);
            b.addProperty("schoolid", sid);
            for (String k : new String[]{"xueli", "yuanxi", "syear", "eyear"}) b.addProperty(k, r.s(k));
            s.insert("userschools", b);
            return info("学校绑定成功");
        });

        on("help/getVersino", r -> {
            JsonObject v = s.seed.getAsJsonObject("version");
            String t = r.s("type").isEmpty() ? "2" : r.s("type");
            JsonObject o = info(v.has(t) ? v.get(t).getAsString() : v.get("2").getAsString());
            o.addProperty("nums", 0);
            return o;
        });
        on("dev/setVersion", r -> {
            need(r.s("info").matches("\\d+(\\.\\d+)*"), "版本号格式不正确");
            s.seed.getAsJsonObject("version").addProperty(r.s("type").isEmpty() ? "2" : r.s("type"), r.s("info"));
            return info("版本已更新");
        });
        on("help/index", r -> arr(s.where("help", o -> gs(o, "kind").equals("help")), this::helpView));
        on("about/lianxi", r -> helpKind("lianxi"));
        on("about/aboutus", r -> helpKind("aboutus"));
    }

    // ---- E. shop, orders, logistics, payment

    private JsonObject myOrder(Req r) {
        int uid = id(me(r));
        JsonObject o = s.get("orders", r.i("id", 0));
        need(o != null && gi(o, "uid") == uid && gi(o, "deleted") == 0, "订单不存在");
        return o;
    }

    private void orderNotice(JsonObject o, String title, String body) {
        s.notice(gi(o, "uid"), 0, 4, "shop", "", id(o), title, body, gs(o, "title"), "");
    }

    private JsonArray traces(JsonObject o) {
        long ship = gl(o, "shiptime");
        String city = gs(o, "address");
        // The tracking steps are made up here rather than asked of any courier service. They sit
        // at fixed offsets after shiptime: 0, 2, 10 and 20 hours. A step is listed only once its
        // time is at or before until. For example, 3 hours after shipping, an order still below
        // status 3 shows only the pickup step and the first transit step. They come out newest
        // first, because of the reversed loop below.
        String[][] steps = {
                {"0", "【揽收】" + gs(o, "kuaidi_name") + " 已揽收，运单号 " + gs(o, "kuaidi_no")},
                {"7200", "【运输中】快件已从发货地分拨中心发出"},
                {"36000", "【运输中】快件已到达目的地分拨中心"},
                {"72000", "【派送中】快递员正在派送，收件地址：" + city}};
        List<String[]> out = new ArrayList<>();
        long until = gi(o, "status") >= 3 ? Math.max(gl(o, "gettime"), ship) : now();
        for (String[] st : steps) {
            long t = ship + Long.parseLong(st[0]);
            if (t <= until) out.add(new String[]{Store.fmt(t, "yyyy-MM-dd HH:mm:ss"), st[1]});
        }
        if (gi(o, "status") >= 3)
            out.add(new String[]{Store.fmt(until, "yyyy-MM-dd HH:mm:ss"), "【已签收】快件已签收，签收人：" + gs(o, "name")});
        JsonArray a = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) {
            JsonObject e = new JsonObject();
            e.addProperty("time", out.get(i)[0]);
            e.addProperty("context", out.get(i)[1]);
            a.add(e);
        }
        return a;
    }

    private void shop() {
        on("shop/hotindex", r -> arr(s.where("shop", o -> gi(o, "hot") == 1), s::shopView));
        on("shop/read", r -> obj("info", s.shopView(must("shop", r.i("id", 0), "商品不存在"))));
        on("shop/getComment", r -> {
            int aid = r.i("id", 0);
            List<JsonObject> l = s.where("comments", o -> gs(o, "molds").equals("shop") && gi(o, "aid") == aid && gi(o, "pid") == 0);
            l.sort(NEWEST);
            return both(arr(page(l, r), c -> s.commentView(c, true)));
        });
        on("shop/comment", r -> {
            JsonObject u = me(r);
            int aid = r.i("aid", 0);
            must("shop", aid, "商品不存在");
            need(!r.s("body").isEmpty(), "评论内容不能为空");
            List<JsonObject> mine = s.where("orders", o -> gi(o, "uid") == id(u) && gi(o, "aid") == aid && gi(o, "deleted") == 0);
            JsonObject waiting = null;
            for (JsonObject o : mine) if (gi(o, "status") == 3) waiting = o;
            need(waiting != null || mine.stream().anyMatch(o -> gi(o, "status") == 4), "确认收货后才能评价");
            addComment(u, "shop", aid, 0, 0, r.s("body"));
            if (waiting != null) {
                waiting.addProperty("status", 4);
                orderNotice(waiting, "订单已完成", "感谢您的评价，订单 " + gs(waiting, "orderno") + " 已完成。");
            }
            return info("评价成功");
        });
        on("shop/addShoporder", r -> {
            JsonObject u = me(r);
            JsonObject item = must("shop", r.i("id", 0), "商品不存在");
            int nums = r.i("nums", 0);
            need(nums >= 1 && nums <= 99, "购买数量不正确");
            need(!r.s("name").isEmpty() && !r.s("phone").isEmpty() && !r.s("address").isEmpty(), "请添加收货地址");
            JsonObject o = new JsonObject();
            o.addProperty("uid", id(u));
            o.addProperty("aid", id(item));
            o.addProperty("orderno", Store.fmt(now(), "yyyyMMddHHmmss") + String.format("%04d", s.rnd.nextInt(10000)));
            o.addProperty("status", 0);
            for (String k : new String[]{"name", "phone", "address"}) o.addProperty(k, r.s(k));
            JsonObject sv = s.shopView(item);
            o.addProperty("title", gs(sv, "title"));
            o.addProperty("litpic", gs(sv, "litpic"));
            o.addProperty("price", money(gd(item, "price")));
            o.addProperty("nums", nums);
            o.addProperty("amount", money(gd(item, "price") * nums));
            for (String k : new String[]{"paytype", "kuaidi_name", "kuaidi_daima", "kuaidi_no"}) o.addProperty(k, "");
            s.insert("orders", o);
            orderNotice(o, "订单已提交", "订单 " + gs(o, "orderno") + " 已提交，请尽快完成支付。");
            return obj("info", s.orderView(o));
        });
        on("shop/readOrder", r -> obj("info", s.orderView(myOrder(r))));
        on("shop/myOrder", r -> {
            int uid = id(me(r)), tab = r.i("status", 0);
            List<JsonObject> l = s.where("orders", o -> gi(o, "uid") == uid && gi(o, "deleted") == 0
                    && (tab == 0 || gi(o, "status") == tab - 1));
            l.sort(NEWEST);
            return arr(l, s::orderView);
        });
        on("shop/myOrderDel", r -> {
            JsonObject o = myOrder(r);
            int st = gi(o, "status");
            need(st == 0 || st == 1 || st == 4, "订单已发货，不能取消");
            o.addProperty("deleted", 1);
            return info(st == 4 ? "订单已删除" : st == 1 ? "订单已取消，款项将原路退回" : "订单已取消");
        });
        on("shop/querenOrder", r -> {
            JsonObject o = myOrder(r);
            need(gi(o, "status") == 2, "订单当前不能确认收货");
            o.addProperty("status", 3);
            o.addProperty("gettime", now());
            orderNotice(o, "已确认收货", "订单 " + gs(o, "orderno") + " 已确认收货，快去评价吧。");
            return info("已确认收货");
        });
        // The waybill number is matched only against the caller's own orders in this backend, and
        // no carrier is queried. A number with no matching order fails with 未查询到物流信息.
        on("shop/kuaidi100", r -> {
            int uid = id(me(r));
            String no = r.s("kuaidi_no"), code = r.s("kuaidi_daima");
            need(!no.isEmpty(), "运单号不能为空");
            List<JsonObject> l = s.where("orders", o -> gi(o, "uid") == uid && gs(o, "kuaidi_no").equals(no)
                    && (code.isEmpty() || gs(o, "kuaidi_daima").equals(code)));
            need(!l.isEmpty(), "未查询到物流信息");
            return obj("info", obj("data", traces(l.get(0))));
        });
        on("pay/makePayInfo", r -> {
            JsonObject o = myOrder(r);
            need(gi(o, "status") == 0, "该订单已支付");
            String type = r.s("paytype").equals("alipay") ? "alipay" : "weipay";
            o.addProperty("paytype", type);
            JsonObject p = new JsonObject();
            String nonce = s.hex(16), ts = String.valueOf(now());
            // The app id and partner id are fixed values. The sign is a truncated SHA-256 of the
            // order number, nonce and timestamp, not a signature made with a merchant key. So
            // neither the WeChat Pay fields nor the Alipay order string can start a real payment.
            // The order also keeps status 0 here, since this handler records only the chosen
            // paytype.
            p.addProperty("appid", "wx0000000000000000");
            p.addProperty("partnerid", "1900000109");
            p.addProperty("prepayid", "wx" + Store.fmt(now(), "ddHHmmss") + s.hex(10));
            p.addProperty("noncestr", nonce);
            p.addProperty("timestamp", ts);
            p.addProperty("package", "Sign=WXPay");
            p.addProperty("sign", Store.sha256(gs(o, "orderno") + nonce + ts).substring(0, 32).toUpperCase(Locale.ROOT));
            p.addProperty("info", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&timestamp="
                    + Store.fmt(now(), "yyyy-MM-dd HH:mm:ss") + "&biz_content={\"out_trade_no\":\"" + gs(o, "orderno")
                    + "\",\"total_amount\":\"" + gs(o, "amount") + "\",\"subject\":\"" + gs(o, "title")
                    + "\"}&sign=" + Store.sha256("alipay" + gs(o, "orderno")));
            return p;
        });
    }

    // ---- comments (goods, circle, moment, shop)

    private JsonObject addComment(JsonObject u, String molds, int aid, int pid, int toid, String body) {
        need(!body.isEmpty(), "评论内容不能为空");
        need(body.length() <= 500, "评论内容不能超过500字");
        JsonObject root = null;
        if (pid > 0) {
            root = s.get("comments", pid);
            need(root != null && gs(root, "molds").equals(molds) && gi(root, "aid") == aid, "回复的评论不存在或已删除");
            if (toid <= 0) toid = gi(root, "uid");
            while (gi(root, "pid") > 0) root = s.get("comments", gi(root, "pid"));
        }
        if (toid > 0) need(s.get("users", toid) != null, "回复的用户不存在");
        JsonObject c = new JsonObject();
        c.addProperty("molds", molds);
        c.addProperty("aid", aid);
        c.addProperty("uid", id(u));
        c.addProperty("pid", root == null ? 0 : id(root));
        c.addProperty("toid", root == null ? 0 : toid);
        c.addProperty("body", body);
        return s.insert("comments", c);
    }

    private JsonObject commentFrom(Req r, String molds, JsonObject target) {
        JsonObject u = me(r);
        int aid = id(target);
        JsonObject c = addComment(u, molds, aid, r.i("id", 0), r.i("toid", 0), r.s("body"));
        boolean circle = molds.equals("quanzi");
        if (molds.equals("ershou") || circle) {
            String who = userName(u);
            if (gi(c, "pid") == 0)
                s.notice(gi(target, "uid"), id(u), 2, molds, circle ? "6" : "17", aid, "评论通知",
                        who + (circle ? " 评论了您的圈子" : " 评论了您发布的二手"), gs(target, "title"), gs(c, "body"));
            else {
                JsonObject parent = s.get("comments", r.i("id", 0));
                s.notice(gi(c, "toid"), id(u), 2, molds, circle ? "7" : "18", aid, "回复通知", who + " 回复了您的评论",
                        gs(parent, "body"), gs(c, "body"));
            }
        }
        return c;
    }

    private JsonObject commentList(Req r, String molds) {
        int aid = r.i("id", 0);
        List<JsonObject> l = s.where("comments", o -> gs(o, "molds").equals(molds) && gi(o, "aid") == aid && gi(o, "pid") == 0);
        l.sort(NEWEST);
        return both(arr(page(l, r), c -> s.commentView(c, true)));
    }

    private JsonObject deleteComment(Req r, String molds, String table) {
        int uid = id(me(r));
        JsonObject c = s.get("comments", r.i("id", 0));
        need(c != null && gs(c, "molds").equals(molds), "评论不存在或已删除");
        JsonObject target = s.get(table, gi(c, "aid"));
        need(gi(c, "uid") == uid || gi(target, "uid") == uid, "只能删除自己的评论或自己内容下的评论");
        int cid = id(c);
        s.remove("comments", o -> id(o) == cid || gi(o, "pid") == cid);
        return info("删除成功");
    }

    private JsonObject like(Req r, String molds, JsonObject target) {
        JsonObject u = me(r);
        int aid = id(target);
        need(!s.liked(molds, aid, id(u)), "您已经赞过了");
        JsonObject l = new JsonObject();
        l.addProperty("molds", molds);
        l.addProperty("aid", aid);
        l.addProperty("uid", id(u));
        s.insert("likes", l);
        if (molds.equals("quanzi"))
            s.notice(gi(target, "uid"), id(u), 3, molds, "", aid, "点赞通知", userName(u) + " 赞了您的圈子", gs(target, "title"), "");
        return info("点赞成功");
    }

    // ---- F. second-hand goods

    private static double distance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private String nearestCounty(double lon, double lat) {
        if (Double.isNaN(lon) || Double.isNaN(lat)) return "";
        String best = "";
        double bd = 50;
        for (JsonObject a : s.tab("areas")) {
            int aid = id(a);
            if (s.count("areas", o -> gi(o, "pid") == aid) > 0 || Double.isNaN(gd(a, "longitude"))) continue;
            double d = distance(lon, lat, gd(a, "longitude"), gd(a, "latitude"));
            if (d < bd) {
                bd = d;
                best = gs(a, "cityName");
            }
        }
        return best;
    }

    private boolean inCategory(int tid, int cat) {
        for (int t = tid, guard = 0; t > 0 && guard < 10; guard++) {
            if (t == cat) return true;
            t = gi(s.get("categories", t), "pid");
        }
        return false;
    }

    private JsonObject categoryView(JsonObject c) {
        JsonObject v = new JsonObject();
        v.addProperty("cid", id(c));
        v.addProperty("pid", gi(c, "pid"));
        v.addProperty("catname", gs(c, "catname"));
        v.addProperty("litpic", gs(c, "litpic"));
        return v;
    }

    private void fillGoods(JsonObject g, Req r, boolean create) {
        need(!r.s("title").isEmpty(), "标题不能为空");
        need(r.s("title").length() <= 60, "标题不能超过60个字");
        need(!r.s("miaoshu").isEmpty(), "描述不能为空");
        JsonArray imgs = new JsonArray();
        for (String p : r.s("imgs").split(",")) if (!p.trim().isEmpty()) imgs.add(p.trim());
        need(imgs.size() > 0, "图片不能为空");
        need(imgs.size() <= 9, "图片最多9张");
        for (JsonElement p : imgs) need(p.getAsString().startsWith("/"), "图片地址不正确，请重新上传");
        need(!r.s("price").isEmpty(), "现价不能为空");
        need(isPrice(r.s("price")), "现价格式不正确");
        need(!r.s("yuanjia").isEmpty(), "原价不能为空");
        need(isPrice(r.s("yuanjia")), "原价格式不正确");
        int tid = r.i("tid", 0);
        if (create || tid > 0) {
            JsonObject cat = s.get("categories", tid);
            need(cat != null, "请选择商品类别");
            g.addProperty("tid", tid);
        }
        g.addProperty("title", r.s("title"));
        g.addProperty("description", r.s("miaoshu"));
        g.add("imgs", imgs);
        g.addProperty("price", r.s("price"));
        g.addProperty("yuanjia", r.s("yuanjia"));
        g.addProperty("shuliang", Math.max(1, r.i("shuliang", 1)));
        g.addProperty("pricing", r.s("pricing").equals("0") ? "0" : "1");
        g.addProperty("chengdu", r.s("chengdu").equals("2") ? "2" : "1");
    }

    private JsonObject goodsList(Req r, List<JsonObject> l, int viewer) {
        return both(arr(page(l, r), g -> s.goodsView(g, viewer)));
    }

    private void goods() {
        on("ershou", r -> {
            String area = r.s("areaname"), word = r.s("word"), chengdu = r.s("chengdu"), order = r.s("order");
            int tid = r.i("tid", 0);
            double min = r.d("minprice"), max = r.d("maxprice"), lon = r.d("longitude"), lat = r.d("latitude");
            List<JsonObject> l = s.where("goods", g -> gi(g, "status") == 3
                    && (area.isEmpty() || gs(g, "areaname").equals(area) || gs(g, "weizhi").contains(area))
                    && (word.isEmpty() || gs(g, "title").contains(word) || gs(g, "description").contains(word))
                    && (tid <= 0 || inCategory(gi(g, "tid"), tid))
                    && (chengdu.isEmpty() || gs(g, "chengdu").equals(chengdu))
                    && (Double.isNaN(min) || gd(g, "price") >= min) && (Double.isNaN(max) || gd(g, "price") <= max));
            l.sort(NEWEST);
            if (order.equals("1"))
                l.sort(Comparator.comparingInt((JsonObject g) -> -(gi(g, "hits") + 5 * s.count("wants", w -> gi(w, "gid") == id(g)))));
            else if (order.equals("3") && !Double.isNaN(lon) && !Double.isNaN(lat))
                l.sort(Comparator.comparingDouble((JsonObject g) -> Double.isNaN(gd(g, "longitude")) ? Double.MAX_VALUE
                        : distance(lon, lat, gd(g, "longitude"), gd(g, "latitude"))));
            else if (order.equals("4")) l.sort(Comparator.comparingDouble((JsonObject g) -> gd(g, "price")));
            else if (order.equals("5")) l.sort(Comparator.comparingDouble((JsonObject g) -> -gd(g, "price")));
            return goodsList(r, l, viewer(r));
        });
        on("ershou/hotindex", r -> {
            int viewer = viewer(r), type = r.has("type") ? r.i("type", 0) : r.i("leixing", 0);
            List<Integer> schools = new ArrayList<>();
            if (type == 1) {
                need(viewer > 0, "请先登录");
                for (JsonObject b : s.where("userschools", o -> gi(o, "uid") == viewer)) schools.add(gi(b, "schoolid"));
            }
            List<JsonObject> l = s.where("goods", g -> gi(g, "status") == 3 && (type != 1
                    || s.count("userschools", b -> gi(b, "uid") == gi(g, "uid") && schools.contains(gi(b, "schoolid"))) > 0));
            l.sort(NEWEST);
            return goodsList(r, l, viewer);
        });
        on("ershou/category", r -> {
            int pid = r.i("pid", 0);
            List<JsonObject> l = s.where("categories", o -> gi(o, "pid") == pid);
            if (pid == 0) return arr(l, this::categoryView);
            return arr(l, sec -> {
                JsonObject v = categoryView(sec);
                v.add("child", arr(s.where("categories", o -> gi(o, "pid") == id(sec)), this::categoryView));
                return v;
            });
        });
        on("ershou/read", r -> {
            JsonObject g = must("goods", r.i("id", 0), "闲置不存在或已删除");
            g.addProperty("hits", gi(g, "hits") + 1);
            return obj("info", s.goodsView(g, viewer(r)));
        });
        on("ershou/createErshou", r -> {
            JsonObject u = me(r);
            JsonObject g = new JsonObject();
            fillGoods(g, r, true);
            g.addProperty("uid", id(u));
            g.addProperty("status", 3);
            g.addProperty("hits", 0);
            g.addProperty("weizhi", r.s("weizhi"));
            double lon = r.d("longitude"), lat = r.d("latitude");
            g.addProperty("longitude", Double.isNaN(lon) || lon == 0 ? "" : r.s("longitude"));
            g.addProperty("latitude", Double.isNaN(lat) || lat == 0 ? "" : r.s("latitude"));
            g.addProperty("areaname", nearestCounty(gd(g, "longitude"), gd(g, "latitude")));
            s.insert("goods", g);
            return info("发布成功");
        });
        on("ershou/editErshou", r -> {
            int uid = id(me(r));
            JsonObject g = must("goods", r.i("id", 0), "闲置不存在或已删除");
            need(gi(g, "uid") == uid, "只能编辑自己发布的闲置");
            fillGoods(g, r, false);
            return info("修改成功");
        });
        on("ershou/zan", r -> like(r, "ershou", must("goods", r.i("id", 0), "闲置不存在或已删除")));
        on("ershou/xiangyao", r -> {
            JsonObject u = me(r);
            JsonObject g = must("goods", r.i("id", 0), "闲置不存在或已删除");
            need(gi(g, "uid") != id(u), "这是您自己发布的闲置");
            if (s.count("wants", o -> gi(o, "gid") == id(g) && gi(o, "uid") == id(u)) > 0) return info("您已经想要过了");
            JsonObject w = new JsonObject();
            w.addProperty("gid", id(g));
            w.addProperty("uid", id(u));
            s.insert("wants", w);
            s.notice(gi(g, "uid"), id(u), 1, "ershou", "", id(g), "有人想要您的闲置",
                    userName(u) + " 想要您发布的「" + gs(g, "title") + "」，快去私信聊聊吧。", gs(g, "title"), "");
            return info("已告诉卖家您想要");
        });
        on("ershou/shouchang", r -> {
            int uid = id(me(r));
            JsonObject g = must("goods", r.i("id", 0), "闲置不存在或已删除");
            need(s.count("collects", o -> gi(o, "gid") == id(g) && gi(o, "uid") == uid) == 0, "您已经收藏过了");
            JsonObject c = new JsonObject();
            c.addProperty("gid", id(g));
            c.addProperty("uid", uid);
            s.insert("collects", c);
            return info("收藏成功");
        });
        on("ershou/myShouchangDel", r -> {
            int uid = id(me(r)), gid = r.i("id", 0);
            need(s.count("collects", o -> gi(o, "gid") == gid && gi(o, "uid") == uid) > 0, "您还没有收藏该闲置");
            s.remove("collects", o -> gi(o, "gid") == gid && gi(o, "uid") == uid);
            return info("已取消收藏");
        });
        on("ershou/myShouchang", r -> {
            int uid = id(me(r));
            List<JsonObject> l = s.where("collects", o -> gi(o, "uid") == uid && s.get("goods", gi(o, "gid")) != null);
            l.sort(NEWEST);
            return obj("info", arr(l, c -> {
                JsonObject g = s.goodsView(s.get("goods", gi(c, "gid")), uid), v = new JsonObject();
                for (String k : new String[]{"id", "uid", "title", "price", "xiangyao", "litpic", "status"}) v.add(k, g.get(k));
                return v;
            }));
        });
        on("ershou/myErshou", r -> {
            int viewer = viewer(r);
            int uid = r.s("uid").isEmpty() ? id(me(r)) : r.i("uid", 0);
            if (viewer == 0) me(r);
            String st = uid == viewer ? r.s("status") : "3";
            List<JsonObject> l = s.where("goods", g -> gi(g, "uid") == uid && (st.isEmpty() || gs(g, "status").equals(st)));
            l.sort(NEWEST);
            return goodsList(r, l, viewer);
        });
        on("ershou/batchXia", r -> {
            int uid = id(me(r));
            List<Integer> ids = ids(r);
            need(!ids.isEmpty(), "请选择要下架的闲置");
            for (int gid : ids) need(gi(must("goods", gid, "闲置不存在或已删除"), "uid") == uid, "只能下架自己发布的闲置");
            for (int gid : ids) s.get("goods", gid).addProperty("status", 4);
            return info("下架成功");
        });
        on("ershou/getComment", r -> commentList(r, "ershou"));
        on("ershou/comment", r -> {
            JsonObject c = s.commentView(commentFrom(r, "ershou", must("goods", r.i("aid", 0), "闲置不存在或已删除")), true);
            c.add("info", c.deepCopy());
            return c;
        });
        on("ershou/delComment", r -> deleteComment(r, "ershou", "goods"));
    }

    // ---- G. moments (biaobai), H. circle (quanzi)

    private JsonArray imgs(Req r) {
        JsonArray imgs = new JsonArray();
        for (String p : r.s("imgs").split(",")) if (!p.trim().isEmpty()) imgs.add(p.trim());
        need(imgs.size() <= 9, "图片最多9张");
        for (JsonElement p : imgs) need(p.getAsString().startsWith("/"), "图片地址不正确，请重新上传");
        return imgs;
    }

    private JsonObject newPost(Req r, JsonObject u, JsonArray imgs) {
        JsonObject p = new JsonObject();
        p.addProperty("uid", id(u));
        p.addProperty("title", r.s("title"));
        p.add("imgs", imgs);
        p.addProperty("hits", 0);
        p.addProperty("status", 3);
        p.addProperty("weizhi", r.s("weizhi"));
        p.addProperty("longitude", r.s("longitude"));
        p.addProperty("latitude", r.s("latitude"));
        return p;
    }

    private JsonObject postList(Req r, List<JsonObject> l, String molds) {
        int viewer = viewer(r);
        return obj("info", obj("data", arr(page(l, r), p -> s.postView(p, molds, viewer))));
    }

    private int score(JsonObject p) {
        return gi(p, "hits") + 3 * s.likes("quanzi", id(p)) + 5 * s.comments("quanzi", id(p));
    }

    private void posts() {
        on("biaobai/category", r -> arr(s.tab("biaobai_categories"), c -> {
            JsonObject v = new JsonObject();
            v.addProperty("tid", id(c));
            v.addProperty("typename", gs(c, "typename"));
            return v;
        }));
        on("biaobai", r -> {
            int tid = r.i("tid", 0);
            List<JsonObject> l = s.where("biaobai", o -> gi(o, "status") == 3 && (tid <= 0 || gi(o, "tid") == tid));
            l.sort(NEWEST);
            return postList(r, l, "biaobai");
        });
        on("biaobai/read", r -> {
            JsonObject p = must("biaobai", r.i("id", 0), "内容不存在或已删除");
            p.addProperty("hits", gi(p, "hits") + 1);
            return obj("info", s.postView(p, "biaobai", viewer(r)));
        });
        on("biaobai/zan", r -> like(r, "biaobai", must("biaobai", r.i("id", 0), "内容不存在或已删除")));
        on("biaobai/getComment", r -> commentList(r, "biaobai"));
        on("biaobai/comment", r -> {
            commentFrom(r, "biaobai", must("biaobai", r.i("aid", 0), "内容不存在或已删除"));
            return info("评论成功");
        });
        on("biaobai/createBiaobai", r -> {
            JsonObject u = me(r);
            need(!r.s("title").isEmpty(), "内容不能为空");
            JsonObject p = newPost(r, u, imgs(r));
            p.addProperty("isniming", r.i("isniming", 0) == 1 ? 1 : 0);
            int tid = r.i("tid", 0);
            p.addProperty("tid", s.get("biaobai_categories", tid) != null ? tid : 1);
            s.insert("biaobai", p);
            return info("发布成功");
        });

        on("quanzi/category", r -> arr(s.tab("quanzi_categories"), c -> {
            JsonObject v = new JsonObject();
            v.addProperty("tid", id(c));
            v.addProperty("typename", gs(c, "typename"));
            return v;
        }));
        on("quanzi", r -> {
            int tid = r.i("tid", 0);
            boolean hot = tid == 1 || r.i("ishot", 2) == 1;
            List<JsonObject> l = s.where("quanzi", o -> gi(o, "status") == 3 && (hot || tid <= 0 || gi(o, "tid") == tid));
            l.sort(NEWEST);
            if (hot) l.sort(Comparator.comparingInt((JsonObject p) -> -score(p)));
            return postList(r, l, "quanzi");
        });
        on("quanzi/read", r -> {
            JsonObject p = must("quanzi", r.i("id", 0), "圈子不存在或已删除");
            p.addProperty("hits", gi(p, "hits") + 1);
            return obj("info", s.postView(p, "quanzi", viewer(r)));
        });
        on("quanzi/zan", r -> like(r, "quanzi", must("quanzi", r.i("id", 0), "圈子不存在或已删除")));
        on("quanzi/getComment", r -> commentList(r, "quanzi"));
        on("quanzi/comment", r -> obj("info",
                s.commentView(commentFrom(r, "quanzi", must("quanzi", r.i("aid", 0), "圈子不存在或已删除")), true)));
        on("quanzi/delComment", r -> deleteComment(r, "quanzi", "quanzi"));
        on("quanzi/createQuanzi", r -> {
            JsonObject u = me(r);
            need(!r.s("title").isEmpty(), "圈子内容不能为空");
            need(!r.s("tags").isEmpty(), "请选择标签");
            JsonArray imgs = imgs(r);
            JsonObject p = newPost(r, u, imgs);
            int tid = 0;
            for (JsonObject c : s.tab("quanzi_categories"))
                if (gs(c, "typename").equals(r.s("tags")) && id(c) != 1) tid = id(c);
            p.addProperty("tid", tid > 0 ? tid : 2);
            p.addProperty("tags", r.s("tags"));
            boolean video = imgs.size() > 0 && Store.isVideo(imgs.get(0).getAsString());
            if (video) need(imgs.size() == 1, "视频圈子只能包含一个视频");
            p.addProperty("is_video", video ? 1 : 0);
            p.addProperty("video_img", video ? "/seed/video_cover.png" : "");
            p.addProperty("is_niming", r.i("is_niming", 0) == 1 ? 1 : 0);
            s.insert("quanzi", p);
            return info("发布成功");
        });
        on("quanzi/myQuanzi", r -> {
            int uid = r.s("uid").isEmpty() ? id(me(r)) : r.i("uid", 0);
            int tid = r.i("tid", 0);
            String st = r.s("status");
            List<JsonObject> l = s.where("quanzi", o -> gi(o, "uid") == uid && (tid <= 0 || gi(o, "tid") == tid)
                    && (st.isEmpty() || gs(o, "status").equals(st)));
            if (uid != viewer(r)) l.removeIf(o -> gi(o, "is_niming") == 1);
            l.sort(NEWEST);
            return postList(r, l, "quanzi");
        });
        on("quanzi/batchDel", r -> {
            int uid = id(me(r));
            List<Integer> ids = ids(r);
            need(!ids.isEmpty(), "请选择要删除的圈子");
            for (int pid : ids) need(gi(must("quanzi", pid, "圈子不存在或已删除"), "uid") == uid, "只能删除自己的圈子");
            s.remove("quanzi", o -> ids.contains(id(o)));
            s.remove("comments", o -> gs(o, "molds").equals("quanzi") && ids.contains(gi(o, "aid")));
            s.remove("likes", o -> gs(o, "molds").equals("quanzi") && ids.contains(gi(o, "aid")));
            return info("删除成功");
        });
    }

    // ---- I. notices and reports

    private int unreadMessages(int uid) {
        int n = 0;
        for (JsonObject c : s.tab("convs")) {
            int hidden = gi(c, "del_" + uid);
            n += s.count("messages", m -> gi(m, "cid") == id(c) && gi(m, "touid") == uid && gi(m, "isread") == 0 && id(m) > hidden);
        }
        return n;
    }

    private void notices() {
        on("message/index", r -> {
            int uid = id(me(r)), lx = r.i("leixing", 0);
            List<JsonObject> l = s.where("notices", n -> gi(n, "touid") == uid && (lx == 0 || gi(n, "leixing") == lx));
            l.sort(NEWEST);
            return both(arr(page(l, r), s::noticeView));
        });
        on("message/read", r -> {
            int uid = id(me(r));
            JsonObject n = s.get("notices", r.i("id", 0));
            need(n != null && gi(n, "touid") == uid, "通知不存在或已删除");
            n.addProperty("isread", 1);
            JsonArray a = new JsonArray();
            a.add(s.noticeView(n));
            return both(a);
        });
        on("message/noread", r -> {
            int uid = id(me(r));
            int n = s.count("notices", o -> gi(o, "touid") == uid && gi(o, "isread") == 0);
            JsonObject o = info(String.valueOf(n));
            o.addProperty("nums", n);
            return o;
        });
        on("message/noreadAllnum", r -> {
            int uid = id(me(r));
            int n = s.count("notices", o -> gi(o, "touid") == uid && gi(o, "isread") == 0) + unreadMessages(uid);
            JsonObject o = info(String.valueOf(n));
            o.addProperty("nums", n);
            return o;
        });
        on("message/delMessage", r -> {
            int uid = id(me(r)), nid = r.i("id", 0);
            need(s.count("notices", o -> id(o) == nid && gi(o, "touid") == uid) > 0, "通知不存在或已删除");
            s.remove("notices", o -> id(o) == nid);
            return info("删除成功");
        });
        on("jubao/index", r -> {
            int uid = id(me(r)), aid = r.i("aid", 0);
            must("quanzi", aid, "举报的内容不存在");
            need(!r.s("type").isEmpty(), "请选择举报原因");
            need(s.count("reports", o -> gi(o, "uid") == uid && gi(o, "aid") == aid) == 0, "您已举报过该内容，我们会尽快处理");
            JsonObject rep = new JsonObject();
            rep.addProperty("uid", uid);
            rep.addProperty("aid", aid);
            rep.addProperty("molds", "quanzi");
            rep.addProperty("type", r.s("type"));
            s.insert("reports", rep);
            return info("举报成功，我们会尽快处理");
        });
    }

    // ---- J. private messages

    private JsonObject conv(int a, int b, boolean create) {
        int lo = Math.min(a, b), hi = Math.max(a, b);
        for (JsonObject c : s.tab("convs")) if (gi(c, "a") == lo && gi(c, "b") == hi) return c;
        if (!create) return null;
        JsonObject c = new JsonObject();
        c.addProperty("a", lo);
        c.addProperty("b", hi);
        c.addProperty("mark", lo + "_" + hi);
        return s.insert("convs", c);
    }

    private List<JsonObject> visible(JsonObject c, int uid) {
        int hidden = gi(c, "del_" + uid);
        List<JsonObject> l = s.where("messages", m -> gi(m, "cid") == id(c) && id(m) > hidden);
        l.sort(NEWEST);
        return l;
    }

    private void chat() {
        on("sixin/index", r -> {
            int uid = id(me(r));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.tab("convs")) {
                if (gi(c, "a") != uid && gi(c, "b") != uid) continue;
                List<JsonObject> msgs = visible(c, uid);
                if (msgs.isEmpty()) continue;
                JsonObject v = s.messageView(msgs.get(0));
                v.addProperty("mid", gi(v, "id"));
                v.addProperty("id", id(c));
                v.addProperty("mark", gs(c, "mark"));
                v.addProperty("noread_num", (int) msgs.stream().filter(m -> gi(m, "touid") == uid && gi(m, "isread") == 0).count());
                rows.add(v);
            }
            rows.sort(Comparator.comparingInt((JsonObject v) -> -gi(v, "mid")));
            return arr(page(rows, r), v -> v);
        });
        on("sixin/delSixin", r -> {
            int uid = id(me(r));
            String mark = r.s("mark");
            JsonObject c = null;
            for (JsonObject o : s.tab("convs")) if (gs(o, "mark").equals(mark)) c = o;
            if (c == null && mark.matches("\\d+")) {
                c = conv(uid, Integer.parseInt(mark), false);
                if (c == null) c = s.get("convs", Integer.parseInt(mark));
            }
            need(c != null && (gi(c, "a") == uid || gi(c, "b") == uid), "会话不存在");
            int cid = id(c), last = 0;
            for (JsonObject m : s.where("messages", m -> gi(m, "cid") == cid)) last = Math.max(last, id(m));
            c.addProperty("del_" + uid, last);
            return info("删除成功");
        });
        on("sixin/read", r -> {
            int uid = id(me(r)), cid = r.i("id", 0), to = r.i("touid", 0);
            JsonObject c = cid > 0 ? s.get("convs", cid) : to > 0 ? conv(uid, to, false) : null;
            if (cid > 0) need(c != null && (gi(c, "a") == uid || gi(c, "b") == uid), "会话不存在");
            JsonArray a = new JsonArray();
            if (c != null) {
                List<JsonObject> msgs = page(visible(c, uid), r);
                for (JsonObject m : msgs) {
                    a.add(s.messageView(m));
                    if (gi(m, "touid") == uid) m.addProperty("isread", 1);
                }
            }
            return obj("data", a);
        });
        on("sixin/sendSixin", r -> {
            JsonObject u = me(r);
            int to = r.i("touid", 0);
            need(to != id(u), "不能给自己发私信");
            need(s.get("users", to) != null, "对方用户不存在");
            need(!r.s("body").isEmpty(), "私信不能为空");
            need(r.s("body").length() <= 1000, "私信不能超过1000字");
            JsonObject c = conv(id(u), to, true);
            JsonObject m = new JsonObject();
            m.addProperty("cid", id(c));
            m.addProperty("uid", id(u));
            m.addProperty("touid", to);
            m.addProperty("body", r.s("body"));
            m.addProperty("isread", 0);
            return s.messageView(s.insert("messages", m));
        });
    }

    // ---- L. web pages

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;padding:12px;line-height:1.6}img{max-width:100%}</style>"
                + "</head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String paragraphs(String text) {
        StringBuilder sb = new StringBuilder();
        for (String p : text.split("\n")) if (!p.trim().isEmpty()) sb.append("<p>").append(esc(p)).append("</p>");
        return sb.toString();
    }

    String page(String path) {
        int id;
        try {
            id = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            return null;
        }
        if (path.startsWith("/api/v1/about/read/")) {
            JsonObject h = s.get("help", id);
            return h == null ? null : html(gs(h, "title"), paragraphs(gs(h, "body")));
        }
        JsonObject item = s.get("shop", id);
        if (item == null) return null;
        StringBuilder sb = new StringBuilder(paragraphs(gs(item, "description")));
        for (JsonElement img : Store.strings(item, "imgs")) sb.append("<img src=\"/uploads").append(esc(img.getAsString())).append("\">");
        return html(gs(item, "title"), sb.toString());
    }
}
