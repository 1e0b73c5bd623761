/*
 * Shows a connected device's storage: a chart of space slices, up to five legend rows, the free
 * size, alarm-driven notices and a format button with a confirmation dialog. The layout has
 * portrait and landscape variants. switchLayout rebinds every view field to one of them, so the
 * update methods write into whichever variant was bound last. onResume and onConfigurationChanged
 * call postRefresh, which hands a StorageChartLoadTask to SystemUtils.executeTask. Each manager
 * message posts a StorageRefreshRunnable2 to the main handler. The update methods read volumeList
 * and storageInfo, which must be set before they run.
 */
package com.bririrex.app.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.alarm.manager.AlarmManager2;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.device.info.DeviceParamInfo;
import com.bririrex.app.sdk.device.info.SpaceSlice;
import com.bririrex.app.sdk.device.info.SpaceStatis;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.widget.CustomChartView;
import com.bririrex.app.ui.widget.FileSizeFormat;
import com.bririrex.app.ui.widget.LegendItem;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class SettingDeviceStorageFragment extends AbsFragment implements MessageListener {
    // 收到监听的消息后刷新界面
    @Override
	public boolean onMessage(int message, Object obj) {
	    // The message code and payload are ignored, so every registered code leads to the same
	    // refresh, which is posted to the application main handler rather than run in this call.
	    VApplication.getInstance().mainHandler.post(new StorageRefreshRunnable2(this));
        return false;
    }
    
    //--------------------------------------------------------
    Device deviceInfo;
    // 控件
    View contentView;
    /**
     * Shown in the else branch of switchLayout, where scroll_content is hidden; the other branch
     * does the reverse.
     */
    View detailView;
    
    ViewGroup chartContainer;
    /**
     * pieChartView and chartView share chartContainer, and switchLayout attaches only one of them.
     * While pieChartView is null, updateChart also sets the renderer's label colors and text size.
     */
    GraphicalView pieChartView;
    CustomChartView chartView;

    View storageLayout;
    View noticeLayout;
    TextView noticeText;
    private TextView sizeValueText;
    private TextView sizeUnitText;

    View hintView;
    private ViewGroup topGroup;
    
    private TextView landSizeValueText;
    private TextView landSizeUnitText;
    
    // SDK管理类
    DeviceManager sdkManager;

    private AlarmManager2 eventManager;

    // 数据
    SpaceStatis storageInfo;
    /**
     * Slices in chart order; updateSizeText shows the size of the last entry as the available
     * space.
     */
    List<SpaceSlice> volumeList;

    // 色值定义
    private final int[] sliceColors = { -204978, -478720, -1277889, -45235, -3487030, -3355444 };

    /**
     * series and chartRenderer live as long as the fragment and are emptied at the start of each
     * updateChart.
     */
    CategorySeries series = new CategorySeries("");

    DefaultRenderer chartRenderer = new DefaultRenderer();
    FileSizeFormat valueFormat = new FileSizeFormat();

    /**
     * Up to five legend rows. Each row must hold an ImageView as child 0 and a TextView as child
     * 1, because updateChart casts them that way.
     */
    private List<ViewGroup> itemGroups = new ArrayList<ViewGroup>(5);
    List<LegendItem> legendItems;
    private View pieLayout;
    private View portraitLayout;
    private View landscapeLayout;
    private boolean hasNotice;
    AbsActionbarActivity activity4;
    TextView firstLabel;
    ImageView colorImage;
    TextView titleText;
    private Button formatButton;
    private View formatLayout;

    MessageCancelDialog dialog;

    ViewGroup alertGroup;

    private DeviceParamInfo storageSettings;

    // 绘图起始角度
    int startAngle = 270;

    // 其他定义
    ViewGroup.LayoutParams fullLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    // 构造函数
    public SettingDeviceStorageFragment(AbsActionbarActivity activity, Device device) {
        // The device params are read once here into storageSettings; deviceInfo itself is kept so
        // that isConnected can be checked later.
        this.activity4 = activity;
        // 获取管理类
        this.sdkManager = SdkManager.getInstance().dataManager;
        this.deviceInfo = device;
        this.storageSettings = deviceInfo.params;
        this.eventManager = SdkManager.getInstance().cacheManager;
        this.legendItems = new ArrayList<LegendItem>();
    }

    /**
     * Points every view field at the given layout variant; a null layout leaves the previous
     * bindings as they were.
     */
    private void bindViews(View layout) {
        if (null == layout) {
            return;
        }
        
        alertGroup = (ViewGroup) layout.findViewById(R.id.alert_group);
        titleText = (TextView) layout.findViewById(R.id.text_storage_title);
        formatButton = (Button) layout.findViewById(R.id.btn_format);
        formatLayout = layout.findViewById(R.id.layout_formating);
        storageLayout = layout.findViewById(R.id.layout_storage);
        topGroup = (ViewGroup) layout.findViewById(R.id.top_group);
        noticeLayout = layout.findViewById(R.id.layout_notice);
        noticeText = (TextView) layout.findViewById(R.id.text_notice);
        // Clearing first keeps exactly five rows, all from this layout. Without it, an orientation
        // switch would append five more rows and leave the other variant's rows at the front.
        itemGroups.clear();
        itemGroups.add((ViewGroup)layout.findViewById(R.id.item_first));
        itemGroups.add((ViewGroup)layout.findViewById(R.id.item_second));
        itemGroups.add((ViewGroup)layout.findViewById(R.id.item_third));
        itemGroups.add((ViewGroup)layout.findViewById(R.id.item_four));
        itemGroups.add((ViewGroup)layout.findViewById(R.id.item_five));
        chartContainer = (ViewGroup) layout.findViewById(R.id.chart_container);
        detailView = layout.findViewById(R.id.detail_layout);
        // 其他设置
        chartRenderer.setStartAngle(startAngle);
        chartRenderer.setDisplayValues(true);
        chartRenderer.setShowLegend(false);
        chartRenderer.setZoomEnabled(false);
        chartRenderer.setPanEnabled(false);

        hintView = layout.findViewById(R.id.text_hint);
        colorImage = (ImageView) layout.findViewById(R.id.image_color);
        firstLabel = (TextView) layout.findViewById(R.id.text_label);
        
        pieLayout = layout.findViewById(R.id.pie_layout);
        sizeValueText = (TextView) layout.findViewById(R.id.text_size_value);
        sizeUnitText = (TextView) layout.findViewById(R.id.text_size_unit);
        
        contentView = layout.findViewById(R.id.scroll_content);
        landSizeValueText = (TextView) layout.findViewById(R.id.text_size_value_landscape);
        landSizeUnitText = (TextView) layout.findViewById(R.id.text_size_unit_landscape);
    }

    /**
     * onDestroy removes the fragment from both managers.
     */
    private void registerListeners() {
        // Every code registered here reaches onMessage, which treats them all the same.
        sdkManager.addListener(263171, this);
        sdkManager.addListener(263170, this);

        eventManager.addListener(327937, this);
        eventManager.addListener(327938, this);
        eventManager.addListener(327939, this);
        eventManager.addListener(327941, this);
        eventManager.addListener(327940, this);
        eventManager.addListener(327942, this);
    }

    final void postRefresh() {
        // Loading is handed to SystemUtils.executeTask rather than done in this call.
        SystemUtils.executeTask(new StorageChartLoadTask(this));
    }

    
    final void updateChart() {
        // Label styling is applied only while no pie chart view exists yet; later calls keep that
        // styling.
        if (pieChartView == null) {
            chartRenderer.setTitleLabelsColor(getResources().getColor(R.color.white));
            chartRenderer.setLabelsColor(getResources().getColor(R.color.gray_993));
            chartRenderer.setLabelsTextSize(getResources().getDimensionPixelSize(R.dimen.space_size_4));
        }
        // Series, renderers and legend entries are rebuilt from scratch on each call; without
        // clearing, every refresh would add another copy of each slice.
        series.clear();
        chartRenderer.removeAllRenderers();
        legendItems.clear();
        
        for (int i = 0; i < volumeList.size(); i++) {
            SpaceSlice slice = volumeList.get(i);
            String timeStr;
            // Choosing the label: a merged slice uses the other-time text, a slice with
            // recordCount 0 uses the free-space text, and any other recordCount is treated as
            // seconds and formatted as a short date-time.
            if (slice.isMerged) {
                timeStr = loadString(R.string.other_time_text);
                series.add(timeStr, slice.sizeBytes);
            } else {
                if (0 == slice.recordCount) {
                    timeStr = loadString(R.string.sdcard_free_time_text);
                } else {
                    // The long literal keeps the product from overflowing int: recordCount 3000000
                    // gives 3000000000, which is beyond the int range.
                    timeStr = DateUtils.formatShortDateTime(slice.recordCount * 1000L);
                }
                series.add(timeStr, slice.sizeBytes);
            }
            // 渲染
            SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
            renderer.setChartValuesFormat(valueFormat);
            // A free slice with recordCount 0 always takes the last color, even at position 0;
            // every other slice takes the color at its own position.
            if (0 == slice.recordCount) {
                renderer.setColor(sliceColors[sliceColors.length - 1]);
            } else {
                renderer.setColor(sliceColors[i]);
            }
            
            chartRenderer.addSeriesRenderer(renderer);
            
            LegendItem item = new LegendItem();
            item.value = slice.sizeBytes;
            item.color = renderer.getColor();
            legendItems.add(item);
            // The first slice is also written to the single label row, together with its color
            // swatch.
            if (i == 0) {
                firstLabel.setText(timeStr + " " + valueFormat.format(slice.sizeBytes));
                colorImage.setBackgroundColor(renderer.getColor());
            }
            // Slices past the fifth still appear in the chart and in legendItems but get no row.
            if (i < itemGroups.size()) {
                ImageView image = (ImageView) itemGroups.get(i).getChildAt(0);
                image.setBackgroundColor(renderer.getColor());
                TextView textView = (TextView) itemGroups.get(i).getChildAt(1);
                textView.setText(timeStr + " " + valueFormat.format(slice.sizeBytes));
            }
        }
    }
    
    final void updateItemVisibility() {
        // Changes rows only in landscape. With three slices, rows 0 to 2 become visible and rows 3
        // and 4 are gone; in portrait the rows keep their current visibility.
        if(activity4.isLandscapeScreen()){
            for (int i = 0; i < itemGroups.size(); i++) {
                if (i <  volumeList.size()) {
                    itemGroups.get(i).setVisibility(View.VISIBLE);
                } else {
                    itemGroups.get(i).setVisibility(View.GONE);
                }
            }
        }
    }
    
    final void updateSizeText() {
        // With no usable space or no slices, both value texts show 0 and the unit texts keep
        // whatever they held before.
        if (storageInfo.getUsableSpace() <= 0 || volumeList.size() <= 0) {
            sizeValueText.setText("0");
            landSizeValueText.setText("0");
            return;
        }
        // 存储空间
        String availSize = FileUtils.formatSize(volumeList.get(volumeList.size() - 1).sizeBytes);
        String sizeValue = availSize.substring(0, availSize.length() - 2);
        String sizeUnit = availSize.substring(availSize.length() - 2);
        sizeValueText.setText(sizeValue);
        sizeUnitText.setText(sizeUnit);
        landSizeValueText.setText(sizeValue);
        landSizeUnitText.setText(sizeUnit);
    }
    
    final void updateFormatVisibility() {
        // While formatting, the button is hidden and the progress layout is shown in its place.
        if (storageInfo.isFormatting) {
            formatButton.setVisibility(View.GONE);
            formatLayout.setVisibility(View.VISIBLE);
        } else {
            formatButton.setVisibility(View.VISIBLE);
            formatLayout.setVisibility(View.GONE);
        }
    }
    
    final void setClickListeners() {
        // pieChartView must already exist when this is called.
        pieChartView.setOnClickListener(new StorageChartClickListener2(this));
        formatButton.setOnClickListener(new StorageFormatClickListener(this));
    }

    final void showFormatDialog() {
        // A new dialog is built only when none exists or the last one is no longer showing, so
        // repeated taps do not stack dialogs.
        if (null == dialog || !dialog.isShowing()) {
            dialog = DialogFactory.createMessageDialog(getActivity(), loadString(R.string.setting_storage_hint_format));
            dialog.cancelable = true;
            dialog.setActionClickListener(new StorageFormatConfirmListener(this));
            
            dialog.setDismissListener(new StorageDialogDismissListener(this));
            dialog.cancelable = true;
            dialog.show();
        }
    }

    final void updateNotice() {
        String noticeMsg = "";
        hasNotice = false;

        // Low space with file data gives the first notice. Any matching alarm below overwrites the
        // message, and the last matching code in the key set's iteration order decides both the
        // message and showPanel.
        if (storageInfo.hasFileData() && storageInfo.isLowSpace()) {
            noticeMsg = loadString(R.string.setting_storage_hint_left);
            hasNotice = true;
            alertGroup.setVisibility(View.VISIBLE);
        }
        
        // 默认显示图表面板，部分告警会将其隐藏
        boolean showPanel = true;
        // Only the six codes registered in registerListeners are handled; any other code is
        // skipped.
        for(Integer code : eventManager.alarms.keySet()){
            switch (code) {
            case 327937:
                hasNotice = true;
                noticeMsg = loadString(R.string.setting_storage_hint_full_self);
                alertGroup.setVisibility(View.GONE);
                showPanel = false;
                break;
            case 327938:
                hasNotice = true;
                noticeMsg = loadString(R.string.setting_storage_hint_unmount);
                // The unmount and error cases also retitle the panel using the common disk text.
                titleText.setText(MessageFormat.format(loadString(R.string.setting_storage_hint),
                        loadString(R.string.common_disk)));
                alertGroup.setVisibility(View.VISIBLE);
                showPanel = false;
                break;
            case 327939:
                hasNotice = true;
                noticeMsg = loadString(R.string.setting_storage_hint_slow);
                alertGroup.setVisibility(View.VISIBLE);
                showPanel = true;
                break;
            case 327940:
                hasNotice = true;
                noticeMsg = loadString(R.string.setting_storage_hint_error);
                titleText.setText(MessageFormat.format(loadString(R.string.setting_storage_hint),
                        loadString(R.string.common_disk)));
                alertGroup.setVisibility(View.VISIBLE);
                showPanel = false;
                break;
            case 327941:
                hasNotice = true;
                noticeMsg = loadString(R.string.setting_storage_hint_error_self);
                alertGroup.setVisibility(View.GONE);
                showPanel = false;
                break;
            case 327942:
                noticeMsg = loadString(R.string.setting_storage_hint_left);
                hasNotice = true;
                alertGroup.setVisibility(View.VISIBLE);
                showPanel = true;
                break;
            default:
                break;
            }
        }
        
        // Without a notice, landscape hides the notice layout but keeps its space, while portrait
        // removes it.
        if (hasNotice) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeText.setText(noticeMsg);
        } else {
            if (activity4.isLandscapeScreen()) {
                noticeLayout.setVisibility(View.INVISIBLE);
            }else {
                noticeLayout.setVisibility(View.GONE);
            }
        }
        
        // 面板显示与否
        if (showPanel) {
            topGroup.setVisibility(View.VISIBLE);
            chartContainer.setVisibility(View.VISIBLE);
            if (activity4.isLandscapeScreen()) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setVisibility(View.GONE);
            }
        } else {
            // When an alarm hides the panel, landscape keeps the top group and holds the chart's
            // space with INVISIBLE, while portrait removes the whole top group.
            if(activity4.isLandscapeScreen()){
                topGroup.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
                chartContainer.setVisibility(View.INVISIBLE);
            }else {
                topGroup.setVisibility(View.GONE);
            }
        }
        
        updateFormatVisibility();
        // Formatting overrides every notice: it hides the notice layout set above and clears
        // hasNotice.
        if (storageInfo.isFormatting) {
            if (activity4.isLandscapeScreen()) {
                noticeLayout.setVisibility(View.INVISIBLE);   
            } else {
                noticeLayout.setVisibility(View.GONE);
            }
            hasNotice = false;
        }
        
    }

    /**
     * When isLandscapeScreen is true, this binds and shows portraitLayout with scroll_content and
     * moves chartView into the container; otherwise it binds and shows landscapeLayout with the
     * detail view and moves pieChartView in. bindViews runs first so that the visibility calls hit
     * the newly bound views.
     */
    private void switchLayout() {
        if (activity4.isLandscapeScreen()) {
            bindViews(portraitLayout);
            landscapeLayout.setVisibility(View.GONE);
            portraitLayout.setVisibility(View.VISIBLE);
                       
            hintView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            detailView.setVisibility(View.GONE);

            // Each chart view is removed before it is added, because addView rejects a view that
            // still has a parent.
            if (pieChartView != null) {
                chartContainer.removeView(pieChartView);
            }
            if (chartView != null) {
                chartContainer.removeView(chartView);
                chartContainer.addView(chartView, fullLayoutParams);
            }
            
        } else {
            bindViews(landscapeLayout);
            landscapeLayout.setVisibility(View.VISIBLE);
            portraitLayout.setVisibility(View.GONE);

            hintView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            detailView.setVisibility(View.VISIBLE);
            
            if (chartView != null) {
                chartContainer.removeView(chartView);
            }
            if (pieChartView != null) {
                chartContainer.removeView(pieChartView);
                chartContainer.addView(pieChartView, fullLayoutParams);
            }
        }
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        // onResume posts its own refresh when the device is connected, so the base class's resume
        // refresh is turned off.
        return false;
    }

    @Override
    protected String getTitle() {
        return loadString(R.string.phone_item_storage);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both variants are found only when the connected layout was inflated; otherwise there is
        // nothing to switch.
        if (portraitLayout == null || landscapeLayout == null) {
            return;
        }
        switchLayout();
        postRefresh();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = null;
        // A disconnected device gets only a hint layout: no listeners are registered and the
        // layout variants stay null, so onConfigurationChanged returns early.
        if (!deviceInfo.isConnected) {
            rootView = inflater.inflate(R.layout.fragment_setting_internet_disconnected, null);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView hintText = (TextView) rootView.findViewById(R.id.text_disconnected_hint);
            // Models that ProductCatalog.isNewModel accepts get the USB hint text.
            if (ProductCatalog.isNewModel(deviceInfo)) {
                hintText.setText(R.string.setting_alert_disconnected_usb);
            } else {
                hintText.setText(R.string.setting_alert_disconnected);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_setting_storage, null);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            
            portraitLayout = rootView.findViewById(R.id.fragment_portrait);
            landscapeLayout = rootView.findViewById(R.id.fragment_landspace);
            // switchLayout binds the view fields before the fragment starts receiving manager
            // messages.
            switchLayout();
            
            registerListeners();
        }
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventManager.removeListener(this);
        sdkManager.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the device is connected; the disconnected layout has no chart to
        // fill.
        if (deviceInfo.isConnected) {
            postRefresh();
        }
    }

}
