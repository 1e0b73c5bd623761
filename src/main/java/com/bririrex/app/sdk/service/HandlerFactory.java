/*
 * Creates and caches RequestHandler objects by device type and URL flag, and maps device types to
 * command paths and NetConstants flags. getHandler keeps one handler per pair in a two-level
 * SparseArray, so repeated calls return the same instance. Pairs with no handler return null and
 * are not cached, so they are checked again on every call.
 */
package com.bririrex.app.sdk.service;

import android.util.SparseArray;

import com.bririrex.app.sdk.bz.cache.ResMsgHandler;
import com.bririrex.app.sdk.device.message.handler.DeviceMsgHandler;
import com.bririrex.app.sdk.bz.f.gpsmsg.GpsMessageHandler;
import com.bririrex.app.sdk.business.plane.handler.PlaneMsgHandler;
import com.bririrex.app.sdk.bz.live.handler.LiveMsgHandler;
import com.bririrex.app.sdk.config.NetConstants;
import com.bririrex.app.sdk.remote.RequestHandler;
import com.bririrex.app.sdk.mail.MailMsgHandler;
import com.bririrex.app.sdk.msg.handler.NvtDeviceMsgHandler;
import com.bririrex.app.sdk.msg.handler.NvtLiveMsgHandler;

public class HandlerFactory {
    /**
     * Created eagerly when the class loads, so getInstance always returns the same object.
     */
    private static HandlerFactory instance = new HandlerFactory();
    
    /**
     * 获取Factory单例
     */
    public static HandlerFactory getInstance(){
        return instance;
    }

    /**
     * 按设备类型和URL标志缓存的处理器
     */
    public SparseArray<SparseArray<RequestHandler>> handlerCache = new SparseArray<>();

    /**
     * 获取处理器，已创建的从缓存中取
     * @param urlFlag
     * @param deviceType
     * @return 不支持时返回null
     */
    public RequestHandler getHandler(int urlFlag, int deviceType){
        RequestHandler result = null;
        // The cache is checked first: the outer array is keyed by deviceType, the inner by
        // urlFlag.
        if (handlerCache.get(deviceType) != null) {
            result = handlerCache.get(deviceType).get(urlFlag);
            if (result != null) {
                return result;
            }
        }

        switch (deviceType) {
            case 0:
                // Device type 0 always gets a handler. Flag 4 and any unlisted value fall back to
                // MailMsgHandler, which is cached as a separate instance from the one under flag
                // 0.
                switch (urlFlag) {
                    case 0:
                        result = new MailMsgHandler();
                        break;
                    case 1:
                        result =  new DeviceMsgHandler();
                        break;
                    case 2:
                        result =  new ResMsgHandler();
                        break;
                    case 3:
                        result =  new LiveMsgHandler();
                        break;
                    case 5:
                        result =  new GpsMessageHandler();
                        break;
                    case 6:
                        result =  new PlaneMsgHandler();
                        break;
                    default:
                        result =  new MailMsgHandler();
                }
                break;
            case 1:
                // Device type 1 supports only flags 1 to 3; any other flag leaves result null.
                switch (urlFlag) {
                    case 1:
                        result = new NvtDeviceMsgHandler();
                        break;
                    case 2:
                        // Fully qualified because this ResMsgHandler is a different class from the
                        // imported one used for device type 0.
                        result = new com.bririrex.app.sdk.msg.handler.ResMsgHandler();
                        break;
                    case 3:
                        result = new NvtLiveMsgHandler();
                        break;
                    default:
                }
                break;
            default:
        }

        if (result != null) {
            // Creates the inner array on the first handler stored for a device type.
            if (handlerCache.get(deviceType) == null) {
                SparseArray<RequestHandler> cache = new SparseArray<>();
                cache.put(urlFlag, result);
                handlerCache.put(deviceType, cache);
            } else {
                handlerCache.get(deviceType).put(urlFlag, result);
            }
        }
        return result;
    }

    /**
     * 设备的命令路径
     * @param type
     * @return
     */
    public String getCommandPath(int type) {
        // Unknown types yield an empty path rather than null.
        String ip = "";
        switch (type) {
            case 0:
                ip = "/vcam/cmd.cgi?cmd=";
                break;
            case 1:
                ip = "/?";
                break;
            default:
        }
        return ip;
    }

    /**
     * 设备类型对应的标志
     * @param product
     * @return
     */
    public int getPort(int product) {
        // Returns one of NetConstants' flag bits, not a port number. Product 0 gives flagLow (1),
        // product 1 gives flagMid (2), and any other value falls back to flagLow.
        int port = NetConstants.flagLow;
        switch (product) {
            case 0:
                port = NetConstants.flagLow;
                break;
            case 1:
                port = NetConstants.flagMid;
                break;
            default:
        }
        return port;
    }
}
