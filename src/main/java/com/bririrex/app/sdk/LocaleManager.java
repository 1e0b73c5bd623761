package com.bririrex.app.sdk;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.bririrex.app.sdk.config.manager.VConfigManager;
import com.bririrex.app.sdk.config.model.VConfig;
import com.bririrex.app.sdk.locale.LanguageMgr;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.Locale;

/**
 * 应用语言、本地配置及使用统计
 */
public class LocaleManager extends BaseService {
    /** 配置的读写 */
    public VConfigManager store;
    /** 本地配置，与 store.config 为同一对象 */
    public VConfig config;
    /** 启动次数、崩溃次数，记录在同一行配置里 */
    public VConfig statistics;
    /** 手机所在的国家 */
    public Location location = new Location();

    public static class Location {
        public String countryCode = "";
    }

    public LocaleManager(Context context) {
        super(context);
        store = new VConfigManager(context);
        config = store.config;
        statistics = store.config;
    }

    @Override
    public void onStart() {
        super.onStart();
        store.onStart();
        updateLocale();
        location.countryCode = readCountryCode();
    }

    private String readCountryCode() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm != null ? tm.getNetworkCountryIso() : null;
        if (StringUtils.isEmpty(code) && tm != null) {
            code = tm.getSimCountryIso();
        }
        if (StringUtils.isEmpty(code)) {
            code = context.getResources().getConfiguration().locale.getCountry();
        }
        return code == null ? "" : code.toUpperCase(Locale.US);
    }

    /**
     * 当前应用语言：已设置的，否则保存的，否则产品默认的
     */
    public Locale getLocale() {
        if (store.locale == null) {
            store.locale = store.getSavedLocale();
        }
        return store.locale;
    }

    public void setLocale(Locale locale) {
        store.setLocale(locale);
    }

    public String getLanguage() {
        return getLocale().getLanguage();
    }

    /**
     * 系统配置变化后重新应用当前语言
     */
    public void updateLocale() {
        Locale locale = getLocale();
        if (locale != null) {
            LanguageMgr.setLanguage(context, locale);
        }
    }

    /**
     * 记录一次崩溃
     */
    public void refresh() {
        store.recordCrash();
    }
}
