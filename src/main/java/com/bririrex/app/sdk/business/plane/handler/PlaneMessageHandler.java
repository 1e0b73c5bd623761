/*
 * Parses JSON messages received from the plane and writes their values into the shared PlaneDevice
 * held by SdkManager's planeManager, which is the state PlaneCommandSerializer later reads. Most
 * parse methods return silently when the message or the current device is null. They read through
 * optInt, so a missing key becomes 0, or false after the != 0 test. The small getters return raw
 * values, with fixed fallbacks for a null message. parseVersion and parseLocation also persist the
 * device through the device store, and parseLocation feeds accepted positions to the locator,
 * keeping its last coordinates and an update counter in instance fields.
 */
package com.bririrex.app.sdk.business.plane.handler;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.map.LatLngPoint;
import com.bririrex.app.sdk.bz.plane.control.PlaneConfig;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.bz.plane.control.PlanePoint;
import com.bririrex.app.sdk.bz.plane.service.PlaneService;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.MapUtils;

import org.json.JSONObject;

/**
 * 飞机消息处理
 *
 */
public class PlaneMessageHandler {
    /**
     * Last parsed coordinates, overwritten by each parseLocation call that gets past the frozen
     * check.
     */
    double latitude;
    double longitude;
    /**
     * Counts accepted location updates since the last save; parseLocation resets it at 60.
     */
    int updateCount = 0;

    public PlaneMessageHandler() {
    }

    /**
     * 获取电压
     */
    public int parseVoltage(JSONObject json) {
        // -1 marks a null message, while a message without "voltage" gives 0 from optInt.
        if (json == null) {
            return -1;
        }
        return json.optInt("voltage");
    }

    /**
     * 获取校正数据
     * @param json
     */
    public int parseCorrect(JSONObject json) {
        if (json == null) {
            // A null message yields 1, whereas a message lacking "correct" yields 0 through
            // optInt.
            return 1;
        }
        return json.optInt("correct");
    }

    /**
     * Reads the same key with the same fallback as parseCorrect.
     */
    public int parseCorrectSwitch(JSONObject json) {
        if (json == null) {
            return 1;
        }
        return json.optInt("correct");
    }


    public String parseAction(JSONObject json) {
        if (json == null) {
            return null;
        }
        // optString returns an empty string when "action" is absent, so null only signals a null
        // message.
        return json.optString("action");
    }

    public PlaneConfig parseConfig(JSONObject json) {
        PlaneConfig config = null;
        if (json == null || SdkManager.getInstance().planeManager.device == null) {
            return null;
        }
        // A message without "hight", or with a JSON null there, is not treated as a config reply,
        // and the stored config stays untouched.
        if (json.isNull("hight")) {
            return null;
        }
        // The track's own config object is updated in place and returned, so callers get the same
        // instance the track holds.
        config = SdkManager.getInstance().planeManager.device.track.config;
        config.height = json.optInt("hight");
        config.radiusMax = json.optInt("radiusMax");
        config.radiusMin = json.optInt("radiusMin");
        config.stickPitch = (json.optInt("stickpitch"));
        config.stickRoll = (json.optInt("stickroll"));
        config.bodyPitch = (json.optInt("bodypitch"));
        config.bodyRoll = (json.optInt("bodyroll"));
        config.hover = json.optInt("hover");
        config.speed = json.optInt("speed");
        // Marks the device as loaded and applies the reported operation mode before setOpValue
        // stores stickPitch at index 0 and bodyPitch at index 1.
        SdkManager.getInstance().planeManager.device.isLoaded = true;
        SdkManager.getInstance().planeManager.device.track.bodyOp = json.optInt("isbodyop");
        SdkManager.getInstance().planeManager.device.track.setOpValue(0, config.stickPitch);
        SdkManager.getInstance().planeManager.device.track.setOpValue(1, config.bodyPitch);
        return config;
    }

    public void parsePt(JSONObject json) {
        if (json == null || SdkManager.getInstance().planeManager.device == null) {
            return;
        }

        // Any non-zero value sets a capability flag; absent keys leave the flags false and the
        // angles 0, which Set_PT then sends back.
        SdkManager.getInstance().planeManager.device.track.hasPT = json.optInt("hasPT") != 0;
        SdkManager.getInstance().planeManager.device.track.hasTilt = json.optInt("hastilt") != 0;
        SdkManager.getInstance().planeManager.device.track.hasPan = json.optInt("haspan") != 0;

        SdkManager.getInstance().planeManager.device.track.tiltAngle = json.optInt("tilt");
        SdkManager.getInstance().planeManager.device.track.panAngle = json.optInt("pan");
    }

    public void parseVersion(JSONObject json) {
        if (json == null || SdkManager.getInstance().planeManager.device == null) {
            return;
        }
        PlaneDevice mDevice = SdkManager.getInstance().planeManager.device;
        String bodyWidth = json.optString("defalut_bodyopval");
        String stickHeight = json.optString("defalut_stickopval");
        // Both default op strings must be non-empty, or the whole reply is ignored, including the
        // version fields. These strings become mapWidth and mapHeight, which the serializer parses
        // for the Action command's opval.
        if (bodyWidth == null || "".equals(bodyWidth) || stickHeight == null || "".equals(stickHeight)) {
            return;
        }
        mDevice.hasGps = true;
        mDevice.deviceName2 = json.optString("plane_ver");
        mDevice.modelPrefix = json.optString("product_model");
        mDevice.modelSuffix = json.optString("product_no");
        mDevice.hardwareVersion = json.optString("loader_ver");
        mDevice.firmwareVersion = json.optString("product_id");
        // The device is only written to the store when either default changed, not on every
        // version reply.
        if(!mDevice.mapWidth.equals(bodyWidth) || !mDevice.mapHeight.equals(stickHeight)) {
            mDevice.mapWidth = bodyWidth;
            mDevice.mapHeight = stickHeight;
            SdkManager.getInstance().dataManager.deviceStore.update(mDevice);
        }

    }

    public void parseStatus(JSONObject json) {
        if (json == null || SdkManager.getInstance().planeManager.device == null) {
            return;
        }
        PlaneDevice mDevice = SdkManager.getInstance().planeManager.device;
        // Each field is read with optInt, so a reply missing a key resets that field to 0 rather
        // than keeping the old value; only remoteCtr is guarded by isNull.
        mDevice.track.height = json.optInt("higth");
        mDevice.track.distance = json.optInt("distance");
        mDevice.track.speed = json.optInt("speed");
        mDevice.track.pitch = json.optInt("pitch");
        mDevice.track.roll = json.optInt("roll");
        mDevice.track.gps = json.optInt("gps");
        mDevice.track.isFlyingStatus = json.optInt("isFlying") != 0;
        mDevice.track.isDistance = json.optInt("isDistance") != 0;
        mDevice.track.isHeight = json.optInt("isHeight") != 0;
        mDevice.track.battery = json.optInt("battery");
        mDevice.track.isCompleteTask = json.optInt("isCompleteTask") != 0;
        mDevice.track.status = json.optInt("status");
        mDevice.track.flyMode = (json.optInt("fly_mode"));
        if(!json.isNull("remoteCtr"))
            mDevice.track.remoteCtr = json.optInt("remoteCtr") != 0;
        json.optInt("beupdate");
    }

    public void parseLocation(JSONObject json) {
        PlaneService planeService = SdkManager.getInstance().planeManager;
        if (json == null || planeService.device == null) {
            return;
        }
        // While locationFrozen is set, location replies are dropped before anything, including
        // course, is updated.
        if (planeService.device.track.locationFrozen) {
            return;
        }

        double previousCourse = planeService.device.track.course;
        // The reported course is reversed; for example, 90 becomes 270 and 0 becomes 360, unlike
        // outgoing waypoint headings, where 0 is kept.
        planeService.device.track.course = (360 - json.optInt("course"));
        // A missing or non-numeric lati or longi makes Double.valueOf throw, and the exception
        // reaches the caller.
        latitude = Double.valueOf(json.optString("lati"));
        longitude = Double.valueOf(json.optString("longi"));

        int interestPointParam = json.optInt("bInterestPoint");
        // A flag of 1 stores this position as the interest point, even when it is 0,0, because the
        // validity check comes after.
        if (interestPointParam == 1) {
            //得到兴趣点坐标
            PlanePoint interestPoint = new PlanePoint(latitude, longitude, planeService.device.track.course, true);
            planeService.device.track.interestPoint = interestPoint;
        }
        // Exactly 0,0 counts as no fix: gpsValid is cleared and nothing is passed to the locator.
        if (latitude == 0 && longitude == 0) {
            planeService.device.track.gpsValid = false;
        } else {
            planeService.device.track.gpsValid = true;
            LatLngPoint point = planeService.locator.getLastPoint();
            if (point != null) {
                // A fix identical to the locator's last point with an unchanged course is skipped,
                // so it neither counts toward the save interval nor is added again.
                if ((point.latitude == latitude && point.longitude == longitude)
                        && previousCourse == (360 - json.optInt("course"))) {
                    return;
                }
            }
            updateCount++;
            // Persists the last position every 60 accepted updates and restarts the count; like
            // PlaneService, latitude is kept in lastPlayTime and longitude in lastLoginTime.
            if (updateCount >= 60) {
                updateCount = 0;
                planeService.device.lastPlayTime = latitude + "";
                planeService.device.lastLoginTime = longitude + "";
                SdkManager.getInstance().dataManager.deviceStore.update(planeService.device);
            }

            // The raw fix is converted to map coordinates through MapUtils with the app context
            // and written into the point before the locator receives it.
            PlanePoint pon = new PlanePoint(latitude, longitude, planeService.device.track.course, true);
            LatLngPoint ptmp = MapUtils.toMapCoordinate(SdkManager.getInstance().context,pon.toBasePoint());
            pon.updatePoint(ptmp, false);
            SdkManager.getInstance().planeManager.locator.addPoint(pon, false);
            Logger.log("", "lgqtest msg = "+pon.latitude+","+pon.longitude);
        }
    }

    public void parseRemoteCtr(JSONObject json) {
        if (json == null || SdkManager.getInstance().planeManager.device == null) {
            return;
        }
        PlaneDevice mDevice = SdkManager.getInstance().planeManager.device;
        // Only an explicit non-null remoteCtr changes the flag; otherwise the previous value is
        // kept.
        if (!json.isNull("remoteCtr")) {
            mDevice.track.remoteCtr = json.optInt("remoteCtr") != 0;
        }
    }

    public void parseFlightStatus(JSONObject json) {
        if (json == null || SdkManager.getInstance().planeManager.device == null) {
            return;
        }
        PlaneDevice mDevice = SdkManager.getInstance().planeManager.device;
        mDevice.track.height = json.optInt("higth");
        mDevice.track.distance = json.optInt("distance");
        mDevice.track.speed = json.optInt("speed");
        mDevice.track.pitch = json.optInt("pitch");
        mDevice.track.roll = json.optInt("roll");
        mDevice.track.gps = json.optInt("gps");
        mDevice.track.isFlyingStatus = json.optInt("isFlying") != 0;
        mDevice.track.isHome = json.optInt("isHome") != 0;
        // The reported model goes to bodyModel or stickModel according to the current bodyOp, as
        // last set by parseConfig. That is the same choice the serializer makes for Mode and
        // Action.
        if (mDevice.track.bodyOp == 0) {
            mDevice.track.bodyModel = json.optInt("model");
        } else {
            mDevice.track.stickModel = json.optInt("model");
        }
        mDevice.track.assist = (json.optInt("assist"));
        // assist is limited to 0 or 1, so a value such as 5 or -1 becomes 0; the serializer sends
        // this value as config.
        if(mDevice.track.assist > 1 || mDevice.track.assist < 0) {
            mDevice.track.assist = 0;
        }
        mDevice.track.isDistance = json.optInt("isDistance") != 0;
        mDevice.track.isHeight = json.optInt("isHeight") != 0;
        mDevice.track.isVideo = json.optInt("isVideo") != 0;
        mDevice.track.isLock = json.optInt("isLock") != 0;
        // Unlike the other flags, memory counts as on only for exactly 1, so a value such as 2
        // reads as off.
        mDevice.track.actMemoryOpen = json.optInt("isActMemoryOpen") == 1;
    }
}
