/*
 * Five static checks, all with the same body, that report whether a Locale equals
 * Locale.SIMPLIFIED_CHINESE (zh_CN), using GlobalConfig.defaultLocale when given null.
 */
package com.bririrex.app.sdk.locale;

import com.bririrex.app.sdk.GlobalConfig;

import java.util.Locale;

public class LocaleCheck {

    /***************地域判断************************/
    /**
     * 判断是否中文语言（zh_CN）
     * @param locale
     * 目标语言包
     * */
    public static boolean isSimplifiedChinese(Locale locale){
        // Locale.equals compares language, country and variant, so "zh" alone or zh_TW returns
        // false.
        if(locale == null) locale = GlobalConfig.defaultLocale;
        return locale.equals(Locale.SIMPLIFIED_CHINESE);
    }

    /**
     * 判断是否中文语言（zh_CN）
     * @param locale
     * 目标语言包
     * */
    public static boolean isChineseLocale(Locale locale){
        // Same test as isSimplifiedChinese: null uses GlobalConfig.defaultLocale and only zh_CN
        // matches.
        if(locale == null) locale = GlobalConfig.defaultLocale;
        return locale.equals(Locale.SIMPLIFIED_CHINESE);
    }

    /**
     * 判断是否中国语言（zh_CN）
     * @param locale
     * 目标语言包
     * */
    public static boolean isChinaLocale(Locale locale){
        // Same test as isSimplifiedChinese; no region other than zh_CN matches.
        if(locale == null) locale = GlobalConfig.defaultLocale;
        return locale.equals(Locale.SIMPLIFIED_CHINESE);
    }
    
    /**
     * 判断是否中国语言（zh_CN）
     * @param locale
     * 目标语言包
     * */
    public static boolean isZhCnLocale(Locale locale){
        // Same test as isSimplifiedChinese, including the null fallback.
        if(locale == null) locale = GlobalConfig.defaultLocale;
        return locale.equals(Locale.SIMPLIFIED_CHINESE);
    }

    /**
     * 判断是否中文语言（zh_CN）
     * @param locale
     * 目标语言包
     * */
    public static boolean isSimplifiedChineseLocale(Locale locale){
        // Same test as isSimplifiedChinese, including the null fallback.
        if(locale == null) locale = GlobalConfig.defaultLocale;
        return locale.equals(Locale.SIMPLIFIED_CHINESE);
    }
}
