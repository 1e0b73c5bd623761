package com.bririrex.app.ui.activity;

import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.WeakHandler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos from the phone's gallery for a share (extras "select_max_num", "external_select_list",
 * "select_inter_editpage"; result "select_result_list"). The grid shows all photos or one folder,
 * chosen from a popup; in the all-photos view the first cell takes a new photo with the camera.
 */
public class SharingImageSelectActivity extends AbsActionbarActivity implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ID = 103;
    private static final int REQUEST_CAPTURE = 1;

    Context context;
    ContentResolver contentResolver;
    int maxSelectNum = 9;
    int thumbSize;
    /** -1 is the all-photos folder. */
    int currentBucketId = -1;
    FolderItem selectedFolder;
    List<FolderItem> folders = new ArrayList<FolderItem>();
    FolderAdapter folderAdapter;
    PopupWindow folderPopup;
    boolean folderPopupEnabled = true;
    boolean loaderStarted = false;
    ImageHolder lastSelectedHolder;
    /** When picking a video cover, the second cell shows the cover extracted from the video. */
    boolean selectVideoCover;
    String videoCoverPath;

    boolean capturing;
    boolean captureInterrupted;
    Uri captureFileUri;
    Uri pendingCaptureUri;

    private final List<String> selectedPaths = new ArrayList<String>();
    private boolean interEdit;
    private ImageGridAdapter gridAdapter;
    private TextView bucketText;
    private TextView countText;
    private final WeakHandler<SharingImageSelectActivity> handler = new ShareSelectHandler(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing_image_select);
        context = this;
        contentResolver = getContentResolver();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            maxSelectNum = extras.getInt("select_max_num", maxSelectNum);
            interEdit = extras.getBoolean("select_inter_editpage", false);
            selectVideoCover = extras.getBoolean("select_video_cover", false);
            videoCoverPath = extras.getString("video_cover_path");
            String[] external = extras.getStringArray("external_select_list");
            if (external != null) {
                for (String path : external) {
                    if (!selectedPaths.contains(path)) {
                        selectedPaths.add(path);
                    }
                }
            }
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int spacing = getResources().getDimensionPixelSize(R.dimen.share_select_grid_spacing);
        thumbSize = (dm.widthPixels - spacing * 2) / 3;

        GridView gridView = (GridView) findViewById(R.id.image_girdView);
        gridAdapter = new ImageGridAdapter(this, this, null, 0);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));

        bucketText = (TextView) findViewById(R.id.bucket_select);
        countText = (TextView) findViewById(R.id.select_text);
        findViewById(R.id.bucket_select_layout).setOnClickListener(this);

        View popupView = View.inflate(this, R.layout.popup_image_folders, null);
        ListView folderList = (ListView) popupView.findViewById(R.id.folder_layout_listview);
        folderAdapter = new FolderAdapter(this, folders);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new ShareImageItemClickListener(this));
        folderPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels / 2, true);
        folderPopup.setBackgroundDrawable(new ColorDrawable(0));
        folderPopup.setOutsideTouchable(true);

        SystemUtils.executeTask(new FolderQueryRunnable(this, folderAdapter));
        reloadImage(null);
        updateCount();
    }

    boolean isAllFolders() {
        return currentBucketId == -1;
    }

    boolean checkFileIsSelect(String path) {
        return path != null && selectedPaths.contains(path);
    }

    /** Toggles the photo of {@code holder}; with a limit of one, the previous choice is replaced. */
    void handlerSelectStata(ImageHolder holder) {
        if (holder == null || holder.path == null || holder.path.isEmpty()) {
            return;
        }
        if (checkFileIsSelect(holder.path)) {
            selectedPaths.remove(holder.path);
            holder.checkView.setBackgroundResource(R.drawable.grid_item_select_def);
        } else {
            if (maxSelectNum == 1 && lastSelectedHolder != null) {
                selectedPaths.remove(lastSelectedHolder.path);
                lastSelectedHolder.checkView.setBackgroundResource(R.drawable.grid_item_select_def);
            } else if (selectedPaths.size() >= maxSelectNum) {
                ToastUtil.showShort(MessageFormat.format(getString(R.string.select_limit_tip), maxSelectNum));
                return;
            }
            selectedPaths.add(holder.path);
            holder.checkView.setBackgroundResource(R.drawable.grid_item_have_select);
            lastSelectedHolder = holder;
        }
        updateCount();
    }

    private void updateCount() {
        countText.setText(selectedPaths.size() + "/" + maxSelectNum);
    }

    void selectFolder(FolderItem folder) {
        selectedFolder = folder;
        bucketText.setText(folder == null ? getString(R.string.all_images) : folder.name);
    }

    /** Restarts the grid's query for {@code folder} (null or id -1: every photo). */
    void reloadImage(FolderItem folder) {
        if (loaderStarted) {
            getLoaderManager().restartLoader(LOADER_ID, null, this);
        } else {
            loaderStarted = true;
            getLoaderManager().initLoader(LOADER_ID, null, this);
        }
    }

    void launchCamera() {
        if (selectedPaths.size() >= maxSelectNum) {
            ToastUtil.showShort(MessageFormat.format(getString(R.string.select_limit_tip), maxSelectNum));
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "IMG_" + System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        pendingCaptureUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        captureFileUri = pendingCaptureUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureFileUri);
        capturing = true;
        captureInterrupted = false;
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            handler.post(new ShareCleanupRunnable(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK && captureFileUri != null) {
            String path = queryPath(captureFileUri);
            if (path != null && !selectedPaths.contains(path)) {
                selectedPaths.add(path);
            }
            capturing = false;
            captureInterrupted = true;
            updateCount();
            reloadImage(selectedFolder);
        }
        // A cancelled capture removes the empty row made for it.
        handler.post(new ShareCleanupRunnable(this));
    }

    private String queryPath(Uri uri) {
        Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bucket_select_layout) {
            if (folderPopupEnabled) {
                folderPopup.showAsDropDown(v);
            }
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof ImageHolder) {
            handlerSelectStata((ImageHolder) tag);
        }
    }

    private void returnResult() {
        String[] paths = selectedPaths.toArray(new String[selectedPaths.size()]);
        if (interEdit) {
            Intent intent = new Intent(this, ShareEditActivity.class);
            intent.putExtra("select_result_list", paths);
            startActivity(intent);
        } else {
            Intent data = new Intent();
            data.putExtra("select_result_list", paths);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_complete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_select_complete) {
            if (selectedPaths.isEmpty()) {
                ToastUtil.showShort(R.string.select_item_null);
            } else {
                returnResult();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;
        if (!isAllFolders()) {
            selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
            selectionArgs = new String[]{String.valueOf(currentBucketId)};
        }
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, selection, selectionArgs,
                MediaStore.Images.Media.DATE_ADDED + " desc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        gridAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        gridAdapter.swapCursor(null);
    }

    @Override
    protected void onDestroy() {
        if (folderPopup.isShowing()) {
            folderPopup.dismiss();
        }
        getLoaderManager().destroyLoader(LOADER_ID);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
