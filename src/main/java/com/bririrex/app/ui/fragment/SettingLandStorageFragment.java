/*
 * Lets the user set the storage size limit kept in the local config, shows a tip about the entered
 * value and the total size, and opens AlbumThumbActivity in a delete mode from two buttons.
 * onCreateView binds the views, loads the config and a new StorageUsage, and fills the edit field
 * with the saved limit before attaching CapacityTextWatcher. The menu's apply item runs
 * applySizeLimit, which validates, clamps and saves the value, may start a delayed remote download
 * and refreshes through LandStorageLoadTask. onStart posts LandStorageRefreshRunnable to the main
 * handler.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.cache.ResDownloadHandler;
import com.bririrex.app.sdk.config.manager.VConfigManager;
import com.bririrex.app.sdk.network.wifi.StoragePathMgr;
import com.bririrex.app.sdk.bz.i.status.FileCountStats;
import com.bririrex.app.sdk.bz.i.status.StorageUsage;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.AlbumThumbActivity;
import com.bririrex.app.ui.connect.ToastUtil;

import java.text.MessageFormat;

public class SettingLandStorageFragment extends AbsFragment implements View.OnClickListener {
    // 控件参数
    TextView totalSizeText;
    TextView videoSizeText;
    TextView photoSizeText;

    // 其他可配控件
    private TextView tipText;
    private ImageView tipIcon;
    EditText sizeEdit;
    View infoLayout;
    private TextView hintText;
    TextView freeSizeText;
    TextView usedSizeText;
    ImageView deleteNormalButton;
    ImageView deleteLockedButton;
    TextView maxSizeText;
    
    View rootView;
    
    // 内部对象参数
    StorageUsage storageStats;
    StoragePathMgr storageCard;

    VConfigManager recordSetting;
    FileCountStats storageAlert;

    /**
     * Picks one of three tips. A value below the minimum of 50, for example 30, shows the minimum
     * tip formatted with 50, plus the icon. A value storageStats cannot fit shows the full tip
     * without the icon. Anything else shows the ok tip.
     */
    void updateTip(long volume) {
        if (volume < 50) {
            tipText.setText(String.format(loadString(R.string.setting_storage_tip), 50));
            tipIcon.setVisibility(View.VISIBLE);
        } else if (!storageStats.hasEnoughSpace(volume)) {
            tipText.setText(loadString(R.string.setting_storage_tip_full));
            tipIcon.setVisibility(View.GONE);
        } else {
            tipText.setText(loadString(R.string.setting_storage_tip_ok));
            tipIcon.setVisibility(View.VISIBLE);
        }
    }
    
    final void refreshAsync() {
        SystemUtils.executeTask(new LandStorageLoadTask(this));
    }
    

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    protected String getTitle() {
        return loadString(R.string.setting_storage_title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void addTextWatcher() {
        sizeEdit.addTextChangedListener(new CapacityTextWatcher(this));
    }

    /**
     * Returns true only for a non-empty value of at least 50. An empty field is treated as 0 and,
     * like any number below 50, shows the minimum tip; a value of 50 or more returns without
     * touching the tip.
     */
    private boolean checkSizeInput() {
        String volumeValue = sizeEdit.getText().toString();
        if (!StringUtils.isEmpty(volumeValue)) {
            long volume = Long.valueOf(volumeValue);
            if (volume < 50) {
                updateTip(volume);
            } else {
                return true;
            }
        } else {
            updateTip(0);
        }

        return false;
    }

    /**
     * The menu apply action calls this.
     */
    protected void applySizeLimit() {
        if (!checkSizeInput()) {
            return;
        }

        // The text is parsed again; checkSizeInput has already ensured it is non-empty and at
        // least 50.
        long sizeValue = Long.valueOf(sizeEdit.getText().toString());
        if (null != storageStats) {
            // Total bytes are divided twice by 1024, so 34359738368 bytes gives 32768. An entry of
            // 40000 is then lowered to 32768 and written back to the field, and that setText also
            // fires the text watcher.
            int total = (int) (storageStats.getTotalBytes() / 1024 / 1024);
            if (sizeValue > total) {
                sizeValue = total;
                sizeEdit.setText(String.valueOf(sizeValue));
            }
        }

        // The limit is stored in the shared config object, which is then handed to the provider's
        // updateConfig.
        recordSetting.config.appStorageSize = sizeValue;
        recordSetting.provider.updateConfig(recordSetting.config);
        ResDownloadHandler downloadHandler = SdkManager.getInstance().bizManager.thumbnailHelper;
        // A download is started with 5000 as its delay only when no remote download is running and
        // automatic download is allowed.
        if(!downloadHandler.isRemoteDownloading() && downloadHandler.canAutoDownload()){
            downloadHandler.startRemoteDownloadDelayed(5000);
        }
        // The refresh, keyboard hide and toast run after saving, whether or not the value was
        // clamped.
        refreshAsync();
        inputMethodManager.hideSoftInputFromWindow(sizeEdit.getWindowToken(), 0);
        ToastUtil.showShort(R.string.common_hint_update_success);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Both delete buttons open AlbumThumbActivity with the delete-mode flag set; the type
        // extra is 0 for the normal button and 1 for the locked one.
        case R.id.image_delete_nomarl:
            Intent intent = new Intent(getActivity(), AlbumThumbActivity.class);
            intent.putExtra("key_delete_mode_id", true);
            intent.putExtra("key_delete_mode_type", 0);
            startActivity(intent);
            break;
        case R.id.image_delete_locked:
            Intent intents = new Intent(getActivity(), AlbumThumbActivity.class);
            intents.putExtra("key_delete_mode_id", true);
            intents.putExtra("key_delete_mode_type", 1);
            startActivity(intents);
            break;

        default:
            break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_land_setting_storage, null);

        sizeEdit = (EditText) rootView.findViewById(R.id.edit_size);
        tipText = (TextView) rootView.findViewById(R.id.text_tip);
        tipIcon = (ImageView) rootView.findViewById(R.id.image_tip);
        hintText = (TextView) rootView.findViewById(R.id.text_storage_size_hint);
        maxSizeText = (TextView) rootView.findViewById(R.id.text_max_size_value);
        freeSizeText = (TextView) rootView.findViewById(R.id.text_free_size_value);
        usedSizeText = (TextView) rootView.findViewById(R.id.text_used_size_value);
        deleteNormalButton = (ImageView) rootView.findViewById(R.id.image_delete_nomarl);
        deleteLockedButton = (ImageView) rootView.findViewById(R.id.image_delete_locked);
        infoLayout = rootView.findViewById(R.id.image_delete_len_layout);
        totalSizeText = (TextView) rootView.findViewById(R.id.text_total_count);
        videoSizeText = (TextView) rootView.findViewById(R.id.text_video_count);
        photoSizeText = (TextView) rootView.findViewById(R.id.text_photo_count);
        
        // 获取数据类
        recordSetting = SdkManager.getInstance().localeManager.store;
        storageCard = SdkManager.getInstance().sessionManager.wifiScanner;
        // A new StorageUsage is made on every view creation and feeds both the initial tip and the
        // total size hint.
        storageStats = new StorageUsage();
        deleteNormalButton.setOnClickListener(this);
        deleteLockedButton.setOnClickListener(this);
        
        sizeEdit.setText(String.valueOf(recordSetting.config.appStorageSize));
        // The initial tip is set only when the saved limit fits; otherwise the tip keeps its
        // layout text until updateTip changes it.
        if (storageStats.hasEnoughSpace(recordSetting.config.appStorageSize)) {
            tipText.setText(loadString(R.string.setting_storage_tip_1));
            tipIcon.setVisibility(View.VISIBLE);
        }
        hintText.setText(MessageFormat.format(loadString(R.string.setting_storage_hint),
                FileUtils.formatSize(storageStats.getTotalBytes())));
        // The watcher is attached after the field is filled, so the initial setText does not reach
        // it.
        addTextWatcher();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the hotspot settings menu, whose menu_apply item triggers applySizeLimit.
        inflater.inflate(R.menu.activity_setting_hotspot, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
        case R.id.menu_apply:
            applySizeLimit();
            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onPause() {
        // The soft keyboard is dismissed every time the fragment pauses.
        inputMethodManager.hideSoftInputFromWindow(sizeEdit.getWindowToken(), 0);
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the Custom_NE product type turns on the up arrow and the title here.
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            setTitleVisible(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The refresh is posted instead of run in this call, so it runs on the main handler after
        // onStart returns.
        VApplication.getInstance().mainHandler.post(new LandStorageRefreshRunnable(this));
    }
}
