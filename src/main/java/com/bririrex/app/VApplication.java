package com.bririrex.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.ToastNotifier;
import com.bririrex.app.ui.callback.CrashHandlers;
import com.bririrex.app.ui.imagecache.ImageCache;

public class VApplication extends MultiDexApplication{
	
	private static VApplication instance;
	/**自定义弹出提示框*/
	public ToastNotifier uiManager;
	/**当前活动的页面*/
	public Activity currentActivity;
	public ImageLoader imageLoader;
	
	/**
	    * 获取当前Application的上下文
	    */
	public static Context getContext(){
		// Returns null until onCreate has run.
		return instance;
	}
	
	public static VApplication getInstance() {
		return instance;
	}
	
	public Handler mainHandler = null;
	public boolean exiting = false;
	
	/**
	 * 初始化全局设置
	 */
	private void initApp(){
		/**
		 * 从外部配置信息
		 */
		GlobalConfig.loadCustomMakeConfig(this);
		// the app runs (AppCrashHandler clears this on exit): ShakeHandsService watches the device while it is set
		exiting = true;
		
		Logger.info("VApplication", "init application.");
	    //注册（捕捉）程序应用异常的回调方法
		Thread.setDefaultUncaughtExceptionHandler(CrashHandlers.create(this, new AppCrashHandler(this)));
		//应用主线程的Handler
		mainHandler = new Handler();
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		ImageCache imageCache = ImageCache.getInstance();
		imageLoader = new ImageLoader(requestQueue, imageCache);
	}
	
	@Override  
    public void onConfigurationChanged(Configuration newConfig) {  
        super.onConfigurationChanged(newConfig);  
        if(SdkManager.getInstance().localeManager != null){
        	Logger.info("VApplication", "app onConfigurationChanged, update app locale.");
        	SdkManager.getInstance().localeManager.updateLocale();
        }
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
		
	    // Set before initApp so that code run during initialization can already reach the
	    // application through getInstance.
	    instance = this;
	    
	    /**
	     * 应用初始化
	     */
	    initApp();
	}
	
}
