// Stand-in for the obfuscated cloud-storage (Qiniu) upload entry point: a multipart form POST of
// token, key, "x:" variables and the file to the upload host, on its own thread, with the results
// handed to the callback on the main thread.
package com.a.b;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class a {
    /** Upload host; the system property "upload.host" points it at another server. */
    public static String host = System.getProperty("upload.host", "http://up.qiniu.com");

    private static final String BOUNDARY = "----upload-form-boundary-7d4a6d158c9";

    public static void a(final Context context, final String token, final String key, final Uri file,
                         final d options, final com.a.a.d callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("upload_" + key) {
            @Override
            public void run() {
                try {
                    final JSONObject reply = post(context, token, key, file, options, callback, main);
                    main.post(new Runnable() {
                        public void run() { callback.a(reply); }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        public void run() { callback.a(e); }
                    });
                }
            }
        }.start();
    }

    private static JSONObject post(Context context, String token, String key, Uri file, d options,
                                   final com.a.a.d callback, Handler main) throws Exception {
        InputStream in;
        final long total;
        if ("file".equals(file.getScheme()) || file.getScheme() == null) {
            File f = new File(file.getPath());
            total = f.length();
            in = new FileInputStream(f);
        } else {
            in = context.getContentResolver().openInputStream(file);
            total = -1;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(host).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            field(out, "token", token);
            if (key != null) field(out, "key", key);
            if (options != null && options.a != null) {
                for (Map.Entry<String, String> e : options.a.entrySet()) {
                    field(out, e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            String name = key != null ? key : "file";
            out.writeBytes("--" + BOUNDARY + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n");
            out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            byte[] buf = new byte[8192];
            long sent = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                sent += n;
                final long done = sent;
                main.post(new Runnable() {
                    public void run() { callback.a(done, total < 0 ? done : total); }
                });
            }
            out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            out.flush();
            int code = conn.getResponseCode();
            InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (body != null) {
                while ((n = body.read(buf)) > 0) text.write(buf, 0, n);
                body.close();
            }
            String reply = text.toString("UTF-8");
            if (code != 200) {
                throw new Exception("upload failed, http " + code + ": " + reply);
            }
            return new JSONObject(reply.length() == 0 ? "{}" : reply);
        } finally {
            in.close();
            conn.disconnect();
        }
    }

    private static void field(DataOutputStream out, String name, String value) throws Exception {
        out.writeBytes("--" + BOUNDARY + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        out.write(value.getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }
}
