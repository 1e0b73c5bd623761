/*
 * Holds a list of option strings with PlanePoint items. It converts between numeric values and
 * option positions by comparing decimal text.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.bz.plane.control.PlanePoint;

import java.util.List;

/**
 * 网络选项工具类
 */
class PlaneNetworkOptions {
    List<PlanePoint> items;
    final PlaneSettingNetwork network;
    String[] options;

    public PlaneNetworkOptions(PlaneSettingNetwork network, String[] options, List items) {
        this.network = network;
        this.options = options;
        this.items = items;
    }

    /**
     * A value of 0 returns index 0 without searching. For other values, the first exact text match
     * is returned, or -1 when there is none. For example, with options {"1","6","11"}, 6 gives 1
     * and 7 gives -1.
     */
    public int indexOfValue(int value) {
        int index = 0;
        if (value != 0) {
            String text = String.valueOf(value);

            for(index = 0; index < this.options.length; ++index) {
                if (text.equals(this.options[index])) {
                    return index;
                }
            }
            index = -1;
        }
        return index;
    }

    public List<PlanePoint> getItems() {
        return this.items;
    }

    /**
     * Any failure returns 0, including non-numeric text, a null entry or an out-of-range index,
     * because the exception is swallowed.
     */
    public int parseOption(int index) {
        int value = 0;
        try {
            value = Integer.valueOf(this.options[index]);
        } catch (Exception e) {
        }
        return value;
    }
}
