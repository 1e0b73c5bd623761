package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.task.VideoOperateService;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.sdk.bz.share.cache.GeoTask;
import com.bririrex.app.sdk.bz.share.cache.ShareManager;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.handlerview.ShareUploadHandler;
import com.bririrex.app.ui.operate.OperateBean;
import com.bririrex.app.ui.operate.VideoOperateMgr;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.gridview.VGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Composes a share post: a grid of the chosen photos (drag to reorder, tap to preview, the last
 * cell adds more), the place (from the photos' GPS, picked in a popup), who may see it, and for a
 * recorded trip its route on a Baidu map. Opened with "select_result_list" (new share from picked
 * photos) or "extra_resfrag" (editing a saved post or trip). Menu: save locally or publish
 * (ShareUploadHandler).
 */
public class ShareEditActivity extends AbsActionbarActivity implements View.OnClickListener {
    static final int REQUEST_ADD_IMAGES = 13;
    static final int REQUEST_PREVIEW = 14;

    Context context;
    ShareManager shareManager;
    ShareUploadHandler shareHandler;
    List<ResObj> resObjList = new ArrayList<ResObj>();
    Resfrag currentFrag;
    Resfrag parentFrag;
    MotionTrack motionTrack;
    boolean isEditingExisting;

    ScrollView scrollView;
    VGridView imageGrid;
    ShareImageAdapter imageAdapter;
    int gridItemSize;
    int gridSpacing;
    TextView tipText;
    ImageView coverImage;
    int coverSize;
    int coverIndex;
    boolean firstLoad = true;
    ImageView videoCoverView;
    OperateBean videoProcessor;

    View mapContainer;
    MapView mapView;
    BaiduMap baiduMap;
    View touchOverlay;

    TextView locationLabel;
    TextView locationText;
    ImageView locationIcon;
    View locationClearIcon;
    PopupWindow locationPopup;
    ListView locationList;
    ShareTargetAdapter locationListAdapter;
    List<VLocationInfo> locationCandidates = new ArrayList<VLocationInfo>();
    VLocationInfo selectedLocation;

    View privateToggle;
    View publicToggle;
    View mergePopupView;
    EmojiconTextView mergeDescText;
    MenuItem menuSave;
    MenuItem menuPublish;
    LoadingDialog loadingDialog;
    boolean isVideoUploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_edit);
        context = this;
        shareManager = ShareManager.getInstance();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        gridSpacing = getResources().getDimensionPixelSize(R.dimen.share_edit_grid_spacing);
        gridItemSize = (dm.widthPixels - gridSpacing * 5) / 4;
        coverSize = gridItemSize * 2;

        scrollView = (ScrollView) findViewById(R.id.content_area_scroll_view);
        imageGrid = (VGridView) findViewById(R.id.image_girdView);
        tipText = (TextView) findViewById(R.id.image_tip);
        coverImage = (ImageView) findViewById(R.id.cover_image);
        videoCoverView = (ImageView) findViewById(R.id.video_cover_image);
        videoCoverView.setTag(new FrameLayout.LayoutParams(coverSize, coverSize));
        mapContainer = findViewById(R.id.map_and_image_layout);
        mapView = (MapView) findViewById(R.id.share_edit_map_view);
        baiduMap = mapView.getMap();
        touchOverlay = findViewById(R.id.share_edit_touch_overlay);
        touchOverlay.setOnTouchListener(new TouchBlocker(this));
        locationLabel = (TextView) findViewById(R.id.travel_title_text);
        locationLabel.setTag(Boolean.FALSE);
        locationText = (TextView) findViewById(R.id.img_big_location_text);
        locationIcon = (ImageView) findViewById(R.id.location_img_right);
        locationClearIcon = findViewById(R.id.location_delete);
        privateToggle = findViewById(R.id.round_left_view);
        publicToggle = findViewById(R.id.round_right_view);
        privateToggle.setTag(Boolean.FALSE);
        publicToggle.setTag(Boolean.TRUE);
        privateToggle.setOnClickListener(this);
        publicToggle.setOnClickListener(this);
        locationClearIcon.setOnClickListener(this);
        findViewById(R.id.img_big_location_layout).setOnClickListener(this);
        shareHandler = new ShareUploadHandler(this, findViewById(R.id.share_upload_layout));

        View popupView = View.inflate(this, R.layout.popup_share_location, null);
        locationList = (ListView) popupView.findViewById(R.id.location_listview);
        locationListAdapter = new ShareTargetAdapter(this);
        locationList.setAdapter(locationListAdapter);
        locationPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        locationPopup.setBackgroundDrawable(new ColorDrawable(0));
        locationPopup.setOutsideTouchable(true);

        mergePopupView = View.inflate(this, R.layout.popup_share_merge, null);
        mergeDescText = (EmojiconTextView) mergePopupView.findViewById(R.id.story_desc_edit);

        Intent intent = getIntent();
        Resfrag frag = intent.getParcelableExtra("extra_resfrag");
        if (frag != null) {
            isEditingExisting = true;
            currentFrag = frag;
            if (frag.resobjs != null) {
                resObjList = frag.resobjs;
            }
            motionTrack = frag.track;
            shareManager.selectMode = true;
            shareManager.resObjs.clear();
            shareManager.resObjs.addAll(resObjList);
            shareManager.selectedObjs.clear();
        } else {
            currentFrag = new Resfrag();
            shareManager.selectMode = false;
            String[] paths = intent.getStringArrayExtra("select_result_list");
            resObjList = shareManager.loadFiles(paths == null ? new String[0] : paths);
            currentFrag.resobjs = resObjList;
            SystemUtils.executeTask(new StoryLoadTask(this));
        }

        imageAdapter = new ShareImageAdapter(this);
        imageGrid.setAdapter(imageAdapter, !isEditingExisting);
        imageGrid.setOnItemClickListener(imageAdapter);
        imageAdapter.notifyDataSetChanged();

        baiduMap.setOnMapStatusChangeListener(new MapZoomListener(this));
        baiduMap.setOnMarkerClickListener(new MarkerClickListener2(this));
        if (motionTrack != null && !StringUtils.isEmpty(motionTrack.gpsDataPath)) {
            touchOverlay.setVisibility(StringUtils.isEmpty(motionTrack.thumbUrl) ? View.VISIBLE : View.GONE);
            SystemUtils.executeTask(new RouteDrawTask(this));
        } else {
            touchOverlay.setVisibility(View.GONE);
        }
        loadMedia();
        shareManager.startTransfer(new ShareTrackListener(this));
        refreshMarkers(true);
    }

    /** Loads the cover photo and, for a video post, the video's cover and local path. */
    private void loadMedia() {
        if (!resObjList.isEmpty()) {
            SystemUtils.executeTask(new ImageLoadTask(this, resObjList.get(0).thumbPath != null
                    ? resObjList.get(0).thumbPath : resObjList.get(0).localPath));
        }
        boolean hasVideo = false;
        for (ResObj obj : resObjList) {
            if (obj.type == 2) {
                hasVideo = true;
                break;
            }
        }
        videoCoverView.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        if (hasVideo) {
            SystemUtils.executeTask(new VideoThumbLoadTask(this));
            videoProcessor = VideoOperateMgr.getInstance().getCurrentBean();
            if (videoProcessor != null) {
                new SetLocalPathRunnable(this, "share_edit_video_path").submit();
            }
        }
    }

    /** Re-draws a marker for every selected photo that has a place. */
    void refreshMarkers(boolean moveMap) {
        if (motionTrack != null) {
            return;
        }
        baiduMap.clear();
        List<GeoTask> tasks = shareManager.getGeoTasks();
        mapContainer.setVisibility(tasks.isEmpty() ? View.GONE : View.VISIBLE);
        for (GeoTask task : tasks) {
            Bundle extra = new Bundle();
            extra.putString("key_path", task.path);
            ImageView icon = new ImageView(this);
            icon.setImageResource(R.drawable.widget_location_marker);
            baiduMap.addOverlay(new MarkerOptions().position(task.latLng).icon(BitmapDescriptorFactory.fromView(icon))
                    .extraInfo(extra));
        }
        if (moveMap && !tasks.isEmpty()) {
            baiduMap.setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLng(tasks.get(0).latLng));
        }
    }

    /** Shows the address of the photo at {@code gpsPath} (a marker was tapped). */
    void showMarkerAddress(String gpsPath) {
        GeoTask task = shareManager.findGeoTask(shareManager.findByLocalPath(gpsPath));
        if (task != null && task.address != null) {
            ToastUtil.showShort(task.address.getStreetAddress());
        }
    }

    /** Drops the chosen place when it is no longer among {@code candidates}. */
    void dropLocationIfGone(List<VLocationInfo> candidates) {
        if (selectedLocation != null && !candidates.contains(selectedLocation)) {
            selectedLocation = null;
            locationClearIcon.setVisibility(View.GONE);
            locationText.setText(R.string.share_edit_location_hint);
        }
    }

    /** Publishes the post after the video files are ready. */
    void uploadVideo() {
        isVideoUploading = true;
        Boolean friend = (Boolean) privateToggle.getTag();
        Boolean pub = (Boolean) publicToggle.getTag();
        shareHandler.start(this, currentFrag, true, true, friend ? 1 : (pub ? 2 : 0));
    }

    private void applyLocation() {
        if (selectedLocation != null) {
            currentFrag.location = selectedLocation.getStreetAddress();
            currentFrag.latitude = selectedLocation.latitude;
            currentFrag.longitude = selectedLocation.longitude;
        }
        currentFrag.resobjs = shareManager.getSelectedObjs();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_big_location_layout:
                locationListAdapter.notifyDataSetChanged();
                if (locationCandidates.isEmpty()) {
                    ToastUtil.showShort(R.string.lbs_observe_get_self_location_fail);
                } else {
                    locationPopup.showAsDropDown(v);
                }
                break;
            case R.id.location_delete:
                selectedLocation = null;
                locationClearIcon.setVisibility(View.GONE);
                locationIcon.setImageResource(R.drawable.location_menu_disable);
                locationText.setText(R.string.share_edit_location_hint);
                break;
            case R.id.round_left_view:
            case R.id.round_right_view: {
                boolean friend = v.getId() == R.id.round_left_view;
                privateToggle.setTag(friend);
                publicToggle.setTag(!friend);
                privateToggle.setBackgroundResource(friend ? R.drawable.round_left_selected : R.drawable.round_left_unselected);
                publicToggle.setBackgroundResource(friend ? R.drawable.round_right_unselected : R.drawable.round_right_selected);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_IMAGES && resultCode == RESULT_OK && data != null) {
            String[] paths = data.getStringArrayExtra("select_result_list");
            if (paths != null) {
                imageAdapter.notifyDataSetInvalidated();
                resObjList = shareManager.loadFiles(paths);
                currentFrag.resobjs = resObjList;
                shareManager.startTransfer(new ShareTrackListener(this));
                loadMedia();
            }
        }
        if (requestCode == REQUEST_ADD_IMAGES || requestCode == REQUEST_PREVIEW) {
            imageAdapter.notifyDataSetChanged();
            refreshMarkers(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_edit, menu);
        menuSave = menu.findItem(R.id.menu_save);
        menuPublish = menu.findItem(R.id.menu_publish);
        menuSave.setEnabled(!resObjList.isEmpty());
        menuPublish.setEnabled(!resObjList.isEmpty());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                applyLocation();
                PaiyouqManager.getInstance().resfragDao.save(currentFrag);
                ToastUtil.showShort(R.string.share_edit_saved);
                finish();
                return true;
            case R.id.menu_publish: {
                applyLocation();
                ResObj video = null;
                for (ResObj obj : resObjList) {
                    if (obj.type == 2) {
                        video = obj;
                        break;
                    }
                }
                if (video != null && !isVideoUploading) {
                    // The video is compressed first; ShareUploadListener publishes when it is done
                    // and falls back to the original file when it fails.
                    loadingDialog = LoadingDialog.show(getSafeContext(), getString(R.string.share_edit_compressing));
                    SdkManager.getInstance().messageManager.zipVideoAsync(video.localPath,
                            VideoOperateService.generateOutputPath(video.localPath, false), new ShareUploadListener(this));
                    return true;
                }
                MessageCancelDialog dialog = DialogFactory.createCancelDialog(this, getString(R.string.share_edit_publish_confirm));
                dialog.setActionClickListener(new ShareConfirmClickListener(this, dialog));
                dialog.show();
                return true;
            }
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        MessageCancelDialog dialog = DialogFactory.createCancelDialog(this, getString(R.string.share_edit_discard));
        dialog.setActionClickListener(new ShareCancelClickListener(this, dialog));
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (locationPopup.isShowing()) {
            locationPopup.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        mapView.onDestroy();
        ShareManager.release();
        super.onDestroy();
    }
}
