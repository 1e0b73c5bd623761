/*
 * Host gap, not app code: the phone's media reader (android.media.MediaMetadataRetriever), which a phone
 * answers with its own decoders. Reads a clip's length, size and video track with Debian's ffprobe, and a
 * frame with Debian's ffmpeg, from the file as it is now; a key the file has no value for answers null.
 * Replaces Robolectric's own shadow of the class, which answers only what a test put in beforehand.
 * Registered for every run (tests and the start command) in src/test/resources/robolectric.properties.
 */
package hosts.phone;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import hosts.video.PhoneMp4Reader;

import java.io.File;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaMetadataRetriever.class)
public class PhoneMediaRetriever {

    private String path;

    @Implementation
    protected void setDataSource(String path) {
        if (path == null || !new File(path).isFile()) {
            throw new IllegalArgumentException("no such file: " + path);
        }
        if (PhoneMp4Reader.ffprobe(path, "-show_entries", "format=duration").isEmpty()) {
            throw new RuntimeException("setDataSource failed: not a media file: " + path);
        }
        this.path = path;
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        String value;
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                value = PhoneMp4Reader.ffprobe(path, "-show_entries", "format=duration");
                return value.isEmpty() ? null : String.valueOf(Math.round(Double.parseDouble(value) * 1000));
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                value = PhoneMp4Reader.ffprobe(path, "-select_streams", "v:0", "-show_entries", "stream=width");
                return value.isEmpty() ? null : value;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                value = PhoneMp4Reader.ffprobe(path, "-select_streams", "v:0", "-show_entries", "stream=height");
                return value.isEmpty() ? null : value;
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                return PhoneMp4Reader.ffprobe(path, "-select_streams", "v", "-show_entries", "stream=index").isEmpty() ? null : "yes";
            default:
                return null;
        }
    }

    /** The key frame at or before timeUs (the reader's default, OPTION_CLOSEST_SYNC); null when there is none. */
    @Implementation
    protected Bitmap getFrameAtTime(long timeUs) {
        try {
            File frame = File.createTempFile("frame", ".png");
            try {
                Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-noaccurate_seek", "-ss",
                        String.format(Locale.ROOT, "%.6f", Math.max(0, timeUs) / 1e6), "-i", path, "-frames:v", "1", "-y", frame.getPath())
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                return p.waitFor() == 0 && frame.length() > 0 ? BitmapFactory.decodeFile(frame.getPath()) : null;
            } finally {
                frame.delete();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
