// Stand-in for the app's cloud servers on 127.0.0.1:8089 (where the tests' config.info points both API
// bases, and the system property upload.host the upload SDK): the session handshake and its cookie, the
// accounts with their passwords, profiles and points, the upload host, and, through the JVM's http proxy
// setting, the fixed http hosts the code names (media download, update files). Every answer is computed
// from the state below and the request; a route nobody added answers 404 {"error_code":404}.
//
// Adding endpoints from another class of this package:
//   cloud.on("POST storage/res/comment", handler);  // "METHOD path"; without METHOD any method matches
//   - a path without a leading "/" is under /api/v1/; "/logout" is from the server root; a path starting
//     "http://host/" matches a request the app sent to that fixed host (it comes here through the proxy);
//   - "*" matches one path segment, a trailing "**" the rest; call.arg(i) gives the i-th match.
//   Handler.handle(call) returns the 200 body: a JSONObject, JSONArray, String (sent as is), byte[] or
//   null (sent as {}); throw new Cloud.Refused(code) to answer 400 {"error_code":code}.
//   call.user() is the logged-in Account of the request's JSESSIONID cookie, or null; call.me() is the
//   same but refuses with 629144 (not logged in) when there is none. cloud.json(account) is the user
//   JSON the app reads; cloud.newId() a fresh id; Cloud.str(json, key, dflt) a string the app sent (JSON
//   null -> dflt). A GET no route takes is served from cloud.files (by absolute URL for the fixed hosts,
//   e.g. the media download hosts where uploads land, or by path). Routes are tried in the order added.
//   Requests are served one at a time (handlers run under the Cloud's lock).
//   Tests: TestPhone.startCloud() before TestPhone.startApp(), TestPhone.stopCloud(cloud) in @After.
package hosts.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class Cloud {
    public static final int PORT = 8089;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    /** The media download hosts the app puts in front of an upload key: video files, everything else. */
    public static final String CDN_VIDEO = "http://7xqaq0.media1.z0.glb.clouddn.com/";
    public static final String CDN_OTHER = "http://7xqaq1.com1.z0.glb.clouddn.com/";
    /** the update host's list of app and firmware versions the app fetches (put in with putUpdate) */
    public static final String UPDATE_LIST = "http://www.partner-site.example/update/fw_version.xml";
    /** the points the first check-in of a day gives */
    public static final int CHECK_IN_POINTS = 10;

    /** An endpoint: returns the 200 body (see the top of this file). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Refuses a request: 400 {"error_code":code}, the codes the app reacts to. */
    public static class Refused extends RuntimeException {
        public final int code;

        public Refused(int code) {
            super("error_code " + code);
            this.code = code;
        }
    }

    /** A user account as the server keeps it. */
    public static class Account {
        public long id;
        public String loginName, email, name, des = "", location = "", coverPath = "", phoneNo = "", password;
        public int sex, fromWhere = 1, totalPoints, curWeekPoints, lastWeekPoints, lastSyncPoints;
        public long registerDate, lastLoginDate;
        /** the day (yyyy-MM-dd) of the last check-in */
        public String checkInDay = "";
        public final List<String> roles = new ArrayList<String>();
    }

    public final Map<Long, Account> users = new LinkedHashMap<Long, Account>();
    /** session id (the JSESSIONID cookie) -> logged-in account, or null while not logged in */
    public final Map<String, Account> sessions = new HashMap<String, Account>();
    /** files by URL (absolute for the fixed hosts, or a path here): uploads, and what the test puts in */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** phone number -> the verification code last sent to it */
    public final Map<String, String> vcodes = new HashMap<String, String>();
    /** the device UUIDs handed out, in order */
    public final List<String> uuids = new ArrayList<String>();
    /** the feedback sent: the app's Feedback JSON with the server's "id", the sender's "loginName" and
     *  the replies "msgs" (FeedbackMsg JSON, put in by the test as the support team's answers) */
    public final List<JSONObject> feedback = new ArrayList<JSONObject>();
    /** the suggested photo captions ({id,cn,en}), put in by the test */
    public final List<JSONObject> subtitles = new ArrayList<JSONObject>();
    /** the translation host's dictionary: Chinese text -> English, put in by the test */
    public final Map<String, String> translations = new HashMap<String, String>();
    /** the terminals (phone, camera) the app reported, as sent */
    public final List<JSONObject> terminals = new ArrayList<JSONObject>();
    /** the system messages (CommonMsg) for every user, which no app creates (Community.addSystemMessage) */
    public final List<JSONObject> systemMsgs = new ArrayList<JSONObject>();
    /** the minimum seconds between two shares the app is told (config/{id}) */
    public int storySubmitPeriod;

    private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
    private HttpServer server;
    private long nextId = 1;

    public Cloud() {
        accounts();
    }

    /** Adds (or replaces) an endpoint; see the top of this file. */
    public synchronized void on(String route, Handler handler) {
        routes.put(route, handler);
    }

    /** A new id for anything this server keeps (users, and whatever another endpoint stores). */
    public synchronized long newId() {
        return nextId++;
    }

    /** An account the test puts in (as if registered on another phone). */
    public synchronized Account addUser(String loginName, String password, String name) {
        Account a = new Account();
        a.id = newId();
        a.loginName = loginName;
        a.email = loginName.contains("@") ? loginName : "";
        a.password = password;
        a.name = name;
        a.registerDate = System.currentTimeMillis();
        users.put(a.id, a);
        return a;
    }

    /** Lists one model's update file (the app's own, or a firmware) on the update host, size in KB. */
    public synchronized void putUpdate(String model, String fileName, String version, String des, int sizeKb) {
        files.put(UPDATE_LIST, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<models>\n  <model name=\"" + model
                + "\">\n    <file_name>" + fileName + "</file_name>\n    <version>" + version + "</version>\n    <md5></md5>\n"
                + "    <des>" + des + "</des>\n    <size>" + sizeKb + "</size>\n  </model>\n</models>\n").getBytes(StandardCharsets.UTF_8));
    }

    /** A suggested caption the test puts in. */
    public synchronized void addSubtitle(String cn, String en) throws Exception {
        subtitles.add(new JSONObject().put("id", newId()).put("cn", cn).put("en", en));
    }

    public synchronized Account user(String loginName) {
        for (Account a : users.values()) {
            if (loginName != null && (loginName.equals(a.loginName) || loginName.equals(a.email))) {
                return a;
            }
        }
        return null;
    }

    /** The user JSON the app reads (fetchUserInfo, Jackson's User): strings never null. */
    public synchronized JSONObject json(Account a) throws Exception {
        JSONArray roles = new JSONArray();
        for (int i = 0; i < a.roles.size(); i++) {
            roles.put(new JSONObject().put("id", i + 1).put("role", a.roles.get(i)).put("roleDes", a.roles.get(i)));
        }
        return new JSONObject().put("id", a.id).put("loginName", a.loginName).put("name", a.name)
                .put("email", a.email).put("des", a.des).put("location", a.location).put("sex", a.sex)
                .put("coverPath", a.coverPath).put("phoneNo", a.phoneNo).put("roles", roles)
                .put("registerDate", a.registerDate).put("lastLoginDate", a.lastLoginDate)
                .put("points", a.totalPoints).put("fromWhere", a.fromWhere).put("pointsObj", points(a));
    }

    /** A string field of a JSON the app sent; JSON null or missing gives dflt. */
    public static String str(JSONObject o, String key, String dflt) {
        return o.isNull(key) ? dflt : o.optString(key);
    }

    /** Takes the profile fields the app edits from a user JSON it sent. */
    private static void profile(Account a, JSONObject u) {
        a.name = str(u, "name", a.name);
        a.des = str(u, "des", a.des);
        a.location = str(u, "location", a.location);
        a.coverPath = str(u, "coverPath", a.coverPath);
        a.sex = u.optInt("sex", a.sex);
    }

    /** The Points JSON of an account; curWeekSort is its place in this week's ranking. */
    public synchronized JSONObject points(Account a) throws Exception {
        int sort = 1;
        for (Account o : users.values()) {
            if (o.curWeekPoints > a.curWeekPoints) {
                sort++;
            }
        }
        return new JSONObject().put("id", a.id).put("totalPoints", a.totalPoints).put("lastSyncPoints", a.lastSyncPoints)
                .put("lastWeekPoints", a.lastWeekPoints).put("curWeekPoints", a.curWeekPoints).put("curWeekSort", sort);
    }

    /** Starts serving on 127.0.0.1:8089. */
    public void start() throws Exception {
        final Exception[] failed = new Exception[1];
        // the server's dispatcher thread takes its daemon flag from the thread that starts it
        Thread starter = new Thread("cloud-start") {
            @Override
            public void run() {
                try {
                    server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
                    server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                        Thread t = new Thread(r, "cloud");
                        t.setDaemon(true);
                        return t;
                    }));
                    server.createContext("/", Cloud.this::serve);
                    server.start();
                } catch (Exception e) {
                    failed[0] = e;
                }
            }
        };
        starter.setDaemon(true);
        starter.start();
        starter.join();
        if (failed[0] != null) {
            throw failed[0];
        }
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
            server = null;
        }
    }

    /** One request as an endpoint sees it. */
    public class Call {
        public final String method, path;
        public final Map<String, String> query;
        public final byte[] body;
        public final String session;
        final List<String> args = new ArrayList<String>();
        final Map<String, List<String>> headers;
        /** headers to send back */
        public final Map<String, String> replyHeaders = new HashMap<String, String>();

        Call(HttpExchange ex, String path, byte[] body) {
            this.method = ex.getRequestMethod();
            this.path = path;
            this.body = body;
            this.headers = ex.getRequestHeaders();
            this.query = decode(ex.getRequestURI().getRawQuery());
            String sid = null;
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    if (part.trim().startsWith("JSESSIONID=")) {
                        sid = part.trim().substring("JSESSIONID=".length());
                    }
                }
            }
            this.session = sid;
        }

        public String arg(int i) {
            return args.get(i);
        }

        public String header(String name) {
            List<String> v = headers.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JSONObject json() throws Exception {
            return new JSONObject(body.length == 0 ? "{}" : text());
        }

        /** The application/x-www-form-urlencoded body. */
        public Map<String, String> form() {
            return decode(text());
        }

        /** The logged-in account of this request's session, or null. */
        public Account user() {
            return session == null ? null : sessions.get(session);
        }

        /** The logged-in account; refuses with 629144 (session expired) when there is none. */
        public Account me() {
            Account a = user();
            if (a == null) {
                throw new Refused(629144);
            }
            return a;
        }

        /** The parts of a multipart/form-data body: name -> bytes. */
        public Map<String, byte[]> parts() {
            Map<String, byte[]> parts = new HashMap<String, byte[]>();
            String type = header("Content-Type");
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            String all = new String(body, StandardCharsets.ISO_8859_1);
            int at = all.indexOf(boundary);
            while (at >= 0) {
                int start = at + boundary.length() + 2;
                int next = all.indexOf(boundary, start);
                if (next < 0) {
                    break;
                }
                int blank = all.indexOf("\r\n\r\n", start);
                String head = all.substring(start, blank);
                int n = head.indexOf("name=\"") + 6;
                String name = head.substring(n, head.indexOf('"', n));
                parts.put(name, all.substring(blank + 4, next - 2).getBytes(StandardCharsets.ISO_8859_1));
                at = next;
            }
            return parts;
        }
    }

    private static Map<String, String> decode(String s) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    /** Matches a request "METHOD key" against a route; fills args. */
    private static boolean matches(String route, String method, String key, List<String> args) {
        int sp = route.indexOf(' ');
        if (sp > 0 && route.substring(0, sp).matches("[A-Z]+")) {
            if (!route.substring(0, sp).equals(method)) {
                return false;
            }
            route = route.substring(sp + 1);
        }
        if (!route.startsWith("/") && !route.startsWith("http://")) {
            route = "/api/v1/" + route;
        }
        args.clear();
        String[] r = route.split("/", -1);
        String[] k = key.split("/", -1);
        for (int i = 0; i < r.length; i++) {
            if (r[i].equals("**") && i == r.length - 1) {
                args.add(String.join("/", java.util.Arrays.copyOfRange(k, Math.min(i, k.length), k.length)));
                return k.length > i;
            }
            if (i >= k.length || !(r[i].equals(k[i]) || r[i].equals("*") && !k[i].isEmpty())) {
                return false;
            }
            if (r[i].equals("*")) {
                args.add(k[i]);
            }
        }
        return r.length == k.length;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json;charset=UTF-8";
        Map<String, String> extra = null;
        try {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            URI uri = ex.getRequestURI();
            // a request for a fixed host comes through the proxy with its absolute URL
            String key = uri.getHost() != null ? "http://" + uri.getHost() + uri.getRawPath() : uri.getRawPath();
            Object reply;
            synchronized (this) {
                Call call = new Call(ex, key, body.toByteArray());
                extra = call.replyHeaders;
                Handler h = null;
                for (Map.Entry<String, Handler> e : routes.entrySet()) {
                    if (matches(e.getKey(), call.method, key, call.args)) {
                        h = e.getValue();
                        break;
                    }
                }
                if (h != null) {
                    reply = h.handle(call);
                } else if ("GET".equals(call.method) && files.containsKey(key)) {
                    reply = files.get(key);
                } else {
                    throw new Refused(404);
                }
            }
            if (reply instanceof byte[]) {
                out = (byte[]) reply;
                type = "application/octet-stream";
            } else {
                out = String.valueOf(reply == null ? "{}" : reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refused r) {
            status = r.code == 404 ? 404 : 400;
            out = ("{\"error_code\":" + r.code + "}").getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        if (extra != null) {
            for (Map.Entry<String, String> h : extra.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /** The account endpoints: session handshake, log in and out, register, reset, profile, points. */
    private void accounts() {
        // L1: a new session, handed out in the "session" header
        on("GET account/login", call -> {
            String sid = UUID.randomUUID().toString().replace("-", "");
            sessions.put(sid, null);
            call.replyHeaders.put("session", sid);
            return null;
        });
        // L2: the form log in on the session of the cookie
        on("POST account/login", call -> {
            Map<String, String> form = call.form();
            if (call.session == null || !sessions.containsKey(call.session)) {
                throw new Refused(629144);
            }
            String name = form.get("username");
            if (name == null || name.isEmpty()) {
                throw new Refused(65543);
            }
            Account a = user(name);
            if (a == null) {
                throw new Refused(65540);
            }
            if (!a.password.equals(form.get("password"))) {
                throw new Refused(65541);
            }
            a.lastLoginDate = System.currentTimeMillis();
            sessions.put(call.session, a);
            return new JSONObject().put("user_id", String.valueOf(a.id));
        });
        on("GET /logout", call -> {
            if (call.session != null) {
                sessions.remove(call.session);
            }
            return null;
        });
        // R1: an email account, active at once (the app logs in with it right after)
        on("POST account/regist/email", call -> {
            JSONObject u = call.json();
            String email = str(u, "email", str(u, "loginName", ""));
            if (user(str(u, "loginName", "")) != null || user(email) != null) {
                throw new Refused(65537);
            }
            Account a = addUser(str(u, "loginName", ""), str(u, "plainPassword", ""), str(u, "name", ""));
            a.email = email;
            return json(a);
        });
        // R3: a 4-digit code for a phone number (kept in vcodes, as the text message would carry it)
        on("GET account/vcode/*", call -> {
            vcodes.put(call.arg(0), String.format("%04d", new java.util.Random().nextInt(10000)));
            return null;
        });
        // R2, R4, U4: with a session, the user's profile; without, a phone account with its code
        on("POST account/user", call -> {
            JSONObject u = call.json();
            Account a = call.user();
            if (a == null) {
                String phone = str(u, "phoneNo", "");
                if (str(u, "vcode", "").isEmpty()) {
                    throw new Refused(629144);
                }
                if (!str(u, "vcode", "").equals(vcodes.get(phone))) {
                    throw new Refused(65539);
                }
                if (user(str(u, "loginName", "")) != null) {
                    throw new Refused(65537);
                }
                a = addUser(str(u, "loginName", ""), str(u, "plainPassword", ""), str(u, "name", ""));
                a.phoneNo = phone;
            }
            profile(a, u);
            return json(a).put("plainPassword", str(u, "plainPassword", ""));
        });
        // U3: the logged-in user's profile
        on("PUT account/user", call -> {
            profile(call.me(), call.json());
            return null;
        });
        // P1: a new password for an email account
        on("POST account/reset/email", call -> {
            JSONObject r = call.json();
            Account a = user(str(r, "email", ""));
            if (a == null) {
                throw new Refused(65540);
            }
            a.password = str(r, "password", "");
            return null;
        });
        // P2: a new password for a phone account, with the code sent to its number
        on("POST account/reset", call -> {
            JSONObject r = call.json();
            String phone = str(r, "phoneNo", "");
            Account a = null;
            for (Account o : users.values()) {
                if (!phone.isEmpty() && phone.equals(o.phoneNo)) {
                    a = o;
                }
            }
            if (a == null) {
                throw new Refused(65540);
            }
            if (!str(r, "vcode", "").equals(vcodes.get(phone))) {
                throw new Refused(65539);
            }
            a.password = str(r, "pwd", "");
            return null;
        });
        // PT1: the check-in; the first of a day adds points (the app sends the password as svr_token)
        on("POST point/points", call -> {
            Account a = call.me();
            if (!a.password.equals(str(call.json(), "svr_token", ""))) {
                throw new Refused(65541);
            }
            String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
            a.lastSyncPoints = today.equals(a.checkInDay) ? 0 : CHECK_IN_POINTS;
            a.checkInDay = today;
            a.totalPoints += a.lastSyncPoints;
            a.curWeekPoints += a.lastSyncPoints;
            return points(a);
        });
        // PT2: this week's top n, each with its user
        on("GET point/top/curweek/*", call -> {
            List<Account> top = new ArrayList<Account>(users.values());
            top.sort((x, y) -> y.curWeekPoints - x.curWeekPoints);
            JSONArray list = new JSONArray();
            for (Account a : top.subList(0, Math.min(top.size(), Integer.parseInt(call.arg(0))))) {
                list.put(points(a).put("user", new JSONObject().put("id", a.id).put("name", a.name)
                        .put("loginName", a.loginName).put("coverPath", a.coverPath)));
            }
            return list;
        });
        // UU1: num new device UUIDs for a logged-in user
        on("POST tool/uuid/free", call -> {
            call.me();
            JSONArray list = new JSONArray();
            for (int i = call.json().getInt("num"); i > 0; i--) {
                String uuid = UUID.randomUUID().toString().replace("-", "");
                uuids.add(uuid);
                list.put(uuid);
            }
            return new JSONObject().put("uuid", list);
        });
        // FB1: feedback from a logged-in user (sent as a GET with a body, which goes as POST)
        on("feedback", call -> {
            JSONObject f = call.json().put("id", newId()).put("loginName", call.me().loginName).put("msgs", new JSONArray());
            feedback.add(f);
            return new JSONObject().put("id", f.getLong("id"));
        });
        // FB2: the replies to one's feedback
        on("feedback/*/msgs", call -> {
            for (JSONObject f : feedback) {
                if (call.arg(0).equals(f.optString("id")) && f.getString("loginName").equals(call.me().loginName)) {
                    return f.getJSONArray("msgs");
                }
            }
            throw new Refused(404);
        });
        // the captions, a page at a time
        on("POST subtitles/list", call -> {
            JSONObject q = call.json();
            int size = q.getInt("page_size"), from = (q.getInt("page_num") - 1) * size;
            return new JSONArray(subtitles.subList(Math.min(from, subtitles.size()), Math.min(from + size, subtitles.size())));
        });
        // the fixed translation host (through the proxy); the app encodes the text twice
        on("GET http://openapi.baidu.com/public/2.0/bmt/translate", call -> {
            String src = URLDecoder.decode(call.query.get("q"), StandardCharsets.UTF_8);
            JSONArray result = new JSONArray();
            if (translations.containsKey(src)) {
                result.put(new JSONObject().put("src", src).put("dst", translations.get(src)));
            }
            return new JSONObject().put("from", call.query.get("from")).put("to", call.query.get("to")).put("trans_result", result);
        });
        // L3, U1: anyone's profile
        on("GET account/user/*", call -> {
            Account a = users.get(Long.valueOf(call.arg(0)));
            if (a == null) {
                throw new Refused(65540);
            }
            return json(a);
        });
        // L4, L5: the phone and the camera, kept as sent; no session needed
        on("POST termclient/", call -> {
            terminals.add(call.json());
            return null;
        });
        on("POST termdev/", call -> {
            terminals.add(call.json());
            return null;
        });
        // L6: the system messages
        on("GET msg/all/new", call -> new JSONArray(systemMsgs));
        on("GET config/*", call -> new JSONObject().put("storySubmitPeriod", storySubmitPeriod));
        // the upload host (upload.host): the token must be one this server issued, to a user it has
        on("POST /upload", call -> {
            Map<String, byte[]> parts = call.parts();
            String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
            String prefix = token.startsWith("video-") ? CDN_VIDEO : token.startsWith("other-") ? CDN_OTHER : null;
            if (prefix == null || user(token.substring(6)) == null) {
                throw new Refused(401);
            }
            String key = new String(parts.get("key"), StandardCharsets.UTF_8);
            files.put(prefix + key, parts.get("file"));
            JSONObject reply = new JSONObject().put("key", key);
            for (Map.Entry<String, byte[]> p : parts.entrySet()) {
                if (p.getKey().startsWith("x:")) {
                    reply.put(p.getKey(), new String(p.getValue(), StandardCharsets.UTF_8));
                }
            }
            return reply;
        });
        // U6: upload tokens of the logged-in user (the app keeps them for as long as it runs)
        on("GET storage/qiniuuptoken", call -> {
            String me = call.me().loginName;
            return new JSONObject().put("other_uptoken", "other-" + me).put("video_uptoken", "video-" + me);
        });
    }
}
