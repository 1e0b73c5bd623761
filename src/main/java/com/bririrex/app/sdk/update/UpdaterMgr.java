/*
 * Checks remote version lists for app, firmware, relay and compound-version plane updates, matches
 * each entry against the app's own version and the known devices, and keeps the matches in the
 * shared updateInfoList. checkUpdateInfo downloads every version XML into one temp file, parses it
 * with parseModelXml or parseFwVersionXml, and merges each entry with its database row through
 * resolveUpdateInfo. It then picks entries per update type. initialize rebuilds the same list from
 * the database alone, with no network. checkVersion, downloadAll and the two upload methods hand
 * their work to the SDK executor, and the public boolean flags stop a second check, bulk download
 * or upload from starting while one runs. onStart registers the message listeners, and onMessage
 * rebuilds the list, stops the running download or resets flags.
 */
package com.bririrex.app.sdk.update;

import android.content.Context;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.listener.ConfigListener;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.manual.service.ManualService;
import com.bririrex.app.sdk.bz.plane.control.PlaneDescription;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.business.plane.handler.FileDownloadCallback;
import com.bririrex.app.sdk.business.plane.handler.PlaneDescriptInfoHandler;
import com.bririrex.app.sdk.bz.plane.service.PlaneService;
import com.bririrex.app.sdk.bz.update.dao.UpdateInfoDao;
import com.bririrex.app.sdk.updater.model.UpdateInfo;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.config.ServerUrls;
import com.bririrex.app.sdk.callback2.BaseCallback;
import com.bririrex.app.sdk.callback2.TransferListener;
import com.bririrex.app.sdk.download.parallel.DownloadException;
import com.bririrex.app.sdk.http2.FileUploader;
import com.bririrex.app.sdk.http2.HttpDownloader;
import com.bririrex.app.sdk.download.parallel.DownloadTask;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.Md5Utils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TarUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 固件升级管理器
 */
public class UpdaterMgr extends BaseService implements ConfigListener, MessageListener {
    //最新版本
    public List<UpdateInfo> updateInfoList = new ArrayList<>();

    //下载中的文件
    DownloadTask     currentDownloadTask      = null;
    //下载出错回调
    public  BaseCallback     errorListener;
    /**
     * Set at the start of checkUpdateInfo and cleared after the list is rebuilt; while it is true,
     * checkVersion and checkUpdateInfo both return without doing anything.
     */
    public  boolean          isCheckingVersion        = false;
    //是否正在下载所有文件
    public  boolean          isDownloadingAll         = false;
    //是否已比较过无人机版本
    public  boolean          isCompareUpdateInfoPlane;
    //是否检测到中继版本信息
    public  boolean          planeUpdating;
    FileUploader downloader;
    /**
     * Shared by uploadDeviceFw and uploadRepeatFile, so only one upload of either kind can be
     * submitted at a time; both set it before handing the task to the executor.
     */
    public  boolean          isUploading              = false;
    /**
     * When false, checkVersion returns at once and no version check is submitted; it is public so
     * callers can turn checking off.
     */
    public  boolean          allowCheckVersion        = true;
    //是否正在下载当前可用更新的单个文件
    public  boolean          isDownloadingCurrent     = false;
    /**
     * Database of update records, looked up by model; app entries use the product type's app id as
     * their model key.
     */
    public UpdateInfoDao updateInfoDb;

    /** 创建一个版本管理器
     * @param context app上下文 **/
    public UpdaterMgr(Context context) {
        super(context);
        // The DAO is built from the same context the service receives, before onStart registers
        // any listeners.
        updateInfoDb = new UpdateInfoDao(context);
    }

    /**
     * 解析更新信息到list中去
     */
    private List<UpdateInfo> parseUpdateInfos(File tempFile, String serverUrl){
        List<UpdateInfo> infos = null;
        // Under Custom_DOD, any URL whose file name is not fw_version.xml (case ignored) is read
        // in the single-entry FilePath/Version format; every other URL, and every URL under other
        // product types, uses the multi-model format. Example: a per-device URL ending in cam.xml
        // under Custom_DOD goes to parseFwVersionXml.
        if (GlobalConfig.productType == ProductType.Custom_DOD && !FileUtils.getFileName(serverUrl).equalsIgnoreCase("fw_version.xml")) {
            infos = parseFwVersionXml(tempFile, serverUrl);
        } else {
            infos = parseModelXml(tempFile, serverUrl);
        }
        return infos;
    }

    /**
     * 收集需要下载的版本文件地址
     */
    private Set<String> collectTargetModels(List<Device> devices) {
        // A set, so several devices that share one updateSourceUrl cause only one download.
        Set<String> serverUrls = new HashSet<>();
        if (GlobalConfig.productType == ProductType.Custom_DOD) {
            for (Device dev : devices) {
                // Devices with no updateSourceUrl add nothing; only Custom_DOD products read this
                // field here.
                if (!StringUtils.isEmpty(dev.updateSourceUrl)) {
                    serverUrls.add(dev.updateSourceUrl);
                }
            }
        }
        // The shared firmware version URL is always added, so the returned set is never empty.
        serverUrls.add(ServerUrls.firmwareVersionUrl);
        return serverUrls;
    }

    /**
     * 更新文件是否已存在且校验通过
     */
    public static boolean isUpdateFileValid(UpdateInfo info) {
        // The file name from the server is appended directly to tmpDir, the same path downloadFile
        // writes to.
        File file = new File(GlobalConfig.tmpDir + info.fileName);
        // Names such as "../x" resolve outside the temp folder and are rejected before the file is
        // touched.
        if (!isInsideTmpDir(file)) {
            return false;
        }
        if (file.exists()) {
            // With no MD5 from the server, existence alone counts as a valid file.
            if (StringUtils.isEmpty(info.md5Code)){
                return true;
            }
            //使用md5码来判断文件是否完整，且是正确的
            String fileMd5 = Md5Utils.fileMd5(file);
            Logger.debug(UpdaterMgr.class.getSimpleName(), GlobalConfig.tmpDir + info.fileName + "--md5:::" + "file:" +fileMd5+", server:"+info.md5Code);
            // The server hash and the computed hash are compared ignoring case; a missing file
            // falls through to false.
            if (info.md5Code.equalsIgnoreCase(fileMd5)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 文件是否位于临时文件夹内
     */
    private static boolean isInsideTmpDir(File file) {
        try {
            // Canonical paths resolve ".." segments and links, so the prefix test below compares
            // real locations.
            String base = new File(GlobalConfig.tmpDir).getCanonicalPath();
            // The trailing separator keeps a sibling folder from passing: with base "/data/tmp/",
            // the path "/data/tmp2/x" does not match, while "/data/tmp/x" does.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            Logger.warn(UpdaterMgr.class.getSimpleName(), "", e);
            return false;
        }
    }

    /**
     * 目标版本是否比当前版本新
     * @param curVersion 当前版本
     * @param destVersion 目标版本
     */
    public static boolean isVersionNewer(String curVersion, String destVersion) {
        //curVersion假定正确，destVersion检查
        if (StringUtils.isEmpty(curVersion)) {
            // An unknown current version treats any target as newer; an empty target is never
            // newer.
            return true;
        }
        if (StringUtils.isEmpty(destVersion)) {
            return false;
        }
        // A negative result from compareVersion is read as the current version being older, and a
        // positive one as newer.
        int tmp = TarUtils.compareVersion(curVersion, destVersion);
        if (tmp != 0) {
            return tmp < 0;
        }
        // When compareVersion reports a tie, the raw strings decide lexicographically; identical
        // strings give 0 and therefore false.
        tmp = curVersion.compareTo(destVersion);
        return  tmp < 0;
    }


    /**
     * 解析fw_version格式的版本文件
     */
    private List<UpdateInfo> parseFwVersionXml(File tempFile, String fwVersionUrl) {
        // At most one entry is produced, always typed 2 (firmware), because this format describes
        // a single file.
        List<UpdateInfo> infos = new ArrayList<UpdateInfo>();
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.updateType = 2;
        XmlPullParser pullParser;
        FileInputStream in = null;
        try {
            pullParser = XmlPullParserFactory.newInstance().newPullParser();
            in = new FileInputStream(tempFile);
            pullParser.setInput(in, "UTF-8");
            // nextText leaves the parser on the element's end tag, and the next() at the bottom of
            // the loop moves past it, so end tags of elements read this way never reach the
            // END_TAG branch.
            while (pullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (pullParser.getEventType() == XmlPullParser.START_TAG) {
                    if ("FilePath".equalsIgnoreCase(pullParser.getName())) {
                        updateInfo.downloadUrl = pullParser.nextText().trim();
                        updateInfo.fileName = FileUtils.getFileName(updateInfo.downloadUrl);
                        //用于在device设备中查找
                        updateInfo.model = fwVersionUrl;
                    } else if ("Version".equalsIgnoreCase(pullParser.getName())) {
                        updateInfo.version = pullParser.nextText().trim();
                    } else if ("CheckValue".equalsIgnoreCase(pullParser.getName())) {
                        //暂时没用
                        pullParser.nextText().trim();
                    } else if ("CheckMethord".equalsIgnoreCase(pullParser.getName())) {
                        pullParser.nextText();
                    } else if ("des".equalsIgnoreCase(pullParser.getName())) {
                        updateInfo.des = pullParser.nextText().trim();
                    }
                    else if ("size".equalsIgnoreCase(pullParser.getName())) {
                        //取得文件大小
                        try {
                            // descSize keeps the raw number and fileSize scales it by 1000, e.g. a
                            // size of 2048 gives 2,048,000. An unparsable value is logged and
                            // leaves both fields unchanged.
                            updateInfo.descSize = Long.parseLong(pullParser.nextText().trim());
                            //size是KB
                            updateInfo.fileSize = updateInfo.descSize * 1000;
                        } catch (Exception e) {
                            Logger.warn(UpdaterMgr.class.getSimpleName(), "", e);
                        }
                    }
                } else if (pullParser.getEventType() == XmlPullParser.END_TAG) {
                    // Once both a download URL and a version are set, the next end tag the loop
                    // reaches ends parsing with one entry; if either is never found, the list
                    // comes back empty.
                    if (!StringUtils.isEmpty(updateInfo.downloadUrl) && !StringUtils.isEmpty(updateInfo.version)) {
                        //{downloadUrl:xxx,version:111}
                        infos.add(updateInfo);
                        break;
                    }
                }
                pullParser.next();
            }
        } catch (Exception e) {
            Logger.error(UpdaterMgr.class.getSimpleName(), e);
        } finally {
            IoUtils.closeQuietly(in);
        }
        return infos;
    }

    /**
     * 下载用户中心文件
     */
    private void downloadUserCenterFile(List<Device> list){
        // The set holds at most the single user-center URL, and is empty when no device needs it,
        // in which case nothing is downloaded.
        Set<String> serverUrls = collectUserCenterFiles(list);
        //只用于用户中心下载，每次下载前删除上一个文件
        File tempFile = new File(ManualService.userCenterXmlPath);
        HttpDownloader downloader = new HttpDownloader();
        for (String usCenterUrl: serverUrls) {
            try {
                // Deleting first keeps an old copy from passing the existence check after a failed
                // download.
                if (tempFile.exists()) {
                    //下载前销毁上一次的临时文件
                    tempFile.delete();
                }
                downloader.download(usCenterUrl, tempFile, null);
                if (!tempFile.exists()) {
                    //文件不存在
                    Logger.debug(UpdaterMgr.class.getSimpleName(), "download UserCenter file failed."+usCenterUrl);
                    continue;
                }
                //下载完成且存在，发送下载完成文件消息
                ManualService.getInstance(context).dispatchMessage(1114153, null);
            } catch (IOException e) {
                // On I/O failure the partial file is removed so the existence check cannot later
                // mistake it for a complete download.
                Logger.warn(UpdaterMgr.class.getSimpleName(), "download UserCenter file exception."+usCenterUrl, e);
                //下载失败，删除未下载完整的文件
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
    }

    /**
     * 判断最新固件信息变更项中是否存在版本更新或者MD5码不同
     */
    private boolean isUpdateNeeded(UpdateInfo newInfo, UpdateInfo localInfo) {
        //判断版本是否有更新
        if (isVersionNewer(localInfo.version, newInfo.version)) {
            return true;
        }
        //判断md5码是否不同
        if (localInfo.md5Code != null && newInfo.md5Code != null && !localInfo.md5Code.equals(newInfo.md5Code)) {
            return true;
        }
        return false;
    }

    /**
     * 如果存在新的更新信息，则更新数据（已下载文件除外）
     */
    private UpdateInfo resolveUpdateInfo(UpdateInfo updateInfo) {
        UpdateInfo result = updateInfo;
        //设置server端更新信息记录
        UpdateInfo updateInfoDB = updateInfoDb.queryByModel(updateInfo.updateType == 0 ? GlobalConfig.productType.getAppId() : updateInfo.model);
        //如果本地不存在，则直接添加更新信息
        if (updateInfoDB == null) {
            //添加更新信息
            updateInfoDb.insertInfo(updateInfo);
        } else {
            //判断是否存在版本更新或者MD5码不同
            //MASF版本信息为复合版本信息，两个版本信息只要存在1个大于本地版本则进行更新
            boolean isUpdateNeeded = updateInfo.updateType == 1 ? isVersionUpgradable(updateInfoDB, updateInfo) : isUpdateNeeded(updateInfo, updateInfoDB);
            if(isUpdateNeeded) {
                // Copying the stored recordId makes the update below overwrite the existing row
                // rather than create a new one.
                updateInfo.recordId = updateInfoDB.recordId;
                //初始化本地记录的下载状态
                updateInfoDB.clearDownloadState();
                //更新数据
                updateInfoDb.updateByModel(updateInfo);
            } else {
                // With no change, the stored record is returned, so fields kept in the database,
                // such as the download state, survive the check.
                result = updateInfoDB;
            }
        }
        return result;
    }

    /**
     * 解析下载的model.xml文件
     */
    private List<UpdateInfo> parseModelXml(File tempFile, String targetModel) {
        // needCheck is true only between a model start tag and its end tag; tags outside a model
        // element are ignored.
        List<UpdateInfo> infos = new ArrayList<UpdateInfo>();
        UpdateInfo updateInfo = new UpdateInfo();
        boolean needCheck = false;
        XmlPullParser pullParser;
        FileInputStream in = null;
        try {
            pullParser = XmlPullParserFactory.newInstance().newPullParser();
            in = new FileInputStream(tempFile);
            pullParser.setInput(in, "UTF-8");
            while (pullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (pullParser.getEventType() == XmlPullParser.START_TAG) {
                    // The name attribute's prefix picks the type: "camera_app_android…" is 0,
                    // "e-dog…" 3, "ne_repeat_v…" 4, "MASF…" 1, and anything else 2. The order
                    // matters only in that the first matching prefix wins.
                    if ("model".equalsIgnoreCase(pullParser.getName())) {
                        needCheck = true;
                        // A model tag without a name attribute makes trim fail, which ends parsing
                        // through the catch below with the entries already added.
                        updateInfo.model = pullParser.getAttributeValue("", "name").trim();
                        //android程序更新
                        if (updateInfo.model.startsWith("camera_app_android")) {
                            updateInfo.updateType = 0;
                        }
                        //电子狗更新
                        else if (updateInfo.model.startsWith("e-dog")) {
                            updateInfo.updateType = 3;
                        }
                        //中继更新
                        else if (updateInfo.model.startsWith("ne_repeat_v")) {
                            updateInfo.updateType = 4;
                        }
                        //MASF软件更新包
                        else if (updateInfo.model.startsWith("MASF")) {
                            updateInfo.updateType = 1;
                        }
                        //固件更新
                        else {
                            updateInfo.updateType = 2;
                        }
                    }
                    // This branch calls next() itself and continues, so the next() at the bottom
                    // of the loop is not reached twice for one event.
                    if(!needCheck){
                        pullParser.next();
                        continue;
                    }
                    // The download URL is built by appending the file name to the update base URL,
                    // so entries in this format carry only a file name.
                    if ("file_name".equalsIgnoreCase(pullParser.getName())) {
                        updateInfo.fileName = pullParser.nextText().trim();
                        //下载地址
                        updateInfo.downloadUrl = ServerUrls.updateBaseUrl + updateInfo.fileName;
                    } else if ("version".equalsIgnoreCase(pullParser.getName())) {
                        updateInfo.version = pullParser.nextText().trim();
                    } else if ("md5".equalsIgnoreCase(pullParser.getName())) {
                        updateInfo.md5Code = pullParser.nextText().trim();
                    } else if ("des".equalsIgnoreCase(pullParser.getName())) {
                        updateInfo.des = pullParser.nextText().trim();
                    } else if ("size".equalsIgnoreCase(pullParser.getName())) {
                        //取得文件大小
                        try {
                            updateInfo.descSize = Long.parseLong(pullParser.nextText().trim());
                            //size是KB
                            updateInfo.fileSize = updateInfo.descSize * 1000;
                        } catch (Exception e) {
                            Logger.warn(UpdaterMgr.class.getSimpleName(), "", e);
                        }
                    }
                } else if (pullParser.getEventType() == XmlPullParser.END_TAG) {
                    // Each closing model tag adds the entry even if some fields were never set, so
                    // entries may lack a version or MD5.
                    if ("model".equalsIgnoreCase(pullParser.getName())) {
                        //一个型号解析完成，加入列表并开始下一个
                        needCheck = false;
                        infos.add(updateInfo);
                        // A fresh object is needed because the added one stays referenced by the
                        // list; reusing it would overwrite earlier entries.
                        updateInfo = new UpdateInfo();
                    }
                }
                pullParser.next();
            }
        } catch (Exception e) {
            Logger.error(UpdaterMgr.class.getSimpleName(), e);
        } finally {
            IoUtils.closeQuietly(in);
        }
        return infos;
    }

    /**
     * 收集用户中心文件路径      downloadUserCenterFile()方法中用到此方法
     * @param list 设备列表
     * @return 用户中心文件地址
     */
    private Set<String> collectUserCenterFiles(List<Device> list){
        Set<String> serverUrls = new HashSet<>();
        boolean isDownloadNewModel = false;
        // Custom_NE always downloads the file; other product types download it only if at least
        // one device is a new model, and the loop stops at the first such device.
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            isDownloadNewModel = true;
        } else {
            for (Device dev:list) {
                if (ProductCatalog.isNewModel(dev)) {
                    //有新版本产品则需要下载
                    isDownloadNewModel = true;
                    break;
                }
            }
        }
        if (isDownloadNewModel) {
            serverUrls.add(ServerUrls.userCenterUrl);
        }
        return serverUrls;
    }

    /**
     * 把updateinfo的对象信息加入到列表中，文件缺失时同步到数据库
     * @param updateInfo 更新信息
     */
    private void addUpdateInfo(UpdateInfo updateInfo) {
        // The entry is listed even when its file is missing; only its stored download state is
        // reset.
        updateInfoList.add(updateInfo);
        // localFilePath must be set: the File constructor throws NullPointerException on null.
        File file = new File(updateInfo.localFilePath);
        // A missing local file means any recorded download is stale, so the state is cleared and
        // saved under the same model.
        if (!file.exists()) {
            //文件丢失，初始化下载状态
            updateInfo.clearDownloadState();
            updateInfoDb.updateByModel(updateInfo);
        }
    }

    /**
     * 更新描述文件  checkUpdateInfo方法中用到这个方法
     * @param list 设备列表
     */
    private void downloadDescriptFiles(List<Device> list) {
        // Same rule as the user-center file: the URL set is empty unless the product is Custom_NE
        // or a device is a new model.
        Set<String> serverUrls = collectDescriptFiles(list);
        // A single fixed path is reused for every descriptor download.
        File tempFile = new File(PlaneDescriptInfoHandler.descriptFilePath);
        HttpDownloader downloader = new HttpDownloader();
        for (String url: serverUrls) {
            try {
                if (tempFile.exists()) {
                    //下载前销毁上一次的临时文件
                    tempFile.delete();
                }
                downloader.download(url, tempFile,null);
                if (!tempFile.exists()) {
                    //文件不存在
                    Logger.debug(UpdaterMgr.class.getSimpleName(), "download descript file failed."+url);
                    continue;
                }
                //更新图片
                for (PlaneDescription description : SdkManager.getInstance().planeManager.commandHandler.getInfos()) {
                    if (description.downloadState == 0) {
                        File imageFile= new File(description.descImagePath);
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                        downloader.download(description.descImageUrl, imageFile,null);
                        // A failed image fetch leaves downloadState at 0, so the image is tried
                        // again on the next run.
                        if (!imageFile.exists()){
                            Logger.debug(UpdaterMgr.class.getSimpleName(), "download imageFile failed."+description.descImageUrl);
                        }else {
                            Logger.debug(UpdaterMgr.class.getSimpleName(), "qatest download imageFile "+description.descImageUrl);
                            description.downloadState = 1;
                            SdkManager.getInstance().planeManager.commandHandler.updateInfo(description);
                        }
                    }
                }
            } catch (IOException e) {
                Logger.warn(UpdaterMgr.class.getSimpleName(), "download descript file exception."+url, e);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
        //发送下载完成消息
        SdkManager.getInstance().planeManager.dispatchMessage(1114154, null);
    }

    /**
     * downloadDescriptFiles方法中用到此方法
     * @param list 设备列表
     * @return 描述文件地址
     */
    private Set<String> collectDescriptFiles(List<Device> list) {
        Set<String> serverUrls = new HashSet<>();
        boolean isSupport = false;
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            isSupport = true;
        } else {
            for (Device dev : list) {
                if (ProductCatalog.isNewModel(dev)) {
                    isSupport = true;
                    break;
                }
            }
        }
        if (isSupport) {
            serverUrls.add(ServerUrls.planeDescriptUrl);
        }
        return serverUrls;
    }

    /**
     * 查找是否有可用更新
     */
    final boolean checkUpdateInfo() {
        Logger.debug(UpdaterMgr.class.getSimpleName(), "updateAllUpdateVerInfo  " + isCheckingVersion);
        // Returns false without doing anything while another check is running; otherwise it runs
        // the whole check on the calling thread and returns true.
        if (isCheckingVersion) {
            return false;
        }
        //防止重复请求
        isCheckingVersion = true;
        // Announces the start of a check before any network work.
        dispatchMessage(459010, null);
        List<Device> list = SdkManager.getInstance().dataManager.getDevices();
        //重置列表
        updateInfoList.clear();
        Set<String> serverUrls = collectTargetModels(list);
        //升级下载只会使用tmp文件夹
        File tempFile = new File(GlobalConfig.tmpDir + "fw_version.xml");
        //下载产品型号列表
        boolean success = true;
        HttpDownloader downloader = new HttpDownloader();
        List<UpdateInfo> newList = new ArrayList<>();
        for (String serverUrl : serverUrls) {
            try {
                if (tempFile.exists()) {
                    //下载前销毁上一次的临时文件
                    tempFile.delete();
                }
                downloader.download(serverUrl, tempFile,null);
                if (!tempFile.exists()) {
                    //文件不存在
                    Logger.debug(UpdaterMgr.class.getSimpleName(), "download version file failed."+serverUrl);
                    success = false;
                    continue;
                }
                //解析下载model.xml文件
                List<UpdateInfo> infos = parseUpdateInfos(tempFile, serverUrl);
                newList.addAll(infos);
            } catch (IOException e) {
                Logger.warn(UpdaterMgr.class.getSimpleName(), "download version file exception."+serverUrl, e);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                success = false;
            }
        }
        //储存得到的最新更新信息集合
        for (UpdateInfo updateInfo : newList) {
            // App entries count only when their model equals this product's app id; the SDK tag is
            // the current version, and only a newer entry is listed.
            if (updateInfo.updateType == 0) {
                //获取app更新信息
                if (updateInfo.model.equals(GlobalConfig.productType.getAppId())
                        && !updateInfoList.contains(updateInfo)) {
                    //更新数据
                    updateInfo = resolveUpdateInfo(updateInfo);
                    //更新版本
                    updateInfo.isNeedUpdate = isVersionNewer(SdkManager.getInstance().tag, updateInfo.version);
                    if(updateInfo.isNeedUpdate) {
                        //版本大于本地版本
                        addUpdateInfo(updateInfo);
                    }
                }
            }else if (updateInfo.updateType == 1) {
                // The merged record is resolved once per entry and then compared with every plane
                // device that is not bound to another phone, has a deviceName2 and passes
                // isMasfModel.
                UpdateInfo updateInfoDB = resolveUpdateInfo(updateInfo);
                //获取masf软件升级信息
                Logger.debug(UpdaterMgr.class.getSimpleName(), updateInfo.toString());
                for (Device device : list) {
                    //获取绑定成功的无人机
                    if(!device.isBoundToOtherPhone() && !updateInfoList.contains(updateInfo) && device instanceof PlaneDevice) {
                                    PlaneDevice planeDevice = (PlaneDevice) device;
                                    if (StringUtils.isEmpty(planeDevice.deviceName2)) {
                                        Logger.info(UpdaterMgr.class.getSimpleName(), "planeVer == null");
                            continue;
                        }
                        if(!planeDevice.isMasfModel()) {
                            Logger.info(UpdaterMgr.class.getSimpleName(), "unSupportUpdateModel plane");
                            continue;
                        }
                        //判断型号是否在升级列表内
                        if (updateInfoDB.model.equalsIgnoreCase(planeDevice.getModelKey())) {
                                                Logger.info(UpdaterMgr.class.getSimpleName(), "cur:uav["+planeDevice.deviceName2+"]||boot["+planeDevice.hardwareVersion+"] svr:"+updateInfoDB.version);
                                                // Cleared again when message 1184004 arrives in
                                                // onMessage.
                                                isCompareUpdateInfoPlane = true;
                                                //平台检测版本大于本地版本
                            updateInfoDB.isNeedUpdate = isDeviceUpgradable(updateInfoDB, planeDevice);
                            // isFlying takes the same value as isNeedUpdate for the matching
                            // plane.
                            planeDevice.isFlying = updateInfoDB.isNeedUpdate;
                            if (updateInfoDB.isNeedUpdate) {
                                addUpdateInfo(updateInfoDB);
                            }
                                        }
                                    }
                                }
            }else if (updateInfo.updateType == 2 || updateInfo.updateType == 3) {
                // Types 2 and 3 are matched only against devices with devType 1 that are not bound
                // to another phone; once the entry is in the list, the remaining devices are
                // skipped.
                UpdateInfo updateInfoDB = resolveUpdateInfo(updateInfo);
                //索引型号号与fw_version信息，来进行版本更新
                Logger.debug(UpdaterMgr.class.getSimpleName(), updateInfo.toString());
                //获取除去app的其他更新信息
                for (Device device : list) {
                    if(device.isBoundToOtherPhone()) {
                        continue;
                    }
                    if (device.devType != 1) {
                        continue;
                    }
                    if (updateInfoList.contains(updateInfo)) {
                        continue;
                    }
                    Logger.debug(UpdaterMgr.class.getSimpleName(), updateInfo.model + " new:" + updateInfo.version + " dev:" + device.version);
                    // Under Custom_DOD the entry's model is the version-file URL, so devices are
                    // matched by updateSourceUrl.
                    if (GlobalConfig.productType == ProductType.Custom_DOD) {
                        //行车记录仪
                        if (updateInfo.model.equalsIgnoreCase(device.updateSourceUrl)) {
                            if (isVersionNewer(device.version, updateInfo.version)) {
                                updateInfo.isNeedUpdate = true;
                                addUpdateInfo(updateInfoDB);
                            }
                        }
                    } else {
                        // A match on device.model compares device.version; when it is newer,
                        // continue skips the serial check for that device.
                        if (updateInfo.model.equalsIgnoreCase(device.model)) {
                            if (isVersionNewer(device.version, updateInfo.version)) {
                                updateInfo.isNeedUpdate = true;
                                addUpdateInfo(updateInfoDB);
                                continue;
                            }
                        }
                        // A match on deviceSerial compares deviceDesc instead of version.
                        if (updateInfo.model.equalsIgnoreCase(device.deviceSerial)) {
                            if (isVersionNewer(device.deviceDesc, updateInfo.version)) {

                                updateInfo.isNeedUpdate = true;
                                addUpdateInfo(updateInfoDB);
                            }else if (device.deviceFlags == 1){
                                //标志为1时强制升级
                                updateInfo.isNeedUpdate = true;
                                // The forced case adds the server entry directly, without the
                                // missing-file check that addUpdateInfo runs.
                                updateInfoList.add(updateInfo);
                            }
                        }
                    }
                }
            }else if (updateInfo.updateType == 4) {
                // Relay entries are resolved only once and compared with the plane manager's relay
                // info rather than with the device list.
                if (!updateInfoList.contains(updateInfo)){
                    //更新数据
                    UpdateInfo updateInfoDB = resolveUpdateInfo(updateInfo);
                    //获取中继升级信息
                    Logger.debug(UpdaterMgr.class.getSimpleName(), updateInfo.toString());
                    PlaneService planeMgr = SdkManager.getInstance().planeManager;
                    if(planeMgr != null )
                    {
                        Logger.debug(UpdaterMgr.class.getSimpleName(), SdkManager.getInstance().planeManager.planeInfo.toString());
                        if (!StringUtils.isEmpty(planeMgr.planeInfo.version)) {
                            //已获取到中继版本信息
                            planeUpdating = true;
                            boolean isPlaneVersion = isVersionNewer(planeMgr.planeInfo.version, updateInfoDB.version);
                            //判断型号是否在升级列表内
                            boolean isPlaneModel = updateInfo.model.equalsIgnoreCase(planeMgr.planeInfo.model);
                            if (isPlaneVersion && isPlaneModel) {
                                //用于通知版本更新提示用户
                                updateInfoDB.isNeedUpdate = true;
                                //平台检测版本大于本地版本
                                addUpdateInfo(updateInfoDB);
                            }
                        }
                    }
                }
            }
        }
        //去除重复项
        HashSet hashSet = new HashSet(updateInfoList);
        updateInfoList.clear();
        updateInfoList.addAll(hashSet);
        Collections.sort(updateInfoList);
        // When no version list gave any entry, for example because every download failed, the list
        // is rebuilt from the database instead, and initialize sends the same update message
        // itself.
        if (newList.size() > 0) {
            //通知有版本更新
            dispatchMessage(459009, null);
        } else {
            //重新初始化所有更新信息
            initialize();
        }
        // Cleared before the follow-up downloads below, so a new check may start while they still
        // run.
        isCheckingVersion = false;
        dispatchMessage(459011, success);
            Logger.debug(UpdaterMgr.class.getSimpleName(), "updateMgr.isCompareUpdateInfoPlane 2 = " + isCompareUpdateInfoPlane);
            //允许自动下载时，直接下载升级文件
            if (SdkManager.getInstance().sessionManager.settings.autoDownFileOnWifi) {
            downloadAll();
        }
        // Descriptor and user-center files are fetched on the calling thread after the check
        // result has already been announced.
        downloadDescriptFiles(list);
        downloadUserCenterFile(list);

        return true;
    }

    /**
     * 下载需要下载的文件
     */
    final void downloadAllFiles() {
        // Returns at once while a bulk download runs or when there is nothing to download.
        if (isDownloadingAll || updateInfoList.isEmpty()) {
            //重复下载
            return;
        }
        //是否正在下载
        isDownloadingAll = true;
        // Works on a sorted copy so that initialize or a new check replacing updateInfoList does
        // not disturb this loop.
        List<UpdateInfo> list = new ArrayList<>();
        list.addAll(updateInfoList);
        Collections.sort(list);
        for(UpdateInfo updateInfo :list) {
            // Entries already marked downloaded are skipped, so a repeated call fetches only what
            // is missing.
            if (!updateInfo.isDownload) {
                downloadFile(updateInfo);
            }
        }
        //通告相机固件已存在本地
        SdkManager.getInstance().dataManager.dispatchMessage(262147, null);
        //通告所有固件下载完成
        dispatchMessage(459012,null);
        isDownloadingAll = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers for onConfigSet and onConfigClear, then for the data manager's message 262150,
        // which triggers initialize.
        SdkManager.getInstance().dataManager.addListener((ConfigListener)this);
        SdkManager.getInstance().dataManager.addListener(262150, 1000, this);
        //先添加全部监听，在接下来进行消息分发
        SdkManager.getInstance().sessionManager.addListener(131842, this);
        SdkManager.getInstance().sessionManager.addListener(131841, this);
        SdkManager.getInstance().planeManager.addListener(1179905, this);
        SdkManager.getInstance().downloadManager.addListener(1184004, this);
        // Fills updateInfoList from stored records so it is usable before any online check has
        // run.
        initialize();
    }

    /**上传固件
     * @param device 设备对象
     * @param listener 回调接口
     */
    public void uploadDeviceFw(Device device, TransferListener listener) {
        // A second request while any upload runs is logged and dropped, and the listener is not
        // called.
        if (isUploading) {
            Logger.warn(UpdaterMgr.class.getSimpleName(), "uploadDeviceFw-------------------");
            return;
        }
        // The flag is set before submitting, so two quick calls cannot both queue an upload.
        isUploading = true;
        // 上传
        String deviceFile = "upload_updatefile";
        // 加入到线程池中执行
        SdkManager.getInstance().executor.submit(new UpdateUploadTask(this, deviceFile, device, listener));
    }
    
    
    /** 上传中继升级文件
     * @param localPath 本地文件路径
     * @param callback 回调接口 */
    public void uploadRepeatFile(String localPath, FileDownloadCallback callback) {
        Logger.info(UpdaterMgr.class.getSimpleName(), "updateRepeat isUploading = "+isUploading +" localPath= "+localPath);
        // Shares isUploading with uploadDeviceFw, so a relay upload is refused while a device
        // firmware upload runs, and the reverse.
        if (isUploading) {
            return;
        }
        isUploading = true;
        // 上传
        String downloadUrl = "upload_repeat_file";
        // 加入到线程池中执行
        SdkManager.getInstance().executor.submit(new FtpUploadTask(this, downloadUrl, localPath, callback));
    }

    //判断设备是否需要升级
    public boolean isDeviceUpdatable(Device device1){
        // Looks up by device.model under every product type, unlike isDeviceFileReady, which uses
        // updateSourceUrl under Custom_DOD. No stored record means no update.
        UpdateInfo updateInfo = updateInfoDb.queryByModel(device1.model);
            if (updateInfo == null){
                return false;
            }
            return isVersionNewer(device1.version,updateInfo.version);
    }

    /**
     * 判断无人机固件是否需要升级
     * @param updateInfo 更新信息
     * @param device 设备
     * @return 是否需要升级
     */
    public boolean isDeviceUpgradable(UpdateInfo updateInfo, Device device) {
        boolean same = false;
        // Element 0 of the compound version is compared with deviceName2; only if that is not
        // newer, and a second element exists, is element 1 compared with hardwareVersion. A null
        // device, a non-plane device or an empty deviceName2 gives false.
        String[] versions = splitVersions(updateInfo.version);
        if (device != null && device instanceof PlaneDevice) {
            PlaneDevice planeDevice = (PlaneDevice) device;
            if (!StringUtils.isEmpty(planeDevice.deviceName2)) {
                //存在软件版本信息
                if (isVersionNewer(planeDevice.deviceName2, versions[0])) {
                    same = true;
                } else if(versions.length > 1 && !StringUtils.isEmpty(planeDevice.hardwareVersion)) {
                    //软件版本号未更新，固件硬件版本信息存在更新
                    if (isVersionNewer(planeDevice.hardwareVersion, versions[1])) {
                        same = true;
                    }
                }
            }
        }
        return same;
    }

    /**
     * 判断复合版本是否可否升级（复合版本信息只要有一项存在更新，就进行提示更新）
     */
    public boolean isVersionUpgradable(UpdateInfo info, UpdateInfo updateInfo) {
        boolean result = false;
        // The first argument is the local record and the second the server entry.
        String[] serverVersions = splitVersions(updateInfo.version);
        String[] localVersions = splitVersions(info.version);
        //判断版本号是否是复合型
        if (localVersions.length == serverVersions.length) {
            for (int i = 0; i < serverVersions.length; i++) {
                if (isVersionNewer(localVersions[i], serverVersions[i])) {
                    return true;
                }
            }
        } else {
            // With different counts, such as a plain local version against a compound server one,
            // only the first elements are compared.
            if (isVersionNewer(localVersions[0], serverVersions[0])) {
                result = true;
            }
        }
        // If no element is newer, differing non-null hashes still mark an update.
        if (!result && info.md5Code != null && updateInfo.md5Code != null && !info.md5Code.equals(updateInfo.md5Code)) {
            result = true;
        }
        return result;
    }

    /**
     * 拆分复合版本号
     * @param version 版本号
     * @return 拆分后的版本号
     */
    public String[] splitVersions(String version) {
        String[] versions;
        // A version without "[" is returned as a one-element array unchanged.
        if (!version.contains("[")) {
            versions = new String[]{version};
        }else {
            // "||" is split as a regex, so both pipes are escaped.
            versions = version.split("\\|\\|");
            for (int i = 0; i < versions.length; i++) {
                //取出无人机型号的最新固件数据
                versions[i] = versions[i].substring(versions[i].lastIndexOf("[")+1).replace("]", "");
            }
        }
        return versions;
    }

    /**
     * 初始化
     */
    public void initialize(){
        //获取所有绑定设备信息
        List<Device> devices = SdkManager.getInstance().dataManager.deviceStore.queryAll();
        //获取所有更新信息
        List<UpdateInfo> updateInfos = updateInfoDb.queryAll();
        //重置列表
        List<UpdateInfo> list = new ArrayList<>();
        //储存得到的最新更新信息集合
        for (UpdateInfo updateInfo : updateInfos) {
            Logger.debug(UpdaterMgr.class.getSimpleName(), "forceRefreshUpdateInfo " + updateInfo);
            if (updateInfo.updateType == 0) {
                //获取app更新信息
                if (updateInfo.model.equals(GlobalConfig.productType.getAppId())) {
                    //判断版本是否需要升级
                    updateInfo.isNeedUpdate = isVersionNewer(SdkManager.getInstance().tag, updateInfo.version);
                    if(updateInfo.isNeedUpdate) {
                        //版本大于本地版本
                        list.add(updateInfo);
                    }
                }
            }else if (updateInfo.updateType == 1) {
                //获取masf软件升级信息
                for (Device device : devices) {
                    //获取绑定成功的无人机
                    if(!device.isBoundToOtherPhone() && device instanceof PlaneDevice) {
                        PlaneDevice planeDevice = (PlaneDevice) device;
                        Logger.info(UpdaterMgr.class.getSimpleName(), "cur:uav["+ planeDevice.deviceName2+"]||boot["+planeDevice.hardwareVersion+"] svr:"+ updateInfo.version);
                        //判断是否有版本信息
                        if (!StringUtils.isEmpty(planeDevice.deviceName2)) {
                            //判断型号是否在升级列表内
                            if(updateInfo.model.equalsIgnoreCase(planeDevice.getModelKey())) {
                                //平台检测版本大于本地版本
                                if (isDeviceUpgradable(updateInfo, planeDevice)) {
                                    updateInfo.isNeedUpdate = true;
                                    // Mirrors the value checkUpdateInfo stores on the matching
                                    // plane.
                                    planeDevice.isFlying = true;
                                    list.add(updateInfo);
                                }
                            }
                        }
                    }
                }
            }else if (updateInfo.updateType == 4) {
                //获取中继升级信息
                PlaneService planeMgr = SdkManager.getInstance().planeManager;
                // Both the manager and its relay info are null-checked before reading the relay
                // version.
                if (planeMgr!=null && planeMgr.planeInfo!=null) {
                    if (!StringUtils.isEmpty(planeMgr.planeInfo.version)) {
                        boolean isPlaneVersion = isVersionNewer(planeMgr.planeInfo.version, updateInfo.version);
                        Logger.debug(UpdaterMgr.class.getSimpleName(), "repeaterInfo.version = "+planeMgr.planeInfo.version +" info.version"+updateInfo.version);
                        //判断型号是否在升级列表内
                        boolean isPlaneModel = updateInfo.model.equalsIgnoreCase(planeMgr.planeInfo.model);
                        if (isPlaneVersion && isPlaneModel) {
                            //用于通知版本更新提示用户
                            updateInfo.isNeedUpdate = true;
                            //平台检测版本大于本地版本
                            list.add(updateInfo);
                        }
                    }
                }
            }else if (updateInfo.updateType == 2 ||
                    updateInfo.updateType == 3) {
                //获取除去app的其他更新信息
                for (Device device : devices) {
                    Logger.debug(UpdaterMgr.class.getSimpleName(), "device "+device.toString());
                    if(device.isBoundToOtherPhone() || device.devType != 1) {
                        continue;
                    }
                    // Stops comparing further devices once the record is in the list, so each
                    // record is added at most once per pass.
                    if (list.contains(updateInfo)) {
                        continue;
                    }
                    Logger.debug(UpdaterMgr.class.getSimpleName(), updateInfo.model+" new:" + updateInfo.version
                            +" dev:" + device.version + " edg:"+ device.deviceDesc);
                    if (GlobalConfig.productType == ProductType.Custom_DOD) {
                        //行车记录仪
                        if (updateInfo.model.equalsIgnoreCase(device.updateSourceUrl)) {
                            if (isVersionNewer(device.version, updateInfo.version)) {
                                updateInfo.isNeedUpdate = true;
                                list.add(updateInfo);
                            }
                        }
                    } else {
                        if (updateInfo.model.equalsIgnoreCase(device.model)) {
                            if (isVersionNewer(device.version, updateInfo.version)) {
                                updateInfo.isNeedUpdate = true;
                                list.add(updateInfo);
                                continue;
                            }
                        }
                        if (updateInfo.model.equalsIgnoreCase(device.deviceSerial)) {
                            //isVersionNewer检测并电子狗固件版本信息
                            if (isVersionNewer(device.deviceDesc, updateInfo.version) || device.deviceFlags == 1) {
                                updateInfo.isNeedUpdate = true;
                                list.add(updateInfo);
                            }
                        }
                    }
                }
            }
        }
        //去除重复项
        HashSet hashSet = new HashSet(list);
        updateInfoList.clear();
        updateInfoList.addAll(hashSet);
        Collections.sort(updateInfoList);
        dispatchMessage(459009, null);
    }

    /**
     * 下载文件（在updateInfoList全部更新文件中筛选下载某一项）
     * @param info 更新信息
     */
    public void downloadFile(UpdateInfo info){
        // Returns without downloading while an app download runs, and always for one product type.
        if (isDownloadingCurrent
                || GlobalConfig.productType == ProductType.Custom_philips
        ) {
            return;
        }
        // Only the app's own package sets the flag, so firmware downloads never block later calls;
        // this guard only refuses calls while an app download is running.
        isDownloadingCurrent = info.model.equals(GlobalConfig.productType.getAppId());
        File file = new File(GlobalConfig.tmpDir + info.fileName);
        UpdateDownloadListener listener = new UpdateDownloadListener(this, info, file);
        try {
            // A file name that resolves outside the temp folder is turned into an IOException and
            // goes to the error path.
            if (!isInsideTmpDir(file)) {
                throw new IOException("invalid update file name: " + info.fileName);
            }
            // Passes the stored blockId and blockDownSize together with the target file to the
            // download task.
            currentDownloadTask = new DownloadTask(info.downloadUrl,
                    info.blockId, info.blockDownSize, file,
                    1);
            // The size reported by the task replaces any size read from the version file.
            info.fileSize = currentDownloadTask.getFileSize();
            currentDownloadTask.download(listener);
        } catch (Exception e) {
            Logger.error(UpdaterMgr.class.getSimpleName(), e);
            // errorListener is optional; without one the failure is only logged.
            if (errorListener!=null) {
                DownloadException exception = new DownloadException(4097);
                errorListener.onError(exception);
            }
        }finally {
            // Runs on success and failure alike: the task reference is dropped, the entry is saved
            // under its model, and the flag is reset.
            currentDownloadTask = null;
            updateInfoDb.updateByModel(info);
            isDownloadingCurrent = false;
        }
    }

    @Override
    public boolean onMessage(int what, Object obj) {
        switch (what) {
            // Message 262150 rebuilds the list from the database.
            case 262150:
                initialize();
                break;
            // Message 131842 stops the running download's threads; when nothing is running, it
            // does nothing.
            case 131842:
                if(currentDownloadTask != null) {
                    currentDownloadTask.stopThreads();
                }
                break;
            case 1179905:
                planeUpdating = false;
                break;
            case 1184004:
                isCompareUpdateInfoPlane = false;
                break;
            default:
                break;
        }
        // Always returns false, for every message.
        return false;
    }

    /**
     * 已连接设备的固件是否已经离线下载完毕
     * @param device 设备
     * @return 是否已就绪
     */
    public boolean isDeviceFileReady(Device device){
        // Requires a connected device with devType 1; a null device returns false.
        if (device == null || !device.isConnected || device.devType != 1) {
            return false;
        }
        // The lookup key follows the same rule as matching: updateSourceUrl under Custom_DOD,
        // model otherwise.
        String models = GlobalConfig.productType == ProductType.Custom_DOD ? device.updateSourceUrl
                : device.model;
        UpdateInfo updateInfo = updateInfoDb.queryByModel(models);
        if (updateInfo == null || !isVersionNewer(device.version,updateInfo.version)) {
            return false;
        }
        File file = new File(updateInfo.localFilePath);
        // Both localFilePath and the temp-folder copy checked by isUpdateFileValid must pass; on
        // success, message 262147 carries this device.
        if (file.exists() && isUpdateFileValid(updateInfo)) {
            SdkManager.getInstance().dataManager.dispatchMessage(262147, device);
            return true;
        }
        return false;
    }

    @Override
    public void onConfigSet(Device device) { }

    /**
    *获取所有文件 status 是否下载完成
    * @return 是否全部下载完成
    */
    public boolean isAllFilesReady() {
        Logger.debug(UpdaterMgr.class.getSimpleName(), "isAllUpdateFileReady");
        // An empty list counts as all ready and returns true.
        for (UpdateInfo info : updateInfoList) {;
            Logger.debug(UpdaterMgr.class.getSimpleName(), "info= "+info.toString());
            if (!info.isDownload) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onConfigClear(Device device) {
        // The list is rebuilt first so that updateDeviceStatus sees current records.
        initialize();
        if(device != null) {
            updateDeviceStatus(device);
        }
    }

    /**
    * 是否存在已下载完成的设备升级文件（固件、电子狗、中继、MASF）
    * 如果有 返回true
    * @return 是否存在
    */
    public boolean hasUpgradeAvailable(){
        for(UpdateInfo info : updateInfoList) {
            // App entries (type 0) are ignored; only device-side types 1 to 4 count.
            if(info.isDownload && (info.updateType == 2 || info.updateType == 3 || info.updateType == 4 || info.updateType == 1)){
                return true;
            }
        }
        return false;
    }

    /**
     * 检测软件升级
     */
    public void checkVersion(){
        // Refuses while a check or bulk download runs, and always for one product type.
        if (isCheckingVersion || isDownloadingAll || GlobalConfig.productType == ProductType.Custom_philips) {
            Logger.debug(UpdaterMgr.class.getSimpleName(), "the check version has started.");
            return;
        }
        if(!allowCheckVersion) {
            Logger.debug(UpdaterMgr.class.getSimpleName(), "not allow check version info.");
            return;
        }
        // 查找信息
        String fromDevice = "checkver_updatefile";
        // 加入到线程池中执行
        SdkManager.getInstance().executor.submit(new UpdateStartTask(this, fromDevice));

    }

    /**
     * 设备 固件是否已经离线下载完毕
     * @param device 设备
     * @return 是否已就绪
     */
    public boolean isDeviceUpgradeReady(Device device){
        // Same checks as isDeviceFileReady, except that the device need not be connected and no
        // message is sent.
        if (device == null || device.devType != 1) {
            return false;
        }
        String models = GlobalConfig.productType == ProductType.Custom_DOD ? device.updateSourceUrl
                : device.model;
        UpdateInfo updateInfo = updateInfoDb.queryByModel(models);
        if (updateInfo == null || !isVersionNewer(device.version,updateInfo.version)) {
            return false;
        }
        File file = new File(updateInfo.localFilePath);
        if (file.exists() && isUpdateFileValid(updateInfo)) {
            return true;
        }
        return false;
    }

    /**
     * 获取下载总量
     * @return 未下载文件的总大小
     */
    public long getTotalSize(){
        long totalSize = 0;
        for(UpdateInfo info : updateInfoList) {
            if(!info.isDownload){
                // Adds fileSize for every entry not yet downloaded; that size comes either from
                // the version file's size times 1000 or from the download task.
                totalSize += info.fileSize;
            }
        }
        return totalSize;
    }

    /**
    * 根据升级文件是否就绪来设置相机设备状态
    * @param device 设备
    */
    public void updateDeviceStatus(Device device){
        // Reuses isDeviceFileReady, so a ready connected device also causes message 262147 to be
        // sent.
        if (isDeviceFileReady(device)) {
            device.updateStatus = 1;
        }else {
            device.updateStatus = -1;
        }
    }

    /** ［app／手机］版本更新服务，仅限于UI主动调用
     * 如果没有，会自动创建一个最新的
     * @return app自身当前版本的更新信息 **/
    public UpdateInfo getDeviceUpdateInfo() {
        // The app's own record is keyed by the product's app id.
        UpdateInfo info = updateInfoDb.queryByModel(GlobalConfig.productType.getAppId());
        if (info == null){
            UpdateInfo newInfo = new UpdateInfo();
            newInfo.version = SdkManager.getInstance().tag;
            newInfo.updateType = 0;
            newInfo.model = GlobalConfig.productType.getAppId();
            // A missing record is created from the running SDK tag and read back so fields set by
            // the database are filled in; if the read still finds nothing, the in-memory object is
            // used.
            updateInfoDb.insertInfo(newInfo);
            info = updateInfoDb.queryByModel(GlobalConfig.productType.getAppId());
            if (info == null) {
                info = newInfo;
            }
        }
        //设置是否需要更新软件
        info.isNeedUpdate = isVersionNewer(SdkManager.getInstance().tag, info.version);
        return info;
    }

    /**
     * 下载全部升级文件
     */
    public void downloadAll() {
        // Only a running bulk download blocks this call; the actual work is submitted to the
        // executor.
        if (isDownloadingAll) {
            return;
        }
        // 下载文件
        String fromDevice = "downall_updatefile";
        // 加入到线程池中执行
        SdkManager.getInstance().executor.submit(new UpdateEndTask(this, fromDevice));
    }

    /**
     * Stops the running update file download, as the disconnect message (131842) does.
     */
    public void cancelDownload() {
        // currentDownloadTask is null when no download runs, because downloadFile clears it in its
        // finally block.
        if (currentDownloadTask != null) {
            currentDownloadTask.stopThreads();
        }
    }
}
