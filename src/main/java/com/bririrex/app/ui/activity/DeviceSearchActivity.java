/*
 * Lists WiFi networks whose SSID ProductCatalog recognises through stripModelPrefix, and connects
 * to the one the user picks. Candidates come from the phone's scan, or from the repeater when it
 * shares over USB, and always pass through filterWifiByDevices. onWifiListReceived replaces them
 * with a freshly filtered list. The selection is tracked by selectedIndex and selectedSsid, which
 * selectWifi keeps in step. connectToRepeater raises the plane manager's repeaterConnecting and
 * planeConnecting flags, and onMessage clears them. The message that clears planeConnecting closes
 * the dialogs, returns RESULT_OK and finishes.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.dialog.LoadingDialog2;

import java.util.ArrayList;
import java.util.List;

/** 添加设备界面 */
public class DeviceSearchActivity extends AbsActionbarActivity implements MessageListener {
    /**
     * Index into scannedWifis of the selected row; it must be in range whenever updateListState
     * shows the list.
     */
    int selectedIndex = 0;
    
    /**
     * Current candidates. It must be set before initViews, because updateListState reads its size.
     */
    List<WifiNetwork> scannedWifis;
    // 盒子的列表
    private ListView wifiList;
    DeviceSearchAdapter wifiAdapter;
    TextView emptyText;

    private TextView statusText;
    EditText passwordEdit;
    
    private Button connectButton;
    private ActionBar actionBar = null;
    private InputMethodManager inputManager;
    
    LoadingDialog2 connectDialog;
    LoadingDialog2 scanDialog;

    /** 呈现xml */
    LayoutInflater inflater;
    
    /**
     * SSID of the last selected row, empty at start. onWifiListReceived uses it to keep the same
     * network selected when a new list arrives.
     */
    String selectedSsid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the window gains focus, so the password box does not open
        // it on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        setContentView(R.layout.device_search_activity);
        if(GlobalConfig.productType == ProductType.Custom_NE){
            getSupportActionBar().setTitle(R.string.add_device_noCode);
        }else{
            getSupportActionBar().setTitle(R.string.add_device);
        }
        
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // When the repeater shares over USB (planeInfo.isUsbShare), candidates come from the
        // repeater's list planeInfo.repeatList. Otherwise they come from the phone's cached scan.
        // Either list is filtered against the known devices.
        if (SdkManager.getInstance().planeManager.planeInfo.isUsbShare) {
            scannedWifis = filterWifiByDevices(SdkManager.getInstance().planeManager.planeInfo.repeatList, SdkManager.getInstance().dataManager.getDevices());
        } else {
            scannedWifis = filterWifiByDevices(liveStatus.wifiHelper.getScanResultList(), SdkManager.getInstance().dataManager.getDevices());
        }
        
        inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Listener 1179907 is registered with priority 2. All three are removed together in
        // onDestroy through removeListener(this).
        SdkManager.getInstance().planeManager.addListener(1179908, this);
        SdkManager.getInstance().planeManager.addListener(1179907, 2, this);
        SdkManager.getInstance().planeManager.addListener(1184007, this);
        actionBar = getSupportActionBar();
        // Order matters here. scannedWifis is set above before initViews reads it, and
        // onConnectPressed runs last because startConnecting uses passwordEdit and inputManager.
        initViews();
        setListeners();
        onConnectPressed();
        
    }

    

    private void initViews() {
        connectButton = (Button)findViewById(R.id.device_search_connect_btn);
        statusText = (TextView) findViewById(R.id.device_search_status);
        passwordEdit = (EditText)findViewById(R.id.device_search_password_edit);
        // Password input is capped at 32 characters.
        passwordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
        
        wifiList = (ListView) findViewById(R.id.device_search_list);
        wifiList.setVerticalScrollBarEnabled(false);
        // A colour of 0 is fully transparent, so the list draws no selector highlight.
        wifiList.setSelector(new ColorDrawable(0));

        wifiAdapter = new DeviceSearchAdapter(this);
        wifiList.setAdapter(wifiAdapter);
        
        emptyText = (TextView) findViewById(R.id.device_search_empty_layout);
        // Stops the IME from switching to its full-screen extract editor, such as in landscape.
        passwordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        
        updateListState();
    }
    
    final void updateListState() {
        if(scannedWifis.size() > 0){
            // A single entry whose bssid is all zeros counts as no result: the list is hidden and
            // cleared, and the empty text is shown.
            if(scannedWifis.size() == 1 && scannedWifis.get(0).bssid.equals("00:00:00:00:00:00")){
                wifiList.setVisibility(View.GONE);
                statusText.setText(getString(R.string.wifi_network_status_scanning));
                scannedWifis.clear();
                wifiAdapter.notifyDataSetChanged();
                emptyText.setVisibility(View.VISIBLE);
            }else{
                // selectWifi calls scannedWifis.get(selectedIndex), so the index must be below the
                // list size here.
                wifiList.setVisibility(View.VISIBLE);
                wifiList.setSelection(selectedIndex);
                selectWifi(selectedIndex);
                emptyText.setVisibility(View.GONE);
            }
        }else{
            // With no candidates, only the list and the status change; emptyText keeps the
            // visibility it had.
            wifiList.setVisibility(View.GONE);
            statusText.setText(getString(R.string.wifi_network_status_scanning));
        }
    }
    
    private void setListeners() {
        wifiList.setOnItemClickListener(new DeviceSearchItemClickListener(this));
        connectButton.setOnClickListener(new ConnectButtonClickListener(this));
    }

    private void onConnectPressed() {
        // With USB share, the query is sent only while the repeater is running; otherwise nothing
        // happens. Without USB share, a phone-side scan task starts. The scan menu item repeats
        // this method.
        if(SdkManager.getInstance().planeManager.planeInfo.isUsbShare){
            if(SdkManager.getInstance().planeManager.isRepeaterRunning()){
                startConnecting();
            }
        } else {
            scanWifi();
        }
    }
    
    private void scanWifi() {
        if (!isFinishing()) {
            SystemUtils.executeTask(new WifiScanTask(this));
        }
    }
    
    private void startConnecting() {
        // Asks the repeater for its plane list, then shows scanDialog with a timeout of 25.
        // onWifiListReceived acts only while this dialog is showing.
        SdkManager.getInstance().planeManager.dispatchCommand(PlaneCommand.API_Repeater_Query_Planes, null);
        
        clearInputState();
        if (!isFinishing()) {
            scanDialog = new LoadingDialog2(this, getString(R.string.device_searching));
            scanDialog.showWithTimeout(25);
        }
    }
    
    final void clearInputState() {
        passwordEdit.setError(null);
        inputManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
    }
    
    /**
     * Returns a new list, which is empty when wifis is null or empty. A WiFi is kept only if
     * stripModelPrefix gives a non-null name for its SSID. Its bssid must also match no known
     * device, unless the repeater shares over USB. devs must be non-null whenever wifis has entries.
     */
    public List<WifiNetwork> filterWifiByDevices(List<WifiNetwork> wifis, List<Device> devs){
        List<WifiNetwork> devWifis = new ArrayList<WifiNetwork>();
        if(wifis != null && !wifis.isEmpty()){
            for (WifiNetwork wifi : wifis) {
                // 是否是设备的WiFi
                if(ProductCatalog.stripModelPrefix(wifi.ssid, (Device) null) == null) continue;
                
                // 已配置过的设备不加入列表
                boolean isConn = true;
                for (Device dev : devs) {
                    Logger.verbose("DeviceSearchActivity", "wifi.BSSID=" + wifi.bssid + " dev.bssid=" + dev.bssid + " " +  wifi.bssid.equals(dev.bssid));
                    // Once false, isConn stays false: a bssid match ANDs it with false, and any
                    // other device ANDs it with itself. For example, known devices X and Y and a
                    // wifi with bssid Y end with false, so the network is dropped.
                    isConn &= wifi.bssid.equals(dev.bssid) ? false : isConn; 
                }
                
                // With USB share, the known-device test is overridden and every recognised network
                // is kept.
                if(SdkManager.getInstance().planeManager.planeInfo.isUsbShare){
                    isConn = true;
                }
                
                if(isConn){
                	 devWifis.add(wifi);
                }
               
            }
        }
        return devWifis;
    }
    
    void connectToRepeater(WifiNetwork wifi) {
        if (!isFinishing()) {
            // The last device is disconnected first, and both flags are raised before the command
            // is sent. onMessage clears repeaterConnecting on status 3 and planeConnecting on
            // message 1184007.
            SdkManager.getInstance().dataManager.disconnectDevice(SdkManager.getInstance().dataManager.getLastDevice());
            SdkManager.getInstance().planeManager.repeaterConnecting = true;
            SdkManager.getInstance().planeManager.planeConnecting = true;
            connectDialog = new LoadingDialog2(this, getString(R.string.connecting_repeater));
            connectDialog.showWithTimeout(25);
            SdkManager.getInstance().planeManager.dispatchCommand(PlaneCommand.API_Repeater_Conn_Plane, wifi);
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.device_search_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
        case android.R.id.home:
            // Up returns RESULT_CANCELED; only the 1184007 message path returns RESULT_OK.
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return true;
        case R.id.device_search_menu_scan:
            onConnectPressed();
            return true;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkManager.getInstance().planeManager.removeListener(this);
    }
    
    @Override
    public boolean onMessage(int msgId, Object message) {
        switch (msgId) {
        case 1179907:
            // The message must be an Integer here. Only status 3 is acted on, and it clears
            // repeaterConnecting if that flag is set.
            int repeaterStatus = (Integer) message;
            if(repeaterStatus == 3){
                if(SdkManager.getInstance().planeManager.repeaterConnecting){
                    SdkManager.getInstance().planeManager.repeaterConnecting = false;
                }
            }
            break;
        case 1179908:
            // Handled on the UI thread by DeviceSearchRunnable.
            runOnUiThread(new DeviceSearchRunnable(this));
            break;
        case 1184007:
            // Acts only while a connect started by connectToRepeater is pending. A repeat of this
            // message after the flag is cleared does nothing.
            if(SdkManager.getInstance().planeManager.planeConnecting){
                SdkManager.getInstance().planeManager.planeConnecting = false;
                if (!isFinishing()) {
                    if (connectDialog != null) {
                        connectDialog.dismiss();
                    }
                    
                    if (scanDialog != null) {
                        scanDialog.dismiss();
                    }
                    setResult(RESULT_OK, new Intent());
                    Logger.debug("DeviceSearchActivity", "MSG_APP_CONNED_PLANE, finish ");
                    finish();
                }
            }
            break;
        default:
            break;
        }

        // Returns false for every message id.
        return false;
    }
    
    void onWifiListReceived(List<WifiNetwork> wifiList) {
        // scanDialog must already exist, created by startConnecting. While it is not showing, the
        // received list is ignored.
        if (scanDialog.isShowing()) {
            scanDialog.dismiss();
            Logger.debug("DeviceSearchActivity", "repeat wifiList size:" + wifiList.size());
            for (WifiNetwork wifiNetwork : wifiList) {
                Logger.debug("DeviceSearchActivity", "wifiList size:" + wifiNetwork.toString());
            }
            // This check clears the passed list itself, so the filter below yields an empty list
            // and updateListState shows the scanning status.
            if (wifiList.size() == 1 && wifiList.get(0).bssid.equals("00:00:00:00:00:00")) {
                wifiList.clear();
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
            
            wifiAdapter.notifyDataSetInvalidated();
            
            scannedWifis = filterWifiByDevices(wifiList,
                    SdkManager.getInstance().dataManager.getDevices());
            
            // The selection falls back to 0 unless an SSID equals selectedSsid ignoring case, and
            // the last such match wins. For example, a previous SSID "cam" in ["a", "CAM", "b"]
            // gives index 1.
            selectedIndex = 0;
            for (int i = 0; i < scannedWifis.size(); i++) {
                if(scannedWifis.get(i).ssid.equalsIgnoreCase(selectedSsid)){
                    selectedIndex = i;
                }
            }

            wifiAdapter.notifyDataSetChanged();
            updateListState();
        }
    }
    
    void sleep(long time) {
        // Blocks the calling thread. An interruption is swallowed, so the call just returns early.
        try {
            Thread.sleep(time);
        } catch (Exception e) {}
    }
    
    void connectToWifi(WifiNetwork wifi) {
        if (!isFinishing()) {
            // The connection runs in ConnectToApTask through SystemUtils.executeTask; nothing
            // starts once the activity is finishing.
            SystemUtils.executeTask(new ConnectToApTask(this, wifi));
        }
    }
    
    private void showPasswordError(String error) {
        passwordEdit.setError(error);
        // Focus moves to the password box only when StringUtils.isEmpty(error) is false; otherwise
        // the error text is just set.
        if (!StringUtils.isEmpty(error)) {
            passwordEdit.requestFocus();
        }
    }
    
    /**
     * The password error is cleared only when switching to a different SSID. The status shows the
     * SSID without its model prefix. Special products prefill the password with the network's
     * password.
     */
    void selectWifi(int position) {
        WifiNetwork selectedWifi = scannedWifis.get(position);
        if(!selectedSsid.equals(selectedWifi.ssid)){
            passwordEdit.setError(null);
        }
        statusText.setText(ProductCatalog.stripModelPrefix(selectedWifi.ssid, (Device) null));
        if(ProductCatalog.isSpecialProduct()){
            // ProductCatalog.isSpecialProduct decides the prefill; for other products the box
            // keeps what was typed.
            passwordEdit.setText(selectedWifi.password);
        }
        
        // Recorded last so that onWifiListReceived can find this SSID again in the next list.
        selectedSsid = selectedWifi.ssid;
        selectedIndex = position;
        wifiAdapter.notifyDataSetChanged();
    }

}
