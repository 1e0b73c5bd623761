/*
 * Translates between device JSON messages and the SDK's in-memory Device model. The build methods
 * turn a Request's extra payload, session data or device fields into a JSON string to send. The
 * fill, parse and handle methods read a reply, write fields on the Device, its params or the last
 * device's storage statistics, and report outcomes through message codes. Results travel on two
 * channels: the DeviceManager held as dispatcher, and the SdkManager cacheManager, where each code
 * is paired with an Alarm built with 1 or 2. Most parsers swallow JSON failures and keep whatever
 * was set before the failure, so callers can see partial data rather than an exception.
 */
package com.bririrex.app.sdk.device.message.handler;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.json.JsonResponse;
import com.bririrex.app.sdk.alarm.Alarm;
import com.bririrex.app.sdk.alarm.manager.AlarmManager2;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.device.info.ConnectInfo;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.device.info.DeviceParamInfo;
import com.bririrex.app.sdk.device.info.LogonInfo;
import com.bririrex.app.sdk.device.info.NetworkConfig;
import com.bririrex.app.sdk.device.info.SpaceStatis;
import com.bririrex.app.sdk.device.info.ValueMaps;
import com.bririrex.app.sdk.updater.model.UpdateInfo;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备消息处理器的辅助方法集合
 */
public class DeviceMessageHelper {
    /**
     * Tag passed to Logger.d when building a command body throws JSONException.
     */
    private final String logTag = "DeviceMsgHandlerHepler";
    /**
     * Read once in the constructor, so SdkManager's dataManager must exist before this helper is
     * created, and a later replacement of dataManager is not seen here.
     */
    private DeviceManager dispatcher;

    public DeviceMessageHelper() {
        dispatcher = SdkManager.getInstance().dataManager;
    }

    /**
     * 填入设备基础信息
     */
    protected Device fillBaseInfo(Response res) {
        // Fields are written onto the Device already attached to the response, and that same
        // object is returned. A non-JSON response leaves it untouched. Missing keys become empty
        // strings or 0 through optString and optInt, which overwrites earlier values.
        Device device = res.device;
        if (res instanceof JsonResponse) {
            JSONObject json = ((JsonResponse) res).json;
            device.mfgr = json.optString("mfr");
            device.devType = json.optInt("type");
            device.model = json.optString("model");
            device.p2pUuid = json.optString("p2p_uuid");
        }
        return device;
    }

    /**
     * 填入设备与会话相关信息
     */
    protected Device fillSessionInfo(Response res) {
        Device device = res.device;
        if (res instanceof JsonResponse) {
            JSONObject json = ((JsonResponse) res).json;
            // Only the session id is copied; when there is no "acSessionId" key the session
            // becomes an empty string.
            device.session = json.optString("acSessionId");
        }
        return device;
    }

    /**
     * 填入设备详细信息，用于登录
     */
    protected Device fillDeviceDetail(Response res) {
        Device device = res.device;
        // Taken before the JSON check so that the bitrate and card fields below write into the
        // device's own params object.
        DeviceParamInfo params = device.params;

        if (res instanceof JsonResponse) {
            JSONObject json = ((JsonResponse) res).json;
            device.deviceName = json.optString("nickname");
            device.model = json.optString("model");
            device.version = json.optString("version");
            // Defaults to 1 when the reply has no "btnver" key, unlike the other ints here, which
            // default to 0.
            device.btnVersion = json.optInt("btnver", 1);
            // The guard is needed because FeatureChecker strips the first character of the
            // version, which throws on an empty string. With no version, versionSupported keeps
            // its previous value.
            if (!StringUtils.isEmpty(device.version))
                device.capacity.versionSupported = FeatureChecker.isVersionSupported(device);
            device.macAddr = json.optString("macaddr");
            device.devUuid = json.optString("uuid");
            // Set unconditionally once a JSON detail reply arrives.
            device.isLegal = true;
            device.bindedPhoneFlag = json.optString("default_user");
            device.macAddr = json.optString("macaddr");
            device.runTime = json.optInt("totalruntime");
            // Devices for which hasV2Firmware is true are always marked 0, whatever the reply
            // says. Other devices take the reported flag, or -1 when the key is absent.
            if (ProductCatalog.hasV2Firmware(device)) {
                device.updateStatus = 0;
            } else {
                int updateFlag = json.optInt("is_neeed_update", -1);
                device.updateStatus = updateFlag;
            }

            params.sdCapacity = json.optInt("sdcapacity");
            params.sdSpare = json.optInt("sdspare");
            params.hbBitrate = json.optInt("hbbitrate");
            params.hsBitrate = json.optInt("hsbitrate");
            params.mbBitrate = json.optInt("mbbitrate");
            params.msBitrate = json.optInt("msbitrate");
            params.lbBitrate = json.optInt("lbbitrate");
            params.lsBitrate = json.optInt("lsbitrate");

            // Maps the reported capacity to a card state: 0 gives state 2 and -1 gives state 3. A
            // positive size gives state 0 only while isSdcardReady() is false, so repeated replies
            // for a ready card raise nothing. Any other negative value leaves sdcardState
            // unchanged.
            if (params.sdCapacity == 0) {
                device.sdcardState = 2;
                SdkManager.getInstance().cacheManager.dispatchMessage(327937, new Alarm(1));
            } else if (params.sdCapacity == -1) {// 如果为-1，表示未加载；
                device.sdcardState = 3;
                // Reset so that -1 is never kept as a size; a reply of -1 ends with state 3 and
                // capacity 0.
                params.sdCapacity = 0;
                SdkManager.getInstance().cacheManager.dispatchMessage(327938, new Alarm(1));
            } else if (params.sdCapacity > 0 && !device.isSdcardReady()) {
                device.sdcardState = 0;
                SdkManager.getInstance().cacheManager.removeAlarms(1281);
                SdkManager.getInstance().cacheManager.dispatchMessage(327936, new Alarm(2));
            }
        }
        return device;
    }

    /**
     * 构造JSON消息命令
     */
    public String buildStringArrayParams(Request req) {
        // Precondition: req.extra must be a String array. Any other type throws
        // ClassCastException, which is not caught here.
        return JsonUtils.keysToJson((String[]) req.extra);
    }

    /**
     * 处理设置标识类操作给出的结果
     */
    public void handleFlagResult(Device device, JSONObject json) {
        // A reply without "ret" reads as 0 and so counts as success, unlike handleSwitchResult,
        // which defaults to -1.
        int code = json.optInt("ret");
        // matchTime is cleared whatever the outcome, before the boolean result is dispatched.
        device.matchTime = 0;
        dispatcher.dispatchMessage(262146, code == 0);
    }

    /**
     * 处理升级检查结果
     */
    public void handleUpdateCheckResult(Device device, JSONObject json) {
        // Uses the same key and -1 default as fillDeviceDetail, but without the hasV2Firmware
        // override. The updated device itself is the message payload.
        device.updateStatus = json.optInt("is_neeed_update", -1);
        dispatcher.dispatchMessage(262147, device);
    }

    /**
     * 构造JSON消息命令
     */
    public String buildParamsJson(Request req) {
        JSONObject params = new JSONObject();
        JSONArray int_params = new JSONArray();
        JSONArray string_params = new JSONArray();
        try {
            // The arrays are attached before they are filled. The JSONObject keeps the array
            // references, so later puts still appear in the output. For example, intValues {a=1}
            // with empty stringValues gives one int_params entry and an empty string_params array.
            params.put("int_params", int_params);
            params.put("string_params", string_params);

            // extra must be a ValueMaps; a wrong type throws ClassCastException, which the
            // JSONException handler does not catch. Entry order follows each map's key iteration
            // order.
            ValueMaps values = (ValueMaps) req.extra;

            for (String key : values.intValues.keySet()) {
                JSONObject object = JsonUtils.keyIntValue(key, values.intValues.get(key));
                int_params.put(object);
            }

            for (String key : values.stringValues.keySet()) {
                JSONObject object = JsonUtils.keyStringValue(key, values.stringValues.get(key));
                string_params.put(object);
            }
        } catch (JSONException e) {
        }
        // If a put throws, the exception is dropped without logging and whatever was built so far
        // is returned.
        return params.toString();
    }

    /**
     * 解析系统运行时间
     */
    public void parseSystemRunTime(Response res) {
        // There is no instanceof check here, unlike most parsers in this class, so a non-JSON
        // response throws ClassCastException.
        JsonResponse jsonResponse = (JsonResponse) res;
        // The key is read from the object that JsonUtils.mergeParams returns, not from the raw
        // reply. A missing key stores 0.
        JSONObject json = JsonUtils.mergeParams(jsonResponse.json);
        Device device = res.device;
        device.params.devRunTime = json.optInt("system_run_time");
    }

    /**
     * 设备状态信息
     */
    public void handleStatusResponse(Device device, JSONObject jsonObject) {
        // 设备上报的错误码
        int error = jsonObject.optInt("error");

        AlarmManager2 cacheManager = SdkManager.getInstance().cacheManager;
        // Alarms under 1281 are cleared for every status report before the code's own message is
        // posted, including codes with no branch below.
        cacheManager.removeAlarms(1281);

        // A code outside 1 to 8, or a missing error key (read as 0), posts nothing but still
        // reaches the state assignment at the end.
        if (error == 1) {
            cacheManager.dispatchMessage(327939, new Alarm(1));
        } else if (error == 2) {
            // Codes 2, 5, 6 and 7 end any formatting in progress; getLastDevice() is called to reach
            // the shared storage statistics.
            dispatcher.getLastDevice().resStatis.isFormatting = false;
            cacheManager.dispatchMessage(327937, new Alarm(1));
            SdkManager.getInstance().pushManager.clearCache();

        } else if (error == 3) {
            cacheManager.dispatchMessage(327940, new Alarm(1));
        } else if (error == 4) {
            cacheManager.dispatchMessage(327936, new Alarm(2));
            // Code 4 (card ready) notifies the download handler so per-device work can restart.
            SdkManager.getInstance().bizManager.thumbnailHelper.onDeviceConnected(device);
        } else if (error == 5) {
            dispatcher.getLastDevice().resStatis.isFormatting = false;
            cacheManager.dispatchMessage(327936, new Alarm(2));
            // Code 5 informs both the alarm channel and the dispatcher. Code 6 sends the same
            // 263171 dispatch with a different alarm code, and code 7 sends 263170 with no alarm.
            dispatcher.dispatchMessage(263171, device);
            SdkManager.getInstance().pushManager.clearCache();
            
            // Codes 5 and 6 let the playback thumbnail loader resume after the storage change completes.
            SdkManager.getInstance().pushManager.state.resume();

        } else if (error == 6) {
            dispatcher.getLastDevice().resStatis.isFormatting = false;
            dispatcher.dispatchMessage(263171, device);
            
            cacheManager.dispatchMessage(327941, new Alarm(1));
            
            SdkManager.getInstance().pushManager.state.resume();
        } else if (error == 7) {
            dispatcher.getLastDevice().resStatis.isFormatting = false;
            dispatcher.dispatchMessage(263170, device);
        } else if (8==error) {
            cacheManager.dispatchMessage(327941, new Alarm(1));
        }
        // The raw code becomes sdcardState for every value, so after this call the field holds the
        // status-report numbering, such as 4 after a code-4 report, while fillDeviceDetail writes
        // 0, 2 or 3 into the same field.
        device.sdcardState = error;
    }

    /**
     * 设备异常状态消息
     */
    public void handleErrorResponse(JSONObject jsonObject) {
        int errCode = jsonObject.optInt("error");
        // A missing key reads as 0 and so posts 327942 with Alarm(2). Any value other than 0 or 1
        // posts nothing.
        if (errCode == 0)
            SdkManager.getInstance().cacheManager.dispatchMessage(327942, new Alarm(2));
        else if (errCode == 1)
            SdkManager.getInstance().cacheManager.dispatchMessage(327942, new Alarm(1));
    }

    /**
     * 构造JSON消息命令
     */
    protected String buildSyncTimeParams() {
        JSONObject params = new JSONObject();
        try {
            // The formatter uses the JVM default time zone, so date is local wall-clock time as 14
            // digits with no separators.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String currDateTime = format.format(new Date());
            params.put("date", currDateTime);
            params.put("imei", SdkManager.getInstance().sessionManager.getDeviceId());
            // getRawOffset ignores daylight saving, so the value stays the standard offset all
            // year; UTC+8 gives 28800000 / 1000 = 28800.
            params.put("time_zone", TimeZone.getDefault().getRawOffset() / 1000); // 此处为：秒数
        } catch (JSONException e) {
            Logger.d(logTag, "", e);
        }
        return params.toString();
    }

    /**
     * 构造JSON消息命令
     */
    protected String buildLoginParams(Request req) {
        JSONObject params = new JSONObject();
        try {
            // The credentials come from the request's device, not from extra. uid is the same
            // sessionManager identifier that the time-sync body sends as imei.
            params.put("user", req.device.userName);
            params.put("password", req.device.userPwd);
            params.put("level", req.device.loginLevel);
            params.put("uid", SdkManager.getInstance().sessionManager.getDeviceId());
        } catch (JSONException e) {
            Logger.d(logTag, "", e);
        }
        return params.toString();
    }

    /**
     * 构造JSON消息命令
     */
    protected String buildAuthParams(WifiNetwork conn) {
        JSONObject params = new JSONObject();
        try {
            // Only the network name and password are sent. A null WifiNetwork throws
            // NullPointerException, which the JSONException handler does not catch.
            params.put("name", conn.ssid);
            params.put("passwd", conn.password);
        } catch (JSONException e) {
            Logger.d(logTag, "", e);
        }
        return params.toString();
    }

    /**
     * 构造JSON消息命令
     */
    public String buildUuidParams(Request req) {
        // extra must be a String. org.json drops the key when put is given null, so a null uuid
        // leaves uuid out of the body.
        String uuid = (String) req.extra;
        JSONObject json = new JSONObject();
        try {
            json.put("uuid", uuid);
            // matchid is the hour followed by the day of the month from the local clock, so 14:xx
            // on the 9th gives "1409".
            json.put("matchid", new SimpleDateFormat("HHdd").format(new Date()));
        } catch (JSONException e) {
            Logger.d(logTag, "", e);
        }
        return json.toString();
    }

    /**
     * 构造JSON消息命令
     */
    public String buildNumParams(Request req) {
        JSONObject json = new JSONObject();
        try {
            // The body is the fixed value 6, whatever the request holds.
            json.put("num", 6);
        } catch (JSONException e) {
            Logger.d(logTag, "", e);
        }
        return json.toString();
    }

    /**
     * 构造JSON消息命令，设置默认用户
     */
    public String buildDefaultUserParams(Request req) {
        JSONObject params = new JSONObject();
        JSONArray int_params = new JSONArray();
        JSONArray string_params = new JSONArray();
        try {
            JSONObject object;
            // int_params is always sent empty, and string_params holds the single default_user
            // entry built from extra, which must be a String.
            object = JsonUtils.keyStringValue("default_user", (String) req.extra);
            string_params.put(object);
            params.put("int_params", int_params);
            params.put("string_params", string_params);
        } catch (JSONException e) {
            Logger.d(logTag, "", e);
        }
        return params.toString();
    }

    /**
     * 构造JSON消息命令，设置开关
     */
    public String buildSwitchParams(Request req) {
        JSONObject params = new JSONObject();
        try {
            // extra must be a non-null Boolean. Unboxing null throws NullPointerException, which
            // the JSONException handler does not catch.
            boolean switchOn = (Boolean) req.extra;
            // off为关闭，on为打开
            String key = "switch";
            params.put(key, switchOn ? "on" : "off");
        } catch (JSONException e) {
            Logger.d(logTag, "", e);
        }
        return params.toString();
    }

    /**
     * 处理录像状态信息
     */
    public void handleRecordStatus(Device device, JSONObject json) {
        // Every reply for which isItemEqual returns false calls stop(), including one where the
        // key is missing, not only an explicit off.
        if (JsonUtils.isItemEqual(json, "record_status", "on")) {
            device.recordInfo.start();
        } else {
            device.recordInfo.stop();
        }
    }

    /**
     * 处理设置开关等操作给出的结果
     */
    public void handleSwitchResult(Device device, JSONObject json) {
        int code = json.optInt("ret", -1);
        // A missing ret defaults to -1. The dispatched value is collapsed to 0 on success and -1
        // for any other code, so a device code of 3 is reported as -1.
        dispatcher.dispatchMessage(262914, code == 0 ? 0 : -1);
    }

    /**
     * 构造JSON消息命令
     */
    public String buildSpeakerTurnParams(Request req) {
        JSONObject params = new JSONObject();
        try {
            // extra must be an Integer and is put as it is, so null drops the speaker_turn key
            // from the body.
            Integer vol = (Integer) req.extra;
            String key = "speaker_turn";
            params.put(key, vol);
        } catch (JSONException e) {
            Logger.d(logTag, "", e);
        }
        return params.toString();

    }

    /**
     * 构造设备文件信息
     */
    public String buildFileInfoParams(Request req) {
        JSONObject params = new JSONObject();
        try {
            UpdateInfo upInfo = (UpdateInfo) req.extra;
            // The device receives the name from FileUtils.getFileName rather than the full local
            // path, together with the stored MD5.
            String fileName = FileUtils.getFileName(upInfo.localFilePath);
            params.put("filename", fileName);
            params.put("md5", upInfo.md5Code);
        } catch (JSONException e) {
            Logger.d(logTag, "", e);
        }
        return params.toString();
    }

    /**
     * 需要保存的设备
     */
    public void handleSaveDeviceResult(Device device, JSONObject json) {
        // The save message is dispatched before disconnectDevice is called on the same device.
        dispatcher.dispatchMessage(262145, device);
        dispatcher.disconnectDevice(device);
    }

    /**
     * 获取存储信息
     */
    public void parseStorageInfo(Response response) {
        // The figures go into the storage statistics of dispatcher.getLastDevice(), not those of
        // response.device, so the response must belong to that last device.
        SpaceStatis spaceInfo = dispatcher.getLastDevice().resStatis;
        if (response instanceof JsonResponse) {
            JsonResponse jsonResponse = (JsonResponse) response;
            JSONObject jsonObject = jsonResponse.json;

            // Multiplying by 1024L makes the product a long, so it does not overflow int;
            // sdcapacity 100 gives 102400, and -1 gives -1024.
            spaceInfo.totalCapacity = jsonObject.optInt("sdcapacity") * 1024L;
            spaceInfo.freeSpace = jsonObject.optInt("n_num");
            spaceInfo.usedSpace = jsonObject.optInt("sdspare") * 1024L;
            spaceInfo.eventSize = jsonObject.optInt("g_num");
            // Worked value: g_num 2 makes eventSize 2 and loopSize 2 × 9113600 = 18227200.
            spaceInfo.loopSize = spaceInfo.eventSize * 9113600L;
            // With stmsize 50000, g_num 2 and n_num 3, this gives 51200000 − 18227200 + 1843200 +
            // 2764800 = 37580800.
            spaceInfo.fileCount = jsonObject.optInt("stmsize")* 1024L - spaceInfo.loopSize
            +spaceInfo.eventSize*921600L
            +spaceInfo.freeSpace * 921600L;
            spaceInfo.lockSize = jsonObject.optInt("playback_size") * 1024L;
            spaceInfo.otherSize = jsonObject.optInt("cycle_record_space") * 1024L;
            // videoSize is what remains of totalCapacity after usedSpace and lockSize, e.g. 102400
            // − 20480 − 10240 = 71680. It goes negative when the parts exceed the total.
            spaceInfo.videoSize = spaceInfo.totalCapacity - spaceInfo.usedSpace - spaceInfo.lockSize;

            AlarmManager2 cacheManager = SdkManager.getInstance().cacheManager;
            // The branches are checked in order. A positive total clears both card alarms. A zero
            // total raises 327937 once, clearing 327938 first. Otherwise a raw sdcapacity of -1
            // (total −1024) raises 327938 once, clearing 327937 first. The containsKey checks stop
            // a repeat raise when the same state is reported again.
            if (spaceInfo.totalCapacity > 0) {//加载，恢复SD卡正常；
                // reservedSize is stamped with the current epoch milliseconds each time a card
                // with capacity is seen.
                spaceInfo.reservedSize = System.currentTimeMillis();
                if (cacheManager.alarms.containsKey(327937)) {
                    cacheManager.dispatchMessage(327937, new Alarm(2));
                }
                if (cacheManager.alarms.containsKey(327938)) {
                    cacheManager.dispatchMessage(327938, new Alarm(2));
                }
            } else if (spaceInfo.totalCapacity == 0 && !cacheManager.alarms.containsKey(327937)) {
                if (cacheManager.alarms.containsKey(327938)) {
                    cacheManager.dispatchMessage(327938, new Alarm(2));
                }
                cacheManager.dispatchMessage(327937, new Alarm(1));
            } else if (jsonObject.optInt("sdcapacity") == -1 && !cacheManager.alarms.containsKey(327938)) {
                if (cacheManager.alarms.containsKey(327937)) {
                    cacheManager.dispatchMessage(327937, new Alarm(2));
                }
                cacheManager.dispatchMessage(327938, new Alarm(1));
            }
        }
    }

    /**
     * 构造JSON消息命令，获取运行时间
     */
    public String buildRunTimeParams(Request req) {
        // The body always lists the single key system_run_time, the same key that
        // parseSystemRunTime reads back.
        return JsonUtils.keysToJson(new String[]{"system_run_time"});
    }

    /**
     * 硬件行车统计
     */
    public void handleStatisticsResult(Device device, JSONObject json) {
        // avg_speed is multiplied in int arithmetic before widening, so 20 gives 72000, and inputs
        // above 596523 wrap around. total_time and total_mileage are read as longs without
        // scaling.
        device.totalSpace = json.optInt("avg_speed") * 3600;
        device.freeSpace = json.optLong("total_time");
        device.lastUpdateTime = json.optLong("total_mileage");
        // The message carries no payload; the figures are left on the device.
        dispatcher.dispatchMessage(265217, null);
    }

    /**
     * 解析硬件行车统计
     */
    public void parseStatistics(Response res) {
        // Makes the same field writes as handleStatisticsResult, reached from a Response. A
        // non-JSON response throws ClassCastException here.
        JSONObject json = ((JsonResponse) res).json;
        res.device.totalSpace = json.optInt("avg_speed") * 3600;
        res.device.freeSpace = json.optLong("total_time");
        res.device.lastUpdateTime = json.optLong("total_mileage");
        dispatcher.dispatchMessage(265217, null);
    }

    /**
     * 解析是否是原来的设备
     */
    public void parseAuthValid(Response response) {
        if (response instanceof JsonResponse) {
            JsonResponse jsonResponse = (JsonResponse) response;
            JSONObject json = jsonResponse.json;
            try {
                Device device = response.device;
                // Only an isauth_valid of exactly 1 counts. A missing key reads as 0 and marks
                // authorization invalid, while a non-JSON response leaves the flag as it was.
                device.isRouterAuthVaild = json.optInt("isauth_valid") == 1;
            } catch (Exception e) {
            }
        }
    }

    /**
     * 构造JSON消息命令,设置频段与频道
     */
    public String buildBandChannelParams(Request pram) {
        // extra must be a NetworkConfig; band and channel are sent as stored, with no range check.
        NetworkConfig config = (NetworkConfig) pram.extra;
        JSONObject param = new JSONObject();
        try {
            param.put("band", config.band);
            param.put("channel", config.channel);
        } catch (JSONException e) {
            Logger.d(logTag, "", e);
        }
        return param.toString();
    }
    
    
    /**
     * 构造JSON消息命令,填写云空间信息
     */
    public String buildCloudConfigParams(Request pram) {
    	// Each cloud setting is carried in a ConnectInfo field: bucket in ssid, access_key in
    	// bssid, secret_access_key in ipAddr, sync_time in macAddr, time_zone in port and
    	// time_zone_id in password. parseCloudConfig reads them back with the same mapping.
    	ConnectInfo connectInfo = (ConnectInfo) pram.extra;
        JSONObject param = new JSONObject();
        try {
        	param.put("bucket",connectInfo.ssid);
        	param.put("access_key",connectInfo.bssid);
        	param.put("secret_access_key",connectInfo.ipAddr);
        	param.put("sync_time",connectInfo.macAddr);
        	param.put("time_zone",connectInfo.port);
        	param.put("time_zone_id",connectInfo.password);
        } catch (JSONException e) {
            Logger.d(logTag, "", e);
        }
        return param.toString();
    }

    /**
     * 解析硬件频道信息
     */
    public void parseChannelInfo(Response res) {
        if (res instanceof JsonResponse) {
            JsonResponse jsonResponse = (JsonResponse) res;
            JSONObject json = jsonResponse.json;
            Device device = res.device;
            try {
                // getInt and getJSONArray throw on missing or non-numeric keys, unlike optInt. The
                // exception is swallowed, so the current band can be stored while the channels are
                // not, and entries handled before a bad one stay applied.
                int current = json.getInt("cur");
                device.params.extParams.band = current;
                JSONArray array = json.getJSONArray("info");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    int band = object.getInt("band");
                    int channel = object.getInt("channel");
                    boolean isAuto = object.getInt("isAuto") == 1;
                    // Band 0 fills the channel24 fields and band 1 the channel5 fields; other band
                    // numbers are skipped. Example: band 1, channel 149, isAuto 1 sets channel5 to
                    // 0 and currentChannel5 to 149.
                    if (band == 0) {
                        // In auto mode the fixed channel is stored as 0 and the chosen channel
                        // goes to the in-use field.
                        if (isAuto) {
                            device.params.extParams.channel24 = 0;
                            device.params.extParams.currentChannel24 = channel;
                        } else {
                            // In manual mode only the fixed channel is updated, and the in-use
                            // field keeps its previous value.
                            device.params.extParams.channel24 = channel;
                        }
                    } else if (band == 1) {
                        if (isAuto) {
                            device.params.extParams.channel5 = 0;
                            device.params.extParams.currentChannel5 = channel;
                        } else {
                            device.params.extParams.channel5 = channel;
                        }
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * 解析云空间信息
     */
    public void parseCloudConfig(Response res) {
    	// A new ConnectInfo is always stored as the payload, so a non-JSON response yields one
    	// with default fields rather than null. Missing keys become empty strings or 0.
    	ConnectInfo cloudInfo = new ConnectInfo();
        if (res instanceof JsonResponse) {
            JsonResponse jsonResponse = (JsonResponse) res;
            JSONObject json = jsonResponse.json;
            try {
            	cloudInfo.ssid =json.optString("bucket");
            	cloudInfo.bssid =json.optString("access_key");
            	cloudInfo.ipAddr =json.optString("secret_access_key");
            	cloudInfo.macAddr =json.optString("sync_time");
            	cloudInfo.port =json.optInt("time_zone");
            	cloudInfo.password =json.optString("time_zone_id");
            }catch (Exception e) {
            }
        }
        res.payload = cloudInfo;
    }
    

    /**
     * 构造json参数，登录设备信息
     */
    public String buildDeviceParams(Request param) {
        JSONObject json = new JSONObject();
        try {
            // extra must be a LogonInfo. Its fields map to device_name, imei, logon_time and
            // postion, the same mapping that parseDeviceList reads back.
            LogonInfo logonInfo = (LogonInfo) param.extra;
            json.put("device_name", logonInfo.loginName);
            json.put("imei", logonInfo.loginPwd);
            json.put("logon_time", logonInfo.loginToken);
            json.put("postion", logonInfo.loginSerial);
        } catch (JSONException e) {
            Logger.d(logTag, "", e);
        }
        return json.toString();
    }

    /**
     * 解析已登录的设备列表
     */
    @SuppressWarnings("unchecked")
    public Object parseDeviceList(Response res) {
        // The 6 is only the initial capacity; the list grows to the size of the reply.
        List<LogonInfo> list = new ArrayList<LogonInfo>(6);
        if (res instanceof JsonResponse) {
            JsonResponse jsonResponse = (JsonResponse) res;
            JSONObject json = jsonResponse.json;
            try {
                // A missing or non-array info throws and is swallowed, giving an empty list. A
                // non-object element ends the loop, and the items added before it are kept.
                JSONArray array = json.getJSONArray("info");
                int size = array.length();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        JSONObject object = array.getJSONObject(i);
                        LogonInfo item = new LogonInfo();
                        item.loginName = object.optString("device_name");
                        item.loginPwd = object.optString("imei");
                        item.loginToken = object.optString("logon_time");
                        item.loginSerial = object.optString("postion");
                        list.add(item);
                    }
                }
            } catch (Exception e) {

            }
        }
        // Always returns a List of LogonInfo, possibly empty and never null, even though the
        // declared type is Object.
        return list;
    }
}
