package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bririrex.app.R;

/**
 * 固件升级前的注意事项: 升级时保持设备供电和WiFi连接, 不要关闭应用
 */
public class UpdateWarnActivity extends AbsActionbarActivity {

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_warn_activity);
        getSupportActionBar().setTitle(R.string.activity_title_update_warn);
        Button okButton = (Button) findViewById(R.id.update_warn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
