/*
 * Edits either the device's Wi-Fi name or its password, chosen by the settingKey passed to the
 * constructor ("setting_username" or "setting_password"). onCreateView inflates the layout, then
 * initViews sets length limits and shows only the matching row, and fillFields pre-fills the name
 * with the model prefix removed. When the done item is tapped, saveSetting validates the fields,
 * adds the prefix back to a new name and starts one of two background tasks. It picks
 * AccountRegisterTask while a repeater is running and AccountLoginTask otherwise, whatever the
 * helper method names say. The tasks and listeners receive this fragment and use its
 * package-private fields.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;

import java.text.MessageFormat;

/**
 * 摄像机相关设置-自定义WiFi
 *
 */
public class SettingDeviceAccountFragment extends AbsFragment {
    /**
     * Any value other than the two known keys leaves both rows hidden, gives a null title and
     * makes save do nothing.
     */
    String settingKey = "setting_username";
    private View rootView;
    EditText usernameInput;
    private EditText passwordInput;
    private EditText confirmInput;
    DeviceManager accountService;
    Device deviceInfo;

    /**
     * Takes the device and the key up front. The views themselves are built only in onCreateView.
     */
    public SettingDeviceAccountFragment(Device deviceInfo, String settingKey) {
        this.settingKey = settingKey;
        accountService = SdkManager.getInstance().dataManager;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Runs AccountLoginTask in the background with the given name and password.
     */
    private void updateUsernameAsync(String name, String password) {
        SystemUtils.executeTask(new AccountLoginTask(this, name, password));
    }

    /**
     * Runs AccountRegisterTask in the background with the given name and password.
     */
    private void updatePasswordAsync(String name, String newPass) {
        SystemUtils.executeTask(new AccountRegisterTask(this, name, newPass));
    }

    private void initViews() {
        usernameInput = (EditText) rootView.findViewById(R.id.edit_setting_username);
        passwordInput = (EditText) rootView.findViewById(R.id.edit_setting_password);
        confirmInput = (EditText) rootView.findViewById(R.id.edit_comfirm_password);

        // Leaves room for the prefix that saveSetting adds back, so the full name stays within 32.
        // For example, a 6-character prefix allows 26 characters here.
        usernameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32 - deviceInfo.filtedWifiHead.length()) });
        passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
        confirmInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });

        // Custom_NE products show a different username hint.
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            TextView sHint = (TextView) rootView.findViewById(R.id.username_tip);
            sHint.setText(getString(R.string.setting_username_tips2));
        }

        View usernameLine = rootView.findViewById(R.id.username_item_line);
        View passwordLine = rootView.findViewById(R.id.password_item_line);
        // Both rows are hidden first, and then only the one matching settingKey is shown again.
        usernameLine.setVisibility(View.GONE);
        passwordLine.setVisibility(View.GONE);
        if (settingKey.equals("setting_username")) {
            usernameLine.setVisibility(View.VISIBLE);
            Logger.info("SettingDeviceAccountFragment", "currSettingView is SETTING_NAME");
        } else if (settingKey.equals("setting_password")) {
            passwordLine.setVisibility(View.VISIBLE);
            Logger.info("SettingDeviceAccountFragment", "currSettingView is SETTING_PASSWORD");
        }

        // Pressing a key in the confirm field and any edit of the name are handled by helper
        // classes that receive this fragment.
        confirmInput.setOnKeyListener(new AccountEnterKeyListener(this));
        usernameInput.addTextChangedListener(new AccountNameWatcher(this));
    }

    void fillFields() {
        // 去掉wifi名的前缀存到账号
        usernameInput.setText(ProductCatalog.stripModelPrefix(deviceInfo.ssid, deviceInfo));
        // The password fields start empty and show only hints.
        usernameInput.setHint(loadString(R.string.app_prompt_username));
        passwordInput.setHint(loadString(R.string.app_prompt_new_password));
        confirmInput.setHint(loadString(R.string.app_prompt_confirm_password));
    }

    /**
     * Runs AccountLogoutTask in the background.
     */
    final void reloadAsync() {
        SystemUtils.executeTask(new AccountLogoutTask(this));
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    protected String getTitle() {
        // Custom_NE products use the change_* titles, and other products use the setting_*_title
        // strings.
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            if (settingKey.equals("setting_username"))
                return loadString(R.string.change_username);
            else if (settingKey.equals("setting_password"))
                return loadString(R.string.change_password);
        } else {
            if (settingKey.equals("setting_username"))
                return loadString(R.string.setting_username_title);
            else if (settingKey.equals("setting_password"))
                return loadString(R.string.setting_password_title);
        }
        return null;
    }

    protected void saveSetting() {
        if (settingKey.equals("setting_username")) {
            // The name is trimmed, and the 5-character minimum applies to it before the prefix is
            // added. For example, "abcd" fails with 5 inserted into the error text.
            String editUsername = usernameInput.getText().toString().trim();
            if (StringUtils.isEmpty(editUsername)) {
                editUsername = "";
            }

            // 注意wifi名要加前缀
            String newName = ProductCatalog.prependModelPrefix(editUsername, deviceInfo);
            if (editUsername.length() < 5) {
                usernameInput.setError(MessageFormat.format(
                    loadString(R.string.setting_username_tips11), 5));
                usernameInput.requestFocus();
            } else {
                hideKeyboard();

                // Both branches keep the device's current Wi-Fi password and send it with the new
                // prefixed name.
                if (SdkManager.getInstance().planeManager.isRepeaterRunning()) {
                    updatePasswordAsync(newName, deviceInfo.wifiPwd);
                } else {
                    updateUsernameAsync(newName, deviceInfo.wifiPwd);
                }
            }
        } else if (settingKey.equals("setting_password")) {
            // oldPass holds the first password field, which is the new password. It needs at least
            // 8 characters and must equal the confirm field, so "pass1234" and "pass1234" pass,
            // while "pass123" stops at the length check.
            String oldPass = passwordInput.getText().toString();
            if (StringUtils.isEmpty(oldPass)) {
                oldPass = "";
            }
            String newPass = confirmInput.getText().toString();
            if (StringUtils.isEmpty(newPass)) {
                newPass = "";
            }
            if (oldPass.length() < 8) {
                passwordInput.setError(MessageFormat.format(
                    loadString(R.string.setting_password_tips8), 8));
                passwordInput.requestFocus();
            } else if (!oldPass.equals(newPass)) {
                confirmInput.setError(loadString(R.string.setting_username_tips10));
                confirmInput.requestFocus();
            } else {
                hideKeyboard();

                // Keeps the current ssid and sends it with the new password.
                if (SdkManager.getInstance().planeManager.isRepeaterRunning()) {
                    updatePasswordAsync(deviceInfo.ssid, newPass);
                } else {
                    updateUsernameAsync(deviceInfo.ssid, newPass);
                }
            }
        }
    }

    /**
     * Hides the keyboard from each of the three fields, because any one of them may hold focus.
     */
    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(confirmInput.getWindowToken(), 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.prefs_entry, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.settings_device_account, null);
        initViews();
        fillFields();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case R.id.menu_done: // 保存
                saveSetting();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    @Override
    public void onPause() {
        hideKeyboard();
        super.onPause();
    }

}
