/*
 * Manages the app's local storage limit. A category chart shows the free space of the first and
 * second paths, the bytes used by photos and videos, and the total free space. An input field
 * takes a limit in MB, and two buttons open the album in delete mode. onStart posts a
 * StorageRefreshRunnable, and refreshStorage runs a StorageUsageLoadTask in the background.
 * buildChart rebuilds the slices from storageCalc and the stored config, and repaintChart redraws
 * them. The done menu item calls applySizeLimit, which validates the input, clamps it, persists it
 * and then refreshes the chart. The helper classes receive this fragment and work through its
 * package-private fields.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment.SavedState;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.manager.VConfigManager;
import com.bririrex.app.sdk.bz.cache.ResDownloadHandler;
import com.bririrex.app.sdk.network.wifi.StoragePathMgr;
import com.bririrex.app.sdk.bz.i.status.FileCountStats;
import com.bririrex.app.sdk.bz.i.status.StorageUsage;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.AlbumThumbActivity;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.FileSizeFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * App设置-空间管理
 *
 */
public class SettingAppStorageFragment extends AbsFragment implements View.OnClickListener {
    /**
     * Holds four categories in a fixed order. Each buildChart call clears it and refills it.
     */
    CategorySeries chartSeries = new CategorySeries("");
    /**
     * Renderers are added in the same order as the categories, so each slice takes its color and
     * format by position.
     */
    DefaultRenderer chartRenderer = new DefaultRenderer();
    /**
     * Holds the photo, video and other cleanup sections in that order.
     */
    List<View> sectionViews = new ArrayList<View>(3);

    StorageUsage storageCalc;
    StoragePathMgr storageStats;
    FileCountStats storageInfo;
    private VConfigManager appConfig;
    View.OnClickListener clickListener = new StorageChartClickListener(this);
    private ImageView hintIcon; // 存储空间相关功能后的第一个感叹号图标
    private TextView limitHintText; // 存储空间相关提示语
    private TextView totalSizeText; // 分区总大小文本
    EditText sizeInput;
    private View warningView;
    /**
     * Set by buildChart when the phone lacks the free space for the stored limit.
     */
    private boolean overLimit; // 是否超过限额
    ViewGroup chartLayout; // 插入图表的父容器
    GraphicalView chartView;
    private TextView pathText; // 存储根目录
    TextView photoCountText; // 照片数量
    TextView videoCountText; // 视频数量
    ImageView deletePhotoButton; // 照片删除框
    ImageView deleteVideoButton; // 视频删除框
    View storageHeader;

    /**
     * The value is a limit in the same unit as appStorageSize (MB). Below 50 it shows tips1 with
     * 50 filled in and shows the icon. If storageCalc reports too little space it shows tips2 and
     * hides the icon. Otherwise it shows tips3 with the icon. For example, 30 gives tips1, and 200
     * on a phone without room for it gives tips2.
     */
    private void updateLimitHint(long value) {
        if (value < 50L) {
            limitHintText.setText(String.format(loadString(R.string.storage_limit_tips1),
                50));
            hintIcon.setVisibility(View.VISIBLE);
        } else if (!storageCalc.hasEnoughSpace(value)) {
            limitHintText.setText(loadString(R.string.storage_limit_tips2));
            hintIcon.setVisibility(View.GONE);
        } else {
            limitHintText.setText(loadString(R.string.storage_limit_tips3));
            hintIcon.setVisibility(View.VISIBLE);
        }
    }

    final void repaintChart() {
        chartView.repaint();
    }

    final void refreshStorage() {
        SystemUtils.executeTask(new StorageUsageLoadTask(this));
    }

    private void watchSizeInput() {
        sizeInput.addTextChangedListener(new StorageLimitWatcher(this));
    }

    /**
     * Can be called many times. Label styling is applied only while chartView is still null, but
     * the series and renderers are cleared each time so slices don't pile up.
     */
    final void buildChart() {
        FileSizeFormat fileSizeFormat;
        if (chartView == null) {
            chartRenderer.setTitleLabelsColor(getResources().getColor(R.color.gray));
            chartRenderer.setLabelsColor(getResources().getColor(R.color.black));
            chartRenderer.setLabelsTextSize(getResources().getDimensionPixelSize(
                R.dimen.font_size_tiny));
        }

        fileSizeFormat = new FileSizeFormat();
        chartSeries.clear();
        chartRenderer.removeAllRenderers();

        // Turns the MB limit into bytes, for example 500 → 500 × 1024 × 1024 = 524,288,000. The
        // long literals keep the product in long arithmetic. It is set before the slices below
        // read storageCalc.
        storageCalc.reservedSize = appConfig.config.appStorageSize * 1024L * 1024L;

        // First slice: free space on the first path, drawn green.
        chartSeries.add(loadString(R.string.storage_first_sdcard_free_size),
            storageCalc.firstPathSpace);

        SimpleSeriesRenderer pathRenderer;
        pathRenderer = new SimpleSeriesRenderer();
        pathRenderer.setChartValuesFormat(fileSizeFormat);
        pathRenderer.setColor(Color.GREEN);
        chartRenderer.addSeriesRenderer(pathRenderer);

        chartSeries.add(loadString(R.string.storage_second_sdcard_free_size),
            storageCalc.secondPathSpace);

        pathRenderer = new SimpleSeriesRenderer();
        pathRenderer.setChartValuesFormat(fileSizeFormat);
        pathRenderer.setColor(Color.rgb(0, 161, 233));
        chartRenderer.addSeriesRenderer(pathRenderer);

        // Third slice: bytes used by photos and videos, drawn yellow with bounding points shown.
        chartSeries.add(loadString(R.string.storage_photo_video_usage),
            storageCalc.getUsedBytes());

        pathRenderer = new SimpleSeriesRenderer();
        pathRenderer.setColor(Color.YELLOW);
        pathRenderer.setDisplayBoundingPoints(true);
        pathRenderer.setChartValuesFormat(fileSizeFormat);
        chartRenderer.addSeriesRenderer(pathRenderer);

        // Fourth slice: total free space. Its renderer is highlighted and colored by the check
        // below.
        chartSeries.add(loadString(R.string.storage_total_free_size),
            storageCalc.getFreeSpace());

        pathRenderer = new SimpleSeriesRenderer();
        pathRenderer.setHighlighted(true);
        pathRenderer.setChartValuesFormat(fileSizeFormat);

        // Too little free space for the limit marks the free slice red and shows the warning view.
        if (!storageCalc.hasEnoughSpace(appConfig.config.appStorageSize)) {
            pathRenderer.setColor(Color.RED);
            warningView.setVisibility(View.VISIBLE);
            overLimit = true;
        } else {
            pathRenderer.setColor(Color.LTGRAY);
            warningView.setVisibility(View.GONE);
            overLimit = false;
        }

        // Keeps the hint text in line with the stored limit, not with the field's text.
        updateLimitHint(appConfig.config.appStorageSize);
        // Added only after its color is chosen, so it stays the fourth renderer and matches the
        // fourth category.
        chartRenderer.addSeriesRenderer(pathRenderer);
    }

    /**
     * Returns true only for non-empty input of at least 50. Empty input shows the minimum hint
     * through updateLimitHint(0), and 1–49 shows it for that value.
     */
    private boolean validateSizeInput() {
        boolean validated = false;
        String input = sizeInput.getText().toString();
        if (!StringUtils.isEmpty(input)) {
            long size = Long.valueOf(input);
            if (size < 50L) {
                updateLimitHint(size);
            } else {
                validated = true;
            }
        } else {
            updateLimitHint(0);
        }
        return validated;
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    protected String getTitle() {
        return loadString(R.string.setting_storage_title);
    }

    protected void applySizeLimit() {
        if (!validateSizeInput()) {
            return;
        }

        // Clamps to the partition size in whole MB. For example, 8,589,934,592 total bytes / 1024
        // / 1024 = 8192, so an entry of 10000 is stored as 8192.
        long keepSize = Long.valueOf(sizeInput.getText().toString());
        if (storageCalc != null) {
            int max = (int) (storageCalc.getTotalBytes() / 1024 / 1024);
            if (keepSize > max) {
                keepSize = max;
                // Writing the clamped value back to the field also fires the StorageLimitWatcher
                // added in watchSizeInput.
                sizeInput.setText(String.valueOf(keepSize));
            }
        }

        appConfig.config.appStorageSize = keepSize;
        // Saves the updated config object through the provider.
        appConfig.provider.updateConfig(appConfig.config);

        // 改变容量大小后开始自动下载图片和视频
        ResDownloadHandler downloadHandler = SdkManager.getInstance().bizManager.thumbnailHelper;
        // Schedules a delayed remote download only when none is running and auto download is
        // allowed.
        if (!downloadHandler.isRemoteDownloading() && downloadHandler.canAutoDownload()) {
            downloadHandler.startRemoteDownloadDelayed(5000);
        }

        // Reloads usage so the chart and the warning reflect the new limit.
        refreshStorage();

        inputMethodManager.hideSoftInputFromWindow(sizeInput.getWindowToken(), 0);
        ToastUtil.showShort(R.string.storage_limit_toast);
    }

    @Override
    public void onClick(View view) {
        // Both buttons open AlbumThumbActivity in delete mode. The type extra is 0 for photos and
        // 1 for videos.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.cleanup_photo_button:
                intent = new Intent(getActivity(), AlbumThumbActivity.class);
                intent.putExtra("key_delete_mode_id", true);
                intent.putExtra("key_delete_mode_type", 0);
                startActivity(intent);
                break;
            case R.id.cleanup_video_button:
                intent = new Intent(getActivity(), AlbumThumbActivity.class);
                intent.putExtra("key_delete_mode_id", true);
                intent.putExtra("key_delete_mode_type", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.prefs_entry, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.settings_app_storage, null);

        // Stored in a package-private field, like the other views the helper classes use.
        storageHeader = rootView.findViewById(R.id.storage_header_switch_btn);

        appConfig = SdkManager.getInstance().localeManager.store;
        storageStats = SdkManager.getInstance().sessionManager.wifiScanner;
        storageCalc = new StorageUsage();

        sizeInput = (EditText) rootView.findViewById(R.id.input_storage_size);
        limitHintText = (TextView) rootView.findViewById(R.id.limit_hint_text);
        hintIcon = (ImageView) rootView.findViewById(R.id.hint_icon);
        totalSizeText = (TextView) rootView.findViewById(R.id.storage_total_size_text);
        warningView = rootView.findViewById(R.id.storage_chart_warning_view);

        // Cleared first so that recreating the view does not add duplicate sections.
        sectionViews.clear();
        sectionViews.add(rootView.findViewById(R.id.cleanup_photo_section));
        sectionViews.add(rootView.findViewById(R.id.cleanup_video_section));
        sectionViews.add(rootView.findViewById(R.id.cleanup_other_section));

        photoCountText = (TextView) rootView.findViewById(R.id.cleanup_photo_file_count);
        videoCountText = (TextView) rootView.findViewById(R.id.cleanup_video_file_count);

        deletePhotoButton = (ImageView) rootView.findViewById(R.id.cleanup_photo_button);
        deleteVideoButton = (ImageView) rootView.findViewById(R.id.cleanup_video_button);

        deletePhotoButton.setOnClickListener(this);
        deleteVideoButton.setOnClickListener(this);

        chartLayout = (RelativeLayout) rootView.findViewById(R.id.storage_chart_broadside);
        pathText = (TextView) rootView.findViewById(R.id.storage_directory_text);
        File file = new File(GlobalConfig.imgDir);
        // Shows the parent directory of GlobalConfig.imgDir as the storage root.
        pathText.setText(file.getParent());

        // Slices start at 270 degrees. Values are drawn on the chart, with no legend and with zoom
        // and pan turned off.
        chartRenderer.setStartAngle(270);
        chartRenderer.setDisplayValues(true);
        chartRenderer.setShowLegend(false);

        chartRenderer.setZoomEnabled(false);
        chartRenderer.setPanEnabled(false);

        // Setting the text before watchSizeInput keeps this first value from reaching the watcher.
        sizeInput.setText(String.valueOf(appConfig.config.appStorageSize));
        // tips5 is shown only when there is room for the stored limit. Otherwise the hint keeps
        // its layout text until buildChart runs.
        if (storageCalc.hasEnoughSpace(appConfig.config.appStorageSize)) {
            limitHintText.setText(loadString(R.string.storage_limit_tips5));
            hintIcon.setVisibility(View.VISIBLE);
        }
        totalSizeText.setText(String.valueOf(FileUtils.formatSize(storageCalc.getTotalBytes())));

        watchSizeInput();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case R.id.menu_done:
                applySizeLimit();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard before the screen leaves the foreground.
        inputMethodManager.hideSoftInputFromWindow(sizeInput.getWindowToken(), 0);
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posts the refresh to the main handler so it runs after the current main-thread work.
        VApplication.getInstance().mainHandler.post(new StorageRefreshRunnable(this));
    }

    @Override
    public void setInitialSavedState(SavedState state) {
        super.setInitialSavedState(state);
    }

}
