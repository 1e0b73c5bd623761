/*
 * Host stand-in, not app code: the natives of Mp4Reader, which a phone has from the native video library
 * the app ships (libvvediojni). Answers from Debian's ffprobe on the file.
 * Registered for every run (tests and the start command) in src/test/resources/robolectric.properties.
 */
package hosts.video;

import com.bririrex.app.sdk.utils.video.Mp4Reader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Mp4Reader.class, isInAndroidSdk = false)
public class PhoneMp4Reader {

    @Implementation
    protected long getDuration(String inputFilePath) {
        String out = ffprobe(inputFilePath, "-show_entries", "format=duration");
        try {
            return Math.round(Double.parseDouble(out) * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Implementation
    protected boolean hasAudioTrack(String inputFilePath) {
        return !ffprobe(inputFilePath, "-select_streams", "a", "-show_entries", "stream=index").isEmpty();
    }

    /** ffprobe's answer for one entry of the file, as bare values; empty when it can't read the file. */
    public static String ffprobe(String path, String... entry) {
        String[] cmd = new String[entry.length + 7];
        cmd[0] = "ffprobe";
        cmd[1] = "-v";
        cmd[2] = "error";
        System.arraycopy(entry, 0, cmd, 3, entry.length);
        cmd[entry.length + 3] = "-of";
        cmd[entry.length + 4] = "csv=p=0";
        cmd[entry.length + 5] = "--";
        cmd[entry.length + 6] = path;
        try {
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream()) {
                in.transferTo(buf);
            }
            return p.waitFor() == 0 ? buf.toString().trim() : "";
        } catch (Exception e) {
            return "";
        }
    }
}
