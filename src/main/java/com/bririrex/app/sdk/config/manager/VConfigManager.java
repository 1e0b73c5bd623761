/*
 * Loads the persisted VConfig row through VConfigProvider on construction. If the table is empty,
 * it inserts a default row and reads it back, then counts the construction as one app use and
 * writes that count. The manager keeps this in-memory config as shared state. Locale changes,
 * crash counts and saves change that object and write it back through the provider. onStart hands
 * the same object to the session manager, so later edits to config are visible there.
 */
package com.bririrex.app.sdk.config.manager;

import android.content.Context;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.model.VConfig;
import com.bririrex.app.sdk.config.provider.VConfigProvider;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.locale.LanguageMgr;

import java.util.List;
import java.util.Locale;

public class VConfigManager extends BaseService {
    public Locale locale;
    public VConfigProvider provider;
    public VConfig config;

    public VConfigManager(Context context) {
        super(context);
        provider = new VConfigProvider(context);
        List<VConfig> configs = provider.queryAll();

        // Only the first row returned is used, and any further rows are ignored.
        if (configs.size() > 0) {
            config = configs.get(0);

        } else {
            config = new VConfig();

            // The read-back after inserting gives config the _id assigned by storage. updateConfig
            // matches rows on that id, and a fresh VConfig still has configId -1. If the read-back
            // comes back empty, the unsaved default object is kept.
            provider.insertConfig(config);
            List<VConfig> configs2 = provider.queryAll();
            if (!configs2.isEmpty()) {
                config = configs2.get(0);
            }
        }
        // This runs once per construction and is persisted straight away, so each manager instance
        // adds one to the stored use count.
        config.appUseTimes++;
        provider.updateConfig(config);
    }

    @Override
    public void onStart() {
        super.onStart();
        SdkManager.getInstance().sessionManager.setSettings(config);
    }

    //设置语言
    public boolean setLocale(Locale locale) {
        boolean flag = false;
        // config and this.locale change only when LanguageMgr accepts the locale; otherwise the
        // method returns false and stores nothing.
        if (LanguageMgr.setLanguage(context, locale)) {
            if (config != null) {
                config.language = locale.getLanguage();
                config.country = locale.getCountry();

                provider.updateConfig(config);
            } else {
                // A VConfig created here is inserted but not read back, so its configId stays -1.
                config = new VConfig();
                config.language = locale.getLanguage();
                config.country = locale.getCountry();

                provider.insertConfig(config);
            }
            this.locale = locale;
            flag = true;
        }
        return flag;
    }

    //读取保存的语言，未保存时用产品默认语言
    public Locale getSavedLocale() {
        return config != null && config.language != null
                ? new Locale(config.language, config.country)
                : GlobalConfig.productType.locale;
    }

    //同步设备语言
    public void syncSystemLocale() {
        String language = context.getResources().getConfiguration().locale
                .getLanguage();
        String country = context.getResources().getConfiguration().locale
                .getCountry();

        // The system locale is overwritten with GlobalConfig.defaultLocale whenever either its
        // language or its country differs. Nothing happens when defaultLocale is null.
        if (null != GlobalConfig.defaultLocale) {
            if (!GlobalConfig.defaultLocale.getLanguage().equals(language) ||
                    !GlobalConfig.defaultLocale.getCountry().equals(country)) {
                setLocale(GlobalConfig.defaultLocale);
            }
        }
    }

    public void recordCrash() {
        if (config != null) {
            config.crashNum++;
            provider.updateConfig(config);
        }
    }

    /**
     * 保存配置
     */
    public void save(VConfig config) {
        // The argument is written, not this.config, and the row is chosen by the argument's
        // configId.
        provider.updateConfig(config);
    }
}
