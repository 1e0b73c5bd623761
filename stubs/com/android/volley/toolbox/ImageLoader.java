// Stand-in for Volley's ImageLoader (the served 1.0.19 lacks getCacheImageContainer): answers from the
// ImageCache when it holds the URL's bitmap, else fetches it over HTTP on the RequestQueue's workers,
// caches it and delivers it on the main thread.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {
    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    public interface ImageListener {
        void onResponse(ImageContainer response, boolean isImmediate);

        void onErrorResponse(VolleyError error);
    }

    public class ImageContainer {
        private Bitmap bitmap;
        private final String requestUrl;
        private final ImageListener listener;
        private volatile boolean cancelled;

        ImageContainer(Bitmap bitmap, String requestUrl, ImageListener listener) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
            this.listener = listener;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public void cancelRequest() {
            cancelled = true;
        }
    }

    private final RequestQueue queue;
    private final ImageCache cache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    /** A container for the bitmap the cache already holds for this URL, or null. */
    public ImageContainer getCacheImageContainer(String requestUrl) {
        Bitmap cached = cache.getBitmap(requestUrl);
        return cached == null ? null : new ImageContainer(cached, requestUrl, null);
    }

    public ImageContainer get(final String requestUrl, ImageListener listener) {
        Bitmap cached = cache.getBitmap(requestUrl);
        if (cached != null) {
            ImageContainer hit = new ImageContainer(cached, requestUrl, listener);
            listener.onResponse(hit, true);
            return hit;
        }
        final ImageContainer container = new ImageContainer(null, requestUrl, listener);
        // As in Volley, the caller first hears "no bitmap yet" so it can show a placeholder.
        listener.onResponse(container, true);
        queue.add(new Runnable() {
            @Override
            public void run() {
                if (container.cancelled) {
                    return;
                }
                try {
                    final Bitmap bitmap = fetch(requestUrl);
                    cache.putBitmap(requestUrl, bitmap);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!container.cancelled) {
                                container.bitmap = bitmap;
                                container.listener.onResponse(container, false);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!container.cancelled) {
                                container.listener.onErrorResponse(new VolleyError(e));
                            }
                        }
                    });
                }
            }
        });
        return container;
    }

    private static Bitmap fetch(String requestUrl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new VolleyError("HTTP " + status + " for " + requestUrl);
            }
            InputStream in = connection.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new VolleyError("not an image: " + requestUrl);
                }
                return bitmap;
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
