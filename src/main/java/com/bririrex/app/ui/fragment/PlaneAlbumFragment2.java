/*
 * Shows a device's pending downloads as a six-column thumbnail grid, with a select mode and a
 * bottom bar for deleting. onActivityCreated finds the device from the intent extras, fills files,
 * binds DownloadEventListener and subscribes to two sdk messages that reload or redraw the grid.
 * Download events reach PlaneAlbumHandler as messages, and its handlers apply a ViewHolderCallback
 * to each holder showing that file's local path. The helper classes read and change files,
 * downloadedFiles, selectedFiles and viewHolders directly. onAttach and onCreateView must run
 * before onActivityCreated, and onDestroy unbinds both listeners.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.listener.ConfigListener;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.media.cache.MediaCacheManager;
import com.bririrex.app.sdk.bz.cache.ResDownloadHandler;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.http2.HttpDownloader;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.PlaneAlbumThumActivity;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogButtonType;
import com.bririrex.app.ui.widget.dialog.PopupPanel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class PlaneAlbumFragment2 extends Fragment implements ConfigListener, MessageListener {

  private GridView gridView;
  /**
   * Items shown in the grid; adapter positions index into this list.
   */
  ArrayList<MediaItem> files;
  /**
   * Finished downloads, which DownloadDoneCallback moves out of files. selectAll skips them, and
   * deleteSelectedFiles leaves them in files.
   */
  ArrayList<MediaItem> downloadedFiles;
  ThumbAdapter adapter;

  /**
   * Built in the constructor; it takes codes 1 to 4 from DownloadEventListener and code 5 from
   * NotifyAdapterRunnable.
   */
  public WeakHandler<PlaneAlbumFragment2> uiHandler;
  View.OnClickListener itemClickListener;

  ResDownloadHandler albumManager;
  MediaCacheManager sdkManager;
  Activity activity;
  private View rootView;
  private PopupPanel bottomBar;
  /**
   * Set by loadFiles and cleared when LoadFilesTask finishes, so loads never overlap.
   */
  boolean refreshing;
  List<MediaItem> selectedFiles;
  /**
   * Every holder ThumbAdapter has created; recycled cells keep their holder, so scanning this set
   * reaches every cell.
   */
  HashSet<ThumbViewHolder> viewHolders;

  public final int statusOne = 1;
  public final int statusTwo = 2;
  public final int statusThree = 3;
  public final int statusFour = 4;
  public final int statusFive = 5;

  ConfirmDialog confirmDialog;
  Device device;

  public int thumbSize = 0;

  public boolean bottomBarShown = false;

  HttpDownloader httpDownloader = new HttpDownloader();

  /**
   * Does nothing while the bar is shown; otherwise it reveals the activity's contentWidth view and
   * the popup. The hosting activity must be a PlaneAlbumThumActivity or the cast throws, and
   * initBottomBar must already have run.
   */
  void showBottomBar(final View item) {
    if (bottomBarShown) {
      return;
    }
    ((PlaneAlbumThumActivity) activity).contentWidth
        .setVisibility(View.VISIBLE);
    bottomBar.showAtBottom();
    bottomBarShown = true;
  }

  public PlaneAlbumFragment2() {
    uiHandler = new PlaneAlbumHandler(this, this);
    itemClickListener = new ItemClickListener3(this);
  }

  void updateDownloadProgress(FileProgress item) {
    ViewHolderCallback callback = new ProgressUpdater(this, item);
    forEachHolderByName(item.filePath, callback);
  }

  /**
   * Applies the callback to every holder whose file's local path equals fn, so one file shown in
   * several cells updates them all. Returns whether any holder matched.
   */
  private boolean forEachHolderByName(String fn, ViewHolderCallback each) {
    boolean result = false;
    for (ThumbViewHolder holder : viewHolders) {
      if (holder.file.localPath.equals(fn)) {
        each.updateHolder(holder);
        result = true;
      }
    }
    return result;
  }

  /**
   * Matches by fileName rather than by equals and stops at the first hit; an empty list gives
   * false.
   */
  boolean containsFile(List<MediaItem> files, MediaItem file) {
    boolean b = false;
    for (MediaItem item : files) {
      if (item.fileName.equals(file.fileName)) {
        b = true;
        break;
      }
    }
    return b;
  }

  private void bindDownloadListener() {
    albumManager.callback = new DownloadEventListener(this);
  }

  void onDownloadDone(FileProgress item) {
    ViewHolderCallback callback = new DownloadDoneCallback(this);
    forEachHolderByName(item.filePath, callback);
  }

  void onDownloadFailed(FileProgress item) {
    ViewHolderCallback callback = new DownloadFailedCallback(this);
    forEachHolderByName(item.filePath, callback);
  }

  private void initBottomBar() {
    View.OnClickListener onClick = new BottomBarClickListener(this);

    View barContentView = View.inflate(activity, R.layout.album_bottom_panel,
            null);
    barContentView.findViewById(R.id.delete_from_device_btn)
            .setOnClickListener(onClick);
    barContentView.findViewById(R.id.delete_btn).setOnClickListener(onClick);
    barContentView.findViewById(R.id.share_btn).setVisibility(View.GONE);
    barContentView.findViewById(R.id.shot_btn).setVisibility(View.GONE);
    bottomBar = new PopupPanel(activity, barContentView);
  }

  void onDownloadStopped(FileProgress item) {
    ViewHolderCallback callback = new DownloadStoppedCallback(this);
    forEachHolderByName(item.filePath, callback);
  }

  private void initConfirmDialog() {
    confirmDialog = new ConfirmDialog(activity, "download_stop_confirm_dlg");
    confirmDialog.setButtonType(DialogButtonType.TWO_BUTTON_VIEW);
    confirmDialog.viewedCountText = true;
  }

  /**
   * Invalidates the grid first, then drops from files the selected items that are not yet
   * downloaded.
   */
  final void deleteSelectedFiles() {
    adapter.notifyDataSetInvalidated();

    for (MediaItem f : selectedFiles) {
      if (!downloadedFiles.contains(f)) {
        files.remove(f);
      }
    }
    // The whole selection is passed here before exitSelectMode clears it, so this order must stay.
    albumManager.removeDownloads(selectedFiles, true);

    ((PlaneAlbumThumActivity) activity).contentWidth
        .setBackgroundResource(R.drawable.bottom_bg);
    exitSelectMode(true);
  }

  /**
   * Hands the selection to albumManager.enqueue before exitSelectMode clears it.
   */
  final void deleteSelectedFromDevice() {
    adapter.notifyDataSetInvalidated();

    albumManager.enqueue(selectedFiles);
    exitSelectMode(true);
  }

  /**
   * A call while a load is running returns at once; the flag stays set until
   * LoadFilesTask.onPostExecute runs.
   */
  public void loadFiles() {
    if (refreshing) {
      return;
    }
    refreshing = true;
    SystemUtils.executeTask(new LoadFilesTask(this));
  }

  /**
   * true adds every file not in downloadedFiles to the selection, and false clears it; the bottom
   * bar is shown in both cases.
   */
  public void selectAll(boolean toCheck) {
    if (toCheck) {
      for (MediaItem file : files) {
        if (!downloadedFiles.contains(file)) {
          selectedFiles.add(file);
        }
      }
    } else {
      selectedFiles.clear();
    }
    showBottomBar(null);
    adapter.notifyDataSetChanged();
  }

  /**
   * Resets the bottom background, hides the bar and empties the selection before redrawing, so all
   * check marks disappear.
   */
  public void exitSelectMode(boolean animated) {
    ((PlaneAlbumThumActivity) activity).contentWidth
        .setBackgroundResource(R.drawable.bottom_bg);
    bottomBarShown = false;
    bottomBar.dismiss();
    selectedFiles.clear();
    adapter.notifyDataSetChanged();
  }

  /**
   * Both messages are handled by posting to uiHandler, so list changes run on the handler's
   * thread: 197893 reloads the file list and 197635 redraws it. Returns false for every code.
   */
  @Override
  public boolean onMessage(int mestype, Object obj) {
    switch (mestype) {
    case 197893:
      uiHandler.post(new ReloadFilesRunnable(this));
      break;
    case 197635:
      uiHandler.post(new NotifyAdapterRunnable(this));
      break;
    }
    return false;
  }

  @Override
  public void onConfigSet(Device changedDevice) {

  }

  @Override
  public void onConfigClear(Device changedDevice) {

  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The device lookup needs both extras; if either is missing, device stays null and the grid
    // starts empty.
    String uuid = activity.getIntent().getStringExtra("extra_uuid");
    String bssid = activity.getIntent().getStringExtra("extra_bssid");
    if (uuid != null && bssid != null) {
      device = SdkManager.getInstance().dataManager
          .findDeviceByIpAndId(uuid, bssid);
    }
    sdkManager = SdkManager.getInstance().mediaCacheManager;
    albumManager = sdkManager.thumbnailHelper;
    files = new ArrayList<MediaItem>();
    selectedFiles = new LinkedList<MediaItem>();

    viewHolders = new HashSet<ThumbViewHolder>();
    downloadedFiles = new ArrayList<MediaItem>();
    adapter = new ThumbAdapter(this);
    gridView.setAdapter(adapter);
    gridView.setVerticalScrollBarEnabled(false);
    if (device != null) {
      files.addAll(albumManager.getPendingDownloads());
    }
    adapter.notifyDataSetChanged();
    initBottomBar();
    initConfirmDialog();

    bindDownloadListener();

    sdkManager
        .addListener(197893, this);
    sdkManager.addListener(197635, this);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_album, null);
    gridView = (GridView) rootView.findViewById(R.id.gridview);
    gridView.setNumColumns(6);
    int border = getResources().getDimensionPixelSize( R.dimen.margin);
    // six columns across the longer screen side, five gaps between them
    int width = UiUtils.getRealMetrics(getActivity()).widthPixels;
    int height = UiUtils.getRealMetrics(getActivity()).heightPixels;
    width = width < height ? height : width;
    // Example: a width of 1920, a height of 1080 and an 8-pixel margin give (1920 - 8*5) / 6 = 313
    // pixels.
    thumbSize = (width - border * 5) / 6;
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters from both messages and clears the download callback, so the sdk stops calling
    // into a destroyed fragment.
    sdkManager.removeListener(this);
    albumManager.callback = null;
  }

}
