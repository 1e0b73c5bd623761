package com.bririrex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.TestPhone;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.bz.task.VideoOperateService;
import com.bririrex.app.sdk.utils.video.VideoLib;
import com.bririrex.app.ui.activity.AlbumThumbActivity;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.ShareVideoCropActivity;
import com.bririrex.app.ui.activity.ShareVideoSettingCoverActivity;
import com.bririrex.app.ui.activity.SharingVedioSelectActivity;
import com.bririrex.app.ui.widget.seekbar.VideoCoverSelSeekBar;
import com.bririrex.app.ui.widget.seekbar.VideoCropSeekBar;

import hosts.phone.PhoneMediaStore;
import hosts.video.PhoneVideoLib;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.videolan.libvlc.LibVLC;

/** Videos on the card: the album lists and plays them, the share path trims them and picks their cover. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until {@code done} holds, as the app's tasks and conversions finish. */
    private static void settle(Callable<Boolean> done) throws Exception {
        if (!TestPhone.await(30, done)) {
            throw new AssertionError("the screen did not get there");
        }
    }

    /** A 3 s clip the camera recorded, downloaded into the app's video folder as the app records it. */
    /**
     * The SDK outlives a test, and each test records its clip under the same name: a thumbnail or
     * frames left by the one before would let the next go on before its own are made.
     */
    @After
    public void clearTheClipsThumbnailsAndFrames() {
        for (String dir : new String[] {GlobalConfig.thumbDir, GlobalConfig.tmpDir}) {
            deleteInside(new File(dir));
        }
    }

    private static void deleteInside(File dir) {
        File[] inside = dir.listFiles();
        for (File f : inside == null ? new File[0] : inside) {
            deleteInside(f);
            f.delete();
        }
    }

    private static File downloadedClip() throws Exception {
        return downloadedClip("G_20200101120000_3.MP4");
    }

    /** The same clip under the camera's name {@code name}. */
    private static File downloadedClip(String name) throws Exception {
        // the app's start-up scan of the card is over, as on a phone before the user gets here: its
        // thumbnailer stops any conversion that runs while it makes a video's thumbnail
        java.util.concurrent.ThreadPoolExecutor startUp = SdkManager.getInstance().executor;
        settle(() -> startUp.getActiveCount() == 0 && startUp.getQueue().isEmpty());
        File clip = new File(GlobalConfig.videoDir, name);
        clip.getParentFile().mkdirs();
        PhoneVideoLib.record(clip, 3000);
        SdkManager.getInstance().bizManager.recordFile(clip, true, false);
        // the album's thumbnailer is done with it before the user goes on
        settle(() -> new VideoItem(clip).getThumbPath() != null);
        return clip;
    }

    /** The album tab's cell of the folder named by {@code name}, or null. */
    private static View folder(MainActivity home, int name) {
        GridView folders = (GridView) home.findViewById(R.id.album_gridview);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            View cell = folders.getAdapter().getView(i, null, folders);
            if (home.getString(name).contentEquals(((TextView) cell.findViewById(R.id.album_folder_name)).getText())) {
                return cell;
            }
        }
        return null;
    }

    /** The "All videos" thumbnails, opened from the album tab by tapping the folder. */
    private static AlbumThumbActivity allVideos(MainActivity home) throws Exception {
        ((ViewPager) home.findViewById(R.id.main_mypager)).setCurrentItem(1, false);
        settle(() -> folder(home, R.string.album_lable_folder_all_video) != null
                && "1".contentEquals(((TextView) folder(home, R.string.album_lable_folder_all_video).findViewById(R.id.album_folder_child_num)).getText()));
        folder(home, R.string.album_lable_folder_all_video).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(AlbumThumbActivity.class, open).setup().get();
    }

    @Test
    public void albumOfPhotosAndVideosListsBothWithTheVideosLength() throws Exception {
        PhoneMediaStore.start();
        MainActivity home = TestPhone.startApp();
        File photo = new File(GlobalConfig.imgDir, "G_20200101120000_1.JPG");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SdkManager.getInstance().bizManager.recordFile(photo, false, false);
        downloadedClip();
        AlbumThumbActivity thumbs = allVideos(home);
        assertEquals("1", ((TextView) folder(home, R.string.album_lable_folder_all_image).findViewById(R.id.album_folder_child_num)).getText().toString());
        GridView grid = (GridView) thumbs.findViewById(R.id.gridview);
        settle(() -> grid.getAdapter().getCount() == 1);
        TextView length = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_video_size_text);
        settle(() -> "00:03".equals(length.getText().toString().trim()));
    }

    @Test
    public void localPlayerOpenedFromTheAlbumPlaysTheTappedVideo() throws Exception {
        MainActivity home = TestPhone.startApp();
        File clip = downloadedClip();
        AlbumThumbActivity thumbs = allVideos(home);
        GridView grid = (GridView) thumbs.findViewById(R.id.gridview);
        settle(() -> grid.getAdapter().getCount() == 1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        LibVLC.getInstance().stop(); // the one player of the process, as another screen may have left it
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(thumbs).getNextStartedActivity();
        assertEquals(LocalPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(clip.getPath(), open.getStringArrayExtra("extra")[open.getIntExtra("position", -1)]);
        LocalPlayerActivity player = Robolectric.buildActivity(LocalPlayerActivity.class, open).setup().get();
        assertEquals(clip.getName(), ((TextView) player.findViewById(R.id.title_text)).getText().toString());
        assertTrue(LibVLC.getInstance().isPlaying());
    }

    /** The trim screen, opened as the files page's share menu opens the video selection and it the trim. */
    private static ShareVideoCropActivity trimScreen(String clip) throws Exception {
        Intent open = new Intent(SdkManager.getInstance().context, SharingVedioSelectActivity.class)
                .putExtra("select_inter_editpage", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SharingVedioSelectActivity select = Robolectric.buildActivity(SharingVedioSelectActivity.class, open).setup().get();
        GridView grid = (GridView) select.findViewById(R.id.image_girdView);
        settle(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
        select.onOptionsItemSelected(new RoboMenuItem(R.id.action_select_complete));
        Intent trim = shadowOf(select).getNextStartedActivity();
        assertEquals(clip, trim.getStringArrayExtra("all_res_list")[0]);
        ShareVideoCropActivity crop = Robolectric.buildActivity(ShareVideoCropActivity.class, trim).setup().get();
        // the strip fills with the frames the app's own conversion takes
        LinearLayout strip = ((VideoCropSeekBar) crop.findViewById(R.id.videoCropSeekBar)).getThumbnailView();
        settle(() -> strip.getChildCount() == 10);
        return crop;
    }

    /** Presses at x, moves by dx and lifts, on the activity's window. */
    private static void drag(Activity screen, float x, float y, float dx) {
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle();
    }

    /** The centre of a view on the screen. */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    @Test
    public void trimKeepsTheChosenStartOfTheVideoInAShorterFile() throws Exception {
        TestPhone.startApp();
        String clip = downloadedClip("G_20200101120000_S.MP4").getPath(); // no length in its name: the phone reads it
        ShareVideoCropActivity trim = trimScreen(clip);
        View right = trim.findViewById(R.id.crop_area_right_area);
        View bar = trim.findViewById(R.id.videoCropSeekBar);
        float[] at = centre(right);
        // the end handle pulled half the strip to the left
        drag(trim, at[0], at[1], -bar.getWidth() / 2f);
        assertEquals("00:01", ((TextView) trim.findViewById(R.id.seekbar_right_text)).getText().toString().trim());
        settle(() -> new File(VideoOperateService.getLastCoverPath(clip)).isFile()); // the new end's frame, before the cut

        trim.findViewById(R.id.confirm_crop_button).performClick();
        settle(() -> shadowOf(trim).peekNextStartedActivity() != null); // the cut goes on to its cover
        File[] cut = new File(VideoOperateService.getTempDir(clip)).listFiles((dir, name) -> name.toLowerCase().endsWith(".mp4"));
        assertEquals(1, cut.length);
        long length = VideoLib.getInstance().getDuraion(cut[0].getPath());
        assertTrue(length + " ms", length > 1000 && length < 2500);
        assertEquals(3000, VideoLib.getInstance().getDuraion(clip), 100);
    }

    @Test
    public void trimOfAClipWithASpaceInItsNameTakesItsFrameAndCutsIt() throws Exception {
        TestPhone.startApp();
        String clip = downloadedClip("G_20200101120000_3 copy.MP4").getPath();
        ShareVideoCropActivity trim = trimScreen(clip);
        float[] at = centre(trim.findViewById(R.id.crop_area_right_area));
        drag(trim, at[0], at[1], -trim.findViewById(R.id.videoCropSeekBar).getWidth() / 2f);
        settle(() -> new File(VideoOperateService.getLastCoverPath(clip)).isFile()); // the new end's frame
        trim.findViewById(R.id.confirm_crop_button).performClick();
        settle(() -> shadowOf(trim).peekNextStartedActivity() != null);
        File[] cut = new File(VideoOperateService.getTempDir(clip)).listFiles((dir, name) -> name.toLowerCase().endsWith(".mp4"));
        long length = VideoLib.getInstance().getDuraion(cut[0].getPath());
        assertTrue(length + " ms", length > 1000 && length < 2500);
    }

    @Test
    public void cancellingTheTrimLeavesNoFileBehind() throws Exception {
        TestPhone.startApp();
        String clip = downloadedClip().getPath();
        ShareVideoCropActivity trim = trimScreen(clip);
        File work = new File(VideoOperateService.getTempDir(clip));
        assertTrue(work.list((dir, name) -> name.endsWith(".jpeg")).length > 0);

        trim.findViewById(R.id.cancel_button).performClick();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.action_btn).performClick();
        idle();
        assertTrue(trim.isFinishing());
        assertEquals(0, work.list((dir, name) -> !name.equals(".nomedia")).length);
        assertTrue(new File(clip).exists());
    }

    @Test
    public void coverPickedOnTheSeekBarAfterTheTrimGoesOnToTheShareOfTheCompressedClip() throws Exception {
        TestPhone.startApp();
        String clip = downloadedClip().getPath();
        ShareVideoCropActivity trim = trimScreen(clip);
        float[] end = centre(trim.findViewById(R.id.crop_area_right_area));
        drag(trim, end[0], end[1], -trim.findViewById(R.id.videoCropSeekBar).getWidth() / 2f);
        // the trim screen has taken the frame at the new end (a conversion stops the one running)
        settle(() -> new File(VideoOperateService.getLastCoverPath(clip)).isFile());
        trim.findViewById(R.id.confirm_crop_button).performClick();
        // the cut is compressed for the share while the cover screen opens on a working copy of it
        Intent[] open = new Intent[1];
        settle(() -> (open[0] = shadowOf(trim).getNextStartedActivity()) != null);
        assertEquals(ShareVideoSettingCoverActivity.class.getName(), open[0].getComponent().getClassName());
        ShareVideoSettingCoverActivity screen = Robolectric.buildActivity(ShareVideoSettingCoverActivity.class, open[0]).setup().get();
        VideoCoverSelSeekBar bar = (VideoCoverSelSeekBar) screen.findViewById(R.id.share_video_cover_seekbar);
        View confirm = screen.findViewById(R.id.edit_tick);
        // the seek bar shows the frames the app took of it, then confirm is offered once the compression is done
        settle(() -> bar.getCoverThumbnailView().getChildCount() == 10 && confirm.isEnabled());

        float[] at = centre(bar.findViewById(R.id.select_window));
        drag(screen, at[0], at[1], bar.getCoverThumbnailView().getWidth());
        String picked = VideoOperateService.getLastCoverPath(open[0].getStringExtra("share_src_video_path"));
        settle(() -> new File(picked).isFile() && !((TextView) bar.findViewById(R.id.seek_video_time)).getText().toString().endsWith("00:00"));
        assertNotNull(((ImageView) screen.findViewById(R.id.share_video_setting_cover_layout)).getDrawable());
        confirm.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(picked, shadowOf(screen).getResultIntent().getStringExtra("share_video_cover"));

        shadowOf(trim).receiveResult(open[0], shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(trim.isFinishing());
        // the share had the whole cut, compressed; the user's video is as it was
        File[] cut = new File(VideoOperateService.getTempDir(clip)).listFiles((dir, name) -> name.toLowerCase().endsWith(".mp4"));
        long length = VideoLib.getInstance().getDuraion(cut[0].getPath());
        assertTrue(length + " ms", length > 1000 && length < 2500);
        assertEquals(length, VideoLib.getInstance().getDuraion(open[0].getStringExtra("share_zip_video_path")), 100);
        assertEquals(3000, VideoLib.getInstance().getDuraion(clip), 100);
    }

    @Test
    public void backingOutOfTheCoverScreenLetsTheUserTrimAgain() throws Exception {
        TestPhone.startApp();
        ShareVideoCropActivity trim = trimScreen(downloadedClip().getPath());
        trim.findViewById(R.id.confirm_crop_button).performClick();
        Intent[] open = new Intent[1];
        settle(() -> (open[0] = shadowOf(trim).getNextStartedActivity()) != null);
        shadowOf(trim).receiveResult(open[0], Activity.RESULT_CANCELED, null);
        assertTrue(trim.findViewById(R.id.cancel_button).isEnabled());
        assertTrue(trim.findViewById(R.id.share_video_play).isEnabled());
    }

    @Test
    public void trimOnAPhoneSetToGermanKeepsTheChosenPart() throws Exception {
        java.util.Locale was = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY); // a decimal comma: 1,5 s
        try {
            TestPhone.startApp();
            String clip = downloadedClip().getPath();
            ShareVideoCropActivity trim = trimScreen(clip);
            float[] at = centre(trim.findViewById(R.id.crop_area_right_area));
            drag(trim, at[0], at[1], -trim.findViewById(R.id.videoCropSeekBar).getWidth() / 2f);
            settle(() -> new File(VideoOperateService.getLastCoverPath(clip)).isFile());
            trim.findViewById(R.id.confirm_crop_button).performClick();
            settle(() -> shadowOf(trim).peekNextStartedActivity() != null);
            File[] cut = new File(VideoOperateService.getTempDir(clip)).listFiles((dir, name) -> name.toLowerCase().endsWith(".mp4"));
            assertEquals(1, cut.length);
            long length = VideoLib.getInstance().getDuraion(cut[0].getPath());
            assertTrue(length + " ms", length > 1000 && length < 2500);
        } finally {
            java.util.Locale.setDefault(was);
        }
    }
}
