/*
 * Shows a six-column grid of local photos and videos chosen by the fileListType extra of the host
 * activity's intent, displaying only items marked as uploaded. files holds everything loaded,
 * visibleFiles holds the filtered list the adapter reads, and selectedFiles holds the items picked
 * in selection mode. A long press enters selection mode, which also shows the bottom menu and the
 * host's select-all view. Files load in onActivityCreated and again, through the SDK handler, when
 * the media manager sends the message the fragment listens for. The host must be a
 * PlaneAlbumThumActivity, and onAttach, onCreateView and onActivityCreated must run before any
 * listener or load uses the fields they set.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.media.cache.MediaCacheManager;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.ImagePagerActivity;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.activity.PlaneAlbumThumActivity;
import com.bririrex.app.ui.connect.ShareManager;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogButtonType;
import com.bririrex.app.ui.widget.dialog.PopupPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 航拍的列表显示
 */
public class PlaneAlbumFragment extends Fragment implements MessageListener
{
    private View                rootView;

    /**
     * Every item from the latest load, before the isUploaded filter. Each load replaces the whole
     * list, and it is never edited in place.
     */
    List<MediaItem>             files;
    /**
     * The subset of files the adapter shows. Positions passed to the grid, openViewer and
     * ThumbLoadTask2 index into this list.
     */
    List<MediaItem>             visibleFiles;

    FileGridAdapter             adapter;
    private GridView            gridView;
    public boolean              inSelectionMode     = false;
    /**
     * Items picked in selection mode. As a HashSet it holds each item once per equals and keeps no
     * order, so shareSelected sorts it before sharing.
     */
    HashSet<MediaItem>          selectedFiles;
    /**
     * Pixel height of each cover image. It is 0 until onCreateView sets it, and the adapter reads
     * it on every bind.
     */
    public int                  itemHeight          = 0;

    private PopupPanel          bottomMenu;
    // 是否正在打开视图
    boolean                     itemOpening         = false;
    // -10:所有图片
    // -20:所有视频
    // -30:所有文件
    int                         fileListType        = -1000;
    /**
     * Media manager taken from SdkManager; it supplies the image and video stores and receives the
     * hide and delete requests.
     */
    MediaCacheManager           fileRepository;

    /**
     * Host activity saved in onAttach. The selection-mode methods cast it to
     * PlaneAlbumThumActivity.
     */
    Activity                    activity;

    View.OnLongClickListener    itemLongClickListener;

    View.OnClickListener        itemClickListener;

    /**
     * Both listeners are created once here and shared by every grid cell, so no cell needs a
     * listener of its own.
     */
    public PlaneAlbumFragment()
    {
        itemLongClickListener = new ItemLongClickListener(this);
        itemClickListener = new ItemClickListener2(this);
    }

    /**
     * Builds the selection-mode bottom menu and wires all three action buttons to a single
     * BottomActionListener, which tells them apart by view id.
     */
    private void initBottomMenu()
    {
        View.OnClickListener listener = new BottomActionListener(this);
        View view = View.inflate(activity,
                R.layout.local_album_bottom_menu,
                null);
        view.findViewById(R.id.share_vedio).setOnClickListener(listener);
        view.findViewById(R.id.make_movie).setOnClickListener(listener);
        view.findViewById(R.id.lock_vedio).setOnClickListener(listener);
        bottomMenu = new PopupPanel(activity, view);
        view.findViewById(R.id.share_vedio).setVisibility(View.VISIBLE);
        view.findViewById(R.id.share_spliter).setVisibility(View.VISIBLE);
        view.findViewById(R.id.make_movie).setVisibility(View.VISIBLE);
        view.findViewById(R.id.movie_spliter).setVisibility(View.VISIBLE);
        view.findViewById(R.id.lock_vedio).setVisibility(View.VISIBLE);
        // Visibility is set twice for some views; the later GONE calls win, so only share and
        // delete (lock_vedio) stay visible.
        view.findViewById(R.id.make_movie).setVisibility(View.GONE);
        view.findViewById(R.id.share_spliter).setVisibility(View.GONE);
        view.findViewById(2131558597).setVisibility(View.GONE);
        view.findViewById(R.id.lock_spliter).setVisibility(View.GONE);
        view.findViewById(R.id.upload_spliter).setVisibility(View.GONE);
    }

    /**
     * Splits visibleFiles, in display order, into a video path list and an image path list, and
     * converts the tapped grid position into an index within the list of its own kind. For
     * example, with items [img, vid, img, vid] and position 2, imgList gets two entries and
     * imgPosition becomes 1.
     */
    void openViewer(int position)
    {
        ArrayList<String> videoList = new ArrayList<String>();
        ArrayList<String> imgList = new ArrayList<String>();
        int videoPosition = 0;
        int imgPosition = 0;
        for (int i = 0; i < visibleFiles.size(); i++)
        {
            MediaItem f = visibleFiles.get(i);

            if (f.isVideo())
            {
                videoList.add(f.localPath);
                if (i == position)
                {
                    videoPosition = videoList.size() - 1;
                }
            } else
            {
                imgList.add(f.localPath);
                if (i == position)
                {
                    imgPosition = imgList.size() - 1;
                }
            }
        }
        String[] extra_video = new String[videoList.size()];
        extra_video = videoList.toArray(extra_video);
        String[] extra_img = new String[imgList.size()];
        extra_img = imgList.toArray(extra_img);

        // Only the list matching the tapped item's kind goes to the viewer, so paging there never
        // mixes photos and videos.
        if (visibleFiles.get(position).isVideo())
        {
            Intent intent = new Intent(activity, LocalPlayerActivity.class);
            intent.putExtra("extra", extra_video);
            intent.putExtra("position", videoPosition);
            startActivity(intent);
        } else
        {
            Intent intent = new Intent(activity, ImagePagerActivity.class);
            intent.putExtra("imgs_extr", extra_img);
            intent.putExtra("img_pos", imgPosition);
            startActivity(intent);
        }
    }

    /**
     * Does nothing if selection mode is already on. Otherwise it shows the bottom menu and the
     * host's select-all view, clears any leftover selection, and clicks the pressed cell so
     * ItemClickListener2 adds it.
     */
    void enterSelectionMode(View selectedView)
    {
        if (!inSelectionMode)
        {
            bottomMenu.showAtBottom();
            ((PlaneAlbumThumActivity) activity).selectAllView.setVisibility(View.VISIBLE);
            // Must be set before performClick below; otherwise that click would open the viewer
            // instead of selecting the item.
            inSelectionMode = true;
            selectAll(false);
            if (selectedView != null) selectedView.performClick();
        }
    }

    /**
     * Converts the selection into file URIs with the item classes' toFileUrl. Images go to
     * ShareManager as a single URI or as a list. Selection mode ends afterwards whether or not
     * anything was shared.
     */
    final void shareSelected()
    {
        ArrayList<Uri> imgUrls = new ArrayList<Uri>();
        ArrayList<Uri> videoUrls = new ArrayList<Uri>();
        ArrayList<MediaItem> sortedItems = new ArrayList<MediaItem>(
                selectedFiles.size());
        sortedItems.addAll(selectedFiles);
        // Sorting by MediaItem's natural ordering gives a predictable order to items taken from
        // the unordered set.
        Collections.sort(sortedItems);
        for (MediaItem item : sortedItems)
        {
            if (item.isVideo())
            {
                videoUrls.add(Uri.parse(VideoItem.toFileUrl(item.localPath)));
            } else
            {
                imgUrls.add(Uri.parse(PhotoItem.toFileUrl(item.localPath)));
            }
        }
        boolean shareImg = false;
        if (!imgUrls.isEmpty())
        {
            shareImg = true;
            if (imgUrls.size() == 1)
            {
                ShareManager.getInstance().shareUri(activity, false, "",
                        imgUrls.get(0), ShareManager.shareTypeImage);
            } else
            {
                ShareManager.getInstance().shareUris(activity, false, "",
                        imgUrls, ShareManager.shareTypeImage);
            }
        }
        if (!videoUrls.isEmpty())
        {
            // Videos are shared only for the one ProductType checked here, and only when no images
            // were shared in the same action; otherwise a toast is shown instead.
            if (GlobalConfig.productType != ProductType.Custom_philips)
            {
                ToastUtil.showShort(R.string.fileviewer_toast_unsupport_share_vedio);
            } else
            {
                if (shareImg)
                {
                    ToastUtil.showShort(R.string.fileviewer_toast_share_mostitem);
                } else if (videoUrls.size() == 1)
                {
                    ShareManager.getInstance().shareUri(activity, false, "",
                            videoUrls.get(0), ShareManager.shareTypeVideo);
                } else
                {
                    ShareManager.getInstance().shareUris(activity, false, "",
                            videoUrls, ShareManager.shareTypeVideo);
                }
            }
        }
        exitSelectionMode(true);
    }

    /**
     * Sets isFave on each selected item in memory, asks the manager to mark them hidden, then
     * leaves selection mode. The adapter refresh there redraws the favourite icons from the new
     * flags.
     */
    final void protectSelected()
    {
        for (MediaItem file : selectedFiles)
        {
            file.isFave = true;
        }
        fileRepository.setItemsHidden(selectedFiles, true);
        exitSelectionMode(true);
    }

    /**
     * The dialog asks whether to delete the selected files; its confirm action deletes the
     * selection.
     */
    final void showNetworkConfirmDialog()
    {
        ConfirmDialog dialog = new ConfirmDialog(activity, "network_switch_confirm_dlg");
        dialog.setButtonType(DialogButtonType.TWO_BUTTON_VIEW);
        dialog.setMessage(activity.getString(R.string.local_media_delete_selected_confirm));
        // The listener keeps the dialog so it can dismiss it after the delete.
        dialog.setConfirmListener(new DeleteConfirmListener(this, dialog));
        dialog.autoDismiss = true;
        dialog.show();
    }

    /**
     * Removes the selected items from visibleFiles only, asks the manager to delete them, then
     * empties the selection. files still holds them until the next load replaces it.
     */
    final void deleteSelected()
    {
        adapter.notifyDataSetInvalidated();
        for (MediaItem file : selectedFiles)
        {
            visibleFiles.remove(file);
        }
        // The manager receives the same set object, so this call must come before the clear below.
        fileRepository.deleteItems(selectedFiles);
        selectedFiles.clear();
        ToastUtil.showShort(R.string.localalbum_toast_delete_success);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds visibleFiles in place from files, in the same order, keeping only items with
     * isUploaded set. The adapter reads this list directly, so callers wrap the call in notify
     * calls.
     */
    final void refreshVisibleFiles()
    {
        visibleFiles.clear();
        for (MediaItem f : files)
        {
            if (f.isUploaded) visibleFiles.add(f);
        }
    }

    /**
     * With isAsync true, a quick query capped at 300 items per store runs on the calling thread
     * and is shown at once. In both cases a FileListLoadTask is then queued to run the queries
     * without that cap and replace the list. The message-driven reload passes false, so it relies
     * only on the queued task.
     */
    public void loadFiles(boolean isAsync)
    {
        if (isAsync)
        {
            List<MediaItem> temp = new ArrayList<MediaItem>();

            // Uses the same type codes as FileListLoadTask, but each query has a limit of 300. A
            // mixed type can therefore show up to 600 items (300 images plus 300 videos) before
            // the full load arrives.
            if (fileListType == -10)
            {
                temp.addAll(fileRepository.imageDb.queryRecent(300));
            } 
            else if (fileListType == -20)
            {
                temp.addAll(fileRepository.videoDb.queryLatestCompleted(300));
            } 
            else if (fileListType == -30)
            {
                temp.addAll(fileRepository.imageDb.listByTypeLimited(0, 300));
                temp.addAll(fileRepository.videoDb.queryLatestByType(0, 300));
            }else if (fileListType == -40)
            {
                temp.addAll(fileRepository.imageDb.listDownloaded(true, 300));
                temp.addAll(fileRepository.videoDb.queryFavoritesLimited(true, 300));
            }else
            {
                // Any other value is treated as an album id for both stores.
                temp.addAll(fileRepository.imageDb.listByAlbum(fileListType, 300));
                temp.addAll(fileRepository.videoDb.queryByAlbumLimited(fileListType, 300));
            }
            adapter.notifyDataSetInvalidated();
            files = temp;
            refreshVisibleFiles();
            adapter.notifyDataSetChanged();
        }
        SystemUtils.executeTask(new FileListLoadTask(this));
    }

    /**
     * true adds every visible item to the selection, and items already selected stay once; false
     * clears the selection. Either way the adapter redraws so the check icons match.
     */
    public void selectAll(boolean isSelect)
    {
        if (isSelect)
        {
            for (MediaItem file : visibleFiles)
            {
                selectedFiles.add(file);
            }
        } else
        {
            selectedFiles.clear();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles only the message code registered in onActivityCreated, posting a reload to the SDK
     * handler so it runs on that handler's looper rather than the caller's thread. Returns false
     * for every message.
     */
    @Override
    public boolean onMessage(int what, Object obj)
    {
        switch (what)
        {

            case 1114147:
                SdkManager.getInstance().handler.post(new ReloadRunnable(this));
                break;
            default:
        }
        return false;
    }

    public void exitSelectionMode(boolean reloadFiles)
    {
        inSelectionMode = false;
        bottomMenu.dismiss();
        ((PlaneAlbumThumActivity) activity).selectAllView.setBackgroundResource(R.drawable.round_unchecked);
        ((PlaneAlbumThumActivity) activity).selectAllView.setVisibility(View.GONE);
        selectedFiles.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets up the collections, the media manager listener and the adapter, reads fileListType,
     * loads the files and builds the bottom menu. gridView and activity must already be set by
     * onCreateView and onAttach.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        files = new ArrayList<MediaItem>();
        visibleFiles = new ArrayList<MediaItem>();
        selectedFiles = new HashSet<MediaItem>();
        fileRepository = SdkManager.getInstance().bizManager;
        // Registered under the code handled in onMessage and removed again in onDestroy.
        fileRepository.addListener(1114147, this);

        Bundle bundle = activity.getIntent().getExtras();
        // Without extras fileListType stays -1000, which falls through to the album-id branches of
        // both loaders.
        if (bundle != null)
        {
            fileListType = bundle.getInt("file_list_key");
        }

        adapter = new FileGridAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setVerticalScrollBarEnabled(false);

        loadFiles(true);

        // The bottom menu is built after the first load; it is needed only once a long press
        // enters selection mode.
        initBottomMenu();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.activity_album_flyinfo_photo,
                null);
        gridView = (GridView) rootView.findViewById(R.id.photolist_gridview);
        // The column count is fixed at 6 and reused in the height formula below.
        int count = 6;
        gridView.setNumColumns(count);
        int width = getResources().getDimensionPixelSize(R.dimen.localalbum_photo_image_margin);
        int widthPixels = UiUtils.getRealMetrics(getActivity()).widthPixels;
        // Uses the longer side of the real screen size, so cells get the same size in portrait and
        // landscape.
        int screenWidth = widthPixels < UiUtils.getRealMetrics(getActivity()).heightPixels ? UiUtils.getRealMetrics(getActivity()).heightPixels
                : widthPixels;
        // Subtracts the five gaps between columns and divides by six using integer division. For
        // example, 2340 px with a 10 px margin gives (2340 - 50) / 6 = 381 px.
        itemHeight = (screenWidth - width * (count-1)) / count;
        return rootView;

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters so the manager stops calling onMessage after the fragment is destroyed.
        fileRepository.removeListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Clearing itemOpening here lets a tap open the viewer again after returning from it;
        // onStop does the same.
        itemOpening = false;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        itemOpening = false;
    }
}
