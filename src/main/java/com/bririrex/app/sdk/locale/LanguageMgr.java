/*
 * Manages the app's language: it applies a chosen Locale to the app and system Resources, records
 * it in GlobalConfig.defaultLocale and broadcasts message 65537 through the singleton service.
 * resolveLocale picks a startup locale by matching the system locale against a supported-code list
 * such as the one from getSupportedLanguages. buildLocaleList turns the product's language codes
 * into display items that LocaleItem sorts by name. All public methods are static, but setLanguage
 * creates the singleton on first use.
 */
package com.bririrex.app.sdk.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class LanguageMgr extends BaseService {
    /** 单例实例 */
    private static LanguageMgr instance;
    
    private LanguageMgr(Context c) {
        super(c);
    }
    
    /**
     * 获取单例
     */
    public static LanguageMgr getInstance() {
        // Double-checked lazy creation; the first call takes SdkManager's context, so SdkManager
        // must already hold it.
        if (instance == null) {
            synchronized (LanguageMgr.class) {
                if (instance == null) {
                    instance = new LanguageMgr(SdkManager.getInstance().context);
                }
            }
        }
        return instance;
    }
    
    /**
     * 设置应用语言（应用进程实时生效）
     */
    public static boolean setLanguage(Context context, Locale locale) {
        Resources r = context.getResources();
        Configuration config = r.getConfiguration();
        // This is a reference comparison, so an equal but distinct Locale object still goes
        // through the update below.
        if (config.locale != locale) {
            // Reached only when the current config locale differs; returning here leaves
            // GlobalConfig and listeners untouched.
            if (locale == null) {
                Logger.error("LanguageMgr", "setting language Locale instance can not find.");
                return false;
            }
            config.locale = locale;
            Logger.info("LanguageMgr", "new Language  is : " + locale.getLanguage().toString());
            // The same Configuration is applied to the app's Resources and then to the system
            // Resources, so both report the new locale.
            r.updateConfiguration(config, null);
            Resources.getSystem().updateConfiguration(config, null);
        }
        // Set before the dispatch, so listeners that read GlobalConfig.defaultLocale during message
        // 65537 see the new value.
        GlobalConfig.defaultLocale = locale;
        //广播语言变更
        getInstance().dispatchMessage(65537, locale);
        // Returns true even when the locale was already set; the message is still dispatched in
        // that case.
        return true;
    }
    
    /**
     * 获取支持的语言列表
     */
    public static ArrayList<String> getSupportedLanguages() {
        // Builds a new list on each call; resolveLocale falls back to its first entry, which is
        // why en_US comes first.
        ArrayList<String> languageCountryCodes = new ArrayList<String>();
        //ArrayList中语言的顺序会影响对默认语言的选择，默认用英文
        languageCountryCodes.add("en_US");
        languageCountryCodes.add("zh_CN");
        return languageCountryCodes;
    }
    
    /**
     * 构造本地化后的语言名称列表
     */
    public static LocaleItem[] buildLocaleList(Context context, String[] native_language_names,
                                               String[] native_country_names) {
        // Sorting puts codes with the same language prefix next to each other, which the
        // previous-entry check below depends on; the sort is done in place, so the product's array
        // stays sorted afterwards.
        String[] language_codes = GlobalConfig.productType.languages;
        Arrays.sort(language_codes);
        //已经添加到localeItems中的项个数
        int jj = 0;
        LocaleItem[] localeItems = new LocaleItem[language_codes.length];
        for (int ii = 0; ii < language_codes.length; ++ii) {
            Locale locale;
            //1、对已定义的语言编码进行处理
            if (language_codes[ii].length() != 5) {
                continue;
            }
            
            // Language is taken from characters 0-1 and country from 3-4; the separator at index 2
            // is not checked.
            String language = language_codes[ii].substring(0, 2);
            String country = language_codes[ii].substring(3, 5);
            locale = new Locale(language, country);
            
            // If we have the same language as the previous locale, we
            // must be showing the list in native name mode.
            // Modify the previous entry in the list to include the country.
            if (0 == jj) {
                Logger.info("LanguageMgr", "adding initial " + capitalize(locale.getDisplayLanguage(locale)));
                localeItems[jj++] = new LocaleItem(capitalize(locale.getDisplayLanguage(locale)), locale);
            } else if (localeItems[jj - 1].locale.getLanguage().equals(language)) {
                localeItems[jj - 1].name = capitalize(getLocalizedName(localeItems[jj - 1].locale,
                        native_language_names, native_country_names));
                localeItems[jj++] = new LocaleItem(capitalize(getLocalizedName(locale, native_language_names,
                        native_country_names)), locale);
            } else {
                // The "zz_ZZ" code gets the fixed name "Pseudo..." only in this branch, not when
                // it is the first entry.
                String name = language_codes[ii].equals("zz_ZZ") ? "Pseudo..." : capitalize(locale.getDisplayLanguage(locale));
                localeItems[jj++] = new LocaleItem(name, locale);
            }
        }
        
        //重新构造语言列表，去除数组中空的语言列表项
        LocaleItem[] realLocalItems = new LocaleItem[jj];
        // Copies only the jj filled slots, dropping the trailing nulls left by skipped codes.
        for (int ii = 0; ii < jj; ++ii) {
            realLocalItems[ii] = localeItems[ii];
        }
        
        //按名称排序
        Arrays.sort(realLocalItems);
        // The copy has been sorted by LocaleItem's collator, so the order follows display names,
        // not codes.
        return realLocalItems;
    }
    
    private static String capitalize(String s) {
        // Empty input is returned unchanged; otherwise only the first character is upper-cased.
        if (s.length() == 0) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
    //获得用rfc3066中的语言代码表示的对应的本地化名中的语言名称
    private static String getLocalizedName(Locale locale, String[] language_codes, String[] language_names) {
        // toString gives the "zh_CN" form; it is matched against the first array, and the name at
        // the same index in the second array is returned, else the locale's display name in its
        // own language.
        String rfc3066code = locale.toString();
        for (int i = 0; i < language_codes.length; ++i) {
            if (language_codes[i].equals(rfc3066code)) {
                return language_names[i];
            }
        }
        return locale.getDisplayName(locale);
    }
    
    //根据系统设置的语序获取要设置的语言包
    public static Locale resolveLocale(ArrayList<String> supportedLanguages) {
        Locale defaultLocale = Locale.getDefault();
        //未提供支持的语言列表
        if (supportedLanguages == null || supportedLanguages.isEmpty()) {
            return defaultLocale;
        }
        //在支持的语言列表中查找系统语言，找不到则取列表第一项
        String defaultLanguageAndCountry = defaultLocale.getLanguage() + "_" + defaultLocale.getCountry();
        boolean found = false;
        for (String preferredLocale : supportedLanguages) {
            if (preferredLocale.equalsIgnoreCase(defaultLanguageAndCountry)) {
                found = true;
                break;
            }
        }
        if (found == false) {
            // Example: a system locale of fr_FR is not in ["en_US", "zh_CN"], so "en_US" is used
            // and Locale.US is returned.
            defaultLanguageAndCountry = supportedLanguages.get(0);
        }
        // Any other matched code falls through to the system default locale.
        if (defaultLanguageAndCountry.equals("zh_CN")) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if (defaultLanguageAndCountry.equals("en_US")) {
            return Locale.US;
        } else {
            return defaultLocale;
        }
    }
    
}
