package com.bririrex.app.sdk.device.message.handler;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.utils.TarUtils;

public class FeatureChecker {

	/**
	 * Threshold for isVersionSupported.
	 */
	private final static String minSupportedVersion = "v3.0.2.0";


	/**
	 * 固件版本是否支持
	 */
	public static Boolean isVersionSupported(Device device) {
		// Precondition: device.version must be non-empty, or substring(1) throws; fillDeviceDetail
		// checks this before calling. Both branches use the same threshold.
		if (TarUtils.isEnabled()
				&& ("DDPai M5".equals(device.model) || "DDPai M6".equals(device.model))) {
			return TarUtils.compareVersion(device.version.substring(1),
					minSupportedVersion.substring(1)) >= 0;
		}
		if (ProductCatalog.isNewModel(device)) {
			return TarUtils.compareVersion(device.version.substring(1),
					minSupportedVersion.substring(1)) >= 0;
		}
		return false;
	}

	/**
	 * 是否走定制流程
	 */
	public static boolean isCustomPhilips(){
		return ProductType.Custom_philips==GlobalConfig.productType;
	}
	/**
	 * Both the version threshold and TarUtils.isEnabled() must hold.
	 */
	public static boolean isFeatureSupported(Device device) {
		if(isVersionSupported(device)){
			return TarUtils.isEnabled();
		}
		return false;
	}

	public static boolean isNeVersionSupported(Device device) {
		if (ProductType.Custom_NE == GlobalConfig.productType) {
			String wifiUpgradeVersion = "v3.0.2.30";
			return TarUtils.compareVersion(device.version.substring(1), wifiUpgradeVersion.substring(1)) >= 0;
		}
		return false;
	}

	/**
	 * 是否是M6型号，或者属于F组的PlaneDevice
	 */
	public static boolean isM6OrGroupFPlane(Device device){
		return "DDPai M6".equals(device.model)
				|| (device instanceof PlaneDevice
				&& ((PlaneDevice) device).isGroupF());
	}
}
