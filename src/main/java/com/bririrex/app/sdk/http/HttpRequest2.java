package com.bririrex.app.sdk.http;

import com.bririrex.app.sdk.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A small HTTP request over HttpURLConnection: set headers, write a body, then read code and body.
 * The connection opens on first use; reading the code or body finishes the request body. I/O
 * failures are thrown as the unchecked {@link HttpRequestException}.
 */
public class HttpRequest2 {
    private static final String CHARSET = "UTF-8";
    private static final int CONNECT_TIMEOUT = 30 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    private final URL url;
    private final String method;
    private HttpURLConnection connection;
    private OutputStream output;
    private String responseBody;

    public static class HttpRequestException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public HttpRequestException(IOException cause) {
            super(cause);
        }
    }

    public HttpRequest2(CharSequence url, String method) {
        try {
            this.url = new URL(url.toString());
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        this.method = method;
    }

    public static HttpRequest2 get(CharSequence url) {
        return new HttpRequest2(url, "GET");
    }

    public static HttpRequest2 post(CharSequence url) {
        return new HttpRequest2(url, "POST");
    }

    public static HttpRequest2 put(CharSequence url) {
        return new HttpRequest2(url, "PUT");
    }

    public static HttpRequest2 delete(CharSequence url) {
        return new HttpRequest2(url, "DELETE");
    }

    /**
     * A request that sends a body, i.e. a POST.
     */
    public static HttpRequest2 create(CharSequence url) {
        return new HttpRequest2(url, "POST");
    }

    /**
     * Appends the URL-encoded params as the query string, after "?" or "&" as needed.
     */
    public static String appendParams(String url, Map<?, ?> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder result = new StringBuilder(url);
        if (url.indexOf('?') < 0) {
            result.append('?');
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            result.append('&');
        }
        result.append(encodeParams(params));
        return result.toString();
    }

    public static String buildUrl(String url, Map<?, ?> params) {
        return appendParams(url, params);
    }

    public static String append(String url, Map<?, ?> params) {
        return appendParams(url, params);
    }

    private static String encodeParams(Map<?, ?> params) {
        StringBuilder result = new StringBuilder();
        try {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (result.length() > 0) {
                    result.append('&');
                }
                result.append(URLEncoder.encode(String.valueOf(entry.getKey()), CHARSET));
                result.append('=');
                if (entry.getValue() != null) {
                    result.append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new HttpRequestException(e);
        }
        return result.toString();
    }

    private HttpURLConnection getConnection() {
        if (connection == null) {
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
            } catch (IOException e) {
                throw new HttpRequestException(e);
            }
        }
        return connection;
    }

    public HttpRequest2 header(String name, String value) {
        getConnection().setRequestProperty(name, value);
        return this;
    }

    public HttpRequest2 addHeader(String name, String value) {
        return header(name, value);
    }

    public HttpRequest2 setHeader(String name, String value) {
        return header(name, value);
    }

    public HttpRequest2 contentType(String value) {
        return header("Content-Type", value);
    }

    public HttpRequest2 setContentType(String value) {
        return contentType(value);
    }

    private OutputStream openOutput() throws IOException {
        if (output == null) {
            getConnection().setDoOutput(true);
            output = getConnection().getOutputStream();
        }
        return output;
    }

    /**
     * Writes the text, UTF-8 encoded, to the request body.
     */
    public HttpRequest2 send(String body) {
        try {
            openOutput().write(body.getBytes(CHARSET));
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    public HttpRequest2 setBody(String body) {
        return send(body);
    }

    /**
     * Writes the values as an application/x-www-form-urlencoded body.
     */
    public HttpRequest2 form(Map<?, ?> values) {
        if (getConnection().getRequestProperty("Content-Type") == null) {
            contentType("application/x-www-form-urlencoded; charset=" + CHARSET);
        }
        return send(encodeParams(values));
    }

    private void closeOutput() throws IOException {
        if (output != null) {
            output.flush();
            output.close();
            output = null;
        }
    }

    public int code() {
        try {
            closeOutput();
            return getConnection().getResponseCode();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public int getCode() {
        return code();
    }

    public int getResponseCode() {
        return code();
    }

    /**
     * The response text; an error status reads the error stream. Read once and kept.
     */
    public String body() {
        if (responseBody != null) {
            return responseBody;
        }
        InputStream in = null;
        try {
            int code = code();
            in = code < HttpURLConnection.HTTP_BAD_REQUEST ? getConnection().getInputStream()
                    : getConnection().getErrorStream();
            if (in == null) {
                responseBody = "";
                return responseBody;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            responseBody = bytes.toString(charset());
            return responseBody;
        } catch (IOException e) {
            throw new HttpRequestException(e);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public String getBody() {
        return body();
    }

    public String getResponseBody() {
        return body();
    }

    public String responseHeader(String name) {
        try {
            closeOutput();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return getConnection().getHeaderField(name);
    }

    private String charset() {
        String type = getConnection().getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    String value = part.substring("charset=".length()).replace("\"", "").trim();
                    if (value.length() > 0) {
                        return value;
                    }
                }
            }
        }
        return CHARSET;
    }
}
