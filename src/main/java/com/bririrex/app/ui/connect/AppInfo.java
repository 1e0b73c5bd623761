/*
 * Describes one app activity that can receive a share, with its label and icon, and orders entries
 * so higher priority sorts first.
 */
package com.bririrex.app.ui.connect;

import android.graphics.drawable.Drawable;

public class AppInfo implements Comparable  {
    public String packageName, activityName, label; // appShowName
    public Drawable icon;
    public int priority = -1;

    /**
     * Sorts in descending order, so 899 comes before 699. Equal priorities give 0.
     */
    public int comparePriority(AppInfo another) {
        return priority>another.priority? -1 : priority<another.priority? 1 : 0;
    }

    @Override
    public int compareTo(Object another) {
        return this.comparePriority((AppInfo) another);
    }

    @Override
    public String toString() {
        return "AppInfo [appPkgName=" + packageName + ", appLauncherClassName=" + activityName
                + ", appShowName=" + label + ", appShowIcon=" + icon
                + "]";
    }

}
