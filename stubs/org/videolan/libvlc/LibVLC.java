// Stand-in for old VLC-Android's LibVLC: a player that decodes nothing. It takes the media given to
// readMedia, keeps playing/paused/stopped state, a wall-clock play time and the length (known only for
// local files), and posts Playing/Paused/Stopped/EndReached through EventHandler.
package org.videolan.libvlc;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

public class LibVLC {
    private static LibVLC instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endReached = new Runnable() {
        @Override
        public void run() {
            synchronized (LibVLC.this) {
                timeBase = length;
                playing = false;
                paused = false;
            }
            EventHandler.getInstance().callback(EventHandler.MediaPlayerEndReached, null);
        }
    };

    private String media;
    private boolean playing;
    private boolean paused;
    private long length;
    private long timeBase;
    private long playStartedAt;
    private int mediaIndex = -1;

    public static synchronized LibVLC getInstance() throws LibVlcException {
        if (instance == null) {
            instance = new LibVLC();
        }
        return instance;
    }

    /** Opens the media and starts playing it; returns its index in the (one-entry) media list. */
    public synchronized int readMedia(String mrl, boolean novideo) {
        stopClock();
        media = mrl;
        length = localLength(mrl);
        timeBase = 0;
        mediaIndex = 0;
        startClock();
        return mediaIndex;
    }

    public synchronized void play() {
        if (media == null || playing) {
            return;
        }
        if (length > 0 && timeBase >= length) {
            timeBase = 0;
        }
        startClock();
    }

    public synchronized void pause() {
        if (!playing) {
            return;
        }
        timeBase = getTime();
        handler.removeCallbacks(endReached);
        playing = false;
        paused = true;
        EventHandler.getInstance().callback(EventHandler.MediaPlayerPaused, null);
    }

    public synchronized void stop() {
        stopClock();
        timeBase = 0;
        EventHandler.getInstance().callback(EventHandler.MediaPlayerStopped, null);
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized boolean isPause() {
        return paused;
    }

    public synchronized long getLength() {
        return length;
    }

    public synchronized long getTime() {
        long t = playing ? timeBase + SystemClock.elapsedRealtime() - playStartedAt : timeBase;
        return length > 0 ? Math.min(t, length) : t;
    }

    public synchronized void setTime(long time) {
        timeBase = length > 0 ? Math.min(Math.max(time, 0), length) : Math.max(time, 0);
        if (playing) {
            playStartedAt = SystemClock.elapsedRealtime();
            scheduleEnd();
        }
    }

    public void setNetworkCaching(int networkCaching) {
    }

    public void resetNetworkCaching() {
    }

    public void setIomx(boolean iomx) {
    }

    public void setMute(boolean mute) {
    }

    /** Nothing is decoded, so there is no frame to save. */
    public boolean snapshot(String path, int width, int height) {
        return false;
    }

    /** Nothing is decoded, so there are no thumbnail pixels. */
    public byte[] getThumbnail(String mrl, int width, int height) {
        return null;
    }

    public void attachSurface(Surface surface, IVideoPlayer player, int width, int height) {
    }

    public void detachSurface() {
    }

    private void startClock() {
        playing = true;
        paused = false;
        playStartedAt = SystemClock.elapsedRealtime();
        scheduleEnd();
        EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying, null);
    }

    private void stopClock() {
        handler.removeCallbacks(endReached);
        playing = false;
        paused = false;
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endReached);
        if (length > 0) {
            handler.postDelayed(endReached, length - timeBase);
        }
    }

    /** Duration in ms of a local file (path or file:// URL); 0 (unknown, like a stream) otherwise. */
    private static long localLength(String mrl) {
        String path = mrl.startsWith("file://") ? mrl.substring(7) : mrl;
        if (!path.startsWith("/")) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
