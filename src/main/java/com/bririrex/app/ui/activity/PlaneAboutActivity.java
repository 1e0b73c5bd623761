package com.bririrex.app.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.updater.model.UpdateInfo;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于 (飞机产品): 应用名称, 版本和说明; the version check row runs the app's update check
 * (SlideAboutActivity.checkForUpdate) and lists the newer versions offered, or says this one is current.
 */
public class PlaneAboutActivity extends AbsActionbarActivity implements MessageListener, View.OnClickListener {
    private View refreshImg;
    private ListView versionList;

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plane_about_activity);
        getSupportActionBar().setTitle(R.string.plane_about_title);
        TextView versionText = (TextView) findViewById(R.id.plane_about_version);
        String version = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        versionText.setText(getString(R.string.plane_about_version, version));
        refreshImg = findViewById(R.id.app_version_refresh_img);
        versionList = (ListView) findViewById(R.id.version_list);
        findViewById(R.id.app_version_check_layout).setOnClickListener(this);
        // The check's result (459011) arrives in onMessage.
        SdkManager.getInstance().downloadManager.addListener(459011, this);
    }

    @Override
    public void onClick(View v) {
        refreshImg.setVisibility(View.VISIBLE);
        SlideAboutActivity.checkForUpdate(this);
    }

    @Override
    public boolean onMessage(int what, Object obj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showVersions();
            }
        });
        return false;
    }

    private void showVersions() {
        LoadingDialog.dismissInstance();
        refreshImg.setVisibility(View.INVISIBLE);
        List<String> rows = new ArrayList<String>();
        for (UpdateInfo info : SdkManager.getInstance().downloadManager.updateInfoList) {
            if (info.updateType == 0) {
                rows.add(getString(R.string.plane_about_version, info.version) + "\n" + info.des);
            }
        }
        if (rows.isEmpty()) {
            rows.add(getString(R.string.about_con_version_newest));
        }
        versionList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onDestroy() {
        SdkManager.getInstance().downloadManager.removeListener(this);
        super.onDestroy();
    }
}
