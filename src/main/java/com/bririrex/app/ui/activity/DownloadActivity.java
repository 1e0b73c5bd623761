package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.cache.ResDownloadHandler;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.http2.HttpDownloader;
import com.bririrex.app.sdk.media.cache.MediaCacheManager;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.handlerview.VideoDownLockView;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;
import com.bririrex.app.ui.widget.dialog.PopupPanel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Download queue of a camera (extra "file_list_key": the device's media id): pending files with
 * their progress, then the files already downloaded; the locked clips panel above. A tap on a
 * pending file starts or cancels its download, on a finished one opens it; ticked files can be
 * downloaded or removed from the queue through the bottom bar. Pull down re-reads the device.
 */
public class DownloadActivity extends AbsActionbarActivity implements SwipeRefreshLayout.OnRefreshListener {
    Context context;
    Device device;
    ResDownloadHandler downloadManager;
    HttpDownloader sdkClient = new HttpDownloader();
    List<MediaItem> downloads = new ArrayList<MediaItem>();
    /** Downloaded files kept below the pending ones. */
    List<MediaItem> uploadedItems = new ArrayList<MediaItem>();
    /** Files finished while this screen was open. */
    List<MediaItem> selected = new ArrayList<MediaItem>();
    /** Ticked files. */
    HashSet<MediaItem> selectedItems = new HashSet<MediaItem>();
    /** Every row holder made, for the updaters. */
    List<DownloadViewHolder> tasks = new ArrayList<DownloadViewHolder>();
    DownloadAdapter adapter;
    View.OnClickListener clickListener = new DownloadItemClickListener(this);
    WeakHandler<DownloadActivity> handler = new DownloadHandler(this, this);
    SwipeRefreshLayout swipeRefresh;
    boolean refreshing;
    PopupPanel popupDialog;
    MessageCancelDialog progressDialog;
    VideoDownLockView lockView;

    private MediaCacheManager cacheManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        context = this;
        cacheManager = SdkManager.getInstance().bizManager;
        downloadManager = cacheManager.thumbnailHelper;
        device = cacheManager.getMediaFileById(getIntent().getIntExtra("file_list_key", -1));

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.pull_refresh_list);
        swipeRefresh.setOnRefreshListener(this);
        ListView listView = (ListView) findViewById(R.id.download_file_layout_listView);
        adapter = new DownloadAdapter(this);
        listView.setAdapter(adapter);

        lockView = (VideoDownLockView) findViewById(R.id.downlock_viewseekbox);

        View bar = View.inflate(this, R.layout.download_bottom_bar, null);
        DownloadClickListener barListener = new DownloadClickListener(this);
        bar.findViewById(R.id.download_down_button).setOnClickListener(barListener);
        bar.findViewById(R.id.download_remove_button).setOnClickListener(barListener);
        popupDialog = new PopupPanel(this, bar);
        progressDialog = DialogFactory.createCancelDialog(this, getString(R.string.common_pendding));

        downloadManager.callback = new DownloadStatusListener(this);
        handler.post(new DownloadQueueStartRunnable(this));
        handler.post(new RefreshListRunnable(this));
    }

    @Override
    public void onRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        SystemUtils.executeTask(new RefreshDownloadTask(this));
        handler.post(new RefreshListRunnable(this));
    }

    boolean containsItem(List<MediaItem> list, MediaItem item) {
        for (MediaItem m : list) {
            if (m == item || (m.localPath != null && m.localPath.equals(item.localPath))) {
                return true;
            }
        }
        return false;
    }

    private void applyToHolder(FileProgress fp, DownloadViewUpdater updater) {
        if (fp == null) {
            return;
        }
        for (DownloadViewHolder holder : tasks) {
            if (holder.item != null && fp.filePath.equals(holder.item.localPath)) {
                updater.update(holder);
            }
        }
    }

    /** A transfer made progress. */
    void removeItem(FileProgress fp) {
        applyToHolder(fp, new DownloadProgressUpdater(this, fp));
    }

    /** A transfer was stopped. */
    void changeItem(FileProgress fp) {
        applyToHolder(fp, new DownloadCancelUpdater(this));
    }

    /** A transfer failed. */
    void syncItem(FileProgress fp) {
        applyToHolder(fp, new DownloadErrorUpdater(this));
    }

    /** A file is downloaded. */
    void updateItem(FileProgress fp) {
        for (MediaItem item : downloads) {
            if (fp != null && fp.filePath.equals(item.localPath)) {
                item.isUploaded = true;
            }
        }
        applyToHolder(fp, new DownloadDoneUpdater(this));
    }

    /** Takes the ticked files out of the queue, keeping their files. */
    void removeSelected() {
        downloadManager.removeDownloads(new ArrayList<MediaItem>(selectedItems), false);
        clearSelection();
    }

    /** Takes the ticked files out of the queue and deletes what was downloaded of them. */
    void removeSelectedWithFiles() {
        downloadManager.removeDownloads(new ArrayList<MediaItem>(selectedItems), true);
        clearSelection();
    }

    private void clearSelection() {
        downloads.removeAll(selectedItems);
        selectedItems.clear();
        popupDialog.dismiss();
        handler.post(new NotifyInvalidateRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handler.post(new RefreshListRunnable(this));
    }

    @Override
    protected void onDestroy() {
        if (downloadManager.callback instanceof DownloadStatusListener) {
            downloadManager.callback = null;
        }
        if (lockView != null) {
            lockView.unregisterListeners();
        }
        popupDialog.dismiss();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
