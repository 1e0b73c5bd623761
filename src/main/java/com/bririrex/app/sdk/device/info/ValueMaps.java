/*
 * Keeps command replies as two lookups by field name: one map for strings and one for integers.
 */
package com.bririrex.app.sdk.device.info;

import java.util.HashMap;

/**
 * <p>功能描述：struct实体类. 用来映射和存储旧版指令返回的数据. <br/>
 */
public class ValueMaps {
	public HashMap<String, String>	stringValues	= new HashMap<>();
	public HashMap<String, Integer>	intValues		= new HashMap<>();
}
