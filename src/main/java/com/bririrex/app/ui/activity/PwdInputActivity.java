package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.ConnectDialogs;

/**
 * 输入设备WiFi密码: 保存后用新密码重新连接设备,
 * 成功后根据 intoViewType 进入实时画面(1)或设备设置(3), 否则返回
 */
public class PwdInputActivity extends AbsActionbarActivity {

    Context context;
    DeviceManager cacheManager;
    Device deviceInfo;
    /** 0: 返回; 1: 进入实时画面; 3: 进入设备设置 */
    int intoViewType = 0;
    String originalPassword;
    EditText passwordInput;

    private TextView errorText;
    private InputMethodManager inputManager;

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwd_input_activity);
        getSupportActionBar().setTitle(R.string.activity_title_revamp_device_pwd);
        context = this;
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        cacheManager = SdkManager.getInstance().dataManager;

        String uuid = getIntent().getStringExtra("extra_uuid");
        String bssid = getIntent().getStringExtra("extra_bssid");
        intoViewType = getIntent().getIntExtra("key_into_view", 0);
        deviceInfo = cacheManager.findDeviceByIpAndId(uuid, bssid);
        if (deviceInfo == null) {
            Logger.error("PwdInputActivity", "device not found, uuid: " + uuid + ", bssid: " + bssid);
            finish();
            return;
        }
        originalPassword = deviceInfo.wifiPwd;

        TextView nameText = (TextView) findViewById(R.id.pwd_input_device_name);
        nameText.setText(deviceInfo.ssid);
        passwordInput = (EditText) findViewById(R.id.pwd_input_edit);
        passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
        errorText = (TextView) findViewById(R.id.pwd_input_error);
        errorText.setVisibility(View.GONE);
        Button submitButton = (Button) findViewById(R.id.pwd_input_submit);
        submitButton.setOnClickListener(new PwdSubmitListener(this));
    }

    void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    void hideKeyboard() {
        inputManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }

    /** 用新密码连接设备, 结果交给 PwdResultCallback */
    void savePassword(String password) {
        errorText.setVisibility(View.GONE);
        deviceInfo.wifiPwd = password;
        ConnectDialogs.connectDeviceResetLogin(this, deviceInfo, new PwdResultCallback(this), true);
    }
}
