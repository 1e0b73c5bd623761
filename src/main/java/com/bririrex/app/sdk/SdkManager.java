package com.bririrex.app.sdk;

import android.content.Context;
import android.os.Handler;

import com.bririrex.app.sdk.alarm.manager.AlarmManager2;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.bz.feedback.service.FeedbackService;
import com.bririrex.app.sdk.LocaleManager;
import com.bririrex.app.sdk.media.cache.MediaCacheManager;
import com.bririrex.app.sdk.network.NetworkManager;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqDbStore;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.sdk.bz.plane.service.PlaneService;
import com.bririrex.app.sdk.bz.playback.manager.PlaybackManager;
import com.bririrex.app.sdk.bz.report.api.TrafficEventApi;
import com.bririrex.app.sdk.bz.task.VideoOperateService;
import com.bririrex.app.sdk.bz.track.GpsRouteManager;
import com.bririrex.app.sdk.bz.track.LocationModule;
import com.bririrex.app.sdk.update.UpdaterMgr;
import com.bririrex.app.sdk.bz.usermgr.session.AccountService;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * SDK管理器
 */
public class SdkManager {
	
    public Context context;
    public Handler handler;
    public ThreadPoolExecutor executor;
	public String tag = "";
	public AlarmManager2 cacheManager;
	public UpdaterMgr downloadManager;
	public LocaleManager localeManager;
	public NetworkManager sessionManager;
	public AccountService userManager;
	public DeviceManager dataManager;
	public PlaybackManager pushManager;
	public MediaCacheManager bizManager;
	public PaiyouqDbStore paiyouqManager;
	public LocationModule mapManager;
	public GpsRouteManager trackManager;
	public PlaneService planeManager;
	public FeedbackService feedbackManager;
	public VideoOperateService messageManager;
	public TrafficEventApi reportManager;
	public NetworkManager networkManager, connectMgr;
	public AccountService userMgr, localUserManager;
	public LocaleManager localSettings;
	public MediaCacheManager bzMgr, mediaCacheManager;
	public PlaybackManager playMgr;
	public VideoOperateService taskMgr;
	public PlaneService planeMgr, planeControlManager;
	public PaiyouqManager photoManager;
	public LocationModule locationMgr;
	public AlarmManager2 alarmService;
	private boolean initializing = true;
	private static volatile boolean initialized = false;
	private static volatile SdkManager instance;
    
    public SdkManager() {
        // The constructor sets initialized, so any instance counts as initialized; readiness
        // depends on init clearing initializing.
        initialized = true;
        initializing = true;
    }

    public static SdkManager getInstance() {
        // The check is repeated inside the lock so that only one instance is created when threads
        // race.
        if (instance == null || !initialized) {
        	synchronized (SdkManager.class) {
	        	if (instance == null) {
	        		instance = new SdkManager();
	            }
			}
        }
        return instance;
    }
    
    public void release() {
    	
    }
    
	
	public void init(){
		
		// The queue holds only one task, so once 35 threads are busy and one task is waiting,
		// further submissions are rejected by the default policy.
		executor = new ThreadPoolExecutor(15, 35, 1l, TimeUnit.SECONDS, new  ArrayBlockingQueue<Runnable>(1));
		
		// Every manager reads this.context, so context must be set before init is called.
		cacheManager = new AlarmManager2(this.context);
		localeManager = new LocaleManager(this.context);
		sessionManager = new NetworkManager(this.context);
		downloadManager = new UpdaterMgr(this.context);
		dataManager = new DeviceManager(this.context);
		pushManager = new PlaybackManager(this.context);
		bizManager = new MediaCacheManager(this.context);
		userManager = new AccountService(this.context);
		paiyouqManager = new PaiyouqDbStore(this.context);
		mapManager = new LocationModule(this.context);
		trackManager = new GpsRouteManager(this.context);
		feedbackManager = new FeedbackService(this.context);
		messageManager = new VideoOperateService(this.context);
		planeManager = new PlaneService(this.context);
		reportManager = new TrafficEventApi(this.context);
		networkManager = connectMgr = sessionManager;
		userMgr = localUserManager = userManager;
		localSettings = localeManager;
		bzMgr = mediaCacheManager = bizManager;
		playMgr = pushManager;
		taskMgr = messageManager;
		planeMgr = planeControlManager = planeManager;
		locationMgr = mapManager;
		alarmService = cacheManager;
		// Built once the names the ui reads are set: its trace manager reads networkManager.
		photoManager = PaiyouqManager.getInstance(this.context);
		
		// All managers are built before any is started, so a manager can reach another during
		// onStart; the start order follows the construction order.
		cacheManager.onStart();
		localeManager.onStart();
		sessionManager.onStart();
		dataManager.onStart();
		downloadManager.onStart();
		pushManager.onStart();
		bizManager.onStart();
		userManager.onStart();
		paiyouqManager.onStart();
		mapManager.onStart();
		trackManager.onStart();
		PaiyouqManager.getInstance(context).onStart();
		feedbackManager.onStart();
		messageManager.onStart();
		planeManager.onStart();
		reportManager.onStart();
		
		downloadManager.checkVersion();
		
		// Cleared only after every manager has started; if any earlier step throws, isReady stays
		// false.
		initializing = false;
	}
	
	/**
	 * Ready only once a context is set and init has run to completion.
	 */
	public boolean isReady(){
		if(!initialized || context == null || initializing){
			return false;
		}
		return true;
	}
}
