package com.bririrex.app.sdk.business.plane.handler;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Minimal FTP client: logs in, switches to binary mode and stores one file in passive mode.
 * Progress goes to the callback as ftp_file_start, ftp_upload_loading and ftp_upload_success;
 * a failure is thrown as IOException.
 */
public class FtpClient {
    private static final int TIMEOUT = 30 * 1000;

    private final String host;
    private final int port;
    private final String user;
    private final String password;

    private Socket controlSocket;
    private BufferedReader reader;
    private Writer writer;

    public FtpClient(String host, int port, String user, String password) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    /**
     * Uploads file into remoteDir under its own name.
     */
    public void upload(File file, String remoteDir, FileDownloadCallback callback) throws IOException {
        Socket dataSocket = null;
        InputStream in = null;
        OutputStream out = null;
        boolean success = false;
        try {
            connect();
            command("TYPE I", 200);
            if (remoteDir != null && remoteDir.length() > 0) {
                command("CWD " + remoteDir, 250);
            }
            dataSocket = openPassive();
            command("STOR " + file.getName(), 125, 150);

            if (callback != null) {
                callback.onFileReady("ftp_file_start", 0L, file);
            }
            in = new FileInputStream(file);
            out = dataSocket.getOutputStream();
            byte[] buffer = new byte[8 * 1024];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (callback != null) {
                    callback.onFileReady("ftp_upload_loading", done, file);
                }
            }
            out.flush();
            IoUtils.closeQuietly(out);
            out = null;
            dataSocket.close();
            dataSocket = null;
            readReply(226, 250);
            success = true;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            if (dataSocket != null) {
                try {
                    dataSocket.close();
                } catch (IOException e) {
                    Logger.error("FtpClient", e);
                }
            }
            disconnect();
        }
        // Failures reach the caller as the IOException thrown above.
        if (success && callback != null) {
            callback.onFileReady("ftp_upload_success", file.length(), file);
        }
    }

    private void connect() throws IOException {
        controlSocket = new Socket();
        controlSocket.connect(new InetSocketAddress(host, port), TIMEOUT);
        controlSocket.setSoTimeout(TIMEOUT);
        reader = new BufferedReader(new InputStreamReader(controlSocket.getInputStream(), "UTF-8"));
        writer = new OutputStreamWriter(controlSocket.getOutputStream(), "UTF-8");
        readReply(220);
        int code = command("USER " + user, 230, 331);
        if (code == 331) {
            command("PASS " + password, 230, 202);
        }
    }

    private void disconnect() {
        if (controlSocket == null) {
            return;
        }
        try {
            if (!controlSocket.isClosed()) {
                writer.write("QUIT\r\n");
                writer.flush();
            }
        } catch (IOException e) {
            Logger.error("FtpClient", e);
        } finally {
            try {
                controlSocket.close();
            } catch (IOException e) {
                Logger.error("FtpClient", e);
            }
            controlSocket = null;
        }
    }

    /**
     * Enters passive mode and connects to the data port the server gives in its 227 reply.
     */
    private Socket openPassive() throws IOException {
        writer.write("PASV\r\n");
        writer.flush();
        String reply = readReplyLine(227);
        int start = reply.indexOf('(');
        int end = reply.indexOf(')', start + 1);
        if (start < 0 || end < 0) {
            throw new IOException("bad PASV reply: " + reply);
        }
        String[] parts = reply.substring(start + 1, end).split(",");
        if (parts.length != 6) {
            throw new IOException("bad PASV reply: " + reply);
        }
        String dataHost = parts[0].trim() + "." + parts[1].trim() + "." + parts[2].trim() + "." + parts[3].trim();
        int dataPort = Integer.parseInt(parts[4].trim()) * 256 + Integer.parseInt(parts[5].trim());
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(dataHost, dataPort), TIMEOUT);
        socket.setSoTimeout(TIMEOUT);
        return socket;
    }

    private int command(String line, int... expected) throws IOException {
        writer.write(line + "\r\n");
        writer.flush();
        return readReply(expected);
    }

    private int readReply(int... expected) throws IOException {
        String reply = readReplyLine(expected);
        return Integer.parseInt(reply.substring(0, 3));
    }

    /**
     * Reads one reply, skipping the lines of a multi-line reply, and checks its code.
     */
    private String readReplyLine(int... expected) throws IOException {
        String line = reader.readLine();
        if (line == null || line.length() < 3) {
            throw new IOException("ftp connection closed");
        }
        if (line.length() > 3 && line.charAt(3) == '-') {
            String code = line.substring(0, 3);
            String next;
            do {
                next = reader.readLine();
                if (next == null) {
                    throw new IOException("ftp connection closed");
                }
            } while (!(next.startsWith(code) && (next.length() == 3 || next.charAt(3) == ' ')));
            line = next;
        }
        Logger.debug("FtpClient", line);
        int code = Integer.parseInt(line.substring(0, 3));
        for (int e : expected) {
            if (code == e) {
                return line;
            }
        }
        throw new IOException("ftp reply " + line);
    }
}
