package com.bririrex.app.ui.activity;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.album.db.VVideoDao;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.WeakHandler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks downloaded videos for a share (extras "select_max_num", "external_select_list",
 * "select_inter_editpage"). From the share tab the choice goes on to ShareVideoCropActivity
 * ("all_res_list", "all_duration_list"); otherwise it is returned as "select_result_list".
 */
public class SharingVedioSelectActivity extends AbsActionbarActivity implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ID = 104;

    Context context;
    int itemWidth;
    int maxSelectCount = 1;
    /** With a limit of one, the cell currently chosen. */
    SelectedItemTag selectedTag;
    /** Durations in ms by path, filled as cells load. */
    Map<String, Long> durationCache = new HashMap<String, Long>();

    private final List<String> selectedPaths = new ArrayList<String>();
    private boolean interEdit;
    private VideoCursorAdapter adapter;
    private final WeakHandler<SharingVedioSelectActivity> handler = new ActivityHandler2(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing_vedio_select);
        context = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            maxSelectCount = extras.getInt("select_max_num", maxSelectCount);
            interEdit = extras.getBoolean("select_inter_editpage", false);
            String[] external = extras.getStringArray("external_select_list");
            if (external != null) {
                for (String path : external) {
                    selectedPaths.add(path);
                }
            }
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        itemWidth = (dm.widthPixels - getResources().getDimensionPixelSize(R.dimen.share_select_grid_spacing) * 2) / 3;

        GridView gridView = (GridView) findViewById(R.id.image_girdView);
        adapter = new VideoCursorAdapter(this, this, null, 0);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ItemClickListener(this));
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    boolean checkFileIsSelect(String path) {
        return path != null && selectedPaths.contains(path);
    }

    void handlerSelectStata(SelectedItemTag holder) {
        if (holder == null || holder.path == null) {
            return;
        }
        if (checkFileIsSelect(holder.path)) {
            selectedPaths.remove(holder.path);
            holder.checkView.setBackgroundResource(R.drawable.grid_item_select_def);
            return;
        }
        if (maxSelectCount == 1 && selectedTag != null) {
            selectedPaths.remove(selectedTag.path);
            selectedTag.checkView.setBackgroundResource(R.drawable.grid_item_select_def);
        } else if (selectedPaths.size() >= maxSelectCount) {
            ToastUtil.showShort(MessageFormat.format(getString(R.string.select_limit_tip), maxSelectCount));
            return;
        }
        selectedPaths.add(holder.path);
        holder.checkView.setBackgroundResource(R.drawable.grid_item_have_select);
        selectedTag = holder;
    }

    /** Duration of the video file in ms, or -1 when it can't be read. */
    long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? -1L : Long.parseLong(value);
        } catch (Exception e) {
            return -1L;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof SelectedItemTag) {
            handlerSelectStata((SelectedItemTag) tag);
        }
    }

    private void returnResult() {
        String[] paths = selectedPaths.toArray(new String[selectedPaths.size()]);
        if (interEdit) {
            long[] durations = new long[paths.length];
            for (int i = 0; i < paths.length; i++) {
                Long d = durationCache.get(paths[i]);
                durations[i] = d != null ? d : getVideoDuration(paths[i]);
            }
            Intent intent = new Intent(this, ShareVideoCropActivity.class);
            intent.putExtra("all_res_list", paths);
            intent.putExtra("all_duration_list", durations);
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
        return new CursorLoader(this, VVideoDao.videoUri, new String[]{"_id", "file_path", "duration"},
                "is_down_finish = ? and is_deleted = ?", new String[]{"1", "0"}, "create_date desc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    protected void onDestroy() {
        getLoaderManager().destroyLoader(LOADER_ID);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
