/*
 * Answers device and product questions: a firmware threshold, model-name lists, host and prefix
 * matching, and the SD card text for settings. Most results depend on GlobalConfig.productType and
 * GlobalConfig.flavorPrefixes, which must be set first. stripModelPrefix records the removed
 * prefix in device.filtedWifiHead, and prependModelPrefix puts it back.
 */
package com.bririrex.app.sdk.config;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.update.UpdaterMgr;
import com.bririrex.app.sdk.utils.StringUtils;

public class ProductCatalog {

    public static String[] ddpaiModelNames = new String[] {"DDPai M5", "DDPai M6", "DDPai X121", "DDPai X122", "DDPai X123", "DDPai X230", "DDPai X231", "DDPai X431", "DDPai X432", "DDPai X433", "DDPai X435"};


    /**
     * Delegates to UpdaterMgr.isVersionNewer against a fixed boundary version; device must not be
     * null.
     */
    public static boolean hasV2Firmware(Device device) {
        String boundary;
        boundary = "v2.2.0.3";
        return UpdaterMgr.isVersionNewer(device.version, boundary);
    }

    public static boolean isNewModel(Device device) {
        if (device == null) {
            return false;
        }
        return isDdpaiXModel(device.model);
    }

    /**
     * The check is case-insensitive. This list differs from ddpaiModelNames, so isNewModel and
     * isDdpaiModel may disagree on one device.
     */
    public static boolean isDdpaiXModel(String model) {
        if (model == null) {
            return false;
        }
        return model.equalsIgnoreCase("DDPai X720")
                || model.equalsIgnoreCase("DDPai X121")
                || model.equalsIgnoreCase("DDPai X122")
                || model.equalsIgnoreCase("DDPai X123")
                || model.equalsIgnoreCase("DDPai X230")
                || model.equalsIgnoreCase("DDPai X231")
                || model.equalsIgnoreCase("DDPai X431")
                || model.equalsIgnoreCase("DDPai X432")
                || model.equalsIgnoreCase("DDPai X433")
                || model.equalsIgnoreCase("DDPai X435");
    }

    /**
     * True for the same seven product types whose names stripModelPrefix strips.
     */
    public static boolean isSpecialProduct() {
        return GlobalConfig.productType == ProductType.Autoculus
                || GlobalConfig.productType ==  ProductType.Custom_eroad
                || GlobalConfig.productType ==  ProductType.Custom_NE
                || GlobalConfig.productType ==  ProductType.Custom_philips
                || GlobalConfig.productType ==  ProductType.DDPai
                || GlobalConfig.productType ==  ProductType.Youmera
                || GlobalConfig.productType ==  ProductType.Custom_kupai;
    }

    /**
     * E.g. if stripping left filtedWifiHead as "ABC-", prepending "X1" gives "ABC-X1".
     */
    public static String prependModelPrefix(String removedModel, Device device) {
        String devWifiHead = device.filtedWifiHead;
        return devWifiHead + removedModel;
    }

    /**
     * Other product types get the model back unchanged. The listed types may get null when no
     * prefix matches, so callers must handle null.
     */
    public static String stripModelPrefix(String originalModel, Device deviceForPrefix) {
        switch (GlobalConfig.productType) {
            case DDPai:
            case Custom_eroad:
            case Custom_NE:
            case Custom_philips:
            case Custom_kupai:
            case Autoculus:
            case Youmera:
                return processPrefixStripping(originalModel, deviceForPrefix);
            default:
                return originalModel;
        }
    }

    /**
     * Two fixed host addresses pass whatever the model; otherwise the name must start with a
     * current flavor prefix. hostAddress must not be null.
     */
    public static boolean isAllowedHost(String modelName, String hostAddress) {
        if (hostAddress.equalsIgnoreCase("192.168.42.200") || hostAddress.equalsIgnoreCase("203.0.113.1")) {
            return true;
        }
        return matchesDdpaiPrefix(modelName);
    }

    /**
     * The name is unquoted and lower-cased before startsWith, so only lower-case prefixes can
     * match. "*" is skipped, not treated as a wildcard.
     */
    public static boolean matchesDdpaiPrefix(String modelName) {
        boolean isMatched = false;
        String trimmed = StringUtils.stripQuotes(modelName);
        for (String prefix : GlobalConfig.flavorPrefixes) {
            if (prefix.equals("*")) {
                continue;
            }
            if (trimmed.toLowerCase().startsWith(prefix)) {
                isMatched = true;
                break;
            }
        }
        return isMatched;
    }

    /**
     * Returns on the first case-insensitive hit in ddpaiModelNames; a null device or null model
     * gives false.
     */
    public static boolean isDdpaiModel(Device device) {
        boolean foundMatch = false;
        if (device != null) {
            for (int i = 0; i < ddpaiModelNames.length; i++) {
                foundMatch = ddpaiModelNames[i].equalsIgnoreCase(device.model);
                if (foundMatch) {
                    return foundMatch;
                }
            }
            return foundMatch;
        }
        return false;
    }

    /**
     * Same test as matchesDdpaiPrefix, but always with the Custom_NE prefixes, whatever
     * productType is current.
     */
    public static boolean matchesCustomNePrefix(String modelName) {
        boolean isMatched = false;
        String trimmed = StringUtils.stripQuotes(modelName);
        String[] prefixes = ProductType.Custom_NE.flavorPrefixes;
        for (String prefix : prefixes) {
            if (prefix.equals("*")) {
                continue;
            }
            if (trimmed.toLowerCase().startsWith(prefix)) {
                isMatched = true;
                break;
            }
        }
        return isMatched;
    }

    // 前缀比较不区分大小写，"*" 表示保留原名
    private static String processPrefixStripping(String model, Device deviceForPrefix) {
        // Prefixes are tried in array order and the first hit wins, so a "*" listed before a
        // matching prefix keeps the name whole. E.g. with prefixes {"abc-"}, "ABC-X1" stores
        // "ABC-" in filtedWifiHead in its original case and returns "X1", while "Q5" matches
        // nothing and returns null.
        boolean isRemoved = false;
        for (String prefix : GlobalConfig.productType.flavorPrefixes) {
            if (prefix.equals("*")) {
                isRemoved = true;
                break;
            }
            if (model.toLowerCase().startsWith(prefix)) {
                if (deviceForPrefix != null) {
                    deviceForPrefix.filtedWifiHead = model.substring(0, prefix.length());
                }
                model = model.substring(prefix.length());
                isRemoved = true;
                break;
            }
        }

        if (!isRemoved) {
            model = null;
        }
        return model;
    }

    /**
     * The SD card state shown in the device settings list: formatting, normal (states 0, 4, 5),
     * no card (2, sdCapacity 0), not loaded (3, sdCapacity -1), otherwise an error.
     */
    public static String getStorageText(int sdcardState, Device device) {
        int resId;
        // The formatting flag overrides any state code; with a null device only sdcardState
        // decides.
        if (device != null && device.resStatis.isFormatting) {
            resId = R.string.sdcard_state_formatting;
        } else if (sdcardState == 0 || sdcardState == 4 || sdcardState == 5) {
            resId = R.string.sdcard_state_normal;
        } else if (sdcardState == 2) {
            resId = R.string.sdcard_state_none;
        } else if (sdcardState == 3) {
            resId = R.string.sdcard_state_unloaded;
        } else {
            resId = R.string.sdcard_state_error;
        }
        // Needs SdkManager's context to be set, as the text comes from Android string resources.
        return SdkManager.getInstance().context.getString(resId);
    }
}
