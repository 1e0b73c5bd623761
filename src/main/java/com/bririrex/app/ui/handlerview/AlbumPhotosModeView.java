/*
 * Shows media folders as a two-column grid in portrait or as a list in landscape, with long-press
 * multi-select and delete. Folders come from the PageCache into items, which both adapters read;
 * each row is built by getItemView and filled by bindItem. Outside edit mode a tap opens a
 * thumbnail activity for the folder; in edit mode a tap toggles the folder in selectedItems, and
 * the action-mode title shows the count. Messages from the media and data managers trigger
 * reloads, directly or through runnables posted to the main handler. The constructor must create
 * items, views and adapters before the first reloadData.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.view.ActionMode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.cache.PageCache;
import com.bririrex.app.sdk.bz.media.entry.Folder;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.media.cache.MediaCacheManager;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.AlbumThumbActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.PlaneAlbumThumActivity;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.widget.LinearLayoutForListView.LinearLayoutForListView;
import com.bririrex.app.ui.widget.dialog.PopupPanel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class AlbumPhotosModeView extends AbsHandlerView implements MessageListener {
    
    private MainActivity activity;
    Context context;
    List<Folder> items;
    private LinearLayoutForListView listView;
    private GridView gridView;
    /**
     * Not read anywhere in this class; the grid column count is set directly to 2 in initViews.
     */
    private int columnCount = 2;// 显示列时
    /**
     * Edge length in pixels of one item, computed once in initViews from the smaller screen side,
     * so it does not change on rotation.
     */
    public int thumbSize = 0;
    /**
     * When this is 2, a long press does not enter edit mode.
     */
    public int mode = 0;
    private LinearLayout.LayoutParams listItemLayoutParams;
    private ViewGroup.LayoutParams gridItemLayoutParams;
    private boolean editMode = false;
    private MediaCacheManager albumManager;
    private PageCache dataSource;
    AlbumPhotosAdapter gridAdapter;
    PhotoListAdapter listAdapter;
    /**
     * Membership depends on Folder's equals and hashCode; it is cleared by selectAll(false), which
     * exitEditMode calls.
     */
    HashSet<Folder> selectedItems;
    private String titleFormat;
    private PopupPanel actionPopupWindow;
    ActionMode actionMode;
    /**
     * Guards against a second tap opening the activity twice; it is set on navigation and reset
     * only in initView.
     */
    private boolean navigating = false;
    /**
     * 当前布局模式: 2横屏，1竖屏
     */
    private int layoutMode = 1;

    private OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            handleItemClick(v);
        }
    };

    private OnLongClickListener itemLongClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (mode != 2) {
                enterEditMode(v);
            }
            return true;
        }
    };

    public AlbumPhotosModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        activity = (MainActivity) context;
        albumManager = SdkManager.getInstance().bizManager;
        dataSource = albumManager.imageListener;
        // Must exist before initViews, which passes this same list to PhotoListAdapter.
        items = new ArrayList<Folder>();

        View.inflate(context, 2130903084, this);
        // Creates both adapters, so it must run before reloadData, which notifies them.
        initViews();

        titleFormat = context.getString(2131099888);
        selectedItems = new HashSet<Folder>();
        initActionPopup();
        initListeners();

        reloadData(false);

        // Registers for three message codes; onMessage handles them, and loadData removes this
        // view from both managers again.
        albumManager.addListener(197121, this);
        albumManager.addListener(198657, this);
        SdkManager.getInstance().dataManager.addListener(262657, this);
    }

    /**
     * Reuses the holder stored in the view's tag when a recycled view is passed in, so
     * findViewById runs only when a row is first inflated.
     */
    final View getItemView(View view, int position, Object parent) {
        PhotoViewHolder tag;
        if (view == null) { // 创建view
            tag = new PhotoViewHolder(this);
            view = View.inflate(context, 2130903082, null);
            tag.thumbView = (ImageView) view.findViewById(R.id.photo_thumb_img);
            tag.checkView = (ImageView) view.findViewById(R.id.select_item_btn);
            tag.selectView = (ImageView) view.findViewById(R.id.album_folder_cover_image);
            tag.nameView = (TextView) view.findViewById(R.id.album_folder_name);
            tag.sizeView = (TextView) view.findViewById(R.id.album_folder_child_num);
            view.setTag(tag);
            view.setOnLongClickListener(itemLongClickListener);
            view.setOnClickListener(itemClickListener);
        } else {
            tag = (PhotoViewHolder) view.getTag();
        }

        // list adapter使用的是LinearLayout.LayoutParams
        // grid adapter使用AbsListView的LayoutParams或ViewGroup的LayoutParams
        if (parent instanceof BaseAdapter) {
            view.setLayoutParams(gridItemLayoutParams);
        } else {
            view.setLayoutParams(listItemLayoutParams);
        }
        bindItem(tag, position);
        return view;
    }

    void handleItemClick(View view) {
        PhotoViewHolder tag = (PhotoViewHolder) view.getTag();
        // In edit mode a tap only toggles selection and the check overlay, and never navigates.
        if (editMode) {
            if (selectedItems.contains(tag.photoFile)) {
                selectedItems.remove(tag.photoFile);
                tag.selectView.setVisibility(View.GONE);
            } else {
                selectedItems.add(tag.photoFile);
                tag.selectView.setVisibility(View.VISIBLE);
            }
            updateTitle();
        } else {
            // Empty folders (fileNum 0) do nothing on tap.
            if (tag.photoFile.fileNum > 0 && !navigating) {
                navigating = true;
                Intent intent = new Intent();
                intent.putExtra("file_list_key", tag.photoFile.albumId);
                String title = "";
                // Ids -10, -20, -30 and -40 get fixed string titles; positive ids use the path
                // from getThumbPath; any other id keeps an empty title.
                if (tag.photoFile.albumId == -20) {
                    title = activity.getString(2131099771);
                } else if (tag.photoFile.albumId == -10) {
                    title = activity.getString(2131099769);
                } else if (tag.photoFile.albumId == -40) {
                    title = activity.getString(2131099768);
                } else if (tag.photoFile.albumId == -30) {
                    title = activity.getString(2131099772);
                } else if (tag.photoFile.albumId > 0) {
                    title = albumManager.getThumbPath(tag.photoFile.albumId);
                   // For this product type only, positive-id folders open PlaneAlbumThumActivity
                   // with the device's uuid and bssid when a Device is found, then return early,
                   // so AlbumThumbActivity is not started.
                   if ( GlobalConfig.productType == ProductType.Custom_NE) {
                        intent.setClass(context, PlaneAlbumThumActivity.class);
                        Device device = albumManager.getMediaFileById(tag.photoFile.albumId);
                        if (device != null) {
                            intent.putExtra("extra_uuid", device.devUuid);
                            intent.putExtra("extra_bssid", device.bssid);
                        }
                        intent.putExtra("title_key", title);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
                        context.startActivity(intent);
                        return;
                    } 
                }
                intent.putExtra("title_key", title);
                intent.setClass(context, AlbumThumbActivity.class);
                context.startActivity(intent);
            }
        }
    }

    private void bindItem(PhotoViewHolder tag, int position) {
        tag.position = position;
        // Throws if position is outside items, so adapters must report a size no larger than
        // items.size().
        Folder file = items.get(position);
        tag.photoFile = file;

        // 是否被选中
        if (editMode && selectedItems.contains(file)) {
            tag.selectView.setVisibility(View.VISIBLE);
        } else {
            tag.selectView.setVisibility(View.GONE);
        }
        String name = "";
        if (file.albumId > 0) {
            name = albumManager.getThumbPath(file.albumId);
        } else if (file.albumId == -20) {
            name = activity.getString(2131099771);
        } else if (file.albumId == -10) {
            name = activity.getString(2131099769);
        } else if (file.albumId == -40) {
            name = activity.getString(2131099768);
        } else if (file.albumId == -30) {
            name = activity.getString(2131099772);
        }
        // Any id not matched above, or a blank thumb path, falls back to a generic string
        // resource.
        if (StringUtils.isEmpty(name)) {
            name = activity.getString(2131099770);
        }
        // 名称
        tag.nameView.setText(name);
        tag.sizeView.setText(String.valueOf(file.fileNum));

        if (file.fileNum > 0) {
            // Thumbnails load asynchronously; the task receives position so it can be compared
            // with tag.position, which a recycled holder may have changed since.
            SystemUtils.executeTask(new PhotoLoadTask(this, file, tag, position));
        } else {
            tag.thumbView.setImageResource(2130837615);
        }
    }

    /**
     * Gathers the media items behind each selected folder, with both images and videos for ids
     * -30, -40 and positive ids, then deletes them in one deleteItems call.
     */
    void deleteSelected(Collection<Folder> selectedItems) {
        List<MediaItem> items = new ArrayList<MediaItem>();
        for (Folder ablum : selectedItems) {
            if (ablum.albumId == -10) {
                items.addAll(albumManager.imageDb.queryAll());
            } else if (ablum.albumId == -20) {
                items.addAll(albumManager.videoDb.queryAll());
            } else if (ablum.albumId == -30) {
                items.addAll(albumManager.imageDb.listDownloadedByType(0));
                items.addAll(albumManager.videoDb.queryByType(0));
            } else if (ablum.albumId == -40) {
                items.addAll(albumManager.imageDb.listFavorites(true));
                items.addAll(albumManager.videoDb.queryCompletedFavorites(true));
            } else {
                items.addAll(albumManager.imageDb.listByAlbumAll(ablum.albumId));
                items.addAll(albumManager.videoDb.queryByAlbum((long) ablum.albumId));
            }
            // Zeroes the count in memory so a rebind shows 0 and the placeholder before the data
            // source reloads.
            ablum.fileNum = 0;
        }
        albumManager.deleteItems(items);

        ToastUtil.showShort(2131099774);
    }

    void reloadData(boolean isRefresh) {
        // Invalidates the grid before clearing the list, so it does not draw from a list that is
        // being emptied.
        gridAdapter.notifyDataSetInvalidated();
        // Cleared and refilled in place rather than replaced, because PhotoListAdapter was given
        // this same list object.
        items.clear();

        // isRefresh is passed on to the PageCache; initView and message 262657 pass true, and the
        // constructor passes false.
        List<Folder> allItems = dataSource.getEntries(isRefresh);
        items.addAll(allItems);

        gridAdapter.notifyDataSetChanged();
        listAdapter.refresh();
    }

    /**
     * 横屏/竖屏
     * 
     * @Title: applyLayoutMode (not setLayoutMode, which ViewGroup declares)
     */
    private void applyLayoutMode(int orientation) {
        // Landscape shows only the list and portrait only the grid; any other orientation value
        // leaves padding, visibility and layoutMode unchanged.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int paddingSize = activity.getResources().getDimensionPixelSize(2131230747);
            activity.getResources().getDimensionPixelSize(2131230750);
            // Bottom padding is 20 pixels less than the other sides.
            this.setPadding(paddingSize, paddingSize, paddingSize, paddingSize - 20);
            gridView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            layoutMode = 2;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            int margin_value = activity.getResources().getDimensionPixelSize(2131230748);
            int int_width = activity.getResources().getDimensionPixelSize(2131230751);
            this.setPadding(margin_value, margin_value, margin_value, margin_value);
            gridView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            gridView.setHorizontalSpacing(int_width);
            gridView.setVerticalSpacing(int_width);
            layoutMode = 1;
        }
    }

    void enterEditMode(View view) {
        if (!editMode) {
            // 禁止手指滑动
            activity.setPagingEnabled(false);
            editMode = true;
            actionPopupWindow.showAtBottom();

            // actionMode must exist before performClick so that updateTitle, run from the
            // edit-mode click branch, can show the count.
            actionMode = activity.startSupportActionMode(new AlbumActionModeCallback(this));

            // Replays a tap on the long-pressed item; since editMode is now true, that item
            // becomes the first selected one.
            view.performClick();
        }
    }

    void selectAll(boolean check) {
        if (check) {
            // Adds every loaded folder; because selectedItems is a set, folders already selected
            // are not counted twice.
            for (Folder info : items) {
                selectedItems.add(info);
            }
        } else {
            selectedItems.clear();
        }
        updateTitle();

        gridAdapter.notifyDataSetChanged();
        listAdapter.refresh();
    }

    /**
     * 初始化界面控件
     *
     * @Title: initViews
     */
    private void initViews() {
        gridView = (GridView) findViewById(R.id.album_gridview);
        listView = (LinearLayoutForListView) findViewById(R.id.album_listview);
        gridAdapter = new AlbumPhotosAdapter(this);
        listAdapter = new PhotoListAdapter(this, context, items);
        if (activity.isLandscapeScreen()) {
            applyLayoutMode(Configuration.ORIENTATION_LANDSCAPE);
        } else {
            applyLayoutMode(Configuration.ORIENTATION_PORTRAIT);
        }
        gridView.setAdapter(gridAdapter);
        // 不显示滚动条
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setSelector(new ColorDrawable(0));

        listView.setAdapter(listAdapter);

        DisplayMetrics dm = UiUtils.getRealMetrics(context);
        // Example: on a 1080×1920 screen with spacing 20 and margin 30, thumbSize is (1080 − 20 −
        // 60) / 2 = 500, so two cells plus one gap and two margins fill the width.
        gridView.setNumColumns(2);
        // 两列时每项的边长
        thumbSize = (Math.min(dm.widthPixels, dm.heightPixels)
                - activity.getResources().getDimensionPixelSize(2131230751) * 1 - (activity
                .getResources().getDimensionPixelSize(2131230748) * 2))
                / 2;

        listItemLayoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
        listItemLayoutParams.rightMargin = activity.getResources().getDimensionPixelSize(2131230750);
        // The grid cell fills its column width and has a height of thumbSize; list items are
        // thumbSize square with a right margin.
        gridItemLayoutParams = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, thumbSize);

    }

    /**
     * 初始化选择状态下的界面
     */
    private void initActionPopup() {
        View actionView = View.inflate(getContext(), 2130903079, null);
        // The share action is hidden, so the popup offers delete only.
        actionView.findViewById(R.id.action_share).setVisibility(View.GONE);
        actionPopupWindow = new PopupPanel((Activity) context, actionView);
        actionView.findViewById(R.id.action_delete).setOnClickListener(new AlbumDeleteListener(this));
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AlbumItemListener(this));
    }

    /**
     * 退出多选模式
     */
    final void exitEditMode() {
        // 使能手指滑动
        activity.setPagingEnabled(true);
        // 恢复非多选模式
        editMode = false;
        actionPopupWindow.dismiss();
        // Clears the selection and resets the title; this runs after editMode is false so that
        // bindItem hides every overlay.
        selectAll(false);

        // 更新UI
        gridAdapter.notifyDataSetChanged();
        listAdapter.refresh();
    }

    private void updateTitle() {
        if (actionMode != null) {
            // Formats titleFormat with the selection count; before any action mode starts, this
            // does nothing.
            actionMode.setTitle(MessageFormat.format(titleFormat, selectedItems.size()));
        }
    }

    @Override
    public void initView() {
        // Resetting here re-enables folder taps after a previous navigation.
        navigating = false;
        reloadData(true);
    }

    @Override
    public void loadData() {
        // Unregisters from both managers, so onMessage receives nothing after this.
        albumManager.removeListener(this);
        SdkManager.getInstance().dataManager.removeListener(this);
    }

    @Override
    public boolean onMessage(int what, Object arg) {
        switch (what) {
        case 196611:
        case 197121:
            // These two codes refresh the view only while the activity is resumed, through
            // AlbumShowRunnable on the main thread; other messages in the switch do not check
            // this.
            if (activity.isResumed()) {
                VApplication.getInstance().mainHandler.post(new AlbumShowRunnable(this));
            }
            break;
         case 198657:
         VApplication.getInstance().mainHandler.post(new AlbumRefreshRunnable(this));
         break;

        case 262657:
            // Unlike the other cases, this reloads on the calling thread, not through the main
            // handler.
            reloadData(true);
            break;

        default:
            break;
        }
        // Always returns false, whatever the code.
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyLayoutMode(newConfig.orientation);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Layout is applied again each time the view becomes visible, because the orientation may
        // have changed while it was hidden.
        if (visibility == View.VISIBLE) {
            if (activity.isLandscapeScreen()) {
                applyLayoutMode(Configuration.ORIENTATION_LANDSCAPE);
            } else {
                applyLayoutMode(Configuration.ORIENTATION_PORTRAIT);
            }
        }
    }
}
