/*
 * Mutable record of one camera device: its identity, Wi-Fi and address, login data, settings,
 * storage figures and status flags, plus a per-type cache of transport clients. getTransport
 * creates a client on first request and stores it in transports. updateTransport re-points a
 * cached live client, and disconnect closes cached clients. ipAddress feeds both the live client's
 * endpoint and the RTSP URL, so set it through setIpAddress before requesting either; that setter
 * also keeps inetAddress in step. Equality and hashing depend only on bssid and devUuid.
 */
package com.bririrex.app.sdk.device.info;

import android.util.SparseArray;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.message.handler.FeatureChecker;
import com.bririrex.app.sdk.bz.playback.model.PlaybackTimer;
import com.bririrex.app.sdk.bz.plane.callback.PlaneTransport;
import com.bririrex.app.sdk.config.NetConstants;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.service.HandlerFactory;
import com.bririrex.app.sdk.transport.ComponentFactory;
import com.bririrex.app.sdk.transport.DownloadClient;
import com.bririrex.app.sdk.endpoint.HttpEndpoint;
import com.bririrex.app.sdk.transport.exception.DownloadException2;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public class Device{
	/**
	 * 直播请求
	 */
	public static int TYPE_LIVE = 1;
	/**
	 * 检测，或透传请求
	 */
	public static int TYPE_TRANSPORT = 3;
	/**
	 * 回放请求
	 */
	public static int	TYPE_PLAYBACK = 4;
	/**
	 * 下载请求
	 */
	public static int	TYPE_DOWNLOAD = 5;
	/**
	 * 默认使用直播端口
	 */
	public static int	TYPE_DEFAULT	= TYPE_LIVE;
	
    /**
     * 设备id 
     */
    public int deviceId = -1;
    /**
     * 设备uuid
     */
    public String devUuid = "";
    /**
     * 远程p2p服务id
     */
    public String p2pUuid = "";
    /**
     * 设备连接后，判断是哪种上层指令格式。
     */
    public int devApiType = 0;
    public String session;
    /**
     * 设备名称
     */
    public String deviceName = "";
    /**
     * 通道. 暂时无用.
     */
    public int channelId = 0;
    /**
     * 在这种模式, ip存在变化的情况下, 对外服务用url去匹配的时候无法匹配
     * 需要提供匹配的类型, 比如设备id : do_serid:
     */
    public String ipAddress = null;
    /**
     * Only setIpAddress resolves this from ipAddress, so assigning the public ipAddress field
     * directly leaves this value out of step.
     */
    private InetAddress inetAddress = null;
    public DeviceParamInfo params = new DeviceParamInfo();
    public SpaceStatis resStatis = new SpaceStatis();
    public LogonInfo logonInfo = new LogonInfo();
    public List<LogonInfo> logonInfos;
    public int cmdPort = NetConstants.tcpCmdPort;

    /**
     * Keyed by the TYPE_* constants. getTransport fills it lazily, and disconnect walks every
     * entry but leaves them in the map, so a later getTransport returns the same client object.
     */
    public SparseArray<DownloadClient> transports = new SparseArray<>();
    public boolean isOnLine = false;
    public int updateStatus = -1; // 0-有升级, 1-最新
    public boolean isNeedDown = false;
    public boolean isSupportShare = false;
    /**
     * 封面路径
     */
    public String coverImgPath = "";
    public String userName = "admin";
    /**
     * 设备类型
     */
    public int devType = 1;
    public long lastAccessDate;
    public String userPwd = "admin";
    public String mfgr; //大陆、台湾
    public String model = ""; // H5
    public String version = ""; // V1.0_160328
    /**
     * 设备描述，
     */
    public String deviceDesc = "";
    /**
     * 标识flag, 包括是否支持文件捕获，事件录制方式
     */
    public int deviceFlags = 0;
    /**
     * 预留参数，如添加可选指令的支持，需要使用该字段
     */
    public String deviceExtra = "";
    public int btnVersion = 1; // 0-二代, 1-一代
    public String deviceSerial;
    public VideoParams capacity = new VideoParams();
    public PlaybackTimer recordInfo = new PlaybackTimer();
    /**
     * 绑定了应用的手机
     */
    public String bindedPhoneFlag = " ";
    /**
     * Together with devUuid, this is the only field used by equals and hashCode.
     */
    public String bssid;
    public String ssid;
    public String wifiPwd;
    /**
     * APP 自动标记为上次登录（连接）的设备
     */
    public boolean isLastLogin = false;
    /**
     * 标识设备是否在拍摄, 有些型号独占的, 无法允许多个请求同时进行
     */
    public boolean isBusy = false;
    /**
     * 网络断开后是否自动重新连接, true为需要自动连接
     */
    public boolean isNeedAutoReConn = true;
    /**
     * 标识是否处于正在升级状态
     */
    public boolean isUpgrading = false;
    public int matchFlag;
    /**
     * 本地保存的参数, 判断是否匹配, 匹配时才允许进入参数设置界面, 防止无法保存参数到盒子
     * 时间标签. 手动标记成只有有ssid/bssid的数据, 才是请求参数时的时间. 其它都是扫描的匹配项
     */
    public int matchTime;
    public int remoteFileNum;
    public int localFileNum;
    public long totalSpace;
    public long usedSpace;
    public long freeSpace;
    public String	lastLoginTime	= "0";
	public String	lastPlayTime	= "0";
    /**
     * sd卡容量情况
     */
    public int sdcardState = 0;
    /**
     * 登录级别, ADMIN(0)或BROWER(1), 在部分设备下, 没有修改密码功能
     */
    public int loginLevel = 0;
    
    /*---------v4盒子需要查询的---------*/
    public String		macAddr		= "";	// 盒子MAC地址
    public int			runTime		= 0;	// 盒子已经运行时间
    /**检测是否已经联网*/
	public boolean		isConnected	= false;
	/**
	 * Filled lazily by getLivePlayUrl when empty. Once set, it is not rebuilt when ipAddress or
	 * devApiType change.
	 */
	public String		livePlayUrl;									// 播放的url
	public int			batteryStatus = 0;	// 电池状态
	/**标志路由器授权信息有效性*/
	public boolean	isRouterAuthVaild	= true;
	/**第三个扫描到的动态Wifi白名单前缀，现在是T1或者T2*/
	public String		filtedWifiHead		= "";
	/**保存摄像头的合法性*/
	public boolean isLegal = true;
	public String	updateSourceUrl	= "";
	/**轨迹总里程, 保存在 dev_track_total_mileage 列 (总时长在 freeSpace)*/
	public long		lastUpdateTime	= 0;
	/**国家码, 与手机所在地一致 (LocaleManager.location)*/
	public String	countryCode		= "";
	/**正在鉴权登录*/
	public boolean	authing			= false;
	/**鉴权登录方式, 大于0时为鉴权登录*/
	public int		authLoginMode	= 0;
	/**当前车速 (米/小时), 由GPS点更新, 卡片仪表按 /1000 显示*/
	public int		sessionFlags	= 0;
	/**设备卡片底部显示模式: 0 行车数据, 1 状态提示*/
	public int		updateFlags		= 0;


	/**
	 * Leaves ipAddress and inetAddress null. Call setIpAddress before getTransport or
	 * getLivePlayUrl, because both read ipAddress.
	 */
	public Device(){
	}
	

	
	/**
	 * <b>功能描述：</b>构造方法 <br><br>
	 * 	<b>@param ip
	 */
	public Device(String ip) {
		// Goes through setIpAddress so inetAddress is resolved at construction time as well.
		setIpAddress(ip);
	}
	
	
	/**
	 * <b>功能描述：</b>获取与设备的连接存根<br><br>
	 * 	<b>@param type
	 * 	<b>@return
	 */
	public DownloadClient getTransport(int type) throws DownloadException2{
		// Returns the cached client for this type when one already exists, so the endpoint built
		// below is fixed at first creation.
		DownloadClient ret = transports.get(type);
		if(ret == null){
			if (type == TYPE_LIVE) {
				ret = ComponentFactory.create(TYPE_LIVE);
				HttpEndpoint endpoint = new HttpEndpoint();
				// The command path depends on devApiType, so the client reflects the API type
				// known at the time of first creation.
				endpoint.commandPath = HandlerFactory.getInstance().getCommandPath(devApiType);
				endpoint.host = ipAddress;
				// Uses the HTTP port from NetConstants, not cmdPort.
				endpoint.port = NetConstants.httpPort;
				// host and commandPath are assigned into the endpoint, so a later reassignment of
				// ipAddress does not reach this client until updateTransport(TYPE_LIVE) runs.
				ret.setEndpoint(endpoint);
			}else if(type == TYPE_TRANSPORT){
				// The transport-type client is created without an endpoint here.
				ret = ComponentFactory.create(TYPE_TRANSPORT);
			}
			// For TYPE_PLAYBACK, TYPE_DOWNLOAD or any other value, ret is still null here. Null is
			// stored and returned, and the next call tries again.
			transports.put(type, ret);
		}
		
		return ret;
	}
	
	public String getLivePlayUrl(){
		if(StringUtils.isEmpty(livePlayUrl)){
			// devApiType 0 gets port 8554 and path /camera; any other value gets port 554 and the
			// fixed .mov path.
			if(devApiType == 0){
				livePlayUrl = "rtsp://" + ipAddress + ":8554/camera";
			}else{
				livePlayUrl = "rtsp://" + ipAddress + ":554/xxx.mov";
			}
		}
		
		return livePlayUrl;
	}
	
	/**
	 * 设置ip地址并解析出对应的InetAddress
	 */
	public void setIpAddress(String addr){
		ipAddress = addr;
		// A null or blank address clears inetAddress. The trim is used only for this check, so
		// ipAddress keeps the untrimmed string.
		if(ipAddress != null && ipAddress.trim().length() > 0){
			try {
				// A literal IP string is parsed without a lookup, while a host name triggers a
				// blocking name resolution.
				inetAddress = InetAddress.getByName(ipAddress);
			} catch (UnknownHostException e) {
				// On failure, inetAddress keeps its previous value while ipAddress already holds
				// the new string.
				Logger.e("Device", e);
			}
		}else{
			inetAddress = null;
		}
	}
		
	/**
	 * <b>功能描述：</b>刷新与盒子的连接<br><br>
	 * 	<b>@param type
	 * 	<b>@throws DownloadException2
	 */
	public void updateTransport(int type) throws DownloadException2{
		// Acts only on a client that is already cached. If none exists for this type, nothing
		// happens, and getTransport builds one later from current values.
		DownloadClient ret = transports.get(type);
		if(ret != null){
			if (type == TYPE_LIVE) {
				// Swaps in a fresh endpoint on the existing client, so every holder of the cached
				// client sees the current ipAddress and devApiType.
				HttpEndpoint endpoint = new HttpEndpoint();
				endpoint.commandPath = HandlerFactory.getInstance().getCommandPath(devApiType);
				endpoint.host = ipAddress;
				endpoint.port = NetConstants.httpPort;
				ret.setEndpoint(endpoint);
			}else if(type == TYPE_TRANSPORT){
				ret= ComponentFactory.create(TYPE_TRANSPORT);
			}
		}
	}
	
	/**
	 * 本设备是否需要登陆
	 * @return
	 */
	public boolean needsLogin() {
		// Login is skipped only for devApiType 1, or for devApiType 0 on a model that
		// ProductCatalog.isDdpaiModel accepts. Every other case needs login.
		boolean b = true;
		if (devApiType == 1) {
			b = false;
		} else if (devApiType == 0 && ProductCatalog.isDdpaiModel(this)) {
			b = false;
		}
		return b;
	}

	/**
	 * 是否支持结构化的参数扩展
	 * @return
	 */
	public boolean isParamsValid(){
		return FeatureChecker.isFeatureSupported(this);
	}
	
	/**
	 * @return the inetAddress
	 */
	public InetAddress getInetAddress() {
		return inetAddress;
	}
	
	public String getDisplayName(){
		// Falls back in order: deviceName, then ssid with its model prefix stripped by
		// ProductCatalog, then ipAddress. An empty string counts as missing at each step.
		return StringUtils.isEmpty(deviceName)?(StringUtils.isEmpty(ssid)?ipAddress:ProductCatalog.stripModelPrefix(ssid, this)):deviceName;
	}

	@Override
	public int hashCode() {
		// Uses only bssid and devUuid, matching equals. Two devices with the same BSSID and uuid
		// therefore collapse in hashed collections even when their IPs differ.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((bssid == null) ? 0 : bssid.hashCode());
		result = prime * result + ((devUuid == null) ? 0 : devUuid.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so an instance of a subclass never equals a plain Device.
		if (getClass() != obj.getClass())
			return false;
		Device other = (Device) obj;
		if (bssid == null) {
			if (other.bssid != null)
				return false;
		} else if (!bssid.equals(other.bssid))
			return false;
		if (devUuid == null) {
			if (other.devUuid != null)
				return false;
		} else if (!devUuid.equals(other.devUuid))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "Device [id=" + deviceId + ", devUuid=" + devUuid + ", p2pUuid="
				+ p2pUuid + ", devApiType=" + devApiType + ", session=" + session 
				+ ", deviceName=" + deviceName
				+ ", channelId=" + channelId + ", ipAddrStr=" + ipAddress
				+ ", intetAddr=" + inetAddress + ", params=" + params
				+ ", resStatis=" + resStatis + ", logonInfo=" + logonInfo
				+ ", logonInfos=" + logonInfos + ", cmdPort=" + cmdPort
				+ ", transports=" + transports + ", isOnLine="
				+ isOnLine + ", updateStatus=" + updateStatus + ", isNeedDown="
				+ isNeedDown + ", isSupportShare=" + isSupportShare
				+ ", coverImgPath=" + coverImgPath + ", userName=" + userName 
				+ ", devType=" + devType + ", lastAccessDate=" + lastAccessDate
				+ ", userPwd=" + userPwd + ", mfgr=" + mfgr
				+ ", model=" + model + ", version=" + version
				+ ", btnVersion=" + btnVersion + ", capacity=" + capacity
				+ ", recordInfo=" + recordInfo
				+ ", bindedPhoneFlag=" + bindedPhoneFlag + ", bssid=" + bssid
				+ ", ssid=" + ssid + ", wifiPwd=" + wifiPwd + ", isLastLogin="
				+ isLastLogin + ", isNeedAutoReConn=" + isNeedAutoReConn
				+ ", matchTime=" + matchTime + ", remoteFileNum="
				+ remoteFileNum + ", sdcardState=" + sdcardState
				+ ", loginLevel=" + loginLevel + ", macAddr=" + macAddr
				+ ", runTime=" + runTime + ", isConnected=" + isConnected
				+ ", livePlayUrl=" + livePlayUrl + ", batteryStatus="
				+ batteryStatus + ", isRouterAuthVaild=" + isRouterAuthVaild
				+ ", filtedWifiHead=" + filtedWifiHead + ", isLegal="
				+ isLegal + ", updateSourceUrl=" + updateSourceUrl + "]";
	}

	/**
	 * <b>功能描述：</b>sd卡状态是否为0、1、4或5 <br><br>
	 * 	<b>@return
	 */
	public boolean isSdcardUsable() {
		// States 0, 1, 4 and 5 count as usable; any other value, such as 2 or 3, does not.
		return sdcardState == 0 || sdcardState == 1
				|| sdcardState == 4 || sdcardState == 5;
	}
	
	/**
	 * 是否是当前手机
	 * @return
	 */
	public boolean isBoundToCurrentPhone() {
		// Without the custom build flag, no device is ever treated as bound to this phone.
		if(!FeatureChecker.isCustomPhilips()){
			return false;
		}
		// equals is called on the session's device id, so a null bindedPhoneFlag simply gives
		// false.
		return SdkManager.getInstance().sessionManager.getDeviceId().equals(bindedPhoneFlag);
	}
	/**
	 * <b>功能描述：</b>是否有绑定手机的普适标识 <br><br>
	 * @return
	 */
	public boolean isBoundToOtherPhone() {
		// True only on the custom build when a flag is present, is not the literal text "null",
		// and does not match this phone's id.
		return FeatureChecker.isCustomPhilips()&&(!StringUtils.isEmpty(bindedPhoneFlag)
				&& !"null".equals(bindedPhoneFlag)
				&& !isBoundToCurrentPhone());
	}
	
	
	/**
	 * <b>功能描述：</b>sd卡是否可以使用，未插卡时也可以连接机器 <br><br>
	 * @return
	 */
	public boolean isSdcardReady() {
		// Same set as isSdcardUsable except that state 1 is rejected.
		return sdcardState == 0 ||
				sdcardState == 4 ||
				sdcardState == 5;
	}
	
	/**
	 * <b>功能描述：</b>设置断开連接 <br><br>
	 */
	public void disconnect() {
		Logger.d("Device", "disConnected");
		// Only clients that are PlaneTransport instances are closed; others are left as they are.
		for (int i = 0; i < transports.size(); i++) {
			try {
				DownloadClient client = transports.valueAt(i);
				if (client instanceof PlaneTransport) {
					((PlaneTransport) client).close();
				}
			} catch (DownloadException2 e) {
				// A failure on one client is printed and the loop moves on to the remaining
				// entries.
				e.printStackTrace();
			}
		}
	}
	
	

}
