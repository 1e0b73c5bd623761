/*
 * Host stand-in, not app code: the natives of VideoLib, which a phone has from the native video library
 * the app ships (libvvediojni) and the JVM cannot load. optVideo runs Debian's ffmpeg on the app's own
 * command line; stopConvert ends the running conversion and isStoppedConvert is true when none runs.
 * The H.264 decoder natives are a plain renderer: each picture handed in comes out as a ready (blank)
 * RGB565 frame of the stream's size, read from the stream's sequence parameter set.
 * Registered for every run (tests and the start command) in src/test/resources/robolectric.properties.
 */
package hosts.video;

import com.bririrex.app.sdk.utils.video.VideoLib;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = VideoLib.class, isInAndroidSdk = false)
public class PhoneVideoLib {
    private Process running;
    private boolean stopped;
    private int width;
    private int height;
    private boolean frameReady;

    /**
     * Data the app never makes: a clip as a camera records it (H.264, 64x36, 10 fps, with a sound
     * track), {@code millis} long, written to {@code out}.
     */
    public static void record(java.io.File out, long millis) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi", "-i",
                "color=c=blue:s=64x36:r=10:d=" + millis / 1000f, "-f", "lavfi", "-i", "sine=d=" + millis / 1000f,
                "-shortest", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-f", "mp4", "-y", out.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (p.waitFor() != 0) {
            throw new java.io.IOException("ffmpeg could not write " + out);
        }
    }

    @Implementation
    protected int optVideo(String[] args, boolean isShowLog) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-hide_banner", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(args).subList(1, args.length));
        Process p;
        synchronized (this) {
            stopped = false;
            try {
                p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            } catch (Exception e) {
                return VideoLib.ERR_JNI_ERR_CONVERT;
            }
            running = p;
        }
        int code;
        try (java.io.InputStream log = p.getInputStream()) {
            String said = new String(log.readAllBytes()).trim();
            code = p.waitFor();
            if (isShowLog && !said.isEmpty()) {
                android.util.Log.v("VideoLib", said);
            }
        } catch (Exception e) {
            p.destroy();
            code = -1;
        }
        synchronized (this) {
            running = null;
            if (stopped) {
                return VideoLib.ERR_JNI_STOP_CONVERT;
            }
        }
        return code == 0 ? 0 : VideoLib.ERR_JNI_ERR_CONVERT;
    }

    @Implementation
    protected synchronized void stopConvert() {
        if (running != null) {
            stopped = true;
            running.destroy();
        }
    }

    @Implementation
    protected synchronized boolean isStoppedConvert() {
        return running == null || !running.isAlive();
    }

    @Implementation
    protected void nativeDecoderInit(int type) {
        width = height = 0;
        frameReady = false;
    }

    @Implementation
    protected void nativeDecoderDestroy() {
        nativeDecoderInit(0);
    }

    @Implementation
    protected void nalUnitsFromDirectBuffer(ByteBuffer nalUnitsBuffer, int size, long timeStamp) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = nalUnitsBuffer.get(i);
        }
        for (int i = 0; i + 3 < size; i++) {
            if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1) {
                int type = data[i + 3] & 0x1f;
                if (type == 7) {
                    readSps(data, i + 4, size);
                } else if ((type == 1 || type == 5) && width > 0) {
                    frameReady = true;
                }
                i += 3;
            }
        }
    }

    @Implementation
    protected boolean isFrameReady() {
        return frameReady;
    }

    @Implementation
    protected int getFrameWidth() {
        return width;
    }

    @Implementation
    protected int getFrameHeight() {
        return height;
    }

    @Implementation
    protected int getOutputByteSize() {
        return width * height * 2;
    }

    @Implementation
    protected long decodeFrameToDirectBuffer(ByteBuffer dataBuffer) {
        if (!frameReady || dataBuffer.capacity() < getOutputByteSize()) {
            return -1;
        }
        frameReady = false;
        for (int i = 0; i < getOutputByteSize(); i++) {
            dataBuffer.put(i, (byte) 0);
        }
        return getOutputByteSize();
    }

    /** The picture size from an H.264 sequence parameter set (ITU-T H.264 7.3.2.1.1). */
    private void readSps(byte[] data, int from, int end) {
        Bits b = new Bits(data, from, end);
        int profile = b.u(8);
        b.u(16);
        b.ue();
        int chroma = 1;
        if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44
                || profile == 83 || profile == 86 || profile == 118 || profile == 128) {
            chroma = b.ue();
            if (chroma == 3) {
                b.u(1);
            }
            b.ue();
            b.ue();
            b.u(1);
            if (b.u(1) == 1) {
                for (int i = 0; i < (chroma == 3 ? 12 : 8); i++) {
                    if (b.u(1) == 1) {
                        int last = 8, next = 8;
                        for (int j = 0; j < (i < 6 ? 16 : 64) && next != 0; j++) {
                            next = (last + b.se() + 256) % 256;
                            last = next == 0 ? last : next;
                        }
                    }
                }
            }
        }
        b.ue();
        int pocType = b.ue();
        if (pocType == 0) {
            b.ue();
        } else if (pocType == 1) {
            b.u(1);
            b.se();
            b.se();
            for (int n = b.ue(); n > 0; n--) {
                b.se();
            }
        }
        b.ue();
        b.u(1);
        int w = (b.ue() + 1) * 16;
        int mapUnits = b.ue() + 1;
        int frameMbsOnly = b.u(1);
        int h = (2 - frameMbsOnly) * mapUnits * 16;
        if (frameMbsOnly == 0) {
            b.u(1);
        }
        b.u(1);
        if (b.u(1) == 1) {
            int cropX = chroma == 0 || chroma == 3 ? 1 : 2;
            int cropY = (chroma == 1 ? 2 : 1) * (2 - frameMbsOnly);
            w -= (b.ue() + b.ue()) * cropX;
            h -= (b.ue() + b.ue()) * cropY;
        }
        width = w;
        height = h;
    }

    /** Reads bits of a NAL unit's payload, skipping its emulation prevention bytes. */
    private static final class Bits {
        private final byte[] data;
        private final int end;
        private int pos;
        private int bit;
        private int zeros;

        Bits(byte[] data, int from, int end) {
            this.data = data;
            this.pos = from;
            this.end = end;
        }

        int bit() {
            if (bit == 0 && zeros >= 2 && pos < end && data[pos] == 3) {
                pos++;
                zeros = 0;
            }
            if (pos >= end) {
                return 0;
            }
            int v = (data[pos] >> (7 - bit)) & 1;
            if (++bit == 8) {
                zeros = data[pos] == 0 ? zeros + 1 : 0;
                bit = 0;
                pos++;
            }
            return v;
        }

        int u(int n) {
            int v = 0;
            for (int i = 0; i < n; i++) {
                v = (v << 1) | bit();
            }
            return v;
        }

        int ue() {
            int lead = 0;
            while (bit() == 0 && lead < 32) {
                lead++;
            }
            return (1 << lead) - 1 + u(lead);
        }

        int se() {
            int k = ue();
            return (k & 1) == 1 ? (k + 1) / 2 : -(k / 2);
        }
    }
}
