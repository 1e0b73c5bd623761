/*
 * Static helpers that start system screens and read device state for the connection UI. installApk
 * and the open*Settings methods build intents and start them from the given context;
 * openLocationSettings first calls isGpsEnabled and shows a toast through ToastUtil.
 * isTetheringSupported and isTetheringActive call ConnectivityManager methods by name through
 * reflection and turn any failure into false. isTetheringActive matches tethered interface names
 * against the shared tetherInterfaceName, and isCharging reads the last battery broadcast.
 */
package com.bririrex.app.ui.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.Settings;

import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class CommonUiUtils
{
    
    /**
     * Substring that isTetheringActive looks for in tethered interface names; it is
     * package-visible and mutable, so code in this package can change which interfaces count.
     */
    static String tetherInterfaceName = "rndis";
    
    public static void installApk(Context context, File file)
    {
        // 安装下载后的软件
        if (!file.exists())
        {
            // A missing file is only logged; the intent below is still built and started.
            Logger.info("CommonUiUtils", "installApp file unexists");
        }
        
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context need not be an Activity, and starting an activity from any other
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
    
    public static void openTetherSettings(Context context, boolean force)
    {
        // With force false the method does nothing.
        if (force)
        {
            Logger.info("CommonUiUtils", "openTetherSettings");
            Intent intent;
            try
            {
                intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                // Targets the settings app's tether screen directly; if that component cannot be
                // started, the exception lands in the catch below.
                ComponentName cn = new ComponentName("com.android.settings",
                        "com.android.settings.TetherSettings");
                intent.setComponent(cn);
                // Brings an existing instance of the screen forward instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            }
            catch (Exception e)
            {
                // fall back to the general settings page
                intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            }
        }
    }
    
    public static boolean isGpsEnabled(Context ctx)
    {
        LocationManager locationManager = ((LocationManager) ctx
                .getSystemService(Context.LOCATION_SERVICE));
        // 获取所有LocationProvider类型
        boolean isEnableGps = false;
        if (locationManager == null) return isEnableGps;
        // getAllProviders lists providers whether or not they are enabled, so the result only says
        // that a GPS provider exists on the device.
        List<String> accessibleProviders = locationManager.getAllProviders();
        
        if (accessibleProviders == null) return isEnableGps;
        
        if (accessibleProviders.contains(LocationManager.GPS_PROVIDER))
        {
            isEnableGps = true;
        }
        return isEnableGps;
    }
    
    /**
     * open the gps settings page when forced and a gps provider exists
     * 
     * @param ctx
     *            : the context
     * @param forceLaunch
     *            : whether the page should be opened
     */
    public static void openLocationSettings(Context ctx, boolean forceLaunch)
    {
        // isGpsEnabled is true only when a GPS provider is listed, so on a device without one the
        // page is not opened even when forced.
        if (forceLaunch && isGpsEnabled(ctx))
        {
            ToastUtil.showShort(2131100204);
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            ctx.startActivity(intent);
        }
    }
    
    /**
     * is tethering supported, queried through reflection
     */
    public static boolean isTetheringSupported(Context ctx)
    {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try
        {
            // Any failure ends in the catch and yields false, including a null ConnectivityManager
            // (cm.getClass throws inside the try) or a missing method.
            Class<?> my_class = cm.getClass();
            Method my_method = my_class.getMethod("isTetheringSupported");
            my_method.setAccessible(true);
            result = (Boolean) my_method.invoke(cm);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
    
    public static boolean isTetheringActive(Context ctx)
    {
        boolean result = false;
        String[] interfaces;
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try
        {
            Class<?> my_class = cm.getClass();
            Method my_method = my_class.getMethod("getTetheredIfaces");
            my_method.setAccessible(true);
            interfaces = (String[]) my_method.invoke(cm);
            if (interfaces == null) return result;
            // Stops at the first match: with the default name an interface such as "rndis0"
            // counts, while one without that substring does not.
            for (String temp : interfaces)
            {
                if (temp == null) continue;
                // usb tethering interface name
                if (temp.contains(tetherInterfaceName))
                {
                    result = true;
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
    

    public static boolean isCharging(Context ctx)
    {
        // A null receiver registers nothing and only returns the last sticky battery broadcast.
        Intent intentStatus = ctx.registerReceiver(null, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        int chargeStatus = intentStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // Only USB power counts; AC or wireless plugged values, and the -1 default when the extra
        // is absent, all give false.
        return chargeStatus == BatteryManager.BATTERY_PLUGGED_USB;
    }
}
