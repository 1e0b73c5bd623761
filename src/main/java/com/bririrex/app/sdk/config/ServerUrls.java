/*
 * Holds the update and product URLs as mutable statics, each derived URL built from its base when
 * the class loads.
 */
package com.bririrex.app.sdk.config;

import com.bririrex.app.sdk.GlobalConfig;

public class ServerUrls {

	public static String updateBaseUrl = "http://www.partner-site.example/update/";
	public static String firmwareVersionUrl = updateBaseUrl + "fw_version.xml";

	public static String productBaseUrl = "http://www.partner-site.example/product/";
	public static String planeDescriptUrl = productBaseUrl + "NE_plane_descript.xml";
	public static String userCenterUrl = productBaseUrl + "NE_user_center.xml";

	/**
	 * Acts only in debug or beta mode. Each derived URL is rebuilt along with its base, since
	 * changing a base alone would leave the old derived strings in place.
	 */
	public static void useTestServers() {
		if(GlobalConfig.debugMode || GlobalConfig.betaEnabled) {
			updateBaseUrl = "http://192.168.3.220/file/PartnerSite/" + "update/";
			firmwareVersionUrl = updateBaseUrl + "fw_version.xml";

			productBaseUrl = "http://192.168.3.220/file/PartnerSite/" + "product/";
			planeDescriptUrl = productBaseUrl + "NE_plane_descript.xml";
			userCenterUrl = productBaseUrl + "NE_user_center.xml";
		}
	}
}
