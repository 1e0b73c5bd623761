// Stand-in for the Google geocoding host the app asks for the address of a position
// (https://maps.googleapis.com/maps/api/geocode/json?latlng=lat,lng, GpsUtils.geocodeWithGoogle, no key):
// an https server that answers with the place put in with Community.addPlace(name, lat, lng) nearest to
// the latlng asked, in the reply shape GpsUtils parses (no place: ZERO_RESULTS). The app reaches it through
// the JVM's own https proxy setting (surefire's https.proxyHost/https.proxyPort, 127.0.0.1:8443): a tunnel
// there reads the CONNECT for maps.googleapis.com:443, answers 200 and pipes the connection to the https
// server, whose key is the one in the key store the build makes (surefire's javax.net.ssl.trustStore, which
// the test JVM trusts). Any other host is refused, the Baidu geocoder among them: the app has no key for it.
// Tests: new Geocoder(community).start() with the cloud, stop() in @After.
package hosts.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Geocoder {
    /** the tunnel's port: surefire's https.proxyPort */
    public static final int PORT = 8443;
    public static final String HOST = "maps.googleapis.com:443";
    /** the address parts of a place's name, from its first; the last part is always the country */
    private static final String[] TYPES = {"route", "sublocality_level_1", "locality", "administrative_area_level_1"};

    private final Community community;
    private HttpsServer server;
    private ServerSocket tunnel;

    public Geocoder(Community community) {
        this.community = community;
    }

    /** Starts the https server and the tunnel to it on 127.0.0.1:8443. */
    public void start() throws Exception {
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        final Exception[] failed = new Exception[1];
        // the server's dispatcher thread takes its daemon flag from the thread that starts it
        Thread starter = new Thread(() -> {
            try {
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 10);
                server.setHttpsConfigurator(new HttpsConfigurator(tls));
                server.createContext("/maps/api/geocode/json", this::serve);
                server.start();
            } catch (Exception e) {
                failed[0] = e;
            }
        }, "geocoder-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        if (failed[0] != null) {
            throw failed[0];
        }
        tunnel = new ServerSocket(PORT, 10, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    daemon(() -> connect(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public void stop() {
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "geocoder");
        t.setDaemon(true);
        t.start();
    }

    /** One proxy connection: "CONNECT host:port" and its headers, then the bytes both ways. */
    private void connect(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            String[] line = head.toString(StandardCharsets.ISO_8859_1).split("\r\n")[0].split(" ");
            OutputStream out = c.getOutputStream();
            if (!line[0].equals("CONNECT") || !line[1].equalsIgnoreCase(HOST)) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            try (Socket https = new Socket("127.0.0.1", server.getAddress().getPort())) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                daemon(() -> pipe(in, https));
                pipe(https.getInputStream(), c);
            }
        } catch (IOException ignored) {
            // the app closed the connection
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the other side closed
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String reply;
        try {
            String latlng = "";
            for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
                if (pair.startsWith("latlng=")) {
                    latlng = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
                }
            }
            String[] at = latlng.split(",");
            double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
            String nearest = null;
            double best = Double.MAX_VALUE;
            synchronized (community.cloud) {
                for (Map.Entry<String, double[]> p : community.positions.entrySet()) {
                    double dy = p.getValue()[0] - lat;
                    double dx = (p.getValue()[1] - lng) * Math.cos(Math.toRadians(lat));
                    if (dx * dx + dy * dy < best) {
                        best = dx * dx + dy * dy;
                        nearest = p.getKey();
                    }
                }
            }
            JSONArray results = new JSONArray();
            if (nearest != null) {
                String[] parts = nearest.split(", ");
                JSONArray components = new JSONArray();
                for (int i = 0; i < parts.length; i++) {
                    String type = i == parts.length - 1 ? "country" : TYPES[Math.min(i, TYPES.length - 1)];
                    components.put(new JSONObject().put("long_name", parts[i]).put("short_name", parts[i])
                            .put("types", new JSONArray().put(type).put("political")));
                }
                results.put(new JSONObject().put("formatted_address", nearest).put("address_components", components));
            }
            reply = new JSONObject().put("status", nearest == null ? "ZERO_RESULTS" : "OK").put("results", results).toString();
        } catch (Exception e) {
            reply = "{\"status\":\"INVALID_REQUEST\",\"results\":[]}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }
}
