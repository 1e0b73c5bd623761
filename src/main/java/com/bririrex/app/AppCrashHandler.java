package com.bririrex.app;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.callback.OperateListener;
import com.bririrex.app.ui.connect.LogUtils;

/**
 * 处理错误日志捕捉的回调方法
 */
class AppCrashHandler implements OperateListener{
	VApplication app;
	AppCrashHandler(VApplication app){
		this.app = app;
		
	}
	
	@Override
	public void onPathChanged(String msg) {
		//文字信息
		Logger.info("VApplication", msg);
		
		// Assumes SdkManager.init has already created localeManager and sessionManager; earlier
		// than that these calls throw.
		SdkManager.getInstance().localeManager.refresh();
		
		//Logcat日志生成
		LogUtils.dumpLogcat(Logger.logPath);
		
		SdkManager.getInstance().sessionManager.wifiController.wifiHelper.enableWifi();
	}

	@Override
	public void onFinish() {
		//退出程序
		app.exiting = false;
		// The exit status is always 0, even after a crash.
		System.exit(0);
	}
}
