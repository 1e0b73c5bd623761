/*
 * Holds app-wide configuration as static mutable fields: build flags, the current product type,
 * and the absolute path of each storage directory the app uses. A static initializer sets default
 * paths under the external storage root. setupDirectories later recomputes the paths from a given
 * root and the package name, moves an older folder layout, reads server URL prefixes from a
 * properties file, creates the folders and adds .nomedia marker files. loadCustomMakeConfig
 * separately reads a bundled asset to choose the product type, the debug flag and the language
 * list, and other code reads these fields directly.
 */
package com.bririrex.app.sdk;

import android.content.Context;
import android.os.Environment;

import com.bririrex.app.sdk.bz.usermgr.ServerUrls;
import com.bririrex.app.sdk.prefs.PrefsHelper;
import com.bririrex.app.sdk.locale.LanguageMgr;
import com.bririrex.app.sdk.sync.SyncConfig;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

/**
 * app配置
 *
 */
public class GlobalConfig {

    //sandbox环境
    public static boolean sandboxEnabled = false;
    /**
     * When true, ProductType.getAppId appends _beta to the selected product's app id.
     */
    public static boolean betaEnabled    = false;
    /**
     * Starts true; loadCustomMakeConfig sets it from release_type, and setupDirectories sets it
     * back to true when a dd entry exists under appRootDir.
     */
    public static boolean debugMode = true;
    //各产品的flavor前缀
    public static final String[] flavorPrefixes = {"vyou_", "philips_", "lifeng_", "ne_", "fpv_", "skyworth_", "*"};

    // 当前产品类型
    public static ProductType productType = ProductType.DDPai;
    /**
     * Written into the shared Custom_NE constant's appId when the asset's mfg value is mola.
     */
    public static String molaAppId = "camera_app_android_mola";

    /**
     * Written into the shared Custom_NE constant's appId when the asset's mfg value is fpvcam.
     */
    public static String fpvcamAppId = "camera_app_android_fpvcam";

    /**
     * Resolved once at class load from the full supported-language list; ProductType constants
     * built with a null locale take this value.
     */
    public static Locale defaultLocale = LanguageMgr.resolveLocale(LanguageMgr.getSupportedLanguages());

    /**
     * Set from Environment at class load, then replaced by the root given to setupDirectories, and
     * reset to the Environment path if that root fails.
     */
    public static String externalStorageRoot;
    /**应用自身外设卡(sdcard)根目录*/
    public static String appRootDir;
    /**应用外设卡(sdcard)主根目录*/
    public static String vcameraDir;
    /**应用外设卡根目录*/
    public static String baseDir;
    /**应用外设卡videoCache根目录*/
    public static String videoCacheDir;
    /**应用外设卡thumb根目录*/
    public static String thumbDir;
    /**应用外设卡视频根目录*/
    public static String videoDir;
    /**应用外设卡图片根目录*/
    public static String imgDir;
    /**应用外设卡临时文件根目录*/
    public static String tmpDir;
    /**应用缓存文件夹根目录*/
    public static String cacheDir;
    /**应用压缩图片根目录*/
    public static String compressDir;
    /**应用外设卡相册文件根目录*/
    public static String pbDir;
    /**应用外设卡封面文件根目录*/
    public static String coverDir;
    /**应用外设卡路线文件根目录*/
    public static String routeDir;
    /**应用外设卡路线缩略图文件根目录*/
    public static String routeThumbDir;
    /**应用外设卡路线文件主目录*/
    public static String routeRootDir;
    /**行车记录仪操作指令*/
    public static String actionDir;
    /**使用说明*/
    public static String userManualDir;
    /**音乐文件根目录*/
    public static String musicDir;
    
    /**是否启用自动升级*/
    public static boolean autoUpdateEnabled = true;
    public static boolean testMode          = false;
    
    public static int configVersion = -1;
    static {
        // Default layout used until setupDirectories runs: baseDir and vcameraDir are the same
        // path and the other folders sit directly under it.
        externalStorageRoot = "" + Environment.getExternalStorageDirectory();
        baseDir             = externalStorageRoot + "/vcamera";
        vcameraDir          = externalStorageRoot + "/vcamera";
        appRootDir          = baseDir;
        thumbDir            = appRootDir + "/thumb/";
        imgDir              = appRootDir + "/img/";
        videoDir            = appRootDir + "/video/";
        videoCacheDir       = appRootDir + "/video/cache/";
        musicDir            = appRootDir + "/music/";
        tmpDir              = appRootDir + "/tmp/";
        cacheDir            = tmpDir + "/cache/";
        compressDir         = tmpDir + "/compress/";
        pbDir               = appRootDir + "/pb/";
        coverDir            = appRootDir + "/cover/";
        routeDir            = appRootDir + "/route/";
        routeThumbDir       = appRootDir + "/routeThumb/";
        routeRootDir        = appRootDir + "/route/";
        actionDir           = appRootDir + "/action/";
        userManualDir       = appRootDir + "/usermanul/";
    }
    

    /**
     * Moves a legacy tree at baseDir to vcameraDir when vcameraDir is not yet a directory, then
     * moves img, video, thumb, tmp, pb and cover to their current paths. renameTo results are
     * ignored and any exception is swallowed, so a failed step leaves the remaining folders where
     * they were.
     */
    private static void migrateOldDirs() {
        try {
            // 迁移老的目录，新目录独立于app
            File vCameraDir = new File(vcameraDir);
            // Example: with root /sdcard and suffix .ddpai, migration happens only if
            // /sdcard/vcamera.ddpai is missing and /sdcard/vcamera exists.
            if (!vCameraDir.exists() || !vCameraDir.isDirectory()) {
                vCameraDir = new File(baseDir);
                if (vCameraDir.exists() && vCameraDir.isDirectory()) {
                    //关闭log
                    Logger.setLogDir(baseDir);
                    Logger.close();
                    //更名
                    vCameraDir.renameTo(new File(vcameraDir));
                    new File(vcameraDir + "/img/").renameTo(new File(imgDir));
                    new File(vcameraDir + "/video/").renameTo(new File(videoDir));
                    // thumb, tmp, pb and cover move into appRootDir, a different tree, so its
                    // parent must exist before those renames can succeed.
                    FileUtils.createDir(appRootDir);
                    new File(vcameraDir + "/thumb/").renameTo(new File(thumbDir));
                    new File(vcameraDir + "/tmp/").renameTo(new File(tmpDir));
                    new File(vcameraDir + "/pb/").renameTo(new File(pbDir));
                    new File(vcameraDir + "/cover/").renameTo(new File(coverDir));
                }
            }
        } catch (Exception e) {
            // ok,do nothing
        }
    }

    /**
     * 读取用于定制的产品配置
     *
     * @param context
     */
    public static void loadCustomMakeConfig(Context context) {
        // Without a context no asset can be read, so all defaults stay in place.
        if (context == null) {
            return;
        }
        // Runs before the asset is opened, so preferences are initialized even when the asset is
        // missing.
        PrefsHelper.init(context);
        InputStream in = null;
        try {
            in = context.getAssets().open("custom_make_cfg");
            Properties prop = new Properties();
            prop.load(in);
            String mfg = prop.getProperty("mfg");
            String lan = prop.getProperty("lan");
            String rt = prop.getProperty("release_type");
            
            // A missing mfg falls through to the ddp branch, and a missing lan leads to the early
            // return below.
            if (StringUtils.isEmpty(mfg)) {
                mfg = "ddp";
            }
            if (StringUtils.isEmpty(lan)) {
                lan = "dft";
            }
            //默认为debug环境，方便测试，最终发布前一定要设release。
            debugMode = StringUtils.isEmpty(rt) ? true : rt.equalsIgnoreCase("debug");
            com.bririrex.app.sdk.config.ServerUrls.useTestServers();
            // An mfg value matching no branch leaves productType at its current value, and only
            // the ddp branch changes SyncConfig.rebootRequired.
            if (mfg.equals("ddp")) {
                productType = ProductType.DDPai;
                SyncConfig.rebootRequired = false;
            } else if (mfg.equals("youmera")) {
                productType = ProductType.Youmera;
            } else if (mfg.equals("autoculus")) {
                productType = ProductType.Autoculus;
            } else if (mfg.equals("jwd")) {
                productType = ProductType.Custom_philips;
            } else if (mfg.equals("eroad")) {
                productType = ProductType.Custom_eroad;
                autoUpdateEnabled = false;
            } else if (mfg.equals("dod")) {
                productType = ProductType.Custom_DOD;
                autoUpdateEnabled = false;
            } else if (mfg.equals("ne")) {
                productType = ProductType.Custom_NE;
                autoUpdateEnabled = false;
            } else if (mfg.equals("cameranow")) {
                // cameranow, fpvcam and mola all reuse the Custom_NE constant and overwrite its
                // appId. Enum constants are single shared instances, so the new id applies to
                // every use of Custom_NE for the rest of the process.
                productType = ProductType.Custom_NE;
                productType.appId = "camera_app_android_cameranow";
                autoUpdateEnabled = false;
            } else if (mfg.equals("fpvcam")) {
                productType = ProductType.Custom_NE;
                productType.appId = fpvcamAppId;
                autoUpdateEnabled = false;
            } else if (mfg.equals("mola")) {
                productType = ProductType.Custom_NE;
                productType.appId = molaAppId;
                autoUpdateEnabled = false;
            } else if (mfg.equals("kupai")) {
                productType = ProductType.Custom_kupai;
            }
            // 定制语言。如：zh_CN/en_US
            if (lan.equals("dft")) {// 默认的，不用处理
                return;
            }
            ArrayList<String> languages = new ArrayList<String>();
            // 确保是已支持的语言
            ArrayList<String> supportedLanguages = LanguageMgr.getSupportedLanguages();
            // Example: lan zh_CN/fr_FR/en_US, with zh_CN and en_US supported, yields [zh_CN,
            // en_US] in asset order; entries must match exactly.
            String[] temps = lan.split("/");
            for (String temp : temps) {

                if (supportedLanguages.contains(temp)) {
                    languages.add(temp);
                }
            }
            // If no entry matches, the product keeps the languages and locale set by its
            // constructor; otherwise both are overwritten on the shared enum constant.
            if (!languages.isEmpty()) {
                productType.languages = languages.toArray(new String[languages.size()]);
                // 设置默认语言
                productType.locale = LanguageMgr.resolveLocale(languages);
            }
        } catch (IOException e) {
            // 不作处理
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * 初始化配置
     * @param root
     * @param cxt
     */
    public static void setupDirectories(String root, Context cxt) {
    	// Paths built from this root are tried first; the fallback below uses the Environment root
    	// instead.
    	externalStorageRoot = root;
    	baseDir   = externalStorageRoot + "/vcamera";
    	
    	// cxt must be non-null, since its package name drives every per-app path below.
    	String packgName = cxt.getPackageName();
    	// Keeps the last package segment with its leading dot: a package ending in .vcameraclient
    	// yields .vcameraclient, which is then mapped to .ddpai.
    	String pkgSuffix = packgName.substring(packgName.lastIndexOf("."));
    	if(pkgSuffix.equals(".vcameraclient")){
    		pkgSuffix = ".ddpai";
    	}
    	// Example: root /sdcard and suffix .ddpai give /sdcard/vcamera.ddpai and imgDir
    	// /sdcard/vcamera.ddpai/img.ddpai/; media folders live here, outside the package-specific
    	// tree.
    	vcameraDir          = externalStorageRoot + "/vcamera" + pkgSuffix;
        imgDir              = vcameraDir + "/img" + pkgSuffix + "/";
        videoDir            = vcameraDir + "/video" + pkgSuffix + "/";
        videoCacheDir       = vcameraDir + "/video" + pkgSuffix + "/cache/";
        routeRootDir        = vcameraDir + "/route" + pkgSuffix + "/";
        
    	// The remaining folders live under Android/data/<package> on the chosen root.
    	appRootDir = externalStorageRoot + "/Android/data/" + packgName;
        thumbDir   = appRootDir + "/thumb/";
        tmpDir     = appRootDir + "/tmp/";
        cacheDir   = tmpDir + "/cache/";
        compressDir   = tmpDir + "/compress/";
        pbDir      = appRootDir + "/pb/";
        coverDir   = appRootDir + "/cover/";
        routeDir   = appRootDir + "/route/";
        routeThumbDir = appRootDir + "/routeThumb/";
        actionDir  = appRootDir + "/action/";
        userManualDir = appRootDir + "/usermanul/";
        musicDir   = appRootDir + "/music/";
        
        // Runs after every path field is set, because migration reads vcameraDir, baseDir and the
        // destination fields.
        migrateOldDirs();

        // If appRootDir or imgDir cannot be created, every path is rebuilt from the Environment
        // root. baseDir is not rebuilt, so the second migration still looks for the old tree under
        // the caller's root.
        if (!FileUtils.createDir(appRootDir) || !FileUtils.createDir(imgDir)) {
        	externalStorageRoot = "" + Environment.getExternalStorageDirectory();
            vcameraDir          = externalStorageRoot + "/vcamera" + pkgSuffix;
            imgDir              = vcameraDir + "/img" + pkgSuffix + "/";
            videoDir            = vcameraDir + "/video" + pkgSuffix + "/";
            videoCacheDir       = vcameraDir + "/video" + pkgSuffix + "/cache/";
            routeRootDir        = vcameraDir + "/route" + pkgSuffix + "/";
            
            appRootDir = externalStorageRoot + "/Android/data/" + packgName;
            thumbDir   = appRootDir + "/thumb/";
            tmpDir     = appRootDir + "/tmp/";
            cacheDir   = tmpDir + "/cache/";
            compressDir   = tmpDir + "/compress/";
            pbDir      = appRootDir + "/pb/";
            coverDir   = appRootDir + "/cover/";
            routeDir   = appRootDir + "/route/";
            routeThumbDir = appRootDir + "/routeThumb/";
            actionDir  = appRootDir + "/action/";
            userManualDir = appRootDir + "/usermanul/";
            musicDir   = appRootDir + "/music/";
            migrateOldDirs();
        }
        
        //加载配置
        loadServerApiConfig();

        // Must precede the createDir call on Logger.logDir, which depends on this directory.
        Logger.setLogDir(appRootDir);

        // createDir results are ignored here, so a failure leaves a field pointing at a missing
        // folder.
        FileUtils.createDir(appRootDir);
        FileUtils.createDir(Logger.logDir);
        FileUtils.createDir(thumbDir);
        FileUtils.createDir(videoCacheDir);
        FileUtils.createDir(imgDir);
        FileUtils.createDir(videoDir);
        FileUtils.createDir(routeRootDir);
        FileUtils.createDir(tmpDir);
        FileUtils.createDir(cacheDir);
        FileUtils.createDir(cacheDir + "/tmp/");
        FileUtils.createDir(pbDir);
        FileUtils.createDir(coverDir);
        FileUtils.createDir(routeDir);
        FileUtils.createDir(routeThumbDir);
        FileUtils.createDir(actionDir);
        FileUtils.createDir(userManualDir);
        FileUtils.createDir(musicDir);
        FileUtils.createDir(compressDir);
        
        // Each listed folder must hold a regular file named .nomedia; a directory of that name is
        // deleted and replaced. delete fails on a non-empty directory, and then createNewFile
        // returns false and leaves it there. An exception stops the remaining markers and is
        // swallowed.
        try {
        	File f = new File(thumbDir + ".nomedia");
            if(!f.exists()){
            	new File(thumbDir, ".nomedia").createNewFile();
            }else {
            	if(f.isDirectory()){
            		f.delete();
            		new File(thumbDir, ".nomedia").createNewFile();
            	}
            }
            f = new File(pbDir + ".nomedia");
            if(!f.exists()){
            	new File(pbDir, ".nomedia").createNewFile();
            }else {
            	if(f.isDirectory()){
            		f.delete();
            		new File(pbDir, ".nomedia").createNewFile();
            	}
            }
            f = new File(coverDir + ".nomedia");
            if(!f.exists()){
            	new File(coverDir, ".nomedia").createNewFile();
            }else {
            	if(f.isDirectory()){
            		f.delete();
            		new File(coverDir, ".nomedia").createNewFile();
            	}
            }
            f = new File(routeDir + ".nomedia");
            if(!f.exists()){
            	new File(routeDir, ".nomedia").createNewFile();
            }else {
            	if(f.isDirectory()){
            		f.delete();
            		new File(routeDir, ".nomedia").createNewFile();
            	}
            }
            f = new File(videoCacheDir + ".nomedia");
            if(!f.exists()){
            	new File(videoCacheDir, ".nomedia").createNewFile();
            }else {
            	if(f.isDirectory()){
            		f.delete();
            		new File(videoCacheDir, ".nomedia").createNewFile();
            	}
            }
            f = new File(routeThumbDir + ".nomedia");
            if(!f.exists()){
            	new File(routeThumbDir, ".nomedia").createNewFile();
            }else {
            	if(f.isDirectory()){
            		f.delete();
            		new File(routeThumbDir, ".nomedia").createNewFile();
            	}
            }
            f = new File(musicDir + ".nomedia");
            if(!f.exists()){
            	new File(musicDir, ".nomedia").createNewFile();
            }else {
            	if(f.isDirectory()){
            		f.delete();
            		new File(musicDir, ".nomedia").createNewFile();
            	}
            }
            f = new File(compressDir + ".nomedia");
            if(!f.exists()){
            	new File(compressDir, ".nomedia").createNewFile();
            }else {
            	if(f.isDirectory()){
            		f.delete();
            		new File(compressDir, ".nomedia").createNewFile();
            	}
            }
        } catch (Exception e) {
           
        }
        // Any file or directory named dd under appRootDir enables debug mode and sets log level 2,
        // overriding the release_type from the asset.
        File devicePath = new File(appRootDir + "/dd");
        if (devicePath.exists()) {
            //测试模式
            debugMode = true;
            Logger.setLevel(2);
        }
    }
    
    /**
     * Reads the HTTP and HTTPS API prefixes from vcameraDir/config.info. On a read error the
     * finally block still calls setBaseUrls, passing the values read before the failure and null
     * for the rest.
     */
    private static void loadServerApiConfig() {
        FileInputStream ins = null;
        String prefixHttp = null;
        String prefixHttps = null;
        String configPath = vcameraDir + "/config.info";
        File f = new File(configPath);
        try {
            if (!f.exists() || !f.isFile()) {
                return;
            }
            ins = new FileInputStream(f);
            Properties prop = new Properties();
            prop.load(ins);
            prefixHttp = prop.getProperty("server_api_pre_http");
            prefixHttps = prop.getProperty("server_api_pre_https");
        } catch (Exception e) {
            // The logged tag does not match this method's name.
            Logger.error("GlobalConfig.initLocalConfigFile", e);
        } finally {
            IoUtils.closeQuietly(ins);
            // 无配置文件时也设置，未读到的值为null
            ServerUrls.setBaseUrls(prefixHttp, prefixHttps);
        }
    }
}
