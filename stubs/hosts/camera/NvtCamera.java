package hosts.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stands in for the second camera family, the Nvt cameras (survey device-protocol.md 0.2, 1.2, 1.3,
 * 2.2, 4.3): the XML command API {@code GET /?custom=1&cmd=N[&par=|&str=]} (also reached as
 * {@code /vcam/cmd.cgi?cmd=custom=1&cmd=N...}: the command is the last {@code cmd}), the files with
 * their thumbnails ({@code GET <FPATH>}, {@code GET <FPATH>/?custom=1&cmd=4001}) and the firmware
 * upload ({@code POST /UploadFile}). Every answer is computed from the fields below and the request;
 * an unknown command answers {@code <Status>-256</Status>}.
 *
 * <p>It lives on a {@link Camera} (the camera's HTTP server, its {@code query_devinfo} and its Wi-Fi AP,
 * whose name and key it changes): {@code new NvtCamera(new Camera("NV100")).start()}, then as Camera.
 */
public class NvtCamera implements HttpHandler {

    /** The status the camera answers for a command it has not got or a value it refuses. */
    public static final int REFUSED = -256;
    /** The settings by number (survey 2.2): default, highest value (the lowest is 0). */
    private static final int[][] SETTINGS = {
            {1002, 0, 8}, {2002, 2, 4}, {2003, 1, 3}, {2004, 0, 1}, {2006, 0, 1}, {2007, 1, 1},
            {2008, 1, 1}, {2010, 2, 5}, {2011, 0, 3}, {2012, 1, 1}, {3009, 0, 1}};

    /** One file on the card: its name, path on the card (leading \), bytes and thumbnail. */
    public static final class CardFile {
        public final String name, fpath;
        public final byte[] bytes, thumb;
        public final int attr;

        CardFile(String name, String fpath, byte[] bytes, byte[] thumb, int attr) {
            this.name = name;
            this.fpath = fpath;
            this.bytes = bytes;
            this.thumb = thumb;
            this.attr = attr;
        }
    }

    public final Map<Integer, Integer> settings = new LinkedHashMap<>();
    public volatile boolean recording;
    /** 1 movie, 0 photo (3001). */
    public volatile int playMode = 1;
    /** The live stream on or off (2015). */
    public volatile boolean live = true;
    public volatile String version = "NV1.0_261213";
    public volatile String updateSource = "";
    public volatile int battery = 5;
    public volatile int cardStatus = 1;
    /** As last set by 3005 (yyyy-MM-dd) and 3006 (HH:mm:ss). */
    public volatile String date, time;
    /** The camera whose HTTP server and Wi-Fi AP (ssid, wifiKey) this one uses. */
    public final Camera camera;
    /** Saved by 3003 and 3004, applied by 3018. */
    public volatile String pendingSsid, pendingKey;
    public final List<CardFile> files = new ArrayList<>();
    /** The firmware file last uploaded, and whether 3013 started its update. */
    public volatile String firmwareName;
    public volatile byte[] firmware;
    public volatile boolean updating;
    private int photoCount;

    /** The Nvt camera on {@code camera}: its query_devinfo names a non-type-0 vendor, custom=1 comes here. */
    public NvtCamera(Camera camera) {
        this.camera = camera;
        camera.setDevInfo("nvt-cam", camera.model).setCustomHandler(this);
        reset();
    }

    public NvtCamera start() throws IOException {
        camera.start();
        return this;
    }

    public void stop() {
        camera.stop();
    }

    /** Restores the default settings (3011). */
    public synchronized void reset() {
        for (int[] s : SETTINGS) {
            settings.put(s[0], s[1]);
        }
    }

    /** Puts a file on the camera's card (the test's input); fpath like {@code \CARDV\MOVIE\x.MP4}. */
    public synchronized CardFile addFile(String fpath, byte[] bytes, byte[] thumb) {
        String name = fpath.substring(fpath.lastIndexOf('\\') + 1);
        CardFile f = new CardFile(name, fpath, bytes, thumb, 32);
        files.add(f);
        return f;
    }

    public synchronized CardFile file(String fpath) {
        for (CardFile f : files) {
            if (f.fpath.equalsIgnoreCase(fpath)) {
                return f;
            }
        }
        return null;
    }

    /** A plain JPEG picture of the given size, for photos and thumbnails. */
    public static byte[] jpeg(int w, int h, Color color) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    // ---- HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String query = ex.getRequestURI().getRawQuery();
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod()) && "/UploadFile".equals(path)) {
                upload(ex);
            } else if (query != null && query.contains("custom=1")) {
                Map<String, String> args = new LinkedHashMap<>();
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) { // the last cmd wins: "cmd=custom=1&cmd=N" reads N
                        args.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                int cmd = Integer.parseInt(args.get("cmd"));
                if (cmd == 4001) {
                    CardFile f = file(cardPath(path.endsWith("/") ? path.substring(0, path.length() - 1) : path));
                    reply(ex, f == null || f.thumb == null ? 404 : 200, f == null || f.thumb == null ? new byte[0] : f.thumb);
                } else {
                    byte[] xml = command(cmd, args.get("par"), args.get("str")).getBytes(StandardCharsets.UTF_8);
                    ex.getResponseHeaders().set("Content-Type", "text/xml");
                    reply(ex, 200, xml);
                }
            } else {
                CardFile f = "GET".equals(ex.getRequestMethod()) ? file(cardPath(path)) : null;
                reply(ex, f == null ? 404 : 200, f == null ? new byte[0] : f.bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, new byte[0]);
        } finally {
            ex.close();
        }
    }

    private static String cardPath(String urlPath) {
        return urlPath.replace('/', '\\');
    }

    /** The multipart POST of FileUploader: one part, whose bytes become the firmware. */
    private void upload(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int nameAt = all.indexOf("filename=\"");
        int start = all.indexOf("\r\n\r\n");
        int end = b < 0 ? -1 : all.lastIndexOf("\r\n--" + type.substring(b + 9));
        if (nameAt < 0 || start < 0 || end < start) {
            reply(ex, 400, new byte[0]);
            return;
        }
        synchronized (this) {
            firmwareName = all.substring(nameAt + 10, all.indexOf('"', nameAt + 10));
            firmware = java.util.Arrays.copyOfRange(body, start + 4, end);
            updating = false;
        }
        reply(ex, 200, new byte[0]);
    }

    private static void reply(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }


    // ---- the commands (survey 2.2)

    private static String reply(int cmd, int status, String extra) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function><Cmd>" + cmd + "</Cmd><Status>" + status
                + "</Status>" + extra + "</Function>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    synchronized String command(int cmd, String par, String str) throws IOException {
        switch (cmd) {
            case 3023: // login
                return reply(cmd, 0, "");
            case 3012:
                return reply(cmd, 0, "<String>" + esc(version) + "</String>");
            case 3025:
                return reply(cmd, 0, "<String>" + esc(updateSource) + "</String>");
            case 3019:
                return reply(cmd, 0, "<Value>" + battery + "</Value>");
            case 3024:
                return reply(cmd, 0, "<Value>" + cardStatus + "</Value>");
            case 3014: { // pairs of (id, value) straight under the root
                StringBuilder sb = new StringBuilder("<LIST>");
                for (Map.Entry<Integer, Integer> e : settings.entrySet()) {
                    sb.append("<Cmd>").append(e.getKey()).append("</Cmd><Status>").append(e.getValue()).append("</Status>");
                }
                sb.append("<Cmd>2016</Cmd><Status>").append(recording ? 1 : 0).append("</Status></LIST>");
                return sb.toString();
            }
            case 3005:
                return reply(cmd, set(str, "\\d{4}-\\d{2}-\\d{2}") ? 0 : REFUSED, "");
            case 3006:
                return reply(cmd, set(str, "\\d{2}:\\d{2}:\\d{2}") ? 0 : REFUSED, "");
            case 3003:
                if (str == null || str.isEmpty()) {
                    return reply(cmd, REFUSED, "");
                }
                pendingSsid = str;
                return reply(cmd, 0, "");
            case 3004:
                if (str == null || str.length() < 8) {
                    return reply(cmd, REFUSED, "");
                }
                pendingKey = str;
                return reply(cmd, 0, "");
            case 3018: // the Wi-Fi restarts with the saved name and key
                if (pendingSsid != null) {
                    camera.ssid = pendingSsid;
                }
                if (pendingKey != null) {
                    camera.wifiKey = pendingKey;
                }
                pendingSsid = pendingKey = null;
                return reply(cmd, 0, "");
            case 3011:
                reset();
                return reply(cmd, 0, "");
            case 3013: // start the update with the uploaded firmware
                if (firmware == null || firmware.length == 0) {
                    return reply(cmd, REFUSED, "");
                }
                updating = true;
                return reply(cmd, 0, "");
            case 2016:
                return reply(cmd, 0, "<Value>" + (recording ? 1 : 0) + "</Value>");
            case 2001:
                if (!("0".equals(par) || "1".equals(par)) || playMode != 1) {
                    return reply(cmd, REFUSED, "");
                }
                recording = "1".equals(par);
                return reply(cmd, 0, "");
            case 3001:
                if (!("0".equals(par) || "1".equals(par))) {
                    return reply(cmd, REFUSED, "");
                }
                playMode = Integer.parseInt(par);
                if (playMode == 0) {
                    recording = false;
                }
                return reply(cmd, 0, "");
            case 2015:
                if (!("0".equals(par) || "1".equals(par))) {
                    return reply(cmd, REFUSED, "");
                }
                live = "1".equals(par);
                return reply(cmd, 0, "");
            case 1001: { // a photo, in photo mode only
                if (playMode != 0) {
                    return reply(cmd, REFUSED, "");
                }
                String name = new SimpleDateFormat("yyyy_MMdd_HHmmss").format(new Date()) + "_" + (++photoCount) + ".JPG";
                CardFile f = addFile("\\CARDV\\PHOTO\\" + name, jpeg(640, 360, Color.GRAY), jpeg(160, 90, Color.GRAY));
                return reply(cmd, 0, "<File><NAME>" + f.name + "</NAME><FPATH>" + esc(f.fpath) + "</FPATH></File>");
            }
            case 3015: {
                StringBuilder sb = new StringBuilder("<LIST>");
                for (CardFile f : files) {
                    sb.append("<ALLFile><File><NAME>").append(esc(f.name)).append("</NAME><FPATH>").append(esc(f.fpath))
                            .append("</FPATH><SIZE>").append(f.bytes.length).append("</SIZE><ATTR>").append(f.attr)
                            .append("</ATTR></File></ALLFile>");
                }
                return sb.append("</LIST>").toString();
            }
            case 4003: {
                CardFile f = str == null ? null : file(str);
                if (f == null) { // by name, as the app sends when it has no path
                    for (CardFile g : files) {
                        if (g.name.equalsIgnoreCase(String.valueOf(str))) {
                            f = g;
                        }
                    }
                }
                return reply(cmd, f != null && files.remove(f) ? 0 : REFUSED, "");
            }
            default:
                if (settings.containsKey(cmd)) { // the setters use the settings' own numbers
                    Integer v = parseInt(par);
                    if (v == null || v < 0 || v > max(cmd)) {
                        return reply(cmd, REFUSED, "");
                    }
                    settings.put(cmd, v);
                    return reply(cmd, 0, "");
                }
                return reply(cmd, REFUSED, "");
        }
    }

    private boolean set(String value, String form) {
        if (value == null || !value.matches(form)) {
            return false;
        }
        if (value.contains("-")) {
            date = value;
        } else {
            time = value;
        }
        return true;
    }

    private static int max(int id) {
        for (int[] s : SETTINGS) {
            if (s[0] == id) {
                return s[2];
            }
        }
        return -1;
    }

    private static Integer parseInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
