package com.bririrex.app.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.bririrex.app.R;

/**
 * 关于 (飞机产品): 应用名称, 版本和说明
 */
public class PlaneAboutActivity extends AbsActionbarActivity {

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
    }
}
