package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.network.wifi.WifiController;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ToastUtil;

import java.text.MessageFormat;

/**
 * 设备首次配置: 修改设备WiFi名称(昵称)和密码, 连接新热点后进入实时画面;
 * 设备需要重启时检查状态并倒计时等待
 */
public class PerfeConfigActivity extends AbsActionbarActivity {

    Device device;
    DeviceManager deviceManager;
    WifiController networkHelper;
    EditText nicknameText;

    private EditText passwordText;
    private EditText confirmText;
    private InputMethodManager inputManager;

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perfe_config_activity);
        getSupportActionBar().setTitle(R.string.perfe_config_title);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        deviceManager = SdkManager.getInstance().dataManager;
        networkHelper = SdkManager.getInstance().sessionManager.wifiController;

        String uuid = getIntent().getStringExtra("extra_uuid");
        String bssid = getIntent().getStringExtra("extra_bssid");
        device = deviceManager.findDeviceByIpAndId(uuid, bssid);
        if (device == null) {
            Logger.error("PerfeConfigActivity", "device not found, uuid: " + uuid + ", bssid: " + bssid);
            finish();
            return;
        }

        nicknameText = (EditText) findViewById(R.id.perfe_nickname_edit);
        passwordText = (EditText) findViewById(R.id.perfe_password_edit);
        confirmText = (EditText) findViewById(R.id.perfe_confirm_edit);
        nicknameText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
        passwordText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
        confirmText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
        nicknameText.setText(device.ssid);
        nicknameText.addTextChangedListener(new PerfeSsidWatcher(this));
        confirmText.setOnKeyListener(new PerfeKeyListener(this));

        Button okButton = (Button) findViewById(R.id.perfe_ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        hideKeyboard();
        String ssid = nicknameText.getText().toString().trim();
        String password = passwordText.getText().toString();
        String confirm = confirmText.getText().toString();
        if (StringUtils.isEmpty(ssid)) {
            ToastUtil.showShort(R.string.perfe_ssid_empty);
            return;
        }
        if (StringUtils.isEmpty(password) || password.length() < 8) {
            ToastUtil.showShort(MessageFormat.format(getString(R.string.input_password_length), 8));
            return;
        }
        if (!password.equals(confirm)) {
            ToastUtil.showShort(R.string.setting_other_camera_confirm_pwd_error);
            return;
        }
        SystemUtils.executeTask(new PerfeConnectTask(this, ssid, password));
    }

    /** 新的WiFi没有连上: 检查设备状态, 等待设备重启 */
    void enterDevice() {
        Logger.debug("PerfeConfigActivity", "check device, new model: " + ProductCatalog.isNewModel(device));
        SystemUtils.executeTask(new PerfeCheckTask(this));
    }

    void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
