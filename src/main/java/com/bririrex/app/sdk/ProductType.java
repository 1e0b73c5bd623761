/*
 * Lists the product variants the app can run as, each with an app id, language codes, a default
 * locale and the flavor prefixes that belong to it. The fields are public and mutable, and
 * GlobalConfig.loadCustomMakeConfig overwrites appId, languages and locale on the selected
 * constant at runtime. getAppId appends a beta suffix when GlobalConfig.betaEnabled is set.
 */
package com.bririrex.app.sdk;

import com.bririrex.app.sdk.locale.LanguageMgr;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 针对不同产品进行分类。
 * 
 */
public enum ProductType {

    DDPai("camera_app_android", new String[] { "zh_CN" }, null, GlobalConfig.flavorPrefixes),
    Youmera("camera_app_android_youmera", new String[] { "en_US" }, null, GlobalConfig.flavorPrefixes),
    Autoculus("camera_app_android_autoculus", new String[] { "en_US" }, null, GlobalConfig.flavorPrefixes),

    // 定制厂家
    Custom_DOD("camera_app_android_dod", new String[] { "en_US" }, null, new String[]{"*"}),
    Custom_eroad("camera_app_android_eroad", new String[] { "en_US" }, null, new String[]{"vyou_", "lifeng_"}),
    Custom_NE("camera_app_android_nine_eagles", new String[] { "zh_CN" }, null, new String[]{"ne_", "mola_", "fpv_"}),
    Custom_kupai("camera_app_android_kupai", new String[] { "zh_CN" }, null, new String[]{"skyworth_"}),
    Custom_philips("camera_app_android_philips", new String[] { "zh_CN" }, null, new String[]{"philips_"}),;

    /**
     * Null or empty languages fall back to the full supported list, and a null locale falls back
     * to GlobalConfig.defaultLocale; each constant passes null, so every constant starts with that
     * default.
     */
    private ProductType(String appId, String[] languages, Locale locale, String[] flavors) {
        this.appId = appId;
        if (languages == null || languages.length == 0) {
            ArrayList<String> languageList = LanguageMgr.getSupportedLanguages();
            this.languages = languageList.toArray(new String[languageList.size()]);
        } else {
            this.languages = languages;
        }
        if (locale == null) {
            this.locale = GlobalConfig.defaultLocale;
        } else {
            this.locale = locale;
        }
        this.flavorPrefixes = flavors;
    }

    public String appId;
    public String[] languages;
    public Locale locale;
    /** 哪些flavor版本属于该产品*/
    public String[] flavorPrefixes;

    /**
     * Example: with betaEnabled true, DDPai returns camera_app_android_beta.
     */
    public String getAppId() {
        return GlobalConfig.betaEnabled ? appId + "_beta" : appId;
    }
}
