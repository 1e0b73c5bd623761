/*
 * Turns a PlaneRequest into one outgoing text command: a JSON object whose "cmd" field names the
 * request's planeInfo case, plus fields read mostly from the request's PlaneDevice and its track,
 * and in a few cases from request.extra. The single static method builds the object in a switch
 * and then appends the "#$" terminator to the JSON text. Any exception raised while reading fields
 * or casting extra discards the object and yields null, as does a null request or device. Values
 * are read at call time, so callers must set the relevant device or track fields before
 * serializing.
 */
package com.bririrex.app.sdk.business.plane.handler;

import com.bririrex.app.sdk.bz.map.MapAdapter;
import com.bririrex.app.sdk.map.LatLngPoint;
import com.bririrex.app.sdk.bz.plane.control.PlaneConfig;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.bz.plane.control.PlaneRequest;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * cmd指令拼包工具类
 *
 */
public class PlaneCommandSerializer {

    public PlaneCommandSerializer() {
    }

    /**
     * Returns the command text, or null when the request or its device is null or when building
     * throws. For a planeInfo the switch does not list, or for Set_Config with a null extra, no
     * field is added and the result is "{}#$".
     */
    public static String serialize(PlaneRequest request){
        if(request == null || request.device==null){
            return null;
        }

        String result = null;
        JSONObject json = null;
        try {
            json = new JSONObject();
            // A device of another type throws ClassCastException here, which the catch turns into
            // a null result.
            PlaneDevice device = (PlaneDevice)request.device;
            // A null planeInfo makes the switch throw NullPointerException, which is also caught
            // and returned as null.
            switch(request.planeInfo){
                case API_PLANE_Set_PT:
                    json.put("cmd", "API_PLANE_Set_PT");
                    json.put("pan", device.track.panAngle);
                    json.put("tilt", device.track.tiltAngle);
                    // flexpos is fixed at 0; only pan and tilt come from the track, where parsePt
                    // stores the angles the plane reports.
                    json.put("flexpos", 0);
                    break;
                case API_PLANE_Set_HoriAttitude:
                    json.put("cmd", "API_PLANE_Set_HoriAttitude");
                    break;
                case API_PLANE_Set_Compass:
                    json.put("cmd", "API_PLANE_Set_Compass");
                    break;
                case API_PLANE_Ctr_AutoHome:
                    json.put("cmd", "API_PLANE_Ctr_AutoHome");
                    json.put("home", 1);
                    break;
                case API_PLANE_Ctr_Lock:
                    json.put("cmd", "API_PLANE_Ctr_Lock");
                    // Flags go out as the integers 1 or 0, not as JSON booleans; video_switch and
                    // path_switch use the same encoding.
                    if(device.track.isLock) {
                        json.put("lock", 1);
                    } else {
                        json.put("lock", 0);
                    }
                    break;
                case API_PLANE_Ctr_VideoSwitch:
                    json.put("cmd", "API_PLANE_Ctr_VideoSwitch");
                    if(device.track.isVideo) {
                        json.put("video_switch", 1);
                    } else {
                        json.put("video_switch", 0);
                    }
                    break;
                case API_PLANE_Ctr_CorrectSwitch:
                    json.put("cmd", "API_PLANE_Ctr_CorrectSwitch");
                    // While the device is not flying, the command always asks for correction (1)
                    // whatever track.correct holds; the track flag only matters in flight.
                    if(!device.isFlying) {
                        json.put("correct", 1);
                    } else {
                        json.put("correct", device.track.correct? 1: 0);
                    }
                    break;
                case API_PLANE_Ctr_Config:
                    json.put("cmd", "API_PLANE_Ctr_Config");
                    json.put("config", device.track.assist);
                    break;
                case API_PLANE_Ctr_Urgency:
                    json.put("cmd", "API_PLANE_Ctr_Urgency");
                    json.put("urgency", 1);
                    break;
                case API_PLANE_Ctr_Higth:
                    json.put("cmd", "API_PLANE_Ctr_Higth");
                    json.put("ctr_higth", device.track.ctrHeight);
                    break;
                case API_PLANE_Ctr_Distance:
                    json.put("cmd", "API_PLANE_Ctr_Distance");
                    json.put("ctr_distance", device.track.ctrDistance);
                    break;
                case API_PLANE_Ctr_Swiftly:
                    json.put("cmd", "API_PLANE_Ctr_Swiftly");
                    json.put("swiftly", device.track.swiftly);
                    break;
                case API_PLANE_Ctr_Picture:
                    json.put("cmd", "API_PLANE_Ctr_Picture");
                    json.put("picture", 1);
                    break;
                case API_PLANE_Ctr_Action:
                    json.put("cmd", "API_PLANE_Ctr_Action");
                    // The four axis values are copied from imageSize unchanged, with no clamping
                    // or scaling here.
                    json.put("front_back", device.imageSize.elevator);
                    json.put("left_right", device.imageSize.aileron);
                    json.put("gun",  device.imageSize.throttle);
                    json.put("rotate",  device.imageSize.rudder);
                    // In default model 0 the op value comes from the device's stored default
                    // string (mapHeight for body, mapWidth for stick); Integer.valueOf throws if
                    // that string is not numeric, and the catch below then returns no
                    // command.
                    if(device.track.bodyOp == 0) {
                        if(device.track.bodyModel == 0) {
                            json.put("opval", Integer.valueOf(device.mapHeight));
                        } else {
                            // In any non-zero model the op value is taken from imageSize: maxX
                            // when operating by body and maxY when operating by stick.
                            json.put("opval", device.imageSize.maxX);
                        }
                    } else {
                        if(device.track.stickModel == 0) {
                            json.put("opval", Integer.valueOf(device.mapWidth));
                        } else {
                            json.put("opval", device.imageSize.maxY);
                        }
                    }

                    break;

                case API_PLANE_Set_Config:
                    // Without an extra, nothing at all is written, not even cmd. The keys match
                    // those parseConfig reads back, including the spellings "hight" and
                    // "isbodyop".
                    if(request.extra != null) {
                        PlaneConfig config = (PlaneConfig)request.extra;
                        json.put("cmd", "API_PLANE_Set_Config");
                        json.put("hight", config.height);
                        json.put("radiusMax", config.radiusMax);
                        json.put("radiusMin", config.radiusMin);
                        json.put("stickpitch", config.stickPitch);
                        json.put("stickroll", config.stickRoll);
                        json.put("bodypitch", config.bodyPitch);
                        json.put("bodyroll", config.bodyRoll);
                        json.put("speed", config.speed);
                        json.put("hover", config.hover);
                        json.put("isbodyop", device.track.bodyOp);
                    }
                    break;
                case API_PLANE_Set_HeightAndDistance:
                    json.put("cmd", "API_PLANE_Set_HeightAndDistance");
                    json.put("set_height", device.track.ctrHeight);
                    json.put("set_distance", device.track.ctrDistance);
                    break;
                case API_PLANE_Ctr_SendGps:
                    json.put("cmd", "API_PLANE_Ctr_SendGps");
                    // Both coordinates go out as plain string concatenations of the doubles,
                    // unlike PathCustom, which converts each point first and formats it through
                    // StringUtils.formatDouble.
                    json.put("longi", device.track.phoneLocation.longitude + "");
                    json.put("lati", device.track.phoneLocation.latitude+"");
                    break;
                case API_PLANE_Ctr_PathSwitch:
                    json.put("cmd", "API_PLANE_Ctr_PathSwitch");
                    if(device.track.actMemoryOpen) {
                        json.put("path_switch", 1);
                    } else {
                        json.put("path_switch", 0);
                    }
                    break;
                case API_PLANE_Ctr_PathCustom:
                    JSONArray array = new JSONArray();
                    // extra must be a MapAdapter, or the cast throws; it is only dereferenced when
                    // a root point exists.
                    MapAdapter mapAdapter = (MapAdapter)request.extra;
                    json.put("cmd", "API_PLANE_Ctr_PathCustom");
                    // total always reports the list size. If the list is empty or the first
                    // position is null, root stays null and no "point" array is added.
                    json.put("total", device.track.listeners.size());
                    LatLngPoint root = null;
                    if(device.track.listeners.size() > 0) {
                        root = device.track.listeners.get(0).position;
                    }
                    LatLngPoint rootMapPoint = null;
                    if(root != null) {
                        // The first waypoint is converted to map coordinates once. Each waypoint
                        // is then passed with that root and its converted form to
                        // MapUtils.offsetCoordinate to get the coordinate sent.
                        rootMapPoint = mapAdapter.convertCoordinate(root);
                        for(int i = 0; i < device.track.listeners.size(); i++) {
                            JSONObject jsonPoint = new JSONObject();
                            //飞机发送点坐标
                            LatLngPoint sendPoint = MapUtils.offsetCoordinate(root,rootMapPoint,device.track.listeners.get(i).position);
                            Logger.log("send", "sendMap : " + device.track.listeners.get(i).position.latitude + "," + device.track.listeners.get(i).position.longitude
                                    + "  sendGPS : " + StringUtils.formatDouble(sendPoint.latitude) + ","
                                    + StringUtils.formatDouble(sendPoint.longitude)
                                    + " course:" +  device.track.listeners.get(i).pointFlag
                                    + " point_distance:" +  device.track.listeners.get(i).pointDistance
                                    + " start_distance:"+ device.track.listeners.get(i).distance);
                            jsonPoint.put("order", device.track.listeners.get(i).order);
                            jsonPoint.put("hight", device.track.listeners.get(i).height);
                            // 发送的航向是反向的，需要做变换
                            if(device.track.listeners.get(i).direction == 0) {
                                jsonPoint.put("p_dire", device.track.listeners.get(i).direction);
                            } else {
                                jsonPoint.put("p_dire", 360 - device.track.listeners.get(i).direction);
                            }
                            jsonPoint.put("action", device.track.listeners.get(i).action);
                            jsonPoint.put("options", device.track.listeners.get(i).options);
                            jsonPoint.put("action_value", device.track.listeners.get(i).actionValue);
                            // Coordinates go out as formatted strings. The array keeps the list
                            // order, while order is sent as its own field per point.
                            jsonPoint.put("longi", StringUtils.formatDouble(sendPoint.longitude));
                            jsonPoint.put("lati", StringUtils.formatDouble(sendPoint.latitude));
                            array.put(jsonPoint);
                        }
                        json.put("point", array);
                    }
                    break;
                case API_PLANE_Ctr_QueryState:
                    json.put("cmd", "API_PLANE_Ctr_QueryState");
                    break;
                case API_PLANE_Ctr_QueryLocation:
                    json.put("cmd", "API_PLANE_Ctr_QueryLocation");
                    break;
                case API_PLANE_Ctr_Mode:
                    json.put("cmd", "API_PLANE_Ctr_Mode");
                    // Sends the model of whichever operation is active: bodyModel when bodyOp is
                    // 0, otherwise stickModel. parseFlightStatus fills the same field by the same
                    // rule.
                    if(device.track.bodyOp == 0) {
                        json.put("mode", device.track.bodyModel);
                    } else {
                        json.put("mode", device.track.stickModel);
                    }
                    break;
                case API_PLANE_Ctr_SendHeart:
                    json.put("cmd", "API_PLANE_Ctr_SendHeart");
                    break;
                case API_PLANE_Ctr_Auto_Manual:
                    // extra must hold an Integer here; a null extra throws on unboxing and the
                    // catch then returns no command.
                    if(request != null) {
                        int req = (Integer)request.extra;
                        json.put("cmd", "API_PLANE_Ctr_Auto_Manual");
                        json.put("param", req);
                    }
                    break;
                case API_PLANE_Ctr_QueryGesture:
                    json.put("cmd", "API_PLANE_Ctr_QueryGesture");
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            Logger.log("PlaneSendDetailHandler", e.toString());
            // Clearing json is what makes the method return null instead of a partly filled
            // command.
            json = null;
        }

        if (json != null) {
            // The "#$" suffix terminates each command; for example, a QueryState request yields
            // {"cmd":"API_PLANE_Ctr_QueryState"}#$.
            result = json.toString()+"#$";
        }
        return result;
    }

}
