package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.bririrex.app.R;
import com.bririrex.app.sdk.LocaleManager;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.fragment.SettingAppFramgent;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

/**
 * 设置界面 (从"我的"进入): 承载应用设置列表; 离开时保存设置, 返回前确认
 */
public class SlideSettingActivity extends AbsActionbarActivity {

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_setting_activity);
        getSupportActionBar().setTitle(R.string.slide_setting_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.slide_setting_container, new SettingAppFramgent(this))
                    .commit();
        }
    }

    /** 保存应用设置 */
    void applySettings() {
        LocaleManager localeManager = SdkManager.getInstance().localeManager;
        if (localeManager != null && localeManager.store != null && localeManager.config != null) {
            localeManager.store.save(localeManager.config);
            Logger.debug("SlideSettingActivity", "settings saved.");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        new Thread(new SlideSettingRunnable(this), "apply_settings").start();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return;
        }
        MessageCancelDialog dialog = DialogFactory.createConfirmDialog(this,
                getString(R.string.slide_setting_exit_confirm));
        dialog.setConfirmClickListener(new SlideSettingExitClickListener(this, dialog));
        dialog.setCancelClickListener(new SlideSettingDismissClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
