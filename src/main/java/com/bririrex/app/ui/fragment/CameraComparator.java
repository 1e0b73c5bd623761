/*
 * Orders Device entries for the camera list: online devices before offline ones, then among online
 * devices the last-login one first, then devices bound to the current phone. compare casts both
 * arguments to Device and delegates to compareItems.
 */
package com.bririrex.app.ui.fragment;

import java.util.Comparator;

import com.bririrex.app.sdk.device.info.Device;

class CameraComparator implements Comparator {
    final CamerasFragment fragment;

    CameraComparator(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 设备信息排序器
     * 离线设备向后排，在线设备向前排
     * 在线设备中，最后登录的设备排最前，其次是绑定当前手机的设备
     */
    public int compareItems(Device device1, Device device2) {
        // Ties stay 0, so a stable sort keeps their order. For example, two online devices both
        // marked last-login return 0 without checking phone binding, while two offline devices
        // where only the first is bound return -1.
        int result = 0;
        if (device1.isOnLine && !device2.isOnLine) {
            result = -1;
        } else if (!device1.isOnLine && device2.isOnLine) {
            result = 1;
        }  else if (device1.isOnLine && device2.isOnLine) {
            if(device1.isLastLogin && !device2.isLastLogin){
                result = -1;
            }else if(!device1.isLastLogin && device2.isLastLogin){
                result = 1;
            }else if (!device1.isLastLogin && !device2.isLastLogin){
                if(device1.isBoundToCurrentPhone() && !device2.isBoundToCurrentPhone()){
                    result = -1;
                }else if(!device1.isBoundToCurrentPhone() && device2.isBoundToCurrentPhone()){
                    result = 1;
                }
            }
        } else {
            if (device1.isBoundToCurrentPhone() && !device2.isBoundToCurrentPhone()) {
                result = -1;
            } else if (!device1.isBoundToCurrentPhone() && device2.isBoundToCurrentPhone()) {
                result = 1;
            }
        }
        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Any argument that is not a Device throws ClassCastException here.
        return this.compareItems((Device) o1, (Device) o2);
    }
}
