package hosts.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stands in for a type-0 Wi-Fi dashcam on the phone's Wi-Fi (survey device-protocol.md 1.1, 4.2): its
 * JSON command API ({@code POST /vcam/cmd.cgi?cmd=<api>}, {@code POST /?query_devinfo}), its file
 * downloads and thumbnails ({@code GET /<name>}), the firmware upload ({@code POST /UploadFile}) and its
 * TCP live stream. Every answer is computed from the fields below and the request; an unknown command
 * answers {@code {"errcode":-1}}.
 *
 * <p>Use: {@code new Camera("model").start()}, point the app at {@link #httpPort()} (and
 * {@link #videoPort()}), {@link #stop()} at the end. Binds 127.0.0.1 only, daemon threads. Its state is
 * in the public fields (identity, Wi-Fi AP, login, {@link #params}, {@link #files} and {@link #events},
 * router, S3, firmware); data the app never makes goes in through {@link #addEvent},
 * {@link #addLockedVideo}, {@link #liveStream} and {@link #mailbox}. With the environment variable
 * CAMERA_TRACE set, each command and its answer is printed.
 *
 * <p>Two extension points let other device families share this HTTP server:
 * <ul>
 * <li>{@link #addCommand(String, Command)}: one more type-0 command (for example a drone's group-6
 * queries): the handler gets the request body and returns the answer's JSON members; {@code errcode}
 * 0 is added when it has none. An added command replaces a built-in one of the same name.</li>
 * <li>{@link #setCustomHandler(HttpHandler)}: every request whose query contains {@code custom=1}
 * (the Nvt XML family, survey 0.2 / 4.3, from {@code /} or {@code /vcam/cmd.cgi}) goes to this handler;
 * with none set such requests answer 404; with one set, so do all but {@code query_devinfo} (an Nvt
 * camera's files, thumbnails and firmware upload are its own). {@link #setDevInfo(String, String)} sets the vendor and
 * model that {@code query_devinfo} reports (a vendor other than {@code unknown} makes the app take the
 * device as Nvt).</li>
 * </ul>
 */
public class Camera {

    /** An extra type-0 command: computes the answer's members from the request body. */
    public interface Command {
        JSONObject answer(String body) throws Exception;
    }

    /** The login code the app reads as "wrong password" (survey 1.1). */
    public static final int LOGIN_REJECTED = 1996488784;

    // identity
    public volatile String mfr = "unknown";
    public volatile String model;
    public final String uuid = UUID.randomUUID().toString();
    public volatile String version = "v3.0.2.40";
    public volatile String nickname = "dashcam";
    public volatile String macaddr = "00:11:22:33:44:55";
    /** type in query_devinfo: 1, or 2 for a router camera. */
    public volatile int devType = 1;
    // the camera's Wi-Fi AP (the phone side sees it through TestPhone)
    public volatile String bssid = "00:11:22:33:44:55";
    public volatile String ssid;
    public volatile String wifiKey = "12345678";
    /** SSID and key saved by API_AuthModify, applied by API_RestartWifi. */
    public volatile String pendingSsid, pendingKey;
    // login
    public volatile String user = "admin", password = "admin";
    public final Set<String> sessions = new HashSet<>();
    private int nextSession = 1;
    private final long started = System.currentTimeMillis();
    /** The parameters API_GeneralQuery reads and API_GeneralSave writes: Integer or String values. */
    public final Map<String, Object> params = new LinkedHashMap<>();
    /** The phones that logged on (API_SetLogonInfo), oldest first. */
    public final List<JSONObject> logons = new ArrayList<>();
    /** Date the app last synced (API_SyncDate), as sent. */
    public volatile String syncedDate;

    /** The SD card: file name -> bytes, in the order written; {@code sdCapacityKb} 0 means no card. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public volatile int sdCapacityKb = 8 * 1024 * 1024;
    /** The events on the card, oldest first (see {@link #addEvent}). */
    public final List<Event> events = new ArrayList<>();
    /** Videos locked against overwriting (API_SetLockFile). */
    public final Set<String> locked = new HashSet<>();
    /** Live or playback (APP_PlaybackLiveSwitch) and the playback time asked for. */
    public volatile String playMode = "live", playTime = "";
    /** Stream capture: frame rate set by APP_AvCapSet. */
    public volatile int frameRate = 30, streamType = 0;
    /** Router login (API_SetRouterAuth). */
    public volatile String routerName, routerPwd;
    /** S3 settings (API_S3_AuthSet), as sent. */
    public volatile JSONObject s3 = new JSONObject();
    public volatile boolean superDownload;
    public volatile int gpsState = 0, divideTime = 0;
    /** Track totals (API_TrackInfoQuery). */
    public volatile int avgSpeed, totalTime, totalMileage;
    /** Seconds to wait for the remote button (API_ButtonMatch). */
    public volatile int waitTime = 30;
    public volatile int reboots;
    /** The firmware announced by API_UpdFileMd5 (name, md5), and the file uploaded to /UploadFile. */
    public volatile String fwName, fwMd5, fwUploadedName;
    public volatile byte[] fwUploaded;

    /** One event: a photo G_<time>.JPG (with its thumbnail G_<time>_T.jpg), a small and a big video. */
    public static final class Event {
        public final String time;
        public final String photo, small, big;
        public final long start, end;

        Event(String time, long start, long end) {
            this.time = time;
            this.photo = "G_" + time + ".JPG";
            this.small = "G_" + time + "_S.MP4";
            this.big = "G_" + time + "_B.MP4";
            this.start = start;
            this.end = end;
        }
    }

    /** Messages waiting for the app's mailbox poll (API_GetMailboxData): {"msgid":..,"data":".."}. */
    public final List<JSONObject> mailbox = new ArrayList<>();
    /**
     * The live picture: an H.264 Annex B stream the test gives (the camera's sensor); while the camera
     * is live it goes to each phone on {@link #videoPort()} one access unit per frame, framed as
     * survey 1.5 says, over and over. Null: the camera sends nothing.
     */
    public volatile byte[] liveStream;
    /** Frames sent on the live stream so far. */
    public volatile int framesSent;

    /** How many times each command was asked for, and each file fetched. */
    private final Map<String, Integer> asked = new java.util.concurrent.ConcurrentHashMap<>();

    private final Map<String, Command> commands = new LinkedHashMap<>();
    private volatile HttpHandler customHandler;
    private HttpServer http;
    private java.net.ServerSocket video;

    public Camera(String model) {
        this.model = model;
        this.ssid = "ne_" + model;
        params.put("wdr_enable", "off");
        params.put("mic_switch", "on");
        params.put("image_quality", "high");
        params.put("ldc_switch", "off");
        params.put("osd_switch", "on");
        params.put("start_sound_switch", "on");
        params.put("button_match", "na");
        params.put("default_user", "null");
        params.put("record_status", "on");
        params.put("gsensor_mode", 1);
        params.put("cycle_record_space", 0);
        params.put("speaker_turn", 5);
        params.put("anti_fog", 0);
        params.put("is_need_update", 0);
        params.put("event_after_time", 5);
        params.put("event_before_time", 5);
        params.put("display_mode", 0);
        params.put("record_split_time", 1);
        builtIns();
    }

    /** Adds (or replaces) the type-0 command {@code api}. */
    public Camera addCommand(String api, Command handler) {
        synchronized (commands) {
            commands.put(api, handler);
        }
        return this;
    }

    /** The handler for requests whose query contains custom=1 (Nvt), or null for none. */
    public Camera setCustomHandler(HttpHandler handler) {
        customHandler = handler;
        return this;
    }

    /** The vendor and model that query_devinfo reports. */
    public Camera setDevInfo(String vendor, String model) {
        this.mfr = vendor;
        this.model = model;
        return this;
    }

    public synchronized Camera start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "camera-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        video = new java.net.ServerSocket(0, 4, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptVideo, "camera-video");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    /** The TCP live stream's port (the app's PortConfig.defaultPort). */
    public int videoPort() {
        return video.getLocalPort();
    }

    private void acceptVideo() {
        java.net.ServerSocket server = video;
        while (!server.isClosed()) {
            try {
                java.net.Socket phone = server.accept();
                if (System.getenv("CAMERA_TRACE") != null) System.err.println("CAM video phone connected");
                Thread t = new Thread(() -> streamTo(phone), "camera-video-out");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Sends the live stream's access units, framed (0x0A 0x0B 0x0C, type 0 for I else 2, length), at the frame rate. */
    private void streamTo(java.net.Socket phone) {
        try (java.net.Socket s = phone; OutputStream out = s.getOutputStream()) {
            while (isRunning()) {
                byte[] stream = liveStream;
                if (stream == null || !"live".equals(playMode)) {
                    Thread.sleep(100);
                    continue;
                }
                for (byte[] unit : accessUnits(stream)) {
                    boolean key = false;
                    for (int i = 0; i + 4 < unit.length; i++) {
                        if (unit[i] == 0 && unit[i + 1] == 0 && unit[i + 2] == 1 && (unit[i + 3] & 0x1f) == 5) {
                            key = true;
                        }
                    }
                    int n = unit.length;
                    out.write(new byte[] {0x0A, 0x0B, 0x0C, (byte) (key ? 0 : 2), (byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
                    out.write(unit);
                    out.flush();
                    framesSent++;
                    Thread.sleep(1000 / Math.max(1, frameRate));
                }
            }
        } catch (Exception e) {
            // the phone went away, or the camera stopped
        }
    }

    /** Splits Annex B into access units: each ends with a picture NAL (type 1 or 5), and keeps the NALs before it. */
    static List<byte[]> accessUnits(byte[] annexB) {
        List<byte[]> units = new ArrayList<>();
        int start = 0;
        for (int i = 0; i + 3 < annexB.length; i++) {
            if (annexB[i] == 0 && annexB[i + 1] == 0 && annexB[i + 2] == 1) {
                int nal = i + 3;
                int next = nal;
                while (next + 2 < annexB.length && !(annexB[next] == 0 && annexB[next + 1] == 0 && (annexB[next + 2] == 1
                        || next + 3 < annexB.length && annexB[next + 2] == 0 && annexB[next + 3] == 1))) {
                    next++;
                }
                if (next + 2 >= annexB.length) {
                    next = annexB.length;
                }
                int type = annexB[nal] & 0x1f;
                if (type == 1 || type == 5) {
                    byte[] unit = new byte[next - start];
                    System.arraycopy(annexB, start, unit, 0, unit.length);
                    units.add(unit);
                    start = next;
                }
                i = next - 1;
            }
        }
        return units;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
            try {
                video.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    public synchronized boolean isRunning() {
        return http != null;
    }

    /**
     * Puts an event on the card (the camera records it; the app never makes one): time
     * {@code yyyyMMddHHmmss}, a photo (also its thumbnail: at least 1000 bytes) and two videos of
     * {@code seconds} length; a part given as null is left out.
     */
    public synchronized Event addEvent(String time, byte[] photo, byte[] small, byte[] big, int seconds) throws Exception {
        long start = new java.text.SimpleDateFormat("yyyyMMddHHmmss").parse(time).getTime() / 1000;
        Event e = new Event(time, start, start + seconds);
        if (photo != null) {
            files.put(e.photo, photo);
            files.put(thumbOf(e.photo), photo);
        }
        if (small != null) {
            files.put(e.small, small);
        }
        if (big != null) {
            files.put(e.big, big);
        }
        events.add(e);
        return e;
    }

    /** Puts a locked video L_<time>_B.MP4 on the card. */
    public synchronized String addLockedVideo(String time, byte[] bytes) {
        String name = "L_" + time + "_B.MP4";
        files.put(name, bytes);
        locked.add(name);
        return name;
    }

    static String thumbOf(String name) {
        int dot = name.lastIndexOf('.');
        return (dot < 0 ? name : name.substring(0, dot)) + "_T.jpg";
    }

    /** KB used on the card. */
    synchronized int usedKb() {
        long bytes = 0;
        for (byte[] b : files.values()) {
            bytes += b.length;
        }
        return (int) ((bytes + 1023) / 1024);
    }

    /** How many times the app sent the command {@code api} (answered or refused past the session check), or fetched the file {@code api}. */
    public int requests(String api) {
        return asked.getOrDefault(api, 0);
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    // ---- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String query = ex.getRequestURI().getRawQuery();
            String path = ex.getRequestURI().getPath();
            HttpHandler custom = customHandler;
            if (query != null && query.contains("custom=1") || custom != null && !"query_devinfo".equals(query)) {
                if (custom != null) {
                    custom.handle(ex);
                } else {
                    reply(ex, 404, new byte[0]);
                }
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("/".equals(path) && "query_devinfo".equals(query)) {
                json(ex, devInfo());
            } else if ("/vcam/cmd.cgi".equals(path) && query != null && query.startsWith("cmd=")) {
                String api = query.substring(4);
                json(ex, command(api, new String(body, StandardCharsets.UTF_8),
                        ex.getRequestHeaders().getFirst("sessionid")));
            } else if ("/UploadFile".equals(path) && "POST".equals(ex.getRequestMethod())) {
                reply(ex, upload(ex.getRequestHeaders().getFirst("Content-Type"), body), new byte[0]);
            } else if ("GET".equals(ex.getRequestMethod()) && path.length() > 1) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path.substring(1));
                }
                asked.merge(path.substring(1), 1, Integer::sum);
                if (file == null) {
                    reply(ex, 404, new byte[0]);
                } else {
                    ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    reply(ex, 200, file);
                }
            } else {
                reply(ex, 404, new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, new byte[0]);
        } finally {
            ex.close();
        }
    }


    static void reply(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static void json(HttpExchange ex, JSONObject answer) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json");
        reply(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized JSONObject devInfo() throws Exception {
        return new JSONObject().put("errcode", 0).put("mfr", mfr).put("type", devType).put("model", model)
                .put("p2p_uuid", uuid);
    }

    private JSONObject command(String api, String body, String session) throws Exception {
        Command handler;
        synchronized (commands) {
            handler = commands.get(api);
        }
        if (handler == null) {
            if (System.getenv("CAMERA_TRACE") != null) System.err.println("CAM unknown " + api + " " + body);
            return error(-1);
        }
        // the session request and the router status (DeviceManager.connectDevice asks it first) need none
        if (!"API_RequestSessionID".equals(api) && !"API_GetRouterStatus".equals(api)) {
            synchronized (this) {
                if (!sessions.contains(session)) {
                    return error(-1); // no session: the camera answers nothing else
                }
            }
        }
        asked.merge(api, 1, Integer::sum);
        JSONObject answer;
        try {
            answer = handler.answer(body);
        } catch (Exception e) {
            e.printStackTrace();
            return error(-1);
        }
        if (System.getenv("CAMERA_TRACE") != null) System.err.println("CAM " + api + " " + body + " -> " + answer);
        if (!answer.has("errcode")) {
            answer.put("errcode", 0);
        }
        return answer;
    }

    static JSONObject error(int code) throws Exception {
        return new JSONObject().put("errcode", code);
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("errcode", 0);
    }

    // ---- the built-in type-0 commands (survey 2.1)

    private void builtIns() {
        addCommand("API_RequestSessionID", body -> {
            synchronized (this) {
                String id = "S" + (nextSession++) + "-" + uuid.substring(0, 8);
                sessions.add(id);
                return new JSONObject().put("acSessionId", id);
            }
        });
        addCommand("API_RequestCertificate", body -> {
            JSONObject in = new JSONObject(body);
            synchronized (this) {
                return user.equals(in.optString("user")) && password.equals(in.optString("password"))
                        ? ok() : error(LOGIN_REJECTED);
            }
        });
        addCommand("API_Logout", body -> ok());
        addCommand("API_SyncDate", body -> {
            syncedDate = new JSONObject(body).getString("date");
            return ok();
        });
        addCommand("API_GetBaseInfo", body -> baseInfo());
        addCommand("API_GetRouterStatus", body -> new JSONObject().put("isauth_valid", routerName != null ? 1 : 0));
        addCommand("API_GeneralQuery", body -> query(new JSONArray(body)));
        addCommand("API_GeneralSave", body -> save(new JSONObject(body)));
        addCommand("API_SetLogonInfo", body -> {
            JSONObject in = new JSONObject(body);
            synchronized (this) {
                logons.add(in);
            }
            return ok();
        });
        addCommand("API_GetLogonRecord", body -> {
            int num = new JSONObject(body).optInt("num", 6);
            JSONArray info = new JSONArray();
            synchronized (this) {
                for (int i = logons.size() - 1; i >= 0 && info.length() < num; i--) {
                    info.put(logons.get(i)); // newest first
                }
            }
            return new JSONObject().put("info", info);
        });
        addCommand("APP_AvCapReq", body -> new JSONObject().put("aud_pt", "AAC").put("bs_bitrat", 4096)
                .put("bs_frmrate", frameRate).put("bs_pixel", "1920x1080").put("aud_samplerate", 8000));
        addCommand("APP_AvCapSet", body -> {
            JSONObject in = new JSONObject(body);
            streamType = in.getInt("stream_type");
            frameRate = in.getInt("frmrate") > 0 ? in.getInt("frmrate") : frameRate;
            return ok();
        });
        addCommand("APP_PlaybackLiveSwitch", body -> {
            JSONObject in = new JSONObject(body);
            String mode = in.getString("switch");
            if (!"live".equals(mode) && !"playback".equals(mode)) {
                return error(-1);
            }
            playMode = mode;
            playTime = in.optString("playtime");
            return ok();
        });
        addCommand("APP_PlaybackListReq", body -> playbackList());
        addCommand("API_RecordOpt", body -> {
            String on = new JSONObject(body).getString("record_status");
            synchronized (this) {
                params.put("record_status", on);
            }
            return ok();
        });
        addCommand("APP_EventListReq", body -> eventList());
        addCommand("APP_DeleteEvent", body -> deleteFiles(new JSONObject(body).getJSONArray("file")));
        addCommand("APP_LockedListReq", body -> {
            JSONArray list = new JSONArray();
            synchronized (this) {
                for (String name : files.keySet()) {
                    if (locked.contains(name)) {
                        list.put(new JSONObject().put("filename", name));
                    }
                }
            }
            return new JSONObject().put("file", list);
        });
        addCommand("API_SetLockFile", body -> {
            JSONObject in = new JSONObject(body);
            String name = in.getString("filename");
            synchronized (this) {
                if (!files.containsKey(name)) {
                    return error(-1);
                }
                if ("lock".equals(in.getString("switch"))) {
                    locked.add(name);
                } else {
                    locked.remove(name);
                }
            }
            return ok();
        });
        addCommand("API_SuperDownload", body -> {
            superDownload = "on".equals(new JSONObject(body).getString("switch"));
            return ok();
        });
        addCommand("API_MmcFormat", body -> {
            synchronized (this) {
                if (sdCapacityKb <= 0) {
                    return error(-1);
                }
                files.clear();
                events.clear();
                locked.clear();
            }
            return ok();
        });
        addCommand("API_GetStorageInfo", body -> storageInfo());
        addCommand("API_TrackInfoQuery", body -> new JSONObject().put("avg_speed", avgSpeed)
                .put("total_time", totalTime).put("total_mileage", totalMileage));
        addCommand("API_GetGpsState", body -> new JSONObject().put("gpsstate", gpsState));
        addCommand("API_TrackDivideTime", body -> {
            divideTime = new JSONObject(body).getInt("divide_time");
            return ok();
        });
        addCommand("API_SetGpsDownloadInfo", body -> {
            new JSONObject(body).getJSONArray("data");
            return ok();
        });
        addCommand("API_AuthModify", body -> {
            JSONObject in = new JSONObject(body);
            String ssid = in.optString("username", null), key = in.optString("password", null);
            if (ssid != null && ssid.isEmpty() || key != null && key.length() < 8) {
                return error(-1); // no SSID, or a WPA key under 8 characters
            }
            synchronized (this) {
                pendingSsid = ssid;
                pendingKey = key;
            }
            return ok();
        });
        addCommand("API_RestartWifi", body -> {
            synchronized (this) {
                if (pendingSsid != null) {
                    ssid = pendingSsid;
                }
                if (pendingKey != null) {
                    wifiKey = pendingKey;
                }
                pendingSsid = pendingKey = null; // the phone's session stays: the app does not log in again after it
            }
            return ok();
        });
        addCommand("API_Reboot", body -> {
            synchronized (this) {
                reboots++;
                sessions.clear();
            }
            return ok();
        });
        addCommand("API_SetRouterAuth", body -> {
            JSONObject in = new JSONObject(body);
            synchronized (this) {
                routerName = in.getString("name");
                routerPwd = in.getString("passwd");
            }
            return ok();
        });
        addCommand("API_S3_AuthSet", body -> {
            JSONObject in = new JSONObject(body);
            int minutes = Integer.parseInt(in.getString("sync_time"));
            if (minutes < 0 || minutes >= 24 * 60) {
                return error(-1);
            }
            s3 = in;
            return ok();
        });
        addCommand("API_S3_AuthGet", body -> new JSONObject(s3.toString()));
        addCommand("API_ButtonMatch", body -> new JSONObject().put("waittime", waitTime));
        addCommand("API_GetMailboxData", body -> {
            JSONArray msg = new JSONArray();
            synchronized (this) {
                for (JSONObject m : mailbox) {
                    msg.put(m);
                }
                mailbox.clear();
            }
            return new JSONObject().put("msg", msg);
        });
        addCommand("API_UpdFileMd5", body -> {
            JSONObject in = new JSONObject(body);
            synchronized (this) {
                fwName = in.getString("filename");
                fwMd5 = in.getString("md5");
                fwUploaded = null;
            }
            return ok();
        });
    }

    /**
     * The firmware upload: one multipart part, kept when its MD5 is the one API_UpdFileMd5 announced
     * (200), else refused (400).
     */
    private synchronized int upload(String type, byte[] body) throws Exception {
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0 || fwMd5 == null) {
            return 400;
        }
        byte[] boundary = ("\r\n--" + type.substring(b + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int head = text.indexOf("\r\n\r\n");
        int end = text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), head);
        if (head < 0 || end < 0) {
            return 400;
        }
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(text.substring(0, head));
        byte[] part = java.util.Arrays.copyOfRange(body, head + 4, end);
        StringBuilder md5 = new StringBuilder();
        for (byte x : java.security.MessageDigest.getInstance("MD5").digest(part)) {
            md5.append(String.format("%02x", x));
        }
        if (!md5.toString().equalsIgnoreCase(fwMd5)) {
            return 400;
        }
        fwUploaded = part;
        fwUploadedName = name.find() ? name.group(1) : null;
        return 200;
    }

    private synchronized JSONObject eventList() throws Exception {
        JSONArray list = new JSONArray();
        for (Event e : events) {
            JSONObject o = new JSONObject();
            if (files.containsKey(e.photo)) {
                o.put("imgname", e.photo).put("imgsize", files.get(e.photo).length);
            }
            if (files.containsKey(e.small)) {
                o.put("svideoname", e.small).put("svideosize", files.get(e.small).length)
                        .put("sstarttime", e.start).put("sendtime", e.end);
            }
            if (files.containsKey(e.big)) {
                o.put("bvideoname", e.big).put("bvideosize", files.get(e.big).length)
                        .put("bstarttime", e.start).put("bendtime", e.end);
            }
            if (o.length() > 0) {
                list.put(o);
            }
        }
        return new JSONObject().put("event", list);
    }

    /** Deletes the named files (and their thumbnails); an event none of whose files is left goes too. */
    private synchronized JSONObject deleteFiles(JSONArray names) throws Exception {
        for (int i = 0; i < names.length(); i++) {
            if (files.remove(names.getString(i)) == null) {
                return error(-1);
            }
            files.remove(thumbOf(names.getString(i)));
            locked.remove(names.getString(i));
        }
        events.removeIf(e -> !files.containsKey(e.photo) && !files.containsKey(e.small) && !files.containsKey(e.big));
        return ok();
    }

    private synchronized JSONObject playbackList() throws Exception {
        JSONArray list = new JSONArray();
        for (Event e : events) {
            String name = files.containsKey(e.big) ? e.big : files.containsKey(e.small) ? e.small : null;
            if (name != null) {
                list.put(new JSONObject().put("name", name).put("starttime", e.start).put("endtime", e.end));
            }
        }
        return new JSONObject().put("file", list);
    }

    private synchronized JSONObject storageInfo() throws Exception {
        int events = 0, photos = 0, lockedKb = 0;
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            if (f.getKey().startsWith("G_") && f.getKey().endsWith(".MP4")) {
                events++;
            } else if (f.getKey().endsWith(".JPG")) {
                photos++;
            }
            if (locked.contains(f.getKey())) {
                lockedKb += (f.getValue().length + 1023) / 1024;
            }
        }
        int used = usedKb();
        return new JSONObject().put("sdcapacity", sdCapacityKb).put("sdspare", sdCapacityKb == 0 ? 0 : sdCapacityKb - used)
                .put("n_num", photos).put("g_num", events).put("stmsize", used).put("playback_size", lockedKb)
                .put("cycle_record_space", params.get("cycle_record_space"));
    }

    private synchronized JSONObject baseInfo() throws Exception {
        return new JSONObject().put("nickname", nickname).put("model", model).put("version", version)
                .put("btnver", 1).put("macaddr", macaddr).put("uuid", uuid)
                .put("default_user", params.get("default_user"))
                .put("totalruntime", runTime()).put("is_neeed_update", params.get("is_need_update"))
                .put("sdcapacity", sdCapacityKb).put("sdspare", sdCapacityKb == 0 ? 0 : sdCapacityKb - usedKb());
    }

    /** Seconds since the camera started. */
    int runTime() {
        return (int) ((System.currentTimeMillis() - started) / 1000);
    }

    private synchronized JSONObject query(JSONArray names) throws Exception {
        JSONArray ints = new JSONArray();
        JSONArray strings = new JSONArray();
        for (int i = 0; i < names.length(); i++) {
            String key = names.getString(i);
            Object value = "system_run_time".equals(key) ? Integer.valueOf(runTime()) : params.get(key);
            if (value instanceof Integer) {
                ints.put(new JSONObject().put("key", key).put("value", value));
            } else if (value != null) {
                strings.put(new JSONObject().put("key", key).put("value", value));
            }
        }
        return new JSONObject().put("int_params", ints).put("string_params", strings);
    }

    /** Saves every pair of the two arrays; a key the camera has not got, or a value of the wrong kind, refuses all. */
    private synchronized JSONObject save(JSONObject in) throws Exception {
        Map<String, Object> values = new LinkedHashMap<>();
        JSONArray ints = in.optJSONArray("int_params");
        JSONArray strings = in.optJSONArray("string_params");
        for (int i = 0; ints != null && i < ints.length(); i++) {
            JSONObject p = ints.getJSONObject(i);
            if (!(params.get(p.getString("key")) instanceof Integer)) {
                return error(-1);
            }
            values.put(p.getString("key"), p.getInt("value"));
        }
        for (int i = 0; strings != null && i < strings.length(); i++) {
            JSONObject p = strings.getJSONObject(i);
            if (!(params.get(p.getString("key")) instanceof String)) {
                return error(-1);
            }
            values.put(p.getString("key"), p.getString("value"));
        }
        params.putAll(values);
        return ok();
    }
}
