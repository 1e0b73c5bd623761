package com.bririrex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.TestPhone;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.share.cache.ShareManager;
import com.bririrex.app.sdk.media.cache.MediaCacheManager;
import com.bririrex.app.ui.activity.AlbumThumbActivity;
import com.bririrex.app.ui.activity.AvataActivity;
import com.bririrex.app.ui.activity.DownloadActivity;
import com.bririrex.app.ui.activity.ImagePagerActivity;
import com.bririrex.app.ui.activity.ImagePagerSelectActivity;
import com.bririrex.app.ui.activity.ImgFilterActivity;
import com.bririrex.app.ui.activity.ImgFilterDoneActivity;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.NetworkPlayerActivity;
import com.bririrex.app.ui.activity.ShareEditActivity;
import com.bririrex.app.ui.activity.SubtitlesActivity;
import com.bririrex.app.ui.filter.CoolFilterGroup;
import com.bririrex.app.ui.widget.dialog.InputCancelDialog;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import hosts.cloud.Cloud;
import hosts.video.PhoneVideoLib;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import org.videolan.libvlc.LibVLC;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

/** The album screens: the album tab, the thumbnails of a folder, the photo pager, players, filters. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {
    /** the cloud stand-in of a test that starts one */
    private Cloud cloud;

    @After
    public void stopCloud() {
        TestPhone.stopCloud(cloud);
    }

    /** A small JPEG in the app's photo folder, recorded in the album as the app records a downloaded photo. */
    private static File recordPhoto(String name) throws Exception {
        File file = new File(GlobalConfig.imgDir, name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SdkManager.getInstance().bizManager.recordFile(file, false, false);
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cell of a grid at position, laid out as the grid shows it. */
    private static View cell(GridView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    @Test
    public void albumTabOpensAllPhotosFolderInThumbnails() throws Exception {
        MainActivity home = TestPhone.startApp();
        recordPhoto("G_20200101120000_1.JPG");
        ViewPager pager = (ViewPager) home.findViewById(R.id.main_mypager);
        pager.setCurrentItem(1, false);
        idle();
        GridView folders = (GridView) home.findViewById(R.id.album_gridview);
        View allPhotos = null;
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            View v = cell(folders, i);
            TextView name = (TextView) v.findViewById(R.id.album_folder_name);
            if (home.getString(R.string.album_lable_folder_all_image).contentEquals(name.getText())) {
                allPhotos = v;
            }
        }
        assertNotNull(allPhotos);
        assertEquals("1", ((TextView) allPhotos.findViewById(R.id.album_folder_child_num)).getText().toString());
        allPhotos.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumThumbActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(-10, open.getIntExtra("file_list_key", 0));
    }

    /** The album's thumbnails of the "All photos" folder, as the album tab opens them. */
    private static AlbumThumbActivity allPhotos(MainActivity home) throws Exception {
        Intent intent = new Intent(home, AlbumThumbActivity.class)
                .putExtra("file_list_key", -10)
                .putExtra("title_key", home.getString(R.string.album_lable_folder_all_image));
        AlbumThumbActivity thumbs = Robolectric.buildActivity(AlbumThumbActivity.class, intent).setup().get();
        awaitTasks();
        return thumbs;
    }

    /** Lets the app's background tasks finish and their results reach the main thread. */
    private static void awaitTasks() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    @Test
    public void thumbnailsShowTheFolderPhotosAndOpenOneFullScreen() throws Exception {
        MainActivity home = TestPhone.startApp();
        File first = recordPhoto("G_20200101120000_1.JPG");
        File second = recordPhoto("G_20200102120000_2.JPG");
        AlbumThumbActivity thumbs = allPhotos(home);
        GridView grid = (GridView) thumbs.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        cell(grid, 1).performClick();
        Intent open = shadowOf(thumbs).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), open.getComponent().getClassName());
        String[] shown = open.getStringArrayExtra("imgs_extr");
        assertEquals(2, shown.length);
        assertEquals(shown[open.getIntExtra("img_pos", -1)], first.getAbsolutePath());
        assertTrue(Arrays.asList(shown).contains(second.getAbsolutePath()));
    }

    @Test
    public void thumbnailsDeleteTheSelectedPhotoAfterConfirm() throws Exception {
        MainActivity home = TestPhone.startApp();
        recordPhoto("G_20200101120000_1.JPG");
        File kept = recordPhoto("G_20200102120000_2.JPG");
        AlbumThumbActivity thumbs = allPhotos(home);
        GridView grid = (GridView) thumbs.findViewById(R.id.gridview);
        cell(grid, 1).performLongClick();
        idle();
        Field bar = AlbumThumbActivity.class.getDeclaredField("bottomDialog"); // the bar select mode pops up
        bar.setAccessible(true);
        ((PopupWindow) bar.get(thumbs)).getContentView().findViewById(R.id.ll_delete).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.action_btn).performClick();
        idle();
        assertEquals(1, grid.getAdapter().getCount());
        MediaCacheManager album = SdkManager.getInstance().bizManager;
        assertEquals(1, album.imageDb.listAllDownloaded().size());
        assertEquals(kept.getAbsolutePath(), album.imageDb.listAllDownloaded().get(0).localPath);
    }

    @Test
    public void imagePagerDeletesTheShownPhoto() throws Exception {
        MainActivity home = TestPhone.startApp();
        File first = recordPhoto("G_20200101120000_1.JPG");
        File second = recordPhoto("G_20200102120000_2.JPG");
        Intent intent = new Intent(home, ImagePagerActivity.class)
                .putExtra("imgs_extr", new String[] {second.getAbsolutePath(), first.getAbsolutePath()})
                .putExtra("img_pos", 1);
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        ViewPager pages = (ViewPager) pager.findViewById(R.id.pager);
        assertEquals(1, pages.getCurrentItem());
        pager.findViewById(R.id.player_delete_btn).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_btn).performClick();
        idle();
        assertEquals(1, pages.getAdapter().getCount());
        MediaCacheManager album = SdkManager.getInstance().bizManager;
        assertEquals(1, album.imageDb.listAllDownloaded().size());
        assertEquals(second.getAbsolutePath(), album.imageDb.listAllDownloaded().get(0).localPath);
    }

    @Test
    public void imagePagerSelectGivesTheShownPhotoADescription() throws Exception {
        MainActivity home = TestPhone.startApp();
        ShareManager share = ShareManager.getInstance();
        share.resObjs.clear();
        for (String name : new String[] {"G_20200101120000_1.JPG", "G_20200102120000_2.JPG"}) {
            ResObj res = new ResObj();
            res.localPath = recordPhoto(name).getAbsolutePath();
            share.resObjs.add(res);
        }
        Intent intent = new Intent(home, ImagePagerSelectActivity.class)
                .putExtra("select_max_num", 9).putExtra("stem_from", 2).putExtra("start_position", 1);
        ImagePagerSelectActivity pager = Robolectric.buildActivity(ImagePagerSelectActivity.class, intent).setup().get();
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.counter)).getText().toString());
        pager.findViewById(R.id.desc_text).performClick();
        idle();
        InputCancelDialog input = (InputCancelDialog) ShadowDialog.getLatestDialog();
        input.setInputText("Sunrise on the coast");
        idle();
        input.findViewById(R.id.action_btn).performClick();
        idle();
        assertEquals("Sunrise on the coast", share.resObjs.get(1).des);
        assertEquals("Sunrise on the coast", ((TextView) pager.findViewById(R.id.desc_text)).getText().toString());
    }

    @Test
    public void avatarShowsTheLocalPictureAndReturns() throws Exception {
        MainActivity home = TestPhone.startApp();
        File photo = recordPhoto("G_20200101120000_1.JPG");
        Intent intent = new Intent(home, AvataActivity.class).putExtra("avata_local", photo.getAbsolutePath());
        AvataActivity avatar = Robolectric.buildActivity(AvataActivity.class, intent).setup().get();
        ImageView picture = (ImageView) avatar.findViewById(R.id.ac_avata_img);
        assertEquals(64, picture.getDrawable().getIntrinsicWidth());
        avatar.findViewById(R.id.ac_avata_return_img).performClick();
        assertTrue(avatar.isFinishing());
    }

    /** The share editor, as the image selection opens it with that photo, and the photo full screen, as a tap on it opens it. */
    private static ImagePagerSelectActivity pickedPhotoFullScreen(MainActivity home, File photo) {
        ShareEditActivity edit = Robolectric.buildActivity(ShareEditActivity.class, new Intent(home, ShareEditActivity.class)
                .putExtra("select_result_list", new String[] {photo.getAbsolutePath()})).setup().get();
        GridView grid = (GridView) edit.findViewById(R.id.image_girdView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent full = shadowOf(edit).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ImagePagerSelectActivity.class, full).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the saved photo is drawn as a phone draws it
    public void imgFilterOfAPickedPhotoSavesItWithTheChosenFilterInThePhotosPlace() throws Exception {
        MainActivity home = TestPhone.startApp();
        File photo = recordPhoto("G_20200101120000_1.JPG");
        ImagePagerSelectActivity pager = pickedPhotoFullScreen(home, photo);
        pager.findViewById(R.id.file_filter_btn_lay).performClick();
        Intent open = shadowOf(pager).getNextStartedActivityForResult().intent;
        assertEquals(photo.getAbsolutePath(), open.getStringExtra("img_url"));
        ImgFilterActivity filter = Robolectric.buildActivity(ImgFilterActivity.class, open).setup().get();
        idle();
        ViewGroup strip = (ViewGroup) filter.findViewById(R.id.list_filter);
        GPUImageView preview = (GPUImageView) filter.findViewById(R.id.img_filter_item);
        Bitmap original = shown(preview);
        // Fade, Mood, Portrait, Vintage (whose vignette darkens the corners), then Cool, which is saved
        for (int position : new int[] {2, 3, 4, 7, 1}) {
            strip.getChildAt(position).performClick();
            Bitmap filtered = shown(preview);
            assertTrue(filtered.getPixel(32, 24) != original.getPixel(32, 24));
            assertEquals(position == 7, Color.blue(filtered.getPixel(0, 0)) < Color.blue(filtered.getPixel(32, 24)) - 20);
        }
        assertTrue(preview.getGPUImage().getFilter() instanceof CoolFilterGroup);
        filter.findViewById(R.id.saveLayout).performClick();
        awaitTasks();
        Intent done = shadowOf(filter).getNextStartedActivity();
        assertEquals(ImgFilterDoneActivity.class.getName(), done.getComponent().getClassName());
        File saved = new File(done.getStringExtra("img_url"));
        assertFalse(saved.equals(photo));
        // the cool photo, between the black bars of the watermark
        int shown = shown(preview).getPixel(32, 24);
        Bitmap kept = BitmapFactory.decodeFile(saved.getAbsolutePath());
        int middle = kept.getPixel(kept.getWidth() / 2, kept.getHeight() / 2);
        for (int channel = 0; channel < 24; channel += 8) {
            assertTrue(Math.abs((middle >> channel & 255) - (shown >> channel & 255)) < 12);
        }
        int bar = kept.getPixel(kept.getWidth() / 2, 0);
        assertTrue(Color.red(bar) + Color.green(bar) + Color.blue(bar) < 40);
        assertTrue(filter.isFinishing());
        // the saved photo takes the picked one's place in the post
        shadowOf(pager).receiveResult(open, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertEquals(saved.getAbsolutePath(), ShareManager.getInstance().resObjs.get(0).localPath);
    }

    private static Bitmap shown(GPUImageView preview) {
        return ((android.graphics.drawable.BitmapDrawable) ((ImageView) preview.getChildAt(0)).getDrawable()).getBitmap();
    }

    @Test
    public void imgFilterDoneShowsTheSavedPhotoUntilDone() throws Exception {
        MainActivity home = TestPhone.startApp();
        File photo = recordPhoto("G_20200101120000_1.JPG");
        Intent intent = new Intent(home, ImgFilterDoneActivity.class).putExtra("img_url", photo.getAbsolutePath());
        ImgFilterDoneActivity done = Robolectric.buildActivity(ImgFilterDoneActivity.class, intent).setup().get();
        ImageView shown = (ImageView) done.findViewById(R.id.image_view);
        assertEquals(64, shown.getDrawable().getIntrinsicWidth());
        done.findViewById(R.id.confirm_btn).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void captionsOfTheServerPageAndFillTheCaptionTranslatedAndReturnIt() throws Exception {
        cloud = TestPhone.startCloud();
        for (int i = 1; i <= 8; i++) {
            cloud.addSubtitle("字幕" + i, "Caption " + i);
        }
        cloud.translations.put("海边的路", "Coast road");
        MainActivity home = TestPhone.startApp();
        File photo = recordPhoto("G_20200101120000_1.JPG");
        ImagePagerSelectActivity pager = pickedPhotoFullScreen(home, photo);
        pager.findViewById(R.id.file_filter_btn_lay).performClick();
        ImgFilterActivity filter = Robolectric.buildActivity(ImgFilterActivity.class,
                shadowOf(pager).getNextStartedActivityForResult().intent).setup().get();
        filter.findViewById(R.id.title_text).performClick();
        SubtitlesActivity subtitles = Robolectric.buildActivity(SubtitlesActivity.class,
                shadowOf(filter).getNextStartedActivityForResult().intent).setup().get();
        ListView list = (ListView) subtitles.findViewById(R.id.list_subtitles);
        awaitRows(list, 6);
        subtitles.findViewById(R.id.btn_next_subtitles).performClick();
        awaitRows(list, 2);
        shadowOf(list).performItemClick(1);
        EditText cn = (EditText) subtitles.findViewById(R.id.etxt_subtitles_zh);
        EditText en = (EditText) subtitles.findViewById(R.id.etxt_subtitles_en);
        assertEquals("字幕8", cn.getText().toString());
        assertEquals("Caption 8", en.getText().toString());
        cn.setText("海边的路");
        subtitles.findViewById(R.id.btn_translate).performClick();
        for (int i = 0; i < 800 && !en.getText().toString().equals("Coast road"); i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals("Coast road", en.getText().toString());
        assertTrue(shadowOf(subtitles).clickMenuItem(R.id.action_select_complete));
        assertEquals(Activity.RESULT_OK, shadowOf(subtitles).getResultCode());
        assertEquals("Coast road", shadowOf(subtitles).getResultIntent().getStringExtra("subtitle_en"));
    }

    /** Runs the main looper until the list shows that many rows of the server's page. */
    private static void awaitRows(ListView list, int rows) throws InterruptedException {
        for (int i = 0; i < 800 && list.getAdapter().getCount() != rows; i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals(rows, list.getAdapter().getCount());
    }

    @Test
    public void localPlayerPlaysTheVideoAndStepsToTheNext() throws Exception {
        MainActivity home = TestPhone.startApp();
        String[] videos = new String[2];
        for (int i = 0; i < 2; i++) {
            File video = new File(GlobalConfig.videoDir, "N_2020010" + (i + 1) + "120000_" + i + ".mp4");
            video.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(video)) {
                out.write(new byte[1024]);
            }
            videos[i] = video.getAbsolutePath();
        }
        LocalPlayerActivity player = openLocalPlayer(home, videos);
        TextView title = (TextView) player.findViewById(R.id.title_text);
        assertEquals(new File(videos[0]).getName(), title.getText().toString());
        assertTrue(LibVLC.getInstance().isPlaying());
        player.findViewById(R.id.player_next_btn).performClick();
        idle();
        assertEquals(new File(videos[1]).getName(), title.getText().toString());
    }

    /** The local player, opened on the first of the videos. */
    private static LocalPlayerActivity openLocalPlayer(MainActivity home, String[] videos) throws Exception {
        LibVLC.getInstance().stop(); // the one player of the process, as another screen may have left it
        Intent intent = new Intent(home, LocalPlayerActivity.class).putExtra("extra", videos).putExtra("position", 0);
        LocalPlayerActivity player = Robolectric.buildActivity(LocalPlayerActivity.class, intent).setup().get();
        idle();
        return player;
    }

    /** Runs the clock a little past the end of the clip the player's stand-in plays. */
    private static void playToTheEnd() throws Exception {
        LibVLC vlc = LibVLC.getInstance();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(vlc.getLength() - vlc.getTime() + 100));
    }

    @Test
    public void localPlayerReplaysInSingleLoopAndGoesOnInOrderMode() throws Exception {
        MainActivity home = TestPhone.startApp();
        String[] videos = new String[2];
        for (int i = 0; i < 2; i++) {
            File video = new File(GlobalConfig.videoDir, "N_2020010" + (i + 1) + "120000_1.mp4");
            video.getParentFile().mkdirs();
            PhoneVideoLib.record(video, 1000);
            videos[i] = video.getAbsolutePath();
        }
        LocalPlayerActivity player = openLocalPlayer(home, videos);
        TextView title = (TextView) player.findViewById(R.id.title_text);
        // single loop, the mode it opens in: the clip starts again when it ends
        playToTheEnd();
        assertTrue(LibVLC.getInstance().isPlaying());
        assertEquals(new File(videos[0]).getName(), title.getText().toString());
        // order: the next clip follows
        player.findViewById(R.id.player_state_btn).performClick();
        playToTheEnd();
        assertTrue(LibVLC.getInstance().isPlaying());
        assertEquals(new File(videos[1]).getName(), title.getText().toString());
    }

    @Test
    public void networkPlayerShowsTheOnlineVideoWithItsSaveButton() throws Exception {
        MainActivity home = TestPhone.startApp();
        String url = TestPhone.CLOUD + "/video/G_20200101120000_1.mp4";
        LibVLC.getInstance().stop(); // the one player of the process, as another screen may have left it
        Intent intent = new Intent(home, NetworkPlayerActivity.class).putExtra("extra_video_URL", url);
        NetworkPlayerActivity player = Robolectric.buildActivity(NetworkPlayerActivity.class, intent).setup().get();
        idle();
        assertEquals(url, player.getPlayUrl());
        assertEquals("G_20200101120000_1.mp4", ((TextView) player.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ib_download).getVisibility());
        assertTrue(LibVLC.getInstance().isPlaying());
    }

    @Test
    public void downloadQueueWithoutACameraIsEmptyAndAsksForOne() throws Exception {
        MainActivity home = TestPhone.startApp();
        Intent intent = new Intent(home, DownloadActivity.class).putExtra("file_list_key", -1);
        DownloadActivity queue = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        awaitTasks();
        ListView list = (ListView) queue.findViewById(R.id.download_file_layout_listView);
        assertEquals(0, list.getAdapter().getCount());
        // the lock & download area needs a connected camera; without one its tip shows instead
        assertEquals(View.GONE, queue.findViewById(R.id.logon).getVisibility());
        assertEquals(View.VISIBLE, queue.findViewById(R.id.mTipsView).getVisibility());
    }
}
