/*
 * Static wrapper over one SharedPreferences file named after the app package; a key's suffix (for
 * example "_tagint") chooses the typed getter or setter. init must run before putValue or
 * getValue.
 */
package com.bririrex.app.sdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/** key后缀类型匹配 */
public class PrefsHelper {
    private static SharedPreferences prefs;
    
    public static void init(Context context) {
        // Later calls are ignored, so the first Context given decides the file.
        if (prefs != null) {
            return;
        }
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
    
    /** 调用该方法时，key的后缀名不能变 */
    public static void putValue(String key, Object value) {
        SharedPreferences.Editor edit = prefs.edit();
        // value must match the suffix's type or the cast throws; a key with no known suffix
        // commits an edit that changes nothing.
        if (key.endsWith("_tagboolean")) {
            edit.putBoolean(key, (Boolean) value);
        } else if (key.endsWith("_tagint")) {
            edit.putInt(key, (Integer) value);
        } else if (key.endsWith("_taglong")) {
            edit.putLong(key, (Long) value);
        } else if (key.endsWith("_tagstring")) {
            edit.putString(key, (String) value);
        } else if (key.endsWith("_tagfloat")) {
            edit.putFloat(key, (Float) value);
        } else if (key.endsWith("_tagset")) {
            edit.putStringSet(key, (Set<String>) value);
        }
        // commit writes synchronously; its boolean result is ignored.
        edit.commit();
    }
    
    /** 调用该方法时，key的后缀名不能变 */
    public static Object getValue(String key, Object defValue) {
        // A key with no known suffix returns defValue unchanged.
        Object value = defValue;
        if (key.endsWith("_tagboolean")) {
            // defValue must be the suffix's boxed type; a null Boolean, Integer, Long or Float
            // defValue throws NullPointerException on unboxing.
            value = prefs.getBoolean(key, (Boolean) defValue);
        } else if (key.endsWith("_tagint")) {
            value = prefs.getInt(key, (Integer) defValue);
        } else if (key.endsWith("_taglong")) {
            value = prefs.getLong(key, (Long) defValue);
        } else if (key.endsWith("_tagstring")) {
            value = prefs.getString(key, (String) defValue);
        } else if (key.endsWith("_tagfloat")) {
            value = prefs.getFloat(key, (Float) defValue);
        } else if (key.endsWith("_tagset")) {
            value = prefs.getStringSet(key, (Set) defValue);
        }
        return value;
    }
    
}
