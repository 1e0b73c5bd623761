// Stand-in for old VLC-Android's LibVLC: a player that shows nothing. It takes the media given to
// readMedia, keeps playing/paused/stopped state, a wall-clock play time and the length (known only for
// local files), and posts Playing/Paused/Stopped/EndReached through EventHandler. Frames of a local
// file (thumbnail, snapshot) are decoded by the host's ffmpeg; a stream is decoded by nothing, so its
// snapshot is a blank frame.
package org.videolan.libvlc;

import android.net.Uri;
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

    /**
     * Saves the current frame to {@code path} (its extension names the format) at width x height
     * (the stream's own size, 640x360 here, when 0): of a local file, the frame at the play time; of
     * a stream, which nothing decodes, a blank frame.
     */
    public boolean snapshot(String path, int width, int height) {
        String file;
        long at;
        synchronized (this) {
            file = localPath(media);
            at = getTime();
        }
        String size = (width > 0 ? width : 640) + "x" + (height > 0 ? height : 360);
        String[] in = file != null
                ? new String[] {"-ss", String.valueOf(at / 1000f), "-i", file}
                : new String[] {"-f", "lavfi", "-i", "color=c=black:s=" + size};
        return ffmpeg(in, "-frames:v", "1", "-s", size, "-y", path) != null && new java.io.File(path).isFile();
    }

    /** The first frame of a local file as width x height RGBA pixels; null for a stream or an unreadable file. */
    public byte[] getThumbnail(String mrl, int width, int height) {
        String file = localPath(mrl);
        if (file == null) {
            return null;
        }
        byte[] pixels = ffmpeg(new String[] {"-i", file}, "-frames:v", "1", "-s", width + "x" + height,
                "-f", "rawvideo", "-pix_fmt", "rgba", "-");
        return pixels != null && pixels.length == width * height * 4 ? pixels : null;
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

    /** The path of a local file (path or file:// URL); null for a stream. */
    private static String localPath(String mrl) {
        String path = mrl == null ? "" : mrl.startsWith("file://") ? Uri.decode(mrl.substring(7)) : mrl;
        return path.startsWith("/") ? path : null;
    }

    /** Runs the host's ffmpeg with the input options, then the output options; its output, or null when it fails. */
    private static byte[] ffmpeg(String[] input, String... output) {
        java.util.List<String> cmd = new java.util.ArrayList<String>(java.util.Arrays.asList("ffmpeg", "-nostdin", "-v", "error"));
        cmd.addAll(java.util.Arrays.asList(input));
        cmd.addAll(java.util.Arrays.asList(output));
        try {
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            byte[] out;
            try (java.io.InputStream in = p.getInputStream()) {
                out = in.readAllBytes();
            }
            return p.waitFor() == 0 ? out : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Duration in ms of a local file (path or file:// URL), as ffprobe reads it; 0 (unknown, like a stream) otherwise. */
    private static long localLength(String mrl) {
        String path = localPath(mrl);
        if (path == null) {
            return 0;
        }
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String seconds;
            try (java.io.InputStream in = p.getInputStream()) {
                seconds = new String(in.readAllBytes()).trim();
            }
            return p.waitFor() == 0 ? Math.round(Double.parseDouble(seconds) * 1000) : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
