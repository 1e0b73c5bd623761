/*
 * Singleton that fetches uuids from the platform, saves them as new records through UuidDao and
 * reports counts per status. Its constructor reads the SDK context, so SdkManager must be set up
 * before getInstance is first called; it also registers itself on dataManager, whose config-set
 * callback resets pendingCount to zero.
 */
package com.bririrex.app.sdk.bz.e.uuidmgr;

import android.content.Context;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.listener.ConfigListener;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.e.uuiddb.UuidDao;
import com.bririrex.app.sdk.bz.e.uuiddb.UuidFetcher;
import com.bririrex.app.sdk.bz.e.uuidmodel.UuidInfo;
import com.bririrex.app.sdk.bz.e.uuidmodel.UuidStats;

import java.util.List;

/**
 * 管理UUID的获取与存储。
 */
public class UuidManager implements ConfigListener {
	private Context context;
	private static UuidManager instance;
	public int pendingCount = 0;
	public UuidDao uuidDao;
	public UuidFetcher uuidFetcher;
	
	public static UuidManager getInstance() {
		if (instance == null) {
			synchronized (SdkManager.class) {
				if (instance == null) {
					instance = new UuidManager();
				}
			}
		}
		return instance;
	}
	
	public UuidManager() {
		this.context = SdkManager.getInstance().context;
		this.uuidDao = new UuidDao(this.context);
		this.uuidFetcher = new UuidFetcher();
		//注册配置监听器
		SdkManager.getInstance().dataManager.addListener(this);
	}
	
	/**
	 * Each fetched uuid is inserted as a new record with empty bindMac and status 1; returns false
	 * when the fetch brought back nothing.
	 */
	public boolean fetchAndStore(int num){
		List<String> uuids = uuidFetcher.fetchUuids(num);
		if(uuids.size() > 0){
			for(String uuid: uuids){
				UuidInfo uuidInfo = new UuidInfo(uuid);
				uuidDao.insertUuid(uuidInfo);
			}
		}
		return uuids.size() > 0;
	}
	
	/**
	 * 统计各状态UUID的数量。
	 */
	public UuidStats getUuidStats(){
		UuidStats uuidStats = new UuidStats();
		uuidStats.total = this.uuidDao.countByStatus(5);
		uuidStats.firstCount = this.uuidDao.countByStatus(1);
		uuidStats.secondCount = this.uuidDao.countByStatus(2);
		// Counts whatever is in neither status 1 nor 2, e.g. total 10 with 4 in status 1 and 3 in
		// status 2 gives remaining 3.
		uuidStats.remaining = uuidStats.total - uuidStats.firstCount - uuidStats.secondCount;
		return uuidStats;
	}
	
	@Override
	public void onConfigSet(Device device) {
		this.pendingCount = 0;
	}
	
	@Override
	public void onConfigClear(Device device) {

	}
}
