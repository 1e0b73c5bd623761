/*
 * Single process-wide holder of the local resource-fragment DAOs and the TraceManager built on
 * them, created lazily with double-checked locking. onStart registers it as a config listener with
 * the data manager and starts a thread that removes orphaned thumbnails. listLocal and listPending
 * read fragments from the DAO and drop any whose track or GPS data file is missing, also deleting
 * those rows. Delete and enshrine changes remove a row once it is both deleted and not enshrined.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import android.content.Context;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.album.db.VImageDao;
import com.bririrex.app.sdk.album.db.VVideoDao;
import com.bririrex.app.sdk.config.listener.ConfigListener;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.paiyouq.api.MotionTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.api.ResfragDao;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍游圈管理者
 */
public class PaiyouqManager extends BaseService implements ConfigListener {
    /**
     * volatile so the double-checked locking in getInstance(Context) sees a fully built instance.
     */
    private static volatile PaiyouqManager instance;
    /**资源片段 dao*/
    public ResfragDao resfragDao;
    public MotionTrackDao thumbDao;
    private VImageDao localDao;
    private VVideoDao localCache;
    /**资源片段同步处理者*/
    public TraceManager sync;

    /**
     * 构造
     * @param context 上下文
     */
    private PaiyouqManager(Context context) {
        super(context);
        resfragDao = new ResfragDao(context);
        thumbDao = new MotionTrackDao(context);
        localDao = new VImageDao(context);
        localCache = new VVideoDao(context);
        sync = new TraceManager(this, resfragDao, thumbDao, localDao);
    }

    /**
     * 获取单例
     * @param context 上下文
     * @return PaiyouqManager
     */
    /** The instance made by getInstance(Context); the app creates it at start. */
    public static PaiyouqManager getInstance() {
        return getInstance(SdkManager.getInstance().context);
    }

    /**
     * The Context is used only by the call that builds the instance; later calls ignore it and
     * return the same object.
     */
    public static PaiyouqManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PaiyouqManager.class) {
                if (instance == null) {
                    instance = new PaiyouqManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 过滤列表不存在的资源
     *
     * @param list Resfrag集合
     * @return 集合
     */
    private List<Resfrag> filterExisting(List<Resfrag> list) {
        // Null or empty input is returned unchanged. Fragments to drop are collected first and
        // removed after the loop, because removing during the for-each would throw
        // ConcurrentModificationException.
        if(list != null && !list.isEmpty()){
            List<Resfrag> notExists = new ArrayList<>();
            for(Resfrag frag : list){
                if(frag.track != null){
                    // A fragment is kept only when its track has a non-empty gpsDataPath naming an
                    // existing file; a kept fragment gets an empty resobjs list and the current
                    // user wherever these are null.
                    if(!StringUtils.isEmpty(frag.track.gpsDataPath) && new File(frag.track.gpsDataPath).exists()){
                        if(frag.resobjs == null){
                            frag.resobjs = new ArrayList<>();
                        }
                        if(frag.user == null) {
                             frag.user = SdkManager.getInstance().userManager.getCurrentUser();
                        }
                    }else{
                        // Dropped fragments are also deleted from the database, and the list is
                        // changed in place, so the returned list is the same object that was
                        // passed in.
                        notExists.add(frag);

                        resfragDao.deleteResfrag(frag);
                    }
                }else{
                    notExists.add(frag);

                    resfragDao.deleteResfrag(frag);
                }
            }
            if(!notExists.isEmpty()){
                list.removeAll(notExists);
            }
        }

        return list;
    }

    /**
     * 清理缩略图缓存
     */
    private void clearLocalThumbs() {
        ThumbCleaner thread = new ThumbCleaner(this, "clear_loacl_track_thumb_thread");
        thread.start();
    }


    //region 基础数据管理
    @Override
    public void onStart() {
        super.onStart();
        // Registering lets onConfigSet and onConfigClear receive device config changes.
        SdkManager.getInstance().dataManager.addListener(this);
        clearLocalThumbs();
    }

    /**
     * 删除
     */
    public void deleteResfrag(Resfrag frag) {
        // Only local fragments are handled. Because isDeleted is set just before the check, the
        // row is deleted outright unless the fragment is enshrined; for an enshrined fragment only
        // the deleted flag is stored.
        if(frag != null && frag.isLocalResFrag()){
            frag.isDeleted = true;
            if(frag.isDeleted && !frag.isEnshrine()){
                resfragDao.deleteResfrag(frag);
            }else{
                resfragDao.updateDeletedFlag(frag);
            }
        }
    }

    /**
     * 设置是否收藏
     */
    public void setEnshrine(Resfrag frag, boolean enshrine) {
        if(frag != null && frag.isLocalResFrag()){
            // Same rule as deleteResfrag: a fragment marked deleted and not enshrined is removed,
            // and otherwise the new count is written.
            frag.enshrineCount = enshrine?1:0;
            if(frag.isDeleted && !frag.isEnshrine()){
                resfragDao.deleteResfrag(frag);
            }else{
                resfragDao.updateEnshrineCount(frag);
            }
        }
    }

    /**
     * 本地资源数量
     */
    public int countLocal() {
        return resfragDao.countNotDeleted();
    }

    //endregion

    @Override
    public void onConfigSet(Device device) {
        sync.clearPendingFiles(device);
    }

    @Override
    public void onConfigClear(Device device) {
        sync.bindDevice(device);
    }

    public List<Resfrag> listLocal() {
        return filterExisting(resfragDao.queryEnshrined());
    }

    public List<Resfrag> listPending() {
        return filterExisting(resfragDao.queryNotDeleted());
    }
}
