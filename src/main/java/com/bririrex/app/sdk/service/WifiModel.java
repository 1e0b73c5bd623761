/*
 * Lists known Wi-Fi vendor and model pairs with a model type, and picks one from reported strings.
 */
package com.bririrex.app.sdk.service;

public enum WifiModel {

    VYOU_WIFI_NOR("vYou Technology","DDPai M5", 0),
    NVT_WIFI_NOR("nvt", "", 1),
    DOD_WIFI_NOR("dod","", 1),
    DOD_WIFI_HUM("dod", "humae", 1),
    Unknown("unknown", "unknown", 0);

    public String vendorName;
    public String modelName;
    public int modelType;

    WifiModel(String vendorName,String modelName, int modelType){
        this.vendorName = vendorName;
        this.modelName = modelName;
        this.modelType = modelType;
    }

    /**
     * No vendor match, or a null vendor, gives NVT_WIFI_NOR. A vendor match without a model match
     * keeps the last such constant, e.g. an unlisted model under DOD_WIFI_NOR's vendor returns
     * DOD_WIFI_HUM.
     */
    public static WifiModel findByVendorAndModel(String vendor, String model) {
		WifiModel[] vals = WifiModel.values();
		WifiModel result = WifiModel.NVT_WIFI_NOR;
        for (int i = 0; i < vals.length; i++) {
			if (vals[i].vendorName.equalsIgnoreCase(vendor)) {
				result = vals[i];
                if (vals[i].modelName.equalsIgnoreCase(model)) {
                	result = vals[i];
                	return result;
                }
			}
        }
        return result;
    }

}
