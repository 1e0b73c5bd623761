/*
 * Shows a grid of media thumbnails chosen by an intent list code (images, videos, both, local
 * files, or one device album) and lets the user open, multi-select, share, download or delete
 * them. onCreate reads the extras, sizes the grid, builds the adapter and bottom popup, loads
 * items, installs the download callback and registers for two SDK message codes. Selection state
 * lives in items and selectedItems, which the adapter, the action mode and the popup all share;
 * entering select mode shows the popup and starts the action mode, and exitSelectMode undoes both.
 * Download progress reaches the view holders through the callback, and incoming messages trigger
 * thumbnail refreshes on the main thread.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.album.listener.AlbumListener;
import com.bririrex.app.sdk.bz.cache.ResDownloadHandler;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.media.cache.MediaCacheManager;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ConnectDialogs;
import com.bririrex.app.ui.connect.ShareManager;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;
import com.bririrex.app.ui.widget.dialog.PopupPanel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 相册主页面：用于展示缩略图和缩略图的各种操作
 */
public class AlbumThumbActivity extends AbsActionbarActivity implements MessageListener {
    private Context context;
    MediaCacheManager fileManager;
    private GridView gridView;
    ThumbAdapter adapter;
    /**
     * 缩略图列表
     */
    List<MediaItem> items;
    /**
     * 选中的文件列表
     */
    HashSet<MediaItem> selectedItems;
    /**
     * May be null when listType matches no device; the options menu and the auto-download toggle
     * are then skipped.
     */
    Device camera;

    // 列表类型标识
    private static final int FILTER_NONE = -1000;
    /**
     * Negative filter codes keep the fixed list kinds apart from device list ids. Any other
     * listType value is passed to listByAlbum/queryByAlbumLimited as a device album id.
     */
    private static final int FILTER_IMAGE = -10;
    private static final int FILTER_VIDEO = -20;
    private static final int FILTER_IMAGE_VIDEO = -30;
    private static final int FILTER_LOCAL = -40;
    /**
     * 当前列表类型
     */
    int listType = FILTER_NONE;
    /**
     * 删除模式下，删除的分类ID，0为图片，其他为视频
     */
    int deleteModeType;

    // Menu action
    public final int actionShare = 1;
    public final int actionDownload = 2;
    public final int actionDelete = 3;
    public final int actionMove = 4;
    public final int actionRename = 5;

    private String titleFormat;

    /**
     * Side length in pixels of one grid cell, computed in onCreate from screen width and grid
     * spacing.
     */
    public int thumbSize = 0;
    /** 当前是否处于多选模式 */
    boolean inSelectMode = false;
    /** 当前是否处于删除模式 */
    boolean deleteMode = false;
    private ActionMode actionMode;
    private PopupPanel bottomDialog;

    ResDownloadHandler downloadManager;
    boolean pendingRefresh = false;
    private AlbumListener albumListener;
    private ConfirmDialog loadingDialog;

    private String title = "";

    /**
     * The handler keeps only a weak reference to the activity. onDestroy calls cancelPending() so
     * queued messages stop reaching a dead activity.
     */
    public WeakHandler<AlbumThumbActivity> handler = new AlbumThumbHandler(this, this);
    View.OnLongClickListener longClickListener = new ThumbLongClickListener(this);
    View.OnClickListener clickListener = new ThumbClickListener(this);

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time focus returns the list is reloaded without clearing; in delete mode select
        // mode is entered instead, and the inSelectMode guard keeps repeated focus changes from
        // restarting it.
        if (hasFocus) {
            if (deleteMode) {
                enterSelectMode(null);
                adapter.notifyDataSetChanged();
            } else {
                loadItems(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        title = getIntent().getStringExtra("title_key");
        getSupportActionBar().setTitle(title);

        fileManager = SdkManager.getInstance().bizManager;
        downloadManager = fileManager.thumbnailHelper;

        setContentView(R.layout.activity_preview_thumb);

        items = new ArrayList<MediaItem>();
        selectedItems = new HashSet<MediaItem>();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            listType = extras.getInt("file_list_key");
            deleteMode = extras.containsKey("key_delete_mode_id");
            deleteModeType = extras.getInt("key_delete_mode_type", 0);
        }

        // Looked up after the extras are read, because listType selects which device record is
        // returned.
        camera = fileManager.getMediaFileById(listType);

        titleFormat = getString(R.string.preview_select_count_title);

        gridView = (GridView) findViewById(R.id.gridview);
        int space = getResources().getDimensionPixelSize(R.dimen.preview_grid_verticalSpacing);
        // initPopupMenu and loadItems both read listType and deleteMode, so the extras above must
        // be read before they run.
        if (isLandscapeScreen()) {
        	gridView.setNumColumns(6);
            int longSide = UiUtils.getRealMetrics(this).widthPixels;
            if (longSide < UiUtils.getRealMetrics(this).heightPixels)
                longSide = UiUtils.getRealMetrics(this).heightPixels;
            // Six columns share the long side with five gaps, e.g. long side 1920 and space 8
            // gives (1920 - 40) / 6 = 313.
            thumbSize = (longSide - space * 5) / 6;
        } else {
        	gridView.setNumColumns(4);
            // 每行图片缩略图边长
            thumbSize = (UiUtils.getRealMetrics(this).widthPixels - space * 3) / 4;
        }

        // The adapter must exist before loadItems(true), which notifies it.
        adapter = new ThumbAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setVerticalScrollBarEnabled(false);

        loadingDialog = DialogFactory.createConfirmDialog(this, getString(R.string.app_progress_loading));
        loadingDialog.autoDismiss = true;
        initPopupMenu();

        loadItems(true);
        bindListener();

        // Both codes route to onMessage; only 198657 is acted on there.
        fileManager.registerListener(197121, this);
        fileManager.registerListener(198657, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (null != camera) {
            getMenuInflater().inflate(R.menu.album_thumb, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fileManager.unregisterListener(this);
        handler.cancelPending();
        // The callback is cleared only while it is still this activity's, so a listener set later
        // by another screen is kept.
        if (downloadManager.callback == albumListener)
            downloadManager.callback = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        case R.id.menu_switch_auto_download:
            if (null != camera) {
                // The flag flips even when the camera is not connected; the toast below is then
                // shown and the new icon is set next time the menu is prepared.
                camera.isUpgrading = !camera.isUpgrading;
                if (camera.isUpgrading) {
                    item.setIcon(R.drawable.bt_autodownload_open);
                } else {
                    item.setIcon(R.drawable.bt_autodownload_close);
                }
                if (camera.isConnected) {
                    if (camera.isUpgrading) {
                        // 返回值未使用
                        if(downloadManager.refreshAndCheck()){
                            
                        }
                        // 提示用户连接摄像机
                        if(!liveStatus.isConnectedTo(camera)){
                            // Turning the toggle on asks the user to connect when the live status
                            // is not yet linked to this camera.
                            ConnectDialogs.connectDevice(this, camera, null, false, true);
                        }
                    } else {
                        downloadManager.stopAll();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
                ToastUtil.showShort("请先连接摄像机。");
            }
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the toggle icon in step with camera.isUpgrading whenever the menu is redrawn.
        if (null != camera) {
            MenuItem item = menu.findItem(R.id.menu_switch_auto_download);
            if (camera.isUpgrading) {
                item.setIcon(R.drawable.bt_autodownload_open);
            } else {
                item.setIcon(R.drawable.bt_autodownload_close);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * action事件监听
     */
    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuItem item;
            item = menu.add(Menu.NONE, actionDelete, 1, R.string.preview_delete_item);
            item.setIcon(R.drawable.pb_menu_delete_selector)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

            return true;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Passes false because the action mode is already ending here; finishing it again is
            // not needed.
            exitSelectMode(false);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean needExit = true;
            // With nothing selected, a toast is shown and the action mode stays open.
            if (selectedItems.isEmpty()) {
                ToastUtil.showShort(R.string.preview_select_empty);
                needExit = false;
            } else {

                switch (item.getItemId()) {
                // 删除
                case actionDelete:
                    // Deletion waits for the confirm dialog, so the action mode is left open for
                    // its result.
                    showDeleteConfirm();
                    // 等待确认框的结果，不退出
                    needExit = false;
                    break;
                }
            }
            return needExit;
        }

    }

    /**
     * With clearOld true the list is rebuilt from the database, each query capped at 300 rows, so
     * mixed lists hold up to 600 items; in every case a LoadThumbsTask then runs.
     */
    private void loadItems(boolean clearOld) {
        if (clearOld) {
            List<MediaItem> allList = new ArrayList<MediaItem>();
            if (deleteMode) {
                // 如果是图片
                if (deleteModeType == 0) {
                    allList.addAll(fileManager.imageDb.queryRecent(300));
                } else {
                    // 如果是其它类型，删除的时候都按照视频删除
                    allList.addAll(fileManager.videoDb.queryLatestCompleted(300));
                }
            } else {
                // 如果是图片列表
                if (listType == AlbumThumbActivity.FILTER_IMAGE) {
                    allList.addAll(fileManager.imageDb.queryRecent(300));
                    // 如果是视频列表
                } else if (listType == AlbumThumbActivity.FILTER_VIDEO) {
                    allList.addAll(fileManager.videoDb.queryLatestCompleted(300));
                    // 如果是图片+视频列表
                } else if (listType == AlbumThumbActivity.FILTER_IMAGE_VIDEO) {
                    allList.addAll(fileManager.imageDb.listByTypeLimited(0, 300));
                    allList.addAll(fileManager.videoDb.queryLatestByType(0, 300));
                    // 如果是本地列表 (the locally kept files: downloaded and marked fave)
                } else if (listType == AlbumThumbActivity.FILTER_LOCAL) {
                    allList.addAll(fileManager.imageDb.listDownloaded(true, 300));
                    allList.addAll(fileManager.videoDb.queryFavoritesLimited(true, 300));
                    // 如果是指定设备列表
                } else {
                    // Any listType that is not one of the fixed filter codes, including
                    // FILTER_NONE when no extra was given, is used as an album id here.
                    allList.addAll(fileManager.imageDb.listByAlbum(listType, 300));
                    allList.addAll(fileManager.videoDb.queryByAlbumLimited(listType, 300));
                }
            }
            // 先重置一次gridview
            adapter.notifyDataSetInvalidated();
            items = allList;
            adapter.notifyDataSetChanged();
        }

        SystemUtils.executeTask(new LoadThumbsTask(this));
    }

    /**
     * 全选或全不选
     */
    final void selectAll(boolean doSelect) {
        if (doSelect) {
            for (MediaItem item : items) {
                selectedItems.add(item);
            }
        } else {
            selectedItems.clear();
        }
        // Refreshes the action mode title with the new count.
        updateTitle();
        adapter.notifyDataSetChanged();
    }

    /**
     * 退出多选模式，finishActionMode为true时同时结束ActionMode
     */
    final void exitSelectMode(boolean finishActionMode) {
        if (null != actionMode && finishActionMode) {
            actionMode.finish();
        }
        inSelectMode = false;
        // Always dismisses the popup and clears the selection, whether or not the action mode was
        // finished here.
        bottomDialog.dismiss();
        selectedItems.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 进入项目多选模式view=null：代表跳过点击事件
     */
    void enterSelectMode(View view) {
        // 没有进入过
        if (!inSelectMode) {
            inSelectMode = true;
            bottomDialog.showAtBottom();
            // Clears any earlier selection before the action mode starts, so the count begins at
            // zero.
            selectAll(false);
            actionMode = startSupportActionMode(new ActionModeCallback());
            // A non-null view gets its click replayed, so the long-pressed item goes through the
            // click listener once select mode is on.
            if (view != null)
                view.performClick();
        }
    }

    /**
     * 更新下载进度
     */
    void updateProgress(final FileProgress bp) {
        // Completed transfers are handled elsewhere, so only running states update the wheel.
        if (bp.state != FileProgress.STATE_DONE) {
            for (ThumbHolder dh : adapter.holders) {
                if (dh.item != null && bp.filePath.equals(dh.item.localPath)) {
                    if (dh.progressWheel.getVisibility() != View.VISIBLE) {
                        dh.progressWheel.setVisibility(View.VISIBLE);
                    }
                    final int percent = bp.getProgressPercent();
                    // A totalBytes of 0 means the size is unknown, so a loading text replaces
                    // the percentage.
                    if (bp.totalBytes > 0) {
                        dh.progressWheel.setText(percent + "%");
                    } else {
                        dh.progressWheel.setText(getString(R.string.preview_loading));
                    }
                    // Maps percent to degrees of the wheel, e.g. 45% gives 45 * 360 / 100 = 162.
                    dh.progressWheel.setProgress(percent * 360 / 100);
                }
            }
        }
    }

    /**
     * 打开点击的项目：视频进入播放页面，图片进入大图页面
     */
    void openItem(MediaItem clickedItem) {
        // Builds separate path lists of uploaded videos and images; i is the clicked item's
        // position within its own type's list, e.g. items [image A, video B, image C] and a click
        // on C give imageUrls [A, C] and i = 1.
        List<String> videoUrls = new ArrayList<String>();
        List<String> imageUrls = new ArrayList<String>();
        int i = 0;
        for (MediaItem m : items) {
            if (m.isUploaded) {
                if (m.isVideo()) {
                    videoUrls.add(m.localPath);
                    if (m.equals(clickedItem))
                        i = videoUrls.size() - 1;
                } else {
                    imageUrls.add(m.localPath);
                    if (m.equals(clickedItem))
                        i = imageUrls.size() - 1;
                }
            }
        }

        String[] videoStrs = videoUrls.toArray(new String[videoUrls.size()]);
        String[] imageStrs = imageUrls.toArray(new String[imageUrls.size()]);
        if (clickedItem.isVideo()) {
            Intent intent = new Intent(this, LocalPlayerActivity.class);
            intent.putExtra("extra", videoStrs);
            intent.putExtra("position", i);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ImagePagerActivity.class);
            intent.putExtra("imgs_extr", imageStrs);
            intent.putExtra("img_pos", i);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Runs when a download finishes: the matching cell is marked as local and its progress layout
     * hidden.
     */
    void resetDownloadItem(FileProgress bp) {
        for (ThumbHolder dh : adapter.holders) {
            if (dh.item != null && bp.filePath.equals(dh.item.localPath)) {
                dh.item.checked = false;
                dh.item.isUploaded = true;
                dh.progressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike showDownloadError, this also clears the item's checked flag before resetting the
     * wheel.
     */
    void showDownloadFailed(FileProgress bp) {
        for (ThumbHolder dh : adapter.holders) {
            if (dh.item != null && bp.filePath.equals(dh.item.localPath)) {
                dh.item.checked = false;
                dh.progressWheel.setVisibility(View.GONE);
                dh.progressWheel.setText(getString(R.string.preview_loading));
                dh.progressWheel.setProgress(0);
            }
        }
        String msg = MessageFormat.format(getString(R.string.preview_save_fail), FileUtils.getFileName(bp.filePath));
        ToastUtil.showShort(msg);
    }

    /**
     * 显示文件错误
     */
    void showDownloadError(FileProgress bp) {
        for (ThumbHolder dh : adapter.holders) {
            if (dh.item != null && bp.filePath.equals(dh.item.localPath)) {
                dh.progressWheel.setVisibility(View.GONE);
                dh.progressWheel.setText(getString(R.string.preview_loading));
                dh.progressWheel.setProgress(0);
            }
        }
        String msg = MessageFormat.format(getString(R.string.preview_file_error), FileUtils.getFileName(bp.filePath));
        ToastUtil.showShort(msg);
    }

    /**
     * 初始化弹出菜单
     */
    private void initPopupMenu() {
        View view = View.inflate(this, R.layout.dialog_album_bar, null);
        ThumbBarClickListener popupItemListener = new ThumbBarClickListener(this);
        view.findViewById(R.id.ll_share).setOnClickListener(popupItemListener);
        view.findViewById(R.id.ll_download).setOnClickListener(popupItemListener);
        view.findViewById(R.id.ll_delete).setOnClickListener(popupItemListener);

        bottomDialog = new PopupPanel(this, view);

        // 设置弹出框的背景
        ImageView background = (ImageView) view.findViewById(R.id.iv_background);
        // The local list uses a longer popup background.
        if (listType == FILTER_LOCAL) {
            background.setImageResource(R.drawable.ph_popup_dialog_long_bg);
        } else {
            background.setImageResource(R.drawable.ph_popup_dialog_bg);
        }

        // 默认分享、下载和删除都是可见的
        view.findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ll_download).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ll_delete).setVisibility(View.VISIBLE);

        // 重新设置下可见的
        // 删除模式下，菜单只有删除
        if (deleteMode) {
            view.findViewById(R.id.ll_share).setVisibility(View.GONE);
            view.findViewById(R.id.ll_download).setVisibility(View.GONE);
        } else if (GlobalConfig.productType != ProductType.Custom_philips
                && listType == AlbumThumbActivity.FILTER_VIDEO) {
            view.findViewById(R.id.ll_share).setVisibility(View.GONE);
        }
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            view.findViewById(R.id.ll_download).setVisibility(View.GONE);
        }
        view.findViewById(R.id.ll_move_to).setVisibility(View.GONE);
        view.findViewById(R.id.ll_rename).setVisibility(View.GONE);
        view.findViewById(R.id.ll_map).setVisibility(View.GONE);
    }

    /**
     * 分享选中的文件
     */
    final void shareSelected() {
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        ArrayList<Uri> videoUris = new ArrayList<Uri>();
        List<MediaItem> sortItems = new ArrayList<MediaItem>(selectedItems.size());
        sortItems.addAll(selectedItems);
        // Sorting by MediaItem's natural order gives a stable share order, since selectedItems is
        // a HashSet.
        Collections.sort(sortItems);

        boolean notDownloadFlag = false;

        for (MediaItem holder : sortItems) {
            // Items not yet downloaded are skipped and only noted through notDownloadFlag.
            if (!holder.isUploaded) {
                notDownloadFlag = true;
            } else {
                if (holder.isVideo()) {
                    videoUris.add(Uri.parse(VideoItem.toFileUrl(holder.localPath)));
                } else {
                    imageUris.add(Uri.parse(PhotoItem.toFileUrl(holder.localPath)));
                }
            }
        }

        boolean captureShowed = false;
        // 如果不为空，首先分享图片
        if (!imageUris.isEmpty()) {
            if (imageUris.size() == 1) {
                ShareManager.getInstance().shareUri(this, false, "", imageUris.get(0), ShareManager.shareTypeImage);
                captureShowed = true;
            } else {
                ShareManager.getInstance().shareUris(this, false, "", imageUris, ShareManager.shareTypeImage);
                captureShowed = true;
            }
        }

        // 分享视频
        if (!videoUris.isEmpty()) {
            // Videos are shared only for Custom_philips and only when no image share was started;
            // otherwise a tip is shown.
            if (GlobalConfig.productType != ProductType.Custom_philips) {
                ToastUtil.showShort(R.string.ph_thumb_share_tip);
            } else if (captureShowed) {
                ToastUtil.showShort(R.string.ph_thumb_share_img_tip);
            } else {
                if (videoUris.size() == 1) {
                    ShareManager.getInstance().shareUri(this, false, "", videoUris.get(0), ShareManager.shareTypeVideo);
                } else {
                    ShareManager.getInstance().shareUris(this, false, "", videoUris, ShareManager.shareTypeVideo);
                }
            }
        }

        // If every selected item was undownloaded, select mode stays on so the user can change the
        // selection.
        if (notDownloadFlag && imageUris.isEmpty() && videoUris.isEmpty()) {
            ToastUtil.showShort(R.string.preview_save_not_download_tip);
        } else {
            exitSelectMode(true);
        }
    }

    final void deleteSelected() {
        // Non-local lists delete through fileManager.deleteItems and do not touch items here. The
        // refresh is left to the reload.
        if (listType != FILTER_LOCAL) {
            // Shows the disconnect toast once at the first undownloaded item but still passes the
            // whole selection to deleteItems.
            for (MediaItem item : selectedItems) {
                if (!item.isUploaded) {
                    ToastUtil.showShort(R.string.public_device_disconnect);
                    break;
                }
            }
            fileManager.deleteItems(selectedItems);
        } else {
            adapter.notifyDataSetInvalidated();
            for (MediaItem item : selectedItems) {
                // Mark the item deleted before removal so any holder still bound to it is
                // recognized as stale.
                item.isDeleted = true;
                items.remove(item);
            }
            // 删除文件
            fileManager.deleteItems(selectedItems);
            selectedItems.clear();
            // 如果为空了，相册页面就没有显示的必要了
            if (items.isEmpty()) {
                finish();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        // Runs for both branches; on the non-local branch it is what clears selectedItems.
        exitSelectMode(true);
    }

    /**
     * 弹出删除的确认框
     */
    final void showDeleteConfirm() {
        MessageCancelDialog dialog = DialogFactory.createConfirmDialog(this, getString(R.string.local_media_delete_selected_confirm));
        dialog.autoDismiss = true;
        // ThumbDialogListener receives the dialog's button result.
        dialog.setActionClickListener(new ThumbDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * 删除集合中的文件
     */
    final void removeSelectedItems() {
        // Invalidated first because items is changed in place below.
        adapter.notifyDataSetInvalidated();

        for (MediaItem item : selectedItems) {
            items.remove(item);
        }
        // 删除文件
        fileManager.deleteItems(selectedItems);
        selectedItems.clear();

        ToastUtil.showShort(R.string.preview_delete_success);

        if (items.isEmpty()) {
            finish();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新选中的title：几个文件被选中
     */
    final void updateTitle() {
        if (null != actionMode) {
            // Formats the selected count into the action mode title, e.g. three selected items
            // fill the pattern's placeholder with 3.
            String title = MessageFormat.format(titleFormat, selectedItems.size());
            actionMode.setTitle(title);
        }
    }

    private void bindListener() {
        albumListener = new ThumbTaskListener(this);
        // downloadManager reports progress, completion and failure through this callback;
        // onDestroy removes it.
        downloadManager.callback = albumListener;
    }

    /**
     * 从媒体库查询视频时长，查不到时返回-1
     */
    public long getVideoDuration(String url) {
        long duration = -1;
        // Queries MediaStore by file path and rechecks each row's DATA column before reading its
        // duration; with no match or no cursor the result stays -1.
        Cursor c = getSafeContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.DATA }, MediaStore.Video.VideoColumns.DATA + "=?",
                new String[] { url }, null);
        if (c != null) {
            String data;
            while (c.moveToNext()) {
                data = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                if (url.equals(data)) {
                    duration = c.getLong(c.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                    break;
                }
            }
            c.close();
        }
        return duration;
    }

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    public boolean onMessage(final int what, Object arg) {

        switch (what) {
        case 198657:
            // 在主线程刷新缩略图
            VApplication.getInstance().mainHandler.post(new RefreshThumbsRunnable(this));
            break;
        default:
            break;
        }

        // Returns false for every code.
        return false;
    }

    @Override
    protected void onResume() {
        // Reset on both resume and stop, before the superclass call.
        pendingRefresh = false;
        super.onResume();
    }

    @Override
    protected void onStop() {
        pendingRefresh = false;
        super.onStop();
    }
}
