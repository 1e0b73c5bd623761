package com.bririrex.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bririrex.app.sdk.bz.paiyouq.api.ResfragDao;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.ui.activity.ReportEditActivity;
import com.bririrex.app.ui.activity.ShareEditActivity;
import com.bririrex.app.ui.activity.SharingExposureSelectActivity;
import com.bririrex.app.ui.activity.ShareVideoCropActivity;
import com.bririrex.app.ui.activity.SharingVedioSelectActivity;
import com.bririrex.app.ui.activity.SharingImageSelectActivity;
import hosts.video.PhoneVideoLib;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bririrex.app.R;
import com.bririrex.app.TestPhone;
import com.bririrex.app.ui.activity.EmojiconEditTextActivity;
import com.bririrex.app.ui.connect.ShareManager;
import com.bririrex.app.ui.activity.LocationChooseActivity;
import com.bririrex.app.ui.activity.LogonActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.SimpleTabFragmentActivity;
import com.bririrex.app.ui.fragment.VideosFragment;
import com.bririrex.app.ui.widget.emojicon.emoji.Emojicon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user-center tab of the home screen (tab 2 of this Custom_NE build). */
    private static View userCenter(MainActivity home, int id) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.main_mypager);
        pager.setCurrentItem(2, false);
        idle();
        return home.findViewById(id);
    }

    /** Runs the main looper until {@code done} holds, as the screen's loaders and tasks finish. */
    private static void settle(java.util.concurrent.Callable<Boolean> done) throws Exception {
        if (!TestPhone.await(30, done)) {
            throw new AssertionError("the screen did not get there");
        }
    }

    /** The post composer with one photo, as the image selection opens it. */
    private static ShareEditActivity openComposer(String shot) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShareEditActivity.class)
                .putExtra("select_result_list", new String[]{shot});
        ShareEditActivity edit = Robolectric.buildActivity(ShareEditActivity.class, open).setup().get();
        idle();
        return edit;
    }

    /** A photo the phone's camera took, on the SD card. */
    private static File photo(String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A clip downloaded from the camera into the app's video folder and recorded in its video table. */
    static String downloadedVideo(String name, long durationMs) throws Exception {
        File dir = new File(GlobalConfig.videoDir);
        dir.mkdirs();
        File file = new File(dir, name);
        PhoneVideoLib.record(file, durationMs);
        VideoItem video = new VideoItem();
        video.localPath = file.getPath();
        video.fileSize = file.length();
        video.duration = durationMs;
        video.isUploaded = true;
        video.createTime = System.currentTimeMillis();
        SdkManager.getInstance().bizManager.videoDb.save(video);
        return file.getPath();
    }

    /** The phone's media store, holding the photos given, all in the camera folder. */
    public static class Gallery extends ContentProvider {
        static final List<String> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < photos.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case MediaStore.Images.Media._ID: row[c] = i + 1; break;
                        case MediaStore.Images.Media.DATA: row[c] = photos.get(i); break;
                        case MediaStore.Images.Media.BUCKET_ID: row[c] = "100"; break;
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[c] = "Camera"; break;
                        default: row[c] = 1000 - i;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void filesPageShareMenuAsksAFreshPhoneToLogInBeforeSharing() throws Exception {
        MainActivity home = TestPhone.startApp();
        // the splash sets the share component up once per process, with the SDK; this JVM's
        // earlier tests started it with their own application
        ShareManager.getInstance().init(RuntimeEnvironment.getApplication());
        userCenter(home, R.id.file_manage).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SimpleTabFragmentActivity.class.getName(), open.getComponent().getClassName());
        SimpleTabFragmentActivity files = Robolectric.buildActivity(SimpleTabFragmentActivity.class, open).setup().get();
        idle();
        assertTrue(files.getSupportFragmentManager().findFragmentById(R.id.simple_tab_content) instanceof VideosFragment);

        files.onOptionsItemSelected(new RoboMenuItem(1));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.share_imag_layout).performClick();
        assertFalse(menu.isShowing());
        idle();
        // no one is logged in: the app asks for a login instead of opening the image selection
        assertEquals(files.getString(R.string.app_need_to_logon), ShadowToast.getTextOfLatestToast());
        Intent logon = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogonActivity.class.getName(), logon.getComponent().getClassName());
        assertNull(shadowOf(files).getNextStartedActivity());
    }

    @Test
    public void commentEditorReturnsTheTypedCommentWithItsExtrasWhenSent() throws Exception {
        TestPhone.startApp();
        // as OnroadDetailActivity opens it from the emoji button of a reply
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EmojiconEditTextActivity.class)
                .putExtra("extra_open_face", true).putExtra("extra_spannable", "Nice")
                .putExtra("extra_max_length", 110L).putExtra("extra_commentId", 7L);
        EmojiconEditTextActivity editor = Robolectric.buildActivity(EmojiconEditTextActivity.class, open).setup().get();
        idle();
        View panel = editor.findViewById(R.id.emojicon_container);
        assertTrue(panel.isShown());
        assertTrue(((ViewGroup) panel).getChildCount() > 0);
        EditText input = (EditText) editor.findViewById(R.id.emojiconEditText);
        assertEquals("Nice", input.getText().toString());
        input.append(" road ");
        GridView emojis = (GridView) panel.findViewById(R.id.Emoji_GridView);
        Emojicon smile = (Emojicon) emojis.getItemAtPosition(0);
        emojis.performItemClick(null, 0, 0);

        editor.findViewById(R.id.send_button).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals("Nice road " + smile.getEmoji(), result.getStringExtra("extra_spannable"));
        assertTrue(result.getBooleanExtra("extra_submit", false));
        assertEquals(7L, result.getLongExtra("extra_commentId", 0));
    }

    @Test
    public void imageSelectionPicksAGalleryPhotoAndGoesOnToComposeThePost() throws Exception {
        TestPhone.startApp();
        String shot = photo("IMG_1.jpg").getPath();
        Gallery.photos.clear();
        Gallery.photos.add(shot);
        Robolectric.buildContentProvider(Gallery.class).create("media");
        // as the files page's share menu opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SharingImageSelectActivity.class)
                .putExtra("select_inter_editpage", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final SharingImageSelectActivity select = Robolectric.buildActivity(SharingImageSelectActivity.class, open).setup().get();
        final GridView grid = (GridView) select.findViewById(R.id.image_girdView);
        // the camera cell, then the photo
        settle(() -> grid.getAdapter().getCount() == 2);
        View cell = grid.getAdapter().getView(1, null, grid);
        grid.performItemClick(cell, 1, grid.getAdapter().getItemId(1));
        assertEquals("1/9", ((TextView) select.findViewById(R.id.select_text)).getText().toString());

        select.onOptionsItemSelected(new RoboMenuItem(R.id.action_select_complete));
        Intent compose = shadowOf(select).getNextStartedActivity();
        assertEquals(ShareEditActivity.class.getName(), compose.getComponent().getClassName());
        assertArrayEquals(new String[]{shot}, compose.getStringArrayExtra("select_result_list"));
        assertTrue(select.isFinishing());
    }

    @Test
    public void composedPostOfPickedPhotosIsSavedOnThePhone() throws Exception {
        TestPhone.startApp();
        String shot = photo("IMG_2.jpg").getPath();
        ShareEditActivity edit = openComposer(shot);
        // the photo and the cell that adds more
        assertEquals(2, ((GridView) edit.findViewById(R.id.image_girdView)).getAdapter().getCount());
        ResfragDao posts = PaiyouqManager.getInstance().resfragDao;
        int before = posts.queryAll().size();

        edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        idle();
        assertEquals(edit.getString(R.string.share_edit_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        // the story table keeps the post (its photos stay where they are on the phone)
        assertEquals(before + 1, posts.queryAll().size());
    }

    @Test
    public void composerMarksTheMapWhereAPhotoFromSouthAndWestWasTaken() throws Exception {
        TestPhone.startApp();
        String shot = photo("IMG_3.jpg").getPath();
        // the phone's camera wrote where it took the photo: Rio de Janeiro, 22.9068 S 43.1729 W
        ExifInterface exif = new ExifInterface(shot);
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "22/1,54/1,24480/1000");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "S");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "43/1,10/1,22440/1000");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");
        exif.saveAttributes();
        ShareEditActivity edit = openComposer(shot);
        // the map beside the photos marks the photo's place
        List<Overlay> marks = ((MapView) edit.findViewById(R.id.share_edit_map_view)).getMap().getOverlays();
        assertEquals(1, marks.size());
        LatLng shown = ((Marker) marks.get(0)).getPosition();
        LatLng there = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(-22.9068, -43.1729)).convert(); // in the map's datum
        assertEquals(there.latitude, shown.latitude, 1e-5);
        assertEquals(there.longitude, shown.longitude, 1e-5);
    }

    @Test
    public void videoSelectionPicksADownloadedClipAndGoesOnToTrimIt() throws Exception {
        TestPhone.startApp();
        String clip = downloadedVideo("clip_1.mp4", 12000);
        // as the files page's share menu opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SharingVedioSelectActivity.class)
                .putExtra("select_inter_editpage", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SharingVedioSelectActivity select = Robolectric.buildActivity(SharingVedioSelectActivity.class, open).setup().get();
        final GridView grid = (GridView) select.findViewById(R.id.image_girdView);
        settle(() -> grid.getAdapter().getCount() == 1);
        View cell = grid.getAdapter().getView(0, null, grid);
        settle(() -> "00:12".equals(((TextView) cell.findViewById(R.id.vedio_grid_item_duration)).getText().toString().trim()));
        grid.performItemClick(cell, 0, grid.getAdapter().getItemId(0));

        select.onOptionsItemSelected(new RoboMenuItem(R.id.action_select_complete));
        Intent trim = shadowOf(select).getNextStartedActivity();
        assertEquals(ShareVideoCropActivity.class.getName(), trim.getComponent().getClassName());
        assertArrayEquals(new String[]{clip}, trim.getStringArrayExtra("all_res_list"));
        assertArrayEquals(new long[]{12000}, trim.getLongArrayExtra("all_duration_list"));
        assertTrue(select.isFinishing());
    }

    @Test
    public void trimScreenShowsTheClipLengthAndCancelDropsTheTrimAfterAskingButKeepsTheClip() throws Exception {
        TestPhone.startApp();
        String clip = downloadedVideo("clip_2.mp4", 12000);
        // as the video selection opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShareVideoCropActivity.class)
                .putExtra("all_res_list", new String[]{clip}).putExtra("all_duration_list", new long[]{12000});
        ShareVideoCropActivity trim = Robolectric.buildActivity(ShareVideoCropActivity.class, open).setup().get();
        idle();
        assertEquals("00:00", ((TextView) trim.findViewById(R.id.seekbar_left_text)).getText().toString().trim());
        assertEquals("00:12", ((TextView) trim.findViewById(R.id.seekbar_right_text)).getText().toString().trim());

        trim.findViewById(R.id.cancel_button).performClick();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(trim.isFinishing());
        ask.findViewById(R.id.action_btn).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertTrue(trim.isFinishing());
        // dropping the trim keeps the clip itself
        assertTrue(new File(clip).exists());
    }

    @Test
    public void exposureSelectionPicksADownloadedClipOfFiveToTwentySecondsAndGoesOnToTheReport() throws Exception {
        TestPhone.startApp();
        String clip = downloadedVideo("clip_3.mp4", 10000);
        // as the files page's share menu opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SharingExposureSelectActivity.class)
                .putExtra("select_inter_editpage", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final SharingExposureSelectActivity select = Robolectric.buildActivity(SharingExposureSelectActivity.class, open).setup().get();
        final GridView grid = (GridView) select.findViewById(R.id.media_archive_grid);
        settle(() -> grid.getAdapter().getCount() == 1);
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.vlst_selection).performClick();
        View bar = select.getActionBar().getCustomView();
        assertEquals("1 selected", ((TextView) bar.findViewById(R.id.item_label)).getText().toString());

        bar.findViewById(R.id.right_button).performClick();
        final Intent[] report = new Intent[1];
        settle(() -> (report[0] = shadowOf(select).getNextStartedActivity()) != null);
        assertEquals(ReportEditActivity.class.getName(), report[0].getComponent().getClassName());
        assertEquals(clip, report[0].getStringExtra("extra_src_video_path"));
        assertEquals(10000L, report[0].getLongExtra("extra_video_duration", 0));
        assertTrue(select.isFinishing());
    }

    @Test
    public void reportEditorShowsTheClipFramesAndTakesTheTrafficTextBeforePublishing() throws Exception {
        TestPhone.startApp();
        String clip = downloadedVideo("clip_4.mp4", 10000);
        String front = photo("front.jpg").getPath();
        String rear = photo("rear.jpg").getPath();
        // as the exposure selection opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReportEditActivity.class)
                .putExtra("extra_src_video_path", clip).putExtra("extra_video_duration", 10000L)
                .putExtra("extra_src_image_path1", front).putExtra("extra_src_image_path2", rear);
        ReportEditActivity report = Robolectric.buildActivity(ReportEditActivity.class, open).setup().get();
        final ImageView frontView = (ImageView) report.findViewById(R.id.image1);
        final ImageView rearView = (ImageView) report.findViewById(R.id.image2);
        settle(() -> frontView.getDrawable() != null && rearView.getDrawable() != null);

        // nothing said about the event yet: publishing is refused
        report.onOptionsItemSelected(new RoboMenuItem(R.id.menu_publish));
        idle();
        assertEquals(report.getString(R.string.report_edit_text_empty), ShadowToast.getTextOfLatestToast());

        TextView text = (TextView) report.findViewById(R.id.text_content);
        text.performClick();
        idle();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.input_confirm_etv)).setText("Red light jumped at the crossing");
        input.findViewById(R.id.action_btn).performClick();
        idle();
        assertEquals("Red light jumped at the crossing", text.getText().toString());
        assertFalse(input.isShowing());
    }

    @Test
    public void placeChooserForTheReportOffersTheClipsPlaceAndReturnsTheOneTapped() throws Exception {
        TestPhone.startApp();
        VLocationInfo place = new VLocationInfo();
        place.province = "Guangdong";
        place.city = "Shenzhen";
        place.district = "Nanshan";
        place.street = "Keyuan Road";
        place.streetNumber = "12";
        // as the report editor opens it for a clip whose place is known
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LocationChooseActivity.class)
                .putExtra("fromReportEdit", true).putExtra("dataAddrs", place.getTemplateAddress())
                .putExtra("trafficAddr", "").putExtra("dataCityCode", 340)
                .putExtra("dataLat", 22.54).putExtra("dataLnt", 113.95);
        LocationChooseActivity choose = Robolectric.buildActivity(LocationChooseActivity.class, open).setup().get();
        assertEquals("GuangdongShenzhenNanshanKeyuan Road12",
                ((TextView) choose.findViewById(R.id.location_address_text)).getText().toString());
        // no cloud to suggest places near it: the clip's own place is offered
        final ListView places = (ListView) choose.findViewById(R.id.addr_listview);
        settle(() -> places.getAdapter().getCount() == 1);
        View row = places.getAdapter().getView(0, null, places);
        assertEquals("GuangdongShenzhenNanshanKeyuan Road12", ((TextView) row.findViewById(R.id.title)).getText().toString());

        places.performItemClick(row, 0, 0);
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals(place.getTemplateAddress(), result.getStringExtra("dataAddrs"));
        assertEquals(22.54, result.getDoubleExtra("dataLat", 0), 1e-9);
        assertEquals(113.95, result.getDoubleExtra("dataLnt", 0), 1e-9);
        assertEquals(340, result.getIntExtra("dataCityCode", 0));
    }

    @Test
    public void trimScreenShowsThePictureAgainWhenPlayIsTapped() throws Exception {
        TestPhone.startApp();
        String clip = downloadedVideo("clip_6.mp4", 12000);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShareVideoCropActivity.class)
                .putExtra("all_res_list", new String[]{clip}).putExtra("all_duration_list", new long[]{12000});
        ShareVideoCropActivity trim = Robolectric.buildActivity(ShareVideoCropActivity.class, open).setup().get();
        final View mask = trim.findViewById(R.id.player_surface_mask);
        // the clip is loaded: its cover hides the picture until play is tapped
        settle(() -> mask.getVisibility() == View.VISIBLE);

        trim.findViewById(R.id.player_circle_load_view).performClick();
        idle();
        assertEquals(View.GONE, mask.getVisibility());
        assertTrue(trim.findViewById(R.id.video_surfaceview).isAttachedToWindow());
    }
}
