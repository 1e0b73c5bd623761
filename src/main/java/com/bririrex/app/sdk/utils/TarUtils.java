package com.bririrex.app.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

/**
 * Tar unpacking, version comparison and the text, device and product checks of the app.
 */
public class TarUtils {

    private static final String TAG = "TarUtils";

    private static final int BLOCK_SIZE = 512;

    private static final Pattern EMAIL_PATTERN = Pattern
            .compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");

    // ------------------------------------------------------------------ tar

    /**
     * Unpacks the tar archive into destDir (regular files and directories; other entry types are
     * skipped). The archive is deleted afterwards when deleteTar is true. False when it could not
     * be read.
     */
    public static boolean untar(String tarPath, String destDir, boolean deleteTar) {
        File tarFile = new File(tarPath);
        if (!tarFile.isFile()) {
            Logger.warn(TAG, "untar: no file " + tarPath);
            return false;
        }
        File dest = new File(destDir);
        if (!dest.exists()) {
            dest.mkdirs();
        }
        boolean ok = true;
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(tarFile));
            byte[] header = new byte[BLOCK_SIZE];
            byte[] buffer = new byte[8192];
            while (readFully(in, header, BLOCK_SIZE)) {
                if (isZeroBlock(header)) {
                    break;
                }
                String name = readString(header, 0, 100);
                String prefix = readString(header, 345, 155);
                if ("ustar".equals(readString(header, 257, 5)) && prefix.length() > 0) {
                    name = prefix + "/" + name;
                }
                long size = readOctal(header, 124, 12);
                char type = (char) header[156];
                File target = new File(dest, name);
                String destPath = dest.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                if (!targetPath.equals(destPath) && !targetPath.startsWith(destPath + File.separator)) {
                    Logger.warn(TAG, "untar: entry outside destination skipped " + name);
                    skip(in, size + padding(size));
                    continue;
                }
                if (type == '5') {
                    target.mkdirs();
                    skip(in, size);
                } else if (type == '0' || type == '\0') {
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    OutputStream out = new FileOutputStream(target);
                    try {
                        long left = size;
                        while (left > 0) {
                            int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                            if (n < 0) {
                                throw new IOException("unexpected end of " + tarPath);
                            }
                            out.write(buffer, 0, n);
                            left -= n;
                        }
                    } finally {
                        IoUtils.closeQuietly(out);
                    }
                    skip(in, padding(size));
                    continue;
                } else {
                    skip(in, size);
                }
                skip(in, padding(size));
            }
        } catch (IOException e) {
            Logger.error(TAG, "untar " + tarPath + " failed", e);
            ok = false;
        } finally {
            IoUtils.closeQuietly(in);
        }
        if (deleteTar) {
            tarFile.delete();
        }
        return ok;
    }

    private static long padding(long size) {
        long rest = size % BLOCK_SIZE;
        return rest == 0 ? 0 : BLOCK_SIZE - rest;
    }

    private static boolean readFully(InputStream in, byte[] buf, int len) throws IOException {
        int off = 0;
        while (off < len) {
            int n = in.read(buf, off, len - off);
            if (n < 0) {
                return false;
            }
            off += n;
        }
        return true;
    }

    private static void skip(InputStream in, long count) throws IOException {
        while (count > 0) {
            long n = in.skip(count);
            if (n <= 0) {
                if (in.read() < 0) {
                    return;
                }
                n = 1;
            }
            count -= n;
        }
    }

    private static boolean isZeroBlock(byte[] block) {
        for (byte b : block) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    private static String readString(byte[] buf, int off, int len) {
        int end = off;
        while (end < off + len && buf[end] != 0) {
            end++;
        }
        try {
            return new String(buf, off, end - off, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(buf, off, end - off);
        }
    }

    private static long readOctal(byte[] buf, int off, int len) {
        long value = 0;
        for (int i = off; i < off + len; i++) {
            byte b = buf[i];
            if (b == 0 || b == ' ') {
                if (value != 0) {
                    break;
                }
                continue;
            }
            if (b < '0' || b > '7') {
                break;
            }
            value = (value << 3) + (b - '0');
        }
        return value;
    }

    // ------------------------------------------------------------------ versions

    /**
     * Compares dotted versions number by number ("3.0.10.0" > "3.0.2.0"); non-digits in a part
     * are ignored, a missing part counts as 0. Negative, 0 or positive like compareTo.
     */
    public static int compareVersion(String version1, String version2) {
        String[] a = version1 == null ? new String[0] : version1.split("\\.");
        String[] b = version2 == null ? new String[0] : version2.split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            long x = i < a.length ? versionPart(a[i]) : 0;
            long y = i < b.length ? versionPart(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long versionPart(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    // ------------------------------------------------------------------ product and device

    /**
     * True for the DDPai product build: the M5/M6 firmware features (FeatureChecker) are those of
     * the DDPai cameras.
     */
    public static boolean isEnabled() {
        return GlobalConfig.productType == ProductType.DDPai;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Whether the phone has a connected network.
     */
    public static boolean isNetworkAvailable() {
        Context context = SdkManager.getInstance().context;
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // ------------------------------------------------------------------ account input

    public static boolean isEmailValid(String email) {
        return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
    }

    /**
     * Whether number is a valid phone number of the country with the calling code countryCode
     * ("86"; a leading '+' is allowed).
     */
    public static boolean isPhoneValid(String countryCode, String number) {
        if (StringUtils.isEmpty(countryCode) || StringUtils.isEmpty(number)) {
            return false;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phone = util.parse("+" + countryCode.replace("+", "").trim() + number.trim(), null);
            return util.isValidNumber(phone);
        } catch (NumberParseException e) {
            return false;
        }
    }

    public static boolean isValidPhoneNo(String countryCode, String number) {
        return isPhoneValid(countryCode, number);
    }

    public static boolean matches(String countryCode, String number) {
        return isPhoneValid(countryCode, number);
    }

    // ------------------------------------------------------------------ user texts

    /**
     * A stored user text (nickname) for display: emoji codes "[[code point]]" become the
     * characters; null becomes "".
     */
    public static String decode(String text) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        return StringUtils.decodeEmojiCodes(text).toString();
    }

    public static String decodeString(String text) {
        return decode(text);
    }

    public static String decodeNickname(String text) {
        return decode(text);
    }

    public static String escapeText(String text) {
        return decode(text);
    }

    public static String sanitize(String text) {
        return decode(text);
    }
}
