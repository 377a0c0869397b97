// Replacement backend for the app: a working replacement written for this project, not the real server.
// In-memory tables seeded from seed.json, tokens, SMS codes, uploads on disk, and the JSON views of the entities.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Holds all backend data in memory, turning each seed.json array into a table of JsonObject rows
 * with a per-table id counter that starts after the largest seeded id. Seeded time fields at or
 * below zero are read as offsets from startup, and seeded plain passwords are salted and stored as
 * SHA-256 of salt plus password. Tokens map random hex strings to user ids, SMS codes are kept per
 * phone and type, and uploads are written to dated folders on disk. The view methods build the
 * JSON shapes the app reads, joining users, schools, likes and comments on every call. The table
 * methods take no lock themselves; Server holds this Store's monitor around its Api calls.
 */
final class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    final Map<String, byte[]> placeholders = new HashMap<>();
    final JsonObject seed;
    final Path uploads;
    final SecureRandom rnd = new SecureRandom();

    static final class Sms {
        String code;
        long expires;
        boolean used;
        int fails;
        final Set<String> old = new HashSet<>();
    }

    Store(Path uploads) {
        this.uploads = uploads;
        this.seed = readSeed();
        long now = now();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = tab(e.getKey());
            int max = 0;
            for (JsonElement el : e.getValue().getAsJsonArray()) {
                if (!el.isJsonObject()) continue;
                JsonObject row = el.getAsJsonObject().deepCopy();
                for (String k : new String[]{"addtime", "shiptime", "paytime", "gettime"})
                    if (row.has(k) && row.get(k).getAsLong() <= 0) row.addProperty(k, now + row.get(k).getAsLong());
                if (row.has("password") && !row.has("salt")) setPassword(row, gs(row, "password"));
                rows.add(row);
                max = Math.max(max, gi(row, "id"));
            }
            seq.put(e.getKey(), max);
        }
    }

    private static JsonObject readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException ignored) {
            // fall back to the file beside the sources
        }
        Path p = Paths.get("stubs/server/backend/seed.json");
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found on the class path (/backend/seed.json) nor at " + p.toAbsolutePath(), e);
        }
    }

    // ---- tables

    List<JsonObject> tab(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject get(String table, int id) {
        if (id <= 0) return null;
        for (JsonObject o : tab(table)) if (gi(o, "id") == id) return o;
        return null;
    }

    JsonObject insert(String table, JsonObject row) {
        // Ids continue after the highest seeded or inserted id, and remove never lowers the
        // counter, so ids are not reused.
        int id = seq.getOrDefault(table, 0) + 1;
        seq.put(table, id);
        row.addProperty("id", id);
        if (!row.has("addtime")) row.addProperty("addtime", now());
        tab(table).add(row);
        return row;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : tab(table)) if (f.test(o)) out.add(o);
        return out;
    }

    int count(String table, Predicate<JsonObject> f) {
        int n = 0;
        for (JsonObject o : tab(table)) if (f.test(o)) n++;
        return n;
    }

    void remove(String table, Predicate<JsonObject> f) {
        for (Iterator<JsonObject> it = tab(table).iterator(); it.hasNext(); ) if (f.test(it.next())) it.remove();
    }

    static int gi(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return 0;
        try {
            return o.get(k).getAsInt();
        } catch (RuntimeException e) {
            try {
                return (int) Double.parseDouble(o.get(k).getAsString());
            } catch (RuntimeException e2) {
                return 0;
            }
        }
    }

    static long gl(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return 0;
        try {
            return o.get(k).getAsLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String gs(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double gd(JsonObject o, String k) {
        try {
            return Double.parseDouble(gs(o, k));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static JsonArray strings(JsonObject o, String k) {
        JsonArray a = new JsonArray();
        if (o != null && o.has(k) && o.get(k).isJsonArray())
            for (JsonElement e : o.get(k).getAsJsonArray()) a.add(e.getAsString());
        return a;
    }

    static long now() {
        return Instant.now().getEpochSecond();
    }

    static String fmt(long secs, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(secs * 1000));
    }

    // ---- users, passwords, tokens

    JsonObject userByPhone(String phone) {
        for (JsonObject u : tab("users")) if (gs(u, "phone").equals(phone)) return u;
        return null;
    }

    JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        Integer id = tokens.get(token);
        return id == null ? null : get("users", id);
    }

    String newToken(JsonObject u) {
        String t = hex(16);
        tokens.put(t, gi(u, "id"));
        return t;
    }

    void setPassword(JsonObject u, String pw) {
        String salt = hex(8);
        u.addProperty("salt", salt);
        u.addProperty("password", sha256(salt + pw));
    }

    boolean checkPassword(JsonObject u, String pw) {
        return sha256(gs(u, "salt") + pw).equals(gs(u, "password"));
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- SMS codes: one live code per phone and type, ten minutes, one use

    String newSms(String phone, String type) {
        Sms s = sms.computeIfAbsent(phone + "|" + type, k -> new Sms());
        // The replaced code is remembered so useSms can tell a stale code from a wrong one. The
        // new code is six zero-padded digits, e.g. 42 gives 000042, and it is valid for 600
        // seconds.
        if (s.code != null) s.old.add(s.code);
        s.code = String.format("%06d", rnd.nextInt(1000000));
        s.expires = now() + 600;
        s.used = false;
        s.fails = 0;
        return s.code;
    }

    String peekSms(String phone, String type) {
        synchronized (this) {
            Sms s = sms.get(phone + "|" + type);
            return s == null || s.used || s.fails >= 5 || s.code == null ? null : s.code;
        }
    }

    /** Returns null when the code is good (and uses it up), else the message to show. */
    String useSms(String phone, String type, String code) {
        Sms s = sms.get(phone + "|" + type);
        if (code.isEmpty()) return "验证码不能为空";
        if (s == null || s.code == null) return "请先获取验证码";
        // A matching code is still refused if it was already used, if five wrong tries have been
        // made, or if it has expired. Only a wrong code that was never issued adds to the failure
        // count; an earlier code gets its own message instead.
        if (s.code.equals(code)) {
            if (s.used) return "验证码已使用，请重新获取";
            if (s.fails >= 5) return "验证码错误次数过多，请重新获取";
            if (now() > s.expires) return "验证码已过期，请重新获取";
            s.used = true;
            return null;
        }
        if (s.old.contains(code)) return "验证码已失效，请使用最新的验证码";
        s.fails++;
        return "验证码错误";
    }

    // ---- uploads

    String saveUpload(String filename, byte[] data) throws IOException {
        String ext = "";
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        if (dot >= 0) ext = filename.substring(dot + 1).toLowerCase(Locale.ROOT);
        if (!ext.matches("jpg|jpeg|png|gif|webp|bmp|mp4|3gp|mov")) ext = sniff(data);
        String rel = "/" + fmt(now(), "yyyyMMdd") + "/" + hex(8) + "." + ext;
        Path p = uploads.resolve(rel.substring(1));
        Files.createDirectories(p.getParent());
        Files.write(p, data);
        return rel;
    }

    private static String sniff(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P') return "png";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I') return "gif";
        if (d.length > 11 && d[4] == 'f' && d[5] == 't' && d[6] == 'y' && d[7] == 'p') return "mp4";
        return "jpg";
    }

    /** Bytes of a file under /uploads; seed pictures that no one stored are drawn on first use. */
    byte[] readUpload(String rel) throws IOException {
        Path p = uploads.resolve(rel.startsWith("/") ? rel.substring(1) : rel).normalize();
        // After normalize, a path that leads outside the uploads folder, such as /../x, gives
        // null.
        if (!p.startsWith(uploads)) return null;
        if (Files.isRegularFile(p)) return Files.readAllBytes(p);
        // A seed picture missing on disk is drawn once, tinted by the name's hash, and cached in
        // memory only.
        if (rel.startsWith("/seed/") && rel.matches("/seed/[A-Za-z0-9_]+\\.(png|jpg)")) {
            synchronized (placeholders) {
                byte[] b = placeholders.get(rel);
                if (b == null) placeholders.put(rel, b = drawPlaceholder(rel));
                return b;
            }
        }
        return null;
    }

    private static byte[] drawPlaceholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int h = name.hashCode();
        g.setColor(Color.getHSBColor((h & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 200, 200);
        g.setColor(Color.getHSBColor((h & 0xff) / 255f, 0.6f, 0.6f));
        g.fillOval(50, 50, 100, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, name.endsWith(".jpg") ? "jpg" : "png", out);
        return out.toByteArray();
    }

    static boolean isVideo(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".mov");
    }

    // ---- views (JSON shapes the app's entity classes read)

    JsonArray userSchools(int uid) {
        JsonArray a = new JsonArray();
        for (JsonObject b : where("userschools", o -> gi(o, "uid") == uid)) a.add(schoolView(b));
        return a;
    }

    JsonObject schoolView(JsonObject binding) {
        JsonObject school = binding.has("schoolid") ? get("schools", gi(binding, "schoolid")) : binding;
        JsonObject v = new JsonObject();
        v.addProperty("id", gi(binding, "id"));
        v.addProperty("tid", gi(school, "id"));
        v.addProperty("schoolname", gs(school, "schoolname"));
        v.addProperty("xueli", gs(binding, "xueli"));
        v.addProperty("yuanxi", gs(binding, "yuanxi"));
        v.addProperty("syear", gs(binding, "syear"));
        v.addProperty("eyear", gs(binding, "eyear"));
        return v;
    }

    JsonObject userView(JsonObject u, String token) {
        JsonObject v = new JsonObject();
        if (u == null) return v;
        int id = gi(u, "id");
        v.addProperty("id", id);
        v.addProperty("username", gs(u, "username"));
        v.addProperty("sex", gi(u, "sex"));
        v.addProperty("phone", gs(u, "phone"));
        v.addProperty("email", gs(u, "email"));
        v.addProperty("faceimg", gs(u, "faceimg"));
        v.addProperty("birthday", gs(u, "birthday"));
        v.addProperty("isauth", gi(u, "isauth"));
        v.addProperty("status", gi(u, "status"));
        v.addProperty("authentication", token == null ? "" : token);
        v.add("school", userSchools(id));
        return v;
    }

    JsonObject userView(int uid) {
        return userView(get("users", uid), null);
    }

    JsonElement lastSchool(int uid) {
        JsonArray a = userSchools(uid);
        return a.size() == 0 ? JsonNull.INSTANCE : a.get(a.size() - 1);
    }

    boolean liked(String molds, int aid, int uid) {
        return uid > 0 && count("likes", o -> gs(o, "molds").equals(molds) && gi(o, "aid") == aid && gi(o, "uid") == uid) > 0;
    }

    int likes(String molds, int aid) {
        return count("likes", o -> gs(o, "molds").equals(molds) && gi(o, "aid") == aid);
    }

    int comments(String molds, int aid) {
        return count("comments", o -> gs(o, "molds").equals(molds) && gi(o, "aid") == aid);
    }

    JsonObject goodsView(JsonObject g, int viewer) {
        int id = gi(g, "id"), uid = gi(g, "uid");
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("uid", uid);
        v.addProperty("tid", gi(g, "tid"));
        v.addProperty("title", gs(g, "title"));
        v.addProperty("description", gs(g, "description"));
        v.addProperty("price", gs(g, "price"));
        v.addProperty("yuanjia", gs(g, "yuanjia"));
        v.addProperty("pricing", gs(g, "pricing"));
        v.addProperty("chengdu", gs(g, "chengdu"));
        v.addProperty("shuliang", gi(g, "shuliang"));
        JsonArray imgs = strings(g, "imgs");
        v.add("imgs", imgs);
        v.addProperty("litpic", imgs.size() > 0 ? imgs.get(0).getAsString() : "");
        v.addProperty("xiangyao", count("wants", o -> gi(o, "gid") == id));
        v.addProperty("zan", likes("ershou", id));
        v.addProperty("hits", gi(g, "hits"));
        v.addProperty("renums", comments("ershou", id));
        v.addProperty("is_shouchang", viewer > 0 && count("collects", o -> gi(o, "gid") == id && gi(o, "uid") == viewer) > 0 ? 1 : 0);
        v.addProperty("status", gi(g, "status"));
        v.addProperty("addtime", gl(g, "addtime"));
        v.addProperty("weizhi", gs(g, "weizhi"));
        v.addProperty("areaname", gs(g, "areaname"));
        v.addProperty("longitude", gs(g, "longitude"));
        v.addProperty("latitude", gs(g, "latitude"));
        v.add("userinfo", userView(uid));
        v.add("school", lastSchool(uid));
        return v;
    }

    JsonObject postView(JsonObject c, String molds, int viewer) {
        int id = gi(c, "id"), uid = gi(c, "uid");
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("uid", uid);
        v.addProperty("tid", gi(c, "tid"));
        v.addProperty("title", gs(c, "title"));
        v.add("imgs", strings(c, "imgs"));
        if (molds.equals("quanzi")) {
            v.addProperty("tags", gs(c, "tags"));
            v.addProperty("is_video", gi(c, "is_video"));
            v.addProperty("video_img", gs(c, "video_img"));
            v.addProperty("is_niming", gi(c, "is_niming"));
        } else {
            v.addProperty("isniming", gi(c, "isniming"));
        }
        v.addProperty("addtime", gl(c, "addtime"));
        v.addProperty("zan", likes(molds, id));
        v.addProperty("isZan", liked(molds, id, viewer));
        v.addProperty("hits", gi(c, "hits"));
        v.addProperty("renums", comments(molds, id));
        v.addProperty("weizhi", gs(c, "weizhi"));
        v.add("userinfo", userView(uid));
        return v;
    }

    JsonObject commentView(JsonObject c, boolean withChildren) {
        JsonObject u = get("users", gi(c, "uid"));
        JsonObject v = new JsonObject();
        v.addProperty("id", gi(c, "id"));
        v.addProperty("uid", gi(c, "uid"));
        v.addProperty("aid", gi(c, "aid"));
        v.addProperty("pid", gi(c, "pid"));
        v.addProperty("toid", gi(c, "toid"));
        v.addProperty("username", gs(u, "username"));
        v.addProperty("faceimg", gs(u, "faceimg"));
        v.addProperty("body", gs(c, "body"));
        v.addProperty("addtime", fmt(gl(c, "addtime"), "yyyy-MM-dd HH:mm"));
        JsonObject to = get("users", gi(c, "toid"));
        v.addProperty("touser", to == null ? "" : gs(to, "username"));
        v.add("userinfo", userView(u, null));
        JsonArray child = new JsonArray();
        if (withChildren) {
            int id = gi(c, "id");
            for (JsonObject r : where("comments", o -> gi(o, "pid") == id)) child.add(commentView(r, false));
        }
        v.add("child", child);
        return v;
    }

    JsonObject shopView(JsonObject s) {
        JsonObject v = new JsonObject();
        v.addProperty("id", gi(s, "id"));
        v.addProperty("title", gs(s, "title"));
        v.addProperty("price", gs(s, "price"));
        JsonArray imgs = strings(s, "imgs");
        v.addProperty("litpic", s.has("litpic") ? gs(s, "litpic") : imgs.size() > 0 ? imgs.get(0).getAsString() : "");
        v.add("imgs", imgs);
        v.addProperty("description", gs(s, "description"));
        v.addProperty("gourl", gs(s, "gourl"));
        return v;
    }

    JsonObject orderView(JsonObject o) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "aid", "uid", "status"}) v.addProperty(k, gi(o, k));
        v.addProperty("addtime", gl(o, "addtime"));
        for (String k : new String[]{"orderno", "name", "phone", "address", "title", "litpic", "price", "amount",
                "paytype", "kuaidi_name", "kuaidi_daima", "kuaidi_no"})
            v.addProperty(k, gs(o, k));
        v.addProperty("nums", gi(o, "nums"));
        JsonObject goods = new JsonObject();
        goods.addProperty("id", gi(o, "aid"));
        goods.addProperty("title", gs(o, "title"));
        goods.addProperty("litpic", gs(o, "litpic"));
        goods.addProperty("price", gs(o, "price"));
        v.add("goods", goods);
        return v;
    }

    JsonObject noticeView(JsonObject n) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "uid", "aid", "leixing", "isread"}) v.addProperty(k, gi(n, k));
        for (String k : new String[]{"title", "body", "content", "pinglun", "molds", "type"}) v.addProperty(k, gs(n, k));
        v.addProperty("addtime", fmt(gl(n, "addtime"), "yyyy-MM-dd HH:mm"));
        JsonObject actor = get("users", gi(n, "uid"));
        v.add("userinfo", actor == null ? JsonNull.INSTANCE : userView(actor, null));
        return v;
    }

    JsonObject messageView(JsonObject m) {
        JsonObject from = get("users", gi(m, "uid")), to = get("users", gi(m, "touid"));
        JsonObject v = new JsonObject();
        v.addProperty("id", gi(m, "id"));
        v.addProperty("cid", gi(m, "cid"));
        v.addProperty("uid", gi(m, "uid"));
        v.addProperty("touid", gi(m, "touid"));
        v.addProperty("username", gs(from, "username"));
        v.addProperty("faceimg", gs(from, "faceimg"));
        v.addProperty("tousername", gs(to, "username"));
        v.addProperty("tofaceimg", gs(to, "faceimg"));
        v.addProperty("body", gs(m, "body"));
        v.addProperty("addtime", fmt(gl(m, "addtime"), "yyyy-MM-dd HH:mm"));
        v.addProperty("isread", gi(m, "isread"));
        return v;
    }

    void notice(int touid, int actor, int leixing, String molds, String type, int aid, String title, String body,
                String content, String pinglun) {
        if (touid <= 0 || touid == actor) return;
        JsonObject n = new JsonObject();
        n.addProperty("touid", touid);
        n.addProperty("uid", actor);
        n.addProperty("leixing", leixing);
        n.addProperty("molds", molds);
        n.addProperty("type", type);
        n.addProperty("aid", aid);
        n.addProperty("title", title);
        n.addProperty("body", body);
        n.addProperty("content", content);
        n.addProperty("pinglun", pinglun);
        n.addProperty("isread", 0);
        insert("notices", n);
    }
}
