package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.network.wifi.WifiController;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.LoadingDialog2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 路由配置: 扫描周围的WiFi, 选择路由器并输入密码, 让设备接入该路由器
 */
public class RouterCfgActivity extends AbsActionbarActivity {

    RouterWifiAdapter adapter;
    String currentSsid = "";
    LayoutInflater inflater;
    /** 可选择的路由器列表, 与 wifiList 相同 */
    List<WifiNetwork> items = new ArrayList<WifiNetwork>();
    LoadingDialog2 progressDialog;
    /** 要接入路由器的设备 */
    Device routerInfo;
    int selectedIndex = -1;
    List<WifiNetwork> wifiList = new ArrayList<WifiNetwork>();
    WifiController wifiManager;

    private ListView listView;
    private TextView emptyText;
    private EditText passwordInput;
    private Button saveButton;
    private RouterCfgHandler handler;
    private String routerPassword = "";
    private boolean bindFinished = true;

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_cfg_activity);
        getSupportActionBar().setTitle(R.string.router_choose);

        String uuid = getIntent().getStringExtra("extra_uuid");
        String bssid = getIntent().getStringExtra("extra_bssid");
        routerInfo = SdkManager.getInstance().dataManager.findDeviceByIpAndId(uuid, bssid);
        if (routerInfo == null) {
            Logger.error("RouterCfgActivity", "device not found, uuid: " + uuid + ", bssid: " + bssid);
            finish();
            return;
        }
        wifiManager = SdkManager.getInstance().sessionManager.wifiController;
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        handler = new RouterCfgHandler(this, this);

        listView = (ListView) findViewById(R.id.router_cfg_list);
        emptyText = (TextView) findViewById(R.id.router_cfg_empty);
        passwordInput = (EditText) findViewById(R.id.router_cfg_password);
        saveButton = (Button) findViewById(R.id.router_cfg_save);

        adapter = new RouterWifiAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RouterCfgItemClickListener(this));
        saveButton.setOnClickListener(new RouterCfgSaveListener(this));

        refreshViews();
        SystemUtils.executeTask(new WifiListTask(this));
    }

    /** 扫描前清空选择 */
    void resetState() {
        selectedIndex = -1;
        passwordInput.setText("");
    }

    /**
     * 过滤扫描结果: 去掉空名称, 重复名称和已添加设备自己的热点
     */
    List<WifiNetwork> prepareWifiList(List<WifiNetwork> list, List<Device> devices) {
        Set<String> deviceSsids = new HashSet<String>();
        if (devices != null) {
            for (Device device : devices) {
                if (device.ssid != null) {
                    deviceSsids.add(device.ssid);
                }
            }
        }
        Set<String> seen = new HashSet<String>();
        List<WifiNetwork> result = new ArrayList<WifiNetwork>();
        for (WifiNetwork wifi : list) {
            if (StringUtils.isEmpty(wifi.ssid) || "00:00:00:00:00:00".equals(wifi.bssid)) {
                continue;
            }
            if (deviceSsids.contains(wifi.ssid) || !seen.add(wifi.ssid)) {
                continue;
            }
            result.add(wifi);
        }
        items = result;
        return result;
    }

    void refreshViews() {
        boolean empty = wifiList.isEmpty();
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        saveButton.setEnabled(!empty);
    }

    void onItemSelected(int position) {
        selectedIndex = position;
        currentSsid = wifiList.get(position).ssid;
        adapter.notifyDataSetChanged();
    }

    /** 保存前读取路由器密码并收起键盘 */
    void prepareSave() {
        routerPassword = passwordInput.getText().toString();
        hideKeyboard(passwordInput);
    }

    /** 把选中的路由器和密码发给设备 */
    void applySelection(int index) {
        WifiNetwork selected = items.get(index);
        WifiNetwork request = new WifiNetwork();
        request.ssid = selected.ssid;
        request.bssid = selected.bssid;
        request.password = routerPassword;
        bindFinished = false;
        final RouterBindTask task = new RouterBindTask(this, request);
        SystemUtils.executeTask(task);
        progressDialog.show();
        // 等待绑定结果, 通过 handler 交给界面线程
        new Thread("router_bind_wait") {
            @Override
            public void run() {
                Integer status = -1;
                try {
                    status = task.get();
                } catch (Exception e) {
                    Logger.error("RouterCfgActivity", e);
                }
                handler.obtainMessage(1, status).sendToTarget();
            }
        }.start();
    }

    /** 绑定结果: 0 成功, 其它(包括取消等待框的 -1)失败 */
    void onBindStatus(Integer status) {
        if (bindFinished) {
            return;
        }
        bindFinished = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (status != null && status == 0) {
            routerInfo.isRouterAuthVaild = true;
            ToastUtil.showShort(R.string.device_con_router_conf_success);
            finish();
        } else {
            ToastUtil.showShort(R.string.device_con_router_conf_failed);
        }
    }

    private void hideKeyboard(View view) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.router_cfg, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_router_refresh:
            SystemUtils.executeTask(new WifiListTask(this));
            return true;
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.cancelPending();
        }
        super.onDestroy();
    }
}
