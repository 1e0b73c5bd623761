/*
 * Host stand-in, not app code: the drone on the phone's Wi-Fi. A type-0 camera (hosts.camera.Camera, whose
 * HTTP it shares) of a model from the app's drone list, with the drone's group-6 HTTP queries and Wi-Fi
 * channel added to that server, and its two flight links: the UDP control link (the app's
 * NetConstants.controlPort: heartbeat echo, flight state answered and pushed) and the TCP command link
 * (NetConstants.mediaPort: take off, land, return home, modes, lock, pan/tilt, the flight config). Every
 * link message is one JSON object followed by "#$". The flight state is plain fields, moved by the
 * commands and by a 500 ms tick that also pushes the state to the phone.
 */
package hosts.drone;

import hosts.camera.Camera;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Drone {
    /** The drone's type-0 HTTP half: identity, session, files; the app's httpPort goes to camera.httpPort(). */
    public final Camera camera;
    /** Flight config, by the names Set_Config and QueryConfig use (heights cm, radii dm, angles degrees, speed cm/s). */
    public final Map<String, Integer> config = new LinkedHashMap<>();
    public volatile boolean flying, landing, homing, home = true, lock, pathOpen, video;
    /** Height (cm), distance from home (dm), speed (cm/s); flight mode, assist, satellites, battery %, status. */
    public volatile int height, distance, speed, mode, assist, gps = 12, battery = 90, status, correct = 1;
    public volatile int pan, tilt, course, heartbeats, pathPoints, calibrations, setHeight, setDistance, manual = -1;
    /** The sticks of the last Ctr_Action, 512 = centre. */
    public int throttle = 512, rudder = 512, elevator = 512, aileron = 512;
    /** The drone's GPS fix (0,0 = none) and the phone position it was last sent. */
    public volatile double lat, lon, phoneLat, phoneLon;
    /** What the HTTP queries report: firmware, default stick levels, gimbal, remote controller. */
    public String firmware = "v2.1.0", loader = "v1.0.3", productModel = "FPV", productNo = "A1", productId = "0001";
    public int bodyOpval = 30, stickOpval = 30;
    public boolean hasPT = true, hasTilt = true, hasPan = true, remoteCtr;
    /** Wi-Fi band in use (0 = 2.4 GHz, 1 = 5 GHz) and each band's channel (0 = automatic, then autoChannel). */
    public volatile int band, channel24 = 6, channel5 = 0, autoChannel = 40;

    private DatagramSocket udp;
    private ServerSocket tcp;
    private volatile SocketAddress phone;
    private volatile boolean running;

    /** A drone of this model (one of the app's drone models); its AP is the camera's ssid and bssid. */
    public Drone(String model) {
        camera = new Camera(model);
        for (String api : new String[] {"API_PLANE_Ctr_QueryVer", "API_PLANE_Ctr_QueryConfig", "API_PLANE_QueryPT",
                "API_PLANE_GetDisplayInfo", "API_PLANE_GetWifiInfo", "API_PLANE_SetWifi"}) {
            camera.addCommand(api, body -> query(api, body));
        }
        String[] keys = {"hight", "radiusMax", "radiusMin", "stickpitch", "stickroll", "bodypitch", "bodyroll", "speed", "hover", "isbodyop"};
        int[] values = {3000, 1000, 50, 30, 90, 35, 180, 200, 500, 0};
        for (int i = 0; i < keys.length; i++) {
            config.put(keys[i], values[i]);
        }
    }

    /** Binds the HTTP server and both links on free ports of 127.0.0.1 and starts answering. */
    public void start() throws IOException {
        camera.start();
        InetAddress local = InetAddress.getByName("127.0.0.1");
        udp = new DatagramSocket(new InetSocketAddress(local, 0));
        tcp = new ServerSocket(0, 5, local);
        running = true;
        daemon(this::receiveUdp);
        daemon(this::push);
        daemon(this::acceptTcp);
    }

    public void stop() {
        camera.stop();
        running = false;
        udp.close();
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
    }

    public int controlPort() {
        return udp.getLocalPort();
    }

    public int commandPort() {
        return tcp.getLocalPort();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "drone");
        t.setDaemon(true);
        t.start();
    }

    private void receiveUdp() {
        byte[] buf = new byte[4096];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                JSONObject in = new JSONObject(text.substring(0, text.indexOf("#$")));
                phone = p.getSocketAddress();
                JSONObject out = onUdp(in);
                if (out != null) {
                    send(out);
                }
            } catch (Exception e) {
                // a closed socket ends the loop; a bad datagram is dropped
            }
        }
    }

    private synchronized JSONObject onUdp(JSONObject in) throws Exception {
        String cmd = in.optString("cmd");
        switch (cmd) {
            case "API_PLANE_Ctr_SendHeart":
                heartbeats++;
                return new JSONObject().put("cmd", cmd);
            case "API_PLANE_Ctr_SendGps":
                phoneLat = Double.parseDouble(in.getString("lati"));
                phoneLon = Double.parseDouble(in.getString("longi"));
                return null;
            case "API_PLANE_Ctr_QueryGesture":
                return gesture();
            default:
                return new JSONObject().put("cmd", cmd).put("errcode", -1);
        }
    }

    private void send(JSONObject msg) throws IOException {
        SocketAddress to = phone;
        byte[] data = (msg + "#$").getBytes(StandardCharsets.UTF_8);
        if (to != null) {
            udp.send(new DatagramPacket(data, data.length, to));
        }
    }

    /** Every 500 ms: the flight moves on, and state and location go to the phone, which counts the link lost after 1.3 s of silence. */
    private void push() {
        while (running) {
            try {
                Thread.sleep(500);
                JSONObject state, location;
                synchronized (this) {
                    tick();
                    state = state();
                    location = new JSONObject().put("cmd", "API_PLANE_Ctr_QueryLocation").put("lati", "" + lat)
                            .put("longi", "" + lon).put("course", course).put("bInterestPoint", 0);
                }
                send(state);
                send(location);
            } catch (Exception e) {
                // closed
            }
        }
    }

    /** One 500 ms step of flight: climbing to the hover height or by the throttle, landing, flying home. */
    private void tick() {
        if (!flying) {
            return;
        }
        if (landing) {
            height = Math.max(0, height - 100);
        } else if (homing) {
            distance = Math.max(0, distance - 50);
            landing = distance == 0;
        } else {
            height = Math.max(0, height + Math.max(height < 120 ? 60 : 0, (throttle - 512) / 4));
            distance += Math.abs(elevator - 512) / 16;
            course = (course + (rudder - 512) / 32 + 360) % 360;
        }
        speed = landing ? 100 : homing ? 500 : Math.abs(elevator - 512);
        home = distance == 0;
        if (landing && height == 0) {
            flying = landing = homing = false;
            speed = 0;
        }
    }

    private JSONObject flight(String cmd) throws Exception {
        return new JSONObject().put("cmd", cmd).put("higth", height).put("distance", distance).put("speed", speed)
                .put("pitch", (elevator - 512) / 20).put("roll", (aileron - 512) / 20).put("gps", gps)
                .put("isFlying", flying ? 1 : 0).put("isDistance", setDistance > 0 ? 1 : 0).put("isHeight", setHeight > 0 ? 1 : 0);
    }

    private JSONObject state() throws Exception {
        return flight("API_PLANE_Ctr_QueryState").put("battery", battery).put("isCompleteTask", 0)
                .put("status", status).put("fly_mode", mode);
    }

    private JSONObject gesture() throws Exception {
        return flight("API_PLANE_Ctr_QueryGesture").put("isHome", home ? 1 : 0).put("model", mode).put("assist", assist)
                .put("isVideo", video ? 1 : 0).put("isLock", lock ? 1 : 0).put("isActMemoryOpen", pathOpen ? 1 : 0);
    }

    /** The answer to a drone HTTP command (group 6, Wi-Fi channel), from the drone's state and the body. */
    synchronized JSONObject query(String api, String body) throws Exception {
        switch (api) {
            case "API_PLANE_Ctr_QueryVer":
                return new JSONObject().put("errcode", 0).put("defalut_bodyopval", "" + bodyOpval)
                        .put("defalut_stickopval", "" + stickOpval).put("plane_ver", firmware).put("loader_ver", loader)
                        .put("product_model", productModel).put("product_no", productNo).put("product_id", productId);
            case "API_PLANE_Ctr_QueryConfig":
                return new JSONObject(config).put("errcode", 0);
            case "API_PLANE_QueryPT":
                return new JSONObject().put("errcode", 0).put("hasPT", hasPT ? 1 : 0).put("hastilt", hasTilt ? 1 : 0)
                        .put("haspan", hasPan ? 1 : 0).put("pan", pan).put("tilt", tilt);
            case "API_PLANE_GetDisplayInfo":
                return new JSONObject().put("errcode", 0).put("remoteCtr", remoteCtr ? 1 : 0);
            case "API_PLANE_GetWifiInfo":
                JSONArray info = new JSONArray();
                for (int b = 0; b < 2; b++) {
                    int ch = b == 0 ? channel24 : channel5;
                    info.put(new JSONObject().put("band", b).put("isAuto", ch == 0 ? 1 : 0).put("channel", ch == 0 ? autoChannel : ch));
                }
                return new JSONObject().put("errcode", 0).put("cur", band).put("info", info);
            default: // API_PLANE_SetWifi: a band and its channel (0 = automatic)
                JSONObject in = new JSONObject(body);
                int b = in.getInt("band"), ch = in.getInt("channel");
                boolean valid = b == 0 ? ch >= 0 && ch <= 14 : b == 1 && (ch == 0 || ch >= 36 && ch <= 48 && ch % 4 == 0);
                if (!valid) {
                    return new JSONObject().put("errcode", -1);
                }
                band = b;
                if (b == 0) {
                    channel24 = ch;
                } else {
                    channel5 = ch;
                }
                return new JSONObject().put("errcode", 0);
        }
    }

    private void acceptTcp() {
        while (running) {
            try {
                Socket s = tcp.accept();
                daemon(() -> serve(s));
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** One command at a time: read up to "#$", apply it, answer (Ctr_Action and Set_PT get no answer). */
    private void serve(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                buf.write(b);
                String text = buf.toString("UTF-8");
                if (!text.endsWith("#$")) {
                    continue;
                }
                buf.reset();
                JSONObject cmd = new JSONObject(text.substring(0, text.length() - 2));
                Integer errcode = onCommand(cmd);
                if (errcode != null) {
                    out.write((new JSONObject().put("cmd", cmd.optString("cmd")).put("errcode", errcode) + "#$")
                            .getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            }
        } catch (Exception e) {
            // the phone closed the link
        }
    }

    /** Applies one TCP command; returns the errcode to answer, or null for none. */
    synchronized Integer onCommand(JSONObject in) throws Exception {
        switch (in.optString("cmd")) {
            case "API_PLANE_Ctr_Action":
                throttle = in.getInt("gun");
                rudder = in.getInt("rotate");
                elevator = in.getInt("front_back");
                aileron = in.getInt("left_right");
                return null;
            case "API_PLANE_Set_PT":
                pan = in.getInt("pan");
                tilt = in.getInt("tilt");
                return null;
            case "API_PLANE_Ctr_Swiftly":
                if (in.getInt("swiftly") == 1 && !flying) {
                    flying = true;
                    home = homing = landing = false;
                } else if (in.getInt("swiftly") == 0 && flying) {
                    landing = true;
                }
                return 0;
            case "API_PLANE_Ctr_Urgency":
                height = 0;
                flying = landing = homing = false;
                return 0;
            case "API_PLANE_Ctr_AutoHome":
                homing = flying;
                return flying ? 0 : 1;
            case "API_PLANE_Ctr_Mode":
                mode = in.getInt("mode");
                return 0;
            case "API_PLANE_Ctr_Lock":
                lock = in.getInt("lock") == 1;
                return 0;
            case "API_PLANE_Ctr_Config":
                assist = in.getInt("config");
                return 0;
            case "API_PLANE_Ctr_PathSwitch":
                pathOpen = in.getInt("path_switch") == 1;
                return 0;
            case "API_PLANE_Ctr_CorrectSwitch":
                correct = in.getInt("correct");
                return 0;
            case "API_PLANE_Ctr_Auto_Manual":
                manual = in.getInt("param");
                return 0;
            case "API_PLANE_Set_HeightAndDistance":
                setHeight = in.getInt("set_height");
                setDistance = in.getInt("set_distance");
                return 0;
            case "API_PLANE_Ctr_PathCustom":
                pathPoints = in.getInt("total");
                return 0;
            case "API_PLANE_Set_HoriAttitude":
            case "API_PLANE_Set_Compass":
                calibrations++;
                return 0;
            case "API_PLANE_Set_Config":
                for (String key : config.keySet()) {
                    if (!in.has(key)) {
                        return -1;
                    }
                }
                for (String key : config.keySet()) {
                    config.put(key, in.getInt(key));
                }
                return 0;
            default:
                return -1;
        }
    }
}
