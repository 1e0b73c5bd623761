/*
 * Host gap, not app code: the phone's media store of videos (MediaStore.Video, authority "media"),
 * which a phone's media scanner fills from the files on its card. Answers the app's look-up of one
 * video by its path (DATA=?) with its DURATION and RESOLUTION, read by Debian's ffprobe from the file
 * as it is now; a path with no video file has no row. Started by a test with start(), which registers
 * it for that test's run; nothing to stop (Robolectric drops it after the test).
 */
package hosts.phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import hosts.video.PhoneMp4Reader;

import java.io.File;

import org.robolectric.Robolectric;

public class PhoneMediaStore extends ContentProvider {

    public static void start() {
        Robolectric.setupContentProvider(PhoneMediaStore.class, "media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(uri)
                || !(MediaStore.Video.VideoColumns.DATA + "=?").equals(selection)) {
            throw new IllegalArgumentException("the media store answers a video by its path only: " + uri + " " + selection);
        }
        String[] columns = projection != null ? projection : new String[] {MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.RESOLUTION};
        MatrixCursor cursor = new MatrixCursor(columns);
        String path = selectionArgs[0];
        String size = new File(path).isFile()
                ? PhoneMp4Reader.ffprobe(path, "-select_streams", "v:0", "-show_entries", "stream=width,height") : "";
        if (!size.isEmpty()) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                if (MediaStore.Video.VideoColumns.DATA.equals(columns[i])) {
                    row[i] = path;
                } else if (MediaStore.Video.VideoColumns.DURATION.equals(columns[i])) {
                    row[i] = Math.round(Double.parseDouble(PhoneMp4Reader.ffprobe(path, "-show_entries", "format=duration")) * 1000);
                } else if (MediaStore.Video.VideoColumns.RESOLUTION.equals(columns[i])) {
                    row[i] = size.replace(',', 'x');
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /** The store follows the card: a file's row goes when the file goes, so there is nothing else to drop. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the media store is filled by the phone's scanner");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media store is filled by the phone's scanner");
    }
}
