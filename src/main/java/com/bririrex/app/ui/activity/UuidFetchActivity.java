package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ConnectDialogs;
import com.bririrex.app.ui.connect.LoginChecker;
import com.bririrex.app.ui.connect.ToastUtil;

/**
 * 获取设备UUID: 输入数量, 绑定当前用户后向服务器领取UUID, 显示UUID统计
 */
public class UuidFetchActivity extends AbsActionbarActivity {

    EditText codeInput;
    View progressView;
    TextView statusView;

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uuid_fetch_activity);
        getSupportActionBar().setTitle(R.string.uuid_fetch_title);
        codeInput = (EditText) findViewById(R.id.uuid_count_input);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        progressView = findViewById(R.id.uuid_progress);
        progressView.setVisibility(View.INVISIBLE);
        statusView = (TextView) findViewById(R.id.uuid_status_text);
        Button fetchButton = (Button) findViewById(R.id.uuid_fetch_btn);
        fetchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFetchClicked();
            }
        });
        fetchCaptcha();
    }

    private void onFetchClicked() {
        if (StringUtils.isEmpty(codeInput.getText().toString())) {
            ToastUtil.showShort(R.string.uuid_count_empty);
            return;
        }
        // 需要登录, 登录检查返回 true 时停止
        if (LoginChecker.checkLogin(this)) {
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        // 检查网络, 连接后提交
        ConnectDialogs.addWifiListener(new UuidFetchListener(this));
    }

    /** 刷新UUID统计 */
    void fetchCaptcha() {
        SystemUtils.executeTask(new UuidStatsTask(this));
    }

    /** 领取UUID */
    void fetchUuidInfo() {
        SystemUtils.executeTask(new UuidFetchTask(this));
    }

    /** 绑定当前用户 */
    void submitRegistration() {
        User user = SdkManager.getInstance().userManager.getCurrentUser();
        if (user == null) {
            progressView.setVisibility(View.INVISIBLE);
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        SystemUtils.executeTask(new UserBindTask(this, user));
    }
}
