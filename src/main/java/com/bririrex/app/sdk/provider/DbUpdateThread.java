package com.bririrex.app.sdk.provider;

import com.bririrex.app.sdk.utils.DateUtils;

/**
 * 数据库更新线程
 */
class DbUpdateThread extends Thread {

    /** 实例 */
    final VYDatabaseHelper vHelper;
    
    /**
     * DbUpdateThread 
     * @param helper
     * @param name
     */
    DbUpdateThread(VYDatabaseHelper helper, String name){
        /** 线程名 */
        super(name);
        // Keeps the helper that owns openVcamDatabase.
        vHelper = helper;
    }
    
    /**
     * Waits 200 ms so that vcam.db is opened after the onCreate that started this thread has
     * returned.
     */
    @Override
    public void run() {
        /** sleep 200 毫秒 */
        DateUtils.sleepQuietly(200L);
        /** 打开 vcam 数据库 */
        vHelper.openVcamDatabase();
    }
}
