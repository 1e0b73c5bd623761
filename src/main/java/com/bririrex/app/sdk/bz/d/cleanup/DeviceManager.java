/*
 * Keeps the phone's list of known devices, loaded from DeviceDao in onStart, and takes each device
 * through adding, session login, authentication and activation by sending Command requests through
 * RemoteInvoker. connectDevice adds and saves a new device. authenticateDevice and activateDevice
 * make one device the connected one, and disconnectDevice logs it out and clears it.
 * setConnectedDevice mirrors the connected device into the session manager. Most other public
 * methods wrap one RemoteInvoker call for a device setting or query and return the Response or its
 * faultNo. As a MessageListener it renames stored SSIDs and albums on one message code and updates
 * pending download counts on another, while ConfigListeners and stateListener hear of connects and
 * disconnects.
 */
package com.bririrex.app.sdk.bz.d.cleanup;

import com.bririrex.app.sdk.config.NetConstants;
import android.content.Context;
import android.content.Intent;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.RemoteInvoker;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.json.JsonResponse;
import com.bririrex.app.sdk.bz.i.wifi.WifiHandler;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.updater.model.UpdateInfo;
import com.bririrex.app.sdk.bz.media.entry.Album;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.config.listener.ConfigListener;
import com.bririrex.app.sdk.business.device.db.DeviceDao;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.device.info.ConnectInfo;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.device.info.LogonInfo;
import com.bririrex.app.sdk.device.info.NetworkConfig;
import com.bririrex.app.sdk.device.info.SpaceStatis;
import com.bririrex.app.sdk.device.info.ValueMaps;
import com.bririrex.app.sdk.device.info.VideoParams;
import com.bririrex.app.sdk.transport.exception.DownloadException2;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.service.WifiModel;
import com.bririrex.app.sdk.sync.SyncConfig;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 *
 * 设备管理类.
 *
 */
public class DeviceManager extends BaseService implements MessageListener {

    /**
     * Known devices. onStart replaces this whole list with the DAO result, so a reference taken
     * earlier from getDevices keeps the old list. It is a plain ArrayList that the methods here
     * read and append to without locking, and each lookup scans it linearly and returns the first
     * match.
     */
    List<Device>        devices               = new ArrayList<Device>();
    /**
     * Field initializers run after super(context) returns, so the DAO is built with the inherited
     * context field as it stands at that point.
     */
    public DeviceDao    deviceStore = new DeviceDao(context);

    //为true时忽略wifi变化消息
    public boolean pollingPaused=false;

    /**
     * A CopyOnWriteArrayList, so the loop in disconnectDevice iterates a snapshot. A listener that
     * adds or removes listeners during its callback does not cause a
     * ConcurrentModificationException.
     */
    List<ConfigListener> listeners = new CopyOnWriteArrayList<ConfigListener>();

    /** 设备连接状态监听 */
    public ConfigListener stateListener;

    /** 当前连接的设备 */
    private Device              connectedDevice;

    public DeviceManager(Context context) {
        super(context);
    }

    /**
     * Only setConnectedDevice writes the backing field. It is non-null from a successful
     * activateDevice until the next disconnectDevice or markDisconnected.
     */
    public Device getConnectedDevice(){
        return connectedDevice;
    }

    /** 当前连接的设备; same as getConnectedDevice, the name most sdk and ui callers use. */
    public Device getCurrentDevice(){
        return connectedDevice;
    }

    /**
     * The device whose folder is the playback thumbnails' root: the connected one, else the one
     * last logged in; null on a phone that never connected one.
     */
    public Device getRootPath(){
        if (connectedDevice != null) {
            return connectedDevice;
        }
        // This fallback is the same search as getLastDevice. activateDevice clears the flag on
        // every listed device before setting it on the one it activates, and the first flagged
        // device found here wins.
        for (Device dev : devices) {
            if (dev.isLastLogin) {
                return dev;
            }
        }
        return null;
    }

    /** 设置当前已连接的dev */
    private void setConnectedDevice(Device dev){
        // The field and the session manager's current device are updated together. Every change of
        // the connected device in this class goes through here, so the two are set in the same
        // step.
        this.connectedDevice = dev;
        SdkManager.getInstance().sessionManager.setCurrentDevice(dev);
    }

    /** 添加设备状态监听器  */
    public void addListener(ConfigListener listener) {
        // A null listener is ignored rather than added, so the disconnect loop never calls
        // onConfigSet on null.
        if (listener == null)
            return;
        synchronized (this) {
            listeners.add(listener);
        }
    }

    /** 移除设备状态监听器  */
    public void removeListener(ConfigListener listener) {
        if (listener == null)
            return;
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    /** 添加设备状态监听器 (same as addListener(ConfigListener)) */
    public void addConfigListener(ConfigListener listener) {
        addListener(listener);
    }

    /** 移除设备状态监听器 (same as removeListener(ConfigListener)) */
    public void removeConfigListener(ConfigListener listener) {
        removeListener(listener);
    }

    /** 返回dev列表 */
    public List<Device> getDevices() {
        // Returns the live list, not a copy, so a caller that adds or removes entries changes what
        // the lookups and onMessage here see.
        return devices;
    }

    private void startCoverCleanThread(){
        // Hands this manager to a DeviceFileCleaner thread. It runs alongside the rest of onStart,
        // and a new one is started on each onStart call.
        DeviceFileCleaner thread = new DeviceFileCleaner(this, "clean_cover_image_thread");
        thread.start();
    }

    /** 按bssid查询设备实例 */
    public Device findDeviceById(String bssid) {
        // A null bssid argument matches no device, because equals(null) is false, so the method
        // returns null.
        for (Device d : devices) {
            if (d.bssid.equals(bssid)) {
                return d;
            }
        }
        return null;
    }

    /** 按uuid和bssid查询设备实例 */
    public Device findDeviceByIpAndId(String uuid, String bssid) {
        // Both ids must match on the same device. connectDevice copies bssid into an empty
        // devUuid, so for such devices the two arguments are equal.
        for (Device d : devices) {
            if (d.devUuid.equals(uuid) && d.bssid.equals(bssid)) {
                return d;
            }
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Replaces the in-memory list with every stored record, so anything appended to the
        // previous list before onStart is dropped.
        devices = deviceStore.queryAll();
        for (Device dev : devices) {
            // Sandbox mode is switched on if any stored device has this exact model string or is a
            // PlaneDevice for which isGroupF is true. Nothing here switches it back off.
            if (!GlobalConfig.sandboxEnabled && dev.model.equals("DDPai M6")) {
                GlobalConfig.sandboxEnabled = true;
            }
            if (dev instanceof PlaneDevice&&((PlaneDevice) dev).isGroupF()){
                GlobalConfig.sandboxEnabled = true;
            }
            // Each loaded device takes the phone's current country code, not a value read from its
            // stored record.
            dev.countryCode = SdkManager.getInstance().localeManager.location.countryCode;
        }

        startCoverCleanThread();

        // The list goes to the session manager only after every entry has had its country code
        // set.
        SdkManager.getInstance().sessionManager.setDeviceList(devices);

        // These two message codes are exactly the ones onMessage handles.
        SdkManager.getInstance().sessionManager.registerListener(131587, 1000, this);
        SdkManager.getInstance().bizManager.registerListener(197892, 1000, this);
    }

    /** 连接设备 */
    public synchronized int connectDevice(Device dev) {
        int resCode = 0;

        // Under Custom_DOD the type query is skipped and typeCode is -1, so the fallback block
        // always runs. Otherwise only a nonzero faultNo from G_DEV_TYPE leads into it.
        int typeCode = GlobalConfig.productType == ProductType.Custom_DOD ? -1 : queryDeviceType(dev).faultNo;
        if (typeCode != 0) {
            // An SSID (with quotes stripped) and IP accepted by ProductCatalog get the first
            // fallback WifiModel's vendor, model and API type, with devType 1. Failing that, this
            // one fixed address gets the second fallback model. A device matching neither keeps
            // its fields as they were.
            if (ProductCatalog.isAllowedHost(StringUtils.stripQuotes(dev.ssid),dev.ipAddress)) {
                dev.mfgr = WifiModel.VYOU_WIFI_NOR.vendorName;
                dev.devType = 1;
                dev.model = WifiModel.VYOU_WIFI_NOR.modelName;
                dev.devApiType = WifiModel.VYOU_WIFI_NOR.modelType;
            } else if (dev.ipAddress.equalsIgnoreCase("192.168.1.254")){
                dev.mfgr = WifiModel.NVT_WIFI_NOR.vendorName;
                dev.devType = 1;
                dev.model = WifiModel.NVT_WIFI_NOR.modelName;
                dev.setIpAddress("192.168.1.254");
                dev.devApiType = WifiModel.NVT_WIFI_NOR.modelType;

                try {
                    // the live transport is rebuilt for the new address and API type
                    dev.updateTransport(Device.TYPE_DEFAULT);
                } catch (DownloadException2 e) {
                    // A transport rebuild failure is only logged. The connect attempt goes on with
                    // whatever transport the device already had.
                    Logger.exception(serviceName,e);
                }
            }
        }

        // Under the custom DOD product type, only devices whose devApiType is 1 may be added; any
        // other devApiType returns -4097 without contacting the device.
        if (dev.devApiType != 1
                && GlobalConfig.productType == ProductType.Custom_DOD) {
            resCode = -4097;
        } else {
            // Router-type devices (devType 2) get a router status query first. Its faultNo is not
            // checked.
            if (dev.devType == 2) {
                queryRouterStatus(dev);
            }
            WifiModel wifiModel = WifiModel.findByVendorAndModel(dev.mfgr, dev.model);
            // devApiType is overwritten from the vendor and model lookup, so the values set in the
            // fallback branches above decide which branch runs next.
            dev.devApiType = wifiModel.modelType;
            // 先获取session
            int flag = RemoteInvoker.invoke(dev, Command.DEV_LOGIN_SESSION_REQ, null).faultNo;
            if (flag != 0) {
                Logger.v(serviceName, "get session failed.");
                // A session failure returns its faultNo before anything is saved, so the device is
                // neither added to the list nor stored.
                return flag;
            }
            boolean needActivate = false;
            // devApiType 1 succeeds on the version query alone; the other path must fetch base info
            // and is the only one that asks StopTaskThread to activate.
            if (dev.devApiType == 1) {
                resCode = queryVersion(dev).faultNo;
                // The update-source query's result is not read. fetchBaseInfo sends the same
                // command on the other path.
                RemoteInvoker.invoke(dev, Command.DEV_QUERY_UPDATE_SOURCE, null);
            } else {
                resCode = fetchBaseInfo(dev);
                if (resCode == 0)
                    needActivate = true;
            }
            if (resCode == 0) {
                // This runs on success for both API types, so a devApiType 1 device is asked for
                // its version twice.
                queryVersion(dev);// 不管结果
                // Adding a device does not make it the connected one. isConnected and
                // connectedDevice are set only by activateDevice (and isConnected also by
                // authorizeDevice).
                dev.isConnected=false;
                if(dev.model.equals("DDPai M6")){
                    GlobalConfig.sandboxEnabled = true;
                }
                if (dev instanceof PlaneDevice&&((PlaneDevice) dev).isGroupF()){
                    GlobalConfig.sandboxEnabled=true;
                }
                if (resCode == 0) {
                    // An empty devUuid is replaced by the bssid, so findDeviceByIpAndId can still
                    // match devices that report no uuid.
                    dev.devUuid = StringUtils.isEmpty(dev.devUuid) ? dev.bssid: dev.devUuid;
                    dev.countryCode = SdkManager.getInstance().localeManager.location.countryCode;//设备地址跟手机一样
                    // Under Custom_NE, the data manager's device list and all stored device
                    // records are cleared before this device is added and saved.
                    if(GlobalConfig.productType == ProductType.Custom_NE){
                        SdkManager.getInstance().dataManager.getDevices().clear();
                        SdkManager.getInstance().dataManager.deviceStore.deleteAll();
                    }
                    // No check for an entry with the same bssid is made here. Adding a device
                    // already in the list appends a second object for it.
                    devices.add(dev);
                    // While USB sharing is on (planeInfo.usbShareEnabled), the record is saved with one address and the
                    // live object is then left with another; the stored IP differs from the IP
                    // used for further commands.
                    if (SdkManager.getInstance().planeManager.planeInfo.usbShareEnabled){
                        dev.setIpAddress(NetConstants.deviceHost);
                        deviceStore.saveDeviceRecord(dev, true);
                        dev.setIpAddress("192.168.42.200");
                    }else {
                        deviceStore.saveDeviceRecord(dev, true);
                    }
                    // The record is saved and the message is sent before StopTaskThread starts, so
                    // receivers learn of the new device before any follow-up work. needActivate is
                    // true only on the fetchBaseInfo path.
                    dispatchMessage(262149, dev);
                    new StopTaskThread(this, "connectToDevWhenAdd", dev,needActivate).start();
                }
            } else {
                Logger.e(serviceName, "get device:" + dev.deviceName+ " base info failed.");
            }
        }
        // Returns 0 on success, -4097 for the Custom_DOD rejection, or the faultNo from the
        // version query or the base-info fetch. A session failure has already returned above.
        return resCode;
    }

    /**
     * dev请求成功连接 1、进行连接认证，如果成功则进入激活阶段，如果成功继续下面的步骤 2、广播，dev连接已成功，可以根据需要向dev管理器请求获取相应的dev实例
     */
    public  synchronized int connectAndNotify(Device dev,int isAuthLogin){
        // broadcastConnectState sends the result only when SyncConfig.rebootRequired is set. The
        // code is returned either way.
        int resCode =authenticateDevice(dev,isAuthLogin, true,true);
        broadcastConnectState(resCode == 0);
        return resCode;
    }

    /**
     * connectAndNotify calls this with both flags true. authing and authLoginMode are written
     * first, so they stay set even when a step below returns early.
     */
    final int authenticateDevice(Device dev, int isAuthLogin, boolean needLogin, boolean needInit) {
        int resCode = 0;
        //进入鉴权登录状态
        dev.authing = true;
        dev.authLoginMode = isAuthLogin;
        //鉴权登录且已激活时，不再重新登录
        if (isAuthLogin>0&&dev.isConnected){
            return  resCode;
        }
        // 先断开当前已经连接的设备
        if (connectedDevice!= null) {
            // This runs even when dev is the connected device itself. In that case dev is logged
            // out and has isConnected cleared before it logs in again.
            disconnectDevice(connectedDevice);
        }

        // 先获取session
        if (needLogin) {
            // With needLogin false, the device's existing session is reused and only the auth
            // command is sent.
            Response response = RemoteInvoker.invoke(dev,Command.DEV_LOGIN_SESSION_REQ, null);
            if (response.faultNo != 0) {
                Logger.v(serviceName, "get session failed.");
                // The same message code is dispatched for an auth failure below, so receivers
                // cannot tell the two failures apart by code.
                dispatchMessage(262148, dev);
                return response.faultNo;
            }
        }
        // 请求认证
        Response response = RemoteInvoker.invoke(dev,Command.DEV_LOGIN_AUTH, null);
        if (response.faultNo == 0) {
            // The version result is ignored. On a successful auth, the return value is whatever
            // activateDevice returns.
            queryVersion(dev);// 不管结果
            resCode = activateDevice(dev, needInit);
            return resCode;
        } else {
            resCode = response.faultNo;
            // Only this fault number clears dev.authing. Every other auth failure leaves it true.
            if (resCode== 1996488784) {
                dev.authing=false;
            }
        }
        Logger.d(serviceName, "auth falied.");
        dispatchMessage(262148, dev);
        return resCode;
    }

    public Response querySdcardStatus(Device dev) {
        return RemoteInvoker.invoke(dev, Command.DEV_SDCARD_STATUS_QUERY, null);
    }

    /** 重新连接当前设备 */
    public int reconnectCurrentDevice(int isAuthLogin) {
        // Runs only when a device is connected and the phone's Wi-Fi is on that device's bssid.
        // Otherwise it returns -1 without sending any command.
        int resCode = 0;
        WifiHandler wifiService = SdkManager.getInstance().sessionManager.wifiController.wifiHelper;
        Device device = connectedDevice;
        if (device != null && wifiService.isBssidConnected(device.bssid)) {
            device.authLoginMode=isAuthLogin;
            // 先获取session
            resCode = RemoteInvoker.invoke(device,Command.DEV_LOGIN_SESSION_REQ, null).faultNo;
            if (resCode != 0) {
                Logger.v(serviceName, "get session failed.");
            }

            // 请求认证
            resCode = RemoteInvoker.invoke(device,Command.DEV_LOGIN_AUTH, null).faultNo;
            if (resCode != 0) {
                Logger.v(serviceName, "authentication dev failed.");
                dispatchMessage(262148, device);
            } else {
                // Storage statistics are reset before the base-info fetch, as in activateDevice.
                device.resStatis = new SpaceStatis();
                resCode = fetchBaseInfo(device);
                if (resCode != 0) {
                    Logger.e(serviceName, "get device base info failed.");
                    dispatchMessage(262148, device);
                }else {
                    // the reconnected device is handed to the playback and media caches as on connect
                    SdkManager.getInstance().pushManager.onConfigClear(device);
                    // Record status is synced between the two onConfigClear calls, so the push
                    // manager is updated before it and the biz manager after it.
                    this.syncRecordStatus(device);
                    SdkManager.getInstance().bizManager.onConfigClear(device);
                }
            }
        } else {
            resCode = -1;
        }
        return resCode;
    }

    private void broadcastConnectState(boolean isConn) {
        // The connect-state broadcast goes out only while SyncConfig.rebootRequired is set.
        // Otherwise this is a no-op.
        if (SyncConfig.rebootRequired) {
            Intent intent = new Intent("vyou_action_name_ui_process_connect_dev");
            intent.putExtra(SyncConfig.EXTRA_CONNECT_DEV, isConn);
            context.sendBroadcast(intent);
        }
    }

    /** 激活dev */
    public int activateDevice(Device dev, boolean needInit) {
        // When needInit is set, a failed base-info fetch is only logged and activation still
        // continues; only a successful fetch with isLegal false stops here with 8194.
        if (needInit) {
            // Example: f == 0 with isLegal false returns 8194 at once, while f != 0 is only logged
            // and negotiation still runs.
            int f = fetchBaseInfo(dev);
            if (f != 0) {
                Logger.e(serviceName, "get device:" + dev.deviceName+ " base info failed.");
            } else if (!dev.isLegal) {
                return 8194;
            }
        }
        // 做dev的能力协商
        int resCode = 0;
        // A failed negotiation returns 8193 without setting a connected device. When called from
        // authenticateDevice, the previous device has already been disconnected at this point.
        if (!negotiateCapability(dev)) {
            resCode = 8193;
            Logger.d(serviceName, "device Cap Negotiation failed.");
            if (dev.capacity != null) {
                Logger.d(serviceName, dev.capacity.toString());
            }
        } else {
            // 更新数据库中的dev
            deviceStore.updateDeviceByBssid(dev);
            // 使其他dev非激活
            for (Device d : devices) {
                // Clears the last-login flag on the in-memory list only, after the database update
                // above has already run.
                d.isLastLogin = false;
            }
            setConnectedDevice(dev);
            // authorizeDevice and the auth-login shortcut in authenticateDevice both read this
            // flag to skip logging in again.
            dev.isConnected = true; // 激活完成标识
            dev.isLastLogin = true;//激活的设备就是当前的连接设备
            dev.resStatis = new SpaceStatis();
            // ConfigListener: onConfigClear is the connected callback, onConfigSet the disconnected one
            if (stateListener != null)
                stateListener.onConfigClear(dev);

            // The plane manager is told after stateListener has received the connected callback.
            SdkManager.getInstance().planeManager.onDeviceActivated();

            // 启动一个线程进行准备工作
            syncImageQuality(dev);
            // syncImageQuality runs on the calling thread. The rest of the preparation runs on a
            // new thread, so activateDevice returns 0 before that work finishes.
            new Thread(new TaskCompleteRunnable(this,dev),"asyn_prepare_data_thread").start();
            resCode = 0;
        }
        return resCode;
    }

    /** 查询设备基本参数  */
    public JsonResponse queryParams(Device dev, String[] param) {
        Response response = RemoteInvoker.invoke(dev,Command.DEV_GENERAL_QUERY_PARAM, param);
        JsonResponse jsonResponse;
        // A non-JSON response is wrapped with data, payload, device and faultNo copied and an
        // empty JSONObject. Callers can then cast the result and read json without a null check.
        if (response instanceof JsonResponse) {
            jsonResponse = (JsonResponse) response;
        } else {
            jsonResponse = new JsonResponse();
            jsonResponse.data = response.data;
            jsonResponse.payload = response.payload;
            jsonResponse.device = response.device;
            jsonResponse.faultNo = response.faultNo;
            jsonResponse.json = new JSONObject();
        }
        return jsonResponse;
    }

    /** 设置设备基本参数  */
    public Response saveParams(Device dev, ValueMaps param) {
        return RemoteInvoker.invoke(dev,Command.DEV_GENERAL_SAVE_PARAM, param);
    }

    /** 获取WIFI信道信息 */
    public Response queryWifiChannel(Device device) {
        // A null device falls back to connectedDevice, which may itself be null when nothing is
        // connected.
        if (device == null) {
            return RemoteInvoker.invoke(connectedDevice,Command.DEV_WIFI_CHANNEL_QUERY, null);
        } else {
            return RemoteInvoker.invoke(device,Command.DEV_WIFI_CHANNEL_QUERY, null);
        }

    }

    /** 设置WIFI信道 */
    public Response setWifiChannel(Device device, NetworkConfig networkConfig) {
        // Same fallback as queryWifiChannel: a null device means the connected device.
        if(device==null){
            return RemoteInvoker.invoke(connectedDevice,Command.DEV_WIFI_CHANNEL_SET, networkConfig);
        }
        return RemoteInvoker.invoke(device,Command.DEV_WIFI_CHANNEL_SET, networkConfig);
    }

    /** 发送md5码 */
    public Response sendMd5Code(Device dev, UpdateInfo fileInfo)  {
        Response response = RemoteInvoker.invoke(dev,Command.DEV_SEND_MD5_CODE, fileInfo);
        if (response.faultNo != 0) {
            Logger.v(serviceName, "send File MD5 Code fail.");
        } else {
            Logger.v(serviceName, "send File MD5 Code success.");
        }
        return response;
    }

    /** 设置自动录像开关  */
    public Response setAutoRecord(Device dev, String isOpen)  {
        return RemoteInvoker.invoke(dev,Command.DEV_AUTO_RECODE_SWITCH, isOpen);
    }

    /** 设置录像间隔  */
    public Response setRecordInterval(Device dev, String interval) {
        return RemoteInvoker.invoke(dev,Command.DEV_SET_RECORD_INTERVAL_TIME, interval);
    }

    /** 查询图像质量  */
    public void syncImageQuality(Device dev) {
        Response response;
        if (dev.devApiType == 0) {
            // Maps the device's text value to an index: "high" gives 0, "middle" 1, "low" 2. Only
            // devApiType 0 devices answer this query.
            String[] qualityStr = { "high", "middle", "low" };
            int[] qualitys = { 0, 1, 2 };
            response = queryParams(dev, new String[] { "image_quality" });
            // A failed query leaves graphicQC unchanged. On success, for example, "middle" is
            // stored as 1.
            if (response.faultNo == 0) {
                JSONObject json = JsonUtils.mergeParams(((JsonResponse) response).json);
                dev.params.graphicQC = JsonUtils.mapStringToInt(json, "image_quality",qualityStr, qualitys);
            }
        }
    }

    /** 查询录像状态  */
    public void syncRecordStatus(Device dev) {
        // devApiType 0 reads the state from the parameter query and dispatches it; devApiType 1 only
        // sends the status command, and its result is not read here.
        if (dev.devApiType == 0) {
            Response response = queryParams(dev, new String[] { "record_status" });
            if (response.faultNo == 0) {
                JSONObject json = JsonUtils.mergeParams(((JsonResponse) response).json);
                // running is true only when record_status equals "on". The new value is then
                // dispatched as a Boolean.
                dev.recordInfo.running = JsonUtils.isItemEqual(json, "record_status","on");
                dispatchMessage(264449, dev.recordInfo.running);
            }
        }else if(dev.devApiType==1) {
                RemoteInvoker.invoke(dev,Command.DEV_RECORD_STATUS_QUERY, null);
        }
    }

    /** 修改数据烙印开关  */
    public Response setDataImprint(Device dev, String isOpen) {
        return RemoteInvoker.invoke(dev,Command.DEV_DATA_IMPRINT_SWITCH, isOpen);
    }

    /**  修改麦克灵敏度  */
    public Response setMicSwitch(Device dev, String level_str) {
        return RemoteInvoker.invoke(dev,Command.DEV_MIC_SWITCH, level_str);
    }

    /**  修改HDR开关  */
    public Response setWdrSwitch(Device dev, String level_str) {
        return RemoteInvoker.invoke(dev,Command.DEV_WDR_SWITCH, level_str);
    }

    /**  修改移动侦测开关  */
    public Response setMotionDetSwitch(Device dev, String isOpen) {
        return RemoteInvoker.invoke(dev,Command.DEV_MOTION_DET_SWITCH, isOpen);
    }

    /** 查询版本信息  */
    public Response queryVersion(Device device) {
        return RemoteInvoker.invoke(device,Command.DEV_GET_VERSION, null);
    }

    /** 查询运行时间 */
    public void queryRunTime(Device dev) {
        RemoteInvoker.invoke(dev,Command.DEV_QUERY_RUN_TIME, null);
    }

    public void queryTrackInfo(Device device) {
        // A null device returns without sending anything.
        if (device == null) return;
        Response response = RemoteInvoker.invoke(device,Command.DEV_QUERY_TrackInfo, null);
        if(response.faultNo == 0){
            // the track totals live in freeSpace (time) and lastUpdateTime (mileage), as in DeviceDao
            deviceStore.updateTrackTotals(device.bssid, device.freeSpace, device.lastUpdateTime);
        }
    }

    /** 查询路由状态  */
    public int queryRouterStatus(Device device) {
        // Only the faultNo is returned. connectDevice ignores it for router devices.
        return RemoteInvoker.invoke(device,Command.DEV_ROUTER_STATUS_QUERY, null).faultNo;
    }

    /** 设置路由接口账号密码  */
    public int setRouterAuth(Device dev, WifiNetwork wifiNetwork) {
        return RemoteInvoker.invoke(dev,Command.DEV_ROUTER_AUTH_SET, wifiNetwork).faultNo;
    }

    /** 查询存储信息 */
    public SpaceStatis queryStorageInfo(Device device) {
        Response response = RemoteInvoker.invoke(device,Command.API_GetStorageInfo, null);
        if (response.faultNo != 0) {
            Logger.v(serviceName, "get device storage fail.");
        } else {
            Logger.v(serviceName, "get device storage success.");
        }
        // The device's resStatis is returned whether or not the query succeeded. On failure it
        // holds whatever was there before, such as the empty SpaceStatis set on activation.
        return device.resStatis;
    }

    /** 发送登录信息 */
    public void sendLogonInfo(Device device) {
        LogonInfo logInfo = device.logonInfo;
        // sent as device_name, imei, logon_time and postion (DeviceMessageHelper.buildDeviceParams)
        logInfo.loginName = SdkManager.getInstance().sessionManager.getDeviceModel();
        logInfo.loginPwd = SdkManager.getInstance().sessionManager.getDeviceId();
        logInfo.loginToken = DateUtils.formatDateTime(new Date());
        // The serial is always sent as the literal "Unknown". The token is the current phone time
        // formatted by DateUtils.
        logInfo.loginSerial = "Unknown";
        Response response = RemoteInvoker.invoke(device,Command.DEV_SEND_LOGON_INFO, logInfo);
        if (response.faultNo != 0) {
            Logger.v(serviceName, "send logon info to device fail.");
        } else {
            Logger.v(serviceName, "send logon info to device success.");
        }
    }

    /** 获取登录信息 */
    public List<LogonInfo> getLogonInfoList(Device device) {
        // A non-null cached list on the device is returned as is, with no command sent.
        List<LogonInfo> logonInfoList = device.logonInfos;
        if (logonInfoList == null) {
            Response response = RemoteInvoker.invoke(device,Command.DEV_GetLogonInfo, null);
            if (response.faultNo != 0) {
                Logger.v(serviceName, "get logon info to device fail.");
                return null;
            } else {
                Logger.v(serviceName, "get logon info to device success.");
                // The fetched list is not written back to device.logonInfos, so while that field
                // stays null, each call queries the device again.
                logonInfoList = (List<LogonInfo>) response.payload;
                // The first fetched entry is dropped before returning. For example, three entries
                // come back as two, and an empty list is returned unchanged.
                if (logonInfoList.size() > 0) {
                    logonInfoList.remove(0);
                }
            }
        }
        return logonInfoList;
    }

    /**
     * 同步时间并获取dev基本信息
     *
     * @return 获取基本信息的错误码
     */
    public int fetchBaseInfo(Device dev) {
        // Time is synced before the base-info request. The update-source query after it is sent
        // but its result is not read, so only the base-info faultNo decides the return.
        this.syncTime(dev);
        Response response = RemoteInvoker.invoke(dev,Command.DEV_GET_BASE_INFO, null);
        RemoteInvoker.invoke(dev, Command.DEV_QUERY_UPDATE_SOURCE, null);
        return response.faultNo;
    }

    /** 同步时间到设备 */
    public void syncTime(Device dev) {
        // The date command's result is ignored. Only the time command's faultNo decides which log
        // line is written.
        RemoteInvoker.invoke(dev,Command.DEV_SET_DATE, null);
        if (RemoteInvoker.invoke(dev,Command.DEV_SET_TIME, null).faultNo != 0) {
            Logger.v(serviceName, "synchro time to device fail.");
        } else {
            Logger.v(serviceName, "synchro time to device success.");
        }
    }

    /** 格式化sd卡 */
    public Response formatSdcard(Device device) {
        Response resp = RemoteInvoker.invoke(device,Command.DEV_SDCARD_FORMAT, null);
        if (resp.faultNo == 0) {
            // The format message is dispatched only when the device reports success.
            dispatchMessage(263169, device);
        }
        return resp;
    }

    /** 复位出厂设置 */
    public Response resetFactory(Device device) {
        Response resp = RemoteInvoker.invoke(device,Command.DEV_RESET_FACTORY, null);
        if (resp.faultNo == 0) {
            // After a successful reset, the response is replaced by the base-info response, so the
            // caller sees that request's faultNo.
            resp = RemoteInvoker.invoke(device,Command.DEV_GET_BASE_INFO, null);
        }
        return resp;
    }

    /** 重启 */
    public Response reboot(Device device) {
        return RemoteInvoker.invoke(device,Command.DEV_REBOOT, null);
    }

    /** 重启wifi */
    public Response rebootWifi(Device dev) {
        Response response = RemoteInvoker.invoke(dev,Command.DEV_REBOOT_WIFI, null);
        if (response.faultNo == 0) {
            // The Wi-Fi reconnect event is skipped while USB sharing (planeInfo.usbShareEnabled) is on.
            if(!SdkManager.getInstance().planeManager.planeInfo.usbShareEnabled)
                SdkManager.getInstance().sessionManager.wifiController.notifyListeners(1, true);
        }
        return response;
    }

    /** 断开设备连接 */
    public void disconnectDevice(Device dev) {
        // The "not connected" broadcast goes out first, even when dev is null.
        broadcastConnectState(false);
        if (dev == null) {
            Logger.i(serviceName, "the device is not exist.");
            return;
        }
        Logger.v(serviceName, "disconnect deviceName：" + dev.deviceName);
        // New-model devices also have the plane manager's link disconnected.
        if (ProductCatalog.isNewModel(dev)){
            SdkManager.getInstance().planeManager.disconnectDevice();
        }
        WifiHandler wifiService = SdkManager.getInstance().sessionManager.wifiController.wifiHelper;
        //如果dev是路由连接方式，或者当前设备的wifi已连接
        Device connectDev =connectedDevice;
        // A logout is sent for router devices, or when Wi-Fi is on the connected device's bssid.
        // The check uses connectedDevice, not dev, so dev may be logged out while another device
        // is the connected one.
        if (dev.devType== 2
                ||(connectDev!= null && wifiService.isBssidConnected(connectDev.bssid))) {
            logoutDevice(dev);
        }
        // 要置dev为未激活
        dev.isConnected = false;
        //断开即清空连接的设备
        setConnectedDevice(null);
        // stateListener hears the disconnect first, then each registered listener in order.
        if (stateListener != null)
            stateListener.onConfigSet(dev);
        //通知注册到设备管理中的监听器
        for (ConfigListener listener:listeners){
            listener.onConfigSet(dev);
        }
    }

    /**
     * dev退出登录
     *
     * @param dev
     */
    public void logoutDevice(Device dev) {
        // A logout failure is only logged. Callers carry on clearing local state regardless.
        Response response = RemoteInvoker.invoke(dev,Command.DEV_LOGOUT, null);
        if (response.faultNo != 0) {
            Logger.v(serviceName, "log out failed,dev:" + dev.deviceName + ", session:"+ dev.session);
        } else {
            Logger.v(serviceName, "log out ok,dev:" + dev.deviceName + ", session:"+ dev.session);
        }
    }

    /** 查询dev类型 **/
    public Response queryDeviceType(Device dev) {
        return RemoteInvoker.invoke(dev,Command.G_DEV_TYPE, null);
    }

    public Response queryButtonMatch(Device device) {
        return RemoteInvoker.invoke(device, Command.SETTING_ButtonMatch, null);
    }

    /** 查询电池状态 */
    public Response queryBatteryStatus(Device device) {
        return RemoteInvoker.invoke(device, Command.DEV_GET_BATTERY_STATUS, null);
    }

    /** 更新设备待下载数量 */
    public void setNeedDownNum(String bssid, int needDownNum) {
        // Only the first device with a matching bssid has its count changed, both in memory and in
        // the DAO. An unknown bssid changes nothing.
        Iterator<Device> it = devices.iterator();
        while (it.hasNext()) {
            Device d = it.next();
            if (d.bssid.equals(bssid)) {
                d.remoteFileNum = needDownNum;
                deviceStore.updateNeedDownNum(bssid, needDownNum);
                break;
            }
        }
    }

    public Response setTvMode(Device dev, String onOff) {
        return RemoteInvoker.invoke(dev,Command.DEV_SET_TVMODE, onOff);
    }

    public Response getS3BucketAuth(Device dev) {
        return RemoteInvoker.invoke(dev,Command.DEV_S3_BUCKET_AUTH_GET, null);
    }

    public Response setS3BucketAuth(Device dev, ConnectInfo info) {
        return RemoteInvoker.invoke(dev,Command.DEV_S3_BUCKET_AUTH_SET, info);
    }

    public boolean setSuperDownload(Device dev, boolean on) {
        return RemoteInvoker.invoke(dev,Command.DEV_SUPER_DOWNLOAD, on).faultNo!=0;
    }

    /**
     * 修改鉴权密码
     *
     * @param dev
     * @param pwd
     * @return
     */
    public Response setAuthPassword(Device dev, String pwd) {
        return RemoteInvoker.invoke(dev,Command.DEV_LOGIN_MODIFY_AUTH_PWD, pwd);
    }

    public Response updateAuthUser(Device dev, String user) {
        // Sends the same command as modifyAuthUser with the same argument.
        return RemoteInvoker.invoke(dev,Command.DEV_LOGIN_MODIFY_AUTH_USER, user);
    }

    public Response modifyAuthUser(Device dev, String user) {
        return RemoteInvoker.invoke(dev,Command.DEV_LOGIN_MODIFY_AUTH_USER, user);
    }

    /**
     * 判断设备能力能否正常连接
     *
     * @param dev
     * @return
     */
    public boolean negotiateCapability(Device dev) {
        boolean resFlag = false;
        // Returns true only when the capability request and the following setLiveVideoCap both
        // report faultNo 0.
        Response response = RemoteInvoker.invoke(dev, Command.LIVE_VIDEO_CAP_REQ, null);
        if (response.faultNo == 0) {// 如果成功申请到，直接进行设置
            // The stream type is reset to 0 on the device's own VideoParams object, which is then
            // sent back, so the device's stored params are changed too.
            VideoParams vp = resetCapability(dev);
            if (SdkManager.getInstance().pushManager.setLiveVideoCap(dev, vp).faultNo != 0) {
                Logger.d(serviceName, "set capacity failed:" + vp.toString());
            } else {
                resFlag = true;
            }
        }
        return resFlag;
    }

    /**
     * 复位设备能力
     *
     * @param dev
     * @return
     */
    private VideoParams resetCapability(Device dev) {
        // Changes and returns the device's own capacity object, not a copy.
        VideoParams vp = dev.capacity;
        vp.curStreamType = 0;
        return vp;
    }

    @Override
    public boolean onMessage(int msgWhat, Object obj) {
        switch (msgWhat) {
            case 131587:
                // While pollingPaused is set, the message is ignored and false is returned.
                if(pollingPaused)break;
                WifiHandler wifiService = SdkManager.getInstance().sessionManager.wifiController.wifiHelper;
                // For each scanned network, only the first listed device with the same bssid is
                // examined, and the inner loop then stops.
                List<WifiNetwork> wifiNetworks = wifiService.getNetworks();
                for (WifiNetwork n : wifiNetworks) {
                    for (Device d : devices) {
                        if (n.bssid.equals(d.bssid)) {
                            // The device takes the network's SSID only when it matches neither the
                            // network's ssid nor its ssids list. Example: a device with ssid "B"
                            // and a network with ssid "A" and ssids ["B"] stays unchanged, while a
                            // device with ssid "C" becomes "A".
                            if (!n.ssid.equals(d.ssid)
                                    && (n.ssids == null || !n.ssids.contains(d.ssid))) {
                                d.ssid = n.ssid;
                                deviceStore.updateDeviceByBssid(d);
                                // Only the first album stored for that bssid is renamed, using the
                                // new SSID with the model prefix stripped.
                                List<Album> list = SdkManager.getInstance().bizManager.albumDao.queryByDevice(d.bssid);
                                if (!list.isEmpty()) {
                                    Album album = list.get(0);
                                    album.name = ProductCatalog.stripModelPrefix(d.ssid, d);
                                    SdkManager.getInstance().bizManager.albumDao.update(album);
                                }
                            }
                            break;
                        }
                    }
                }
                // Both handled codes return false, as does any other code.
                return false;

            case 197892:
                // The instanceof test already rejects null, so only Device payloads update the
                // pending download count.
                if (obj != null && obj instanceof Device) {
                    Device dev = (Device) obj;
                    setNeedDownNum(dev.bssid, dev.remoteFileNum);
                }
                break;
        }
        return false;
    }

    /** 标记设备为未激活并清空当前连接设备  */
    public void markDisconnected(Device curDev) {
        // Unlike disconnectDevice, no logout is sent, no broadcast goes out and no listener is
        // called. Only the flag and the connected device are cleared.
        curDev.isConnected = false;
        setConnectedDevice(null);
    }

    /** 返回当前设备是否已连接 */
    public boolean isConnected(){
        // Returns true only when a connected device is set and its isConnected flag is true. A
        // null device is logged and gives false.
        boolean ret=false;
        if (connectedDevice == null){
            Logger.v(serviceName,"curConnectDev no connect");
        }else if (connectedDevice != null && connectedDevice.isConnected){
            ret=true;
        }
        return ret;
    }

    /** 鉴权登陆  */
    public synchronized boolean authorizeDevice(Device dev){
        // A device already marked connected returns true without any command.
        if (dev == null) {
            return false;
        }
        if (dev.isConnected){
            return true;
        }
        Logger.i(serviceName,"start judge dev is allow auth.");
        //鉴权登陆
        if (RemoteInvoker.invoke(dev, Command.DEV_LOGIN_SESSION_REQ, null).faultNo == 0
                && RemoteInvoker.invoke(dev, Command.DEV_LOGIN_AUTH, null).faultNo == 0){
            //鉴权成功后，标记为已登录状态
            dev.isConnected = true;
            return true;
        }
        return false;
    }

    /**
     * 设置gsensor灵敏度
     */
    public Response  setGsensorSensitivity(Device device, String value){
        return RemoteInvoker.invoke(device, Command.DEV_SET_GSENSOR_SENSITIVITY, value);
    }


    /** 返回最后一次登录的设备（isLastLogin），没有时返回null */
    public Device getLastDevice() {
        // Returns the first listed device whose isLastLogin flag is set, whether or not it is the
        // connected one.
        for (Device d : devices) {
            if (d.isLastLogin) {
                return d;
            }
        }
        return null;
    }
}
