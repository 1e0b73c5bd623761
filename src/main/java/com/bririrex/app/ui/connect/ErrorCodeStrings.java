/*
 * Keeps one static map from numeric error code to localized message, filled from an XML resource
 * chosen by GlobalConfig.defaultLocale. loadErrorStrings must run before lookups, because lookup
 * and entriesForModule only read the map. Keys hold a category times 0x100000 plus a code, and
 * lookup compares the code through its low 12 bits.
 */
package com.bririrex.app.ui.connect;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

public class ErrorCodeStrings {

	private static final HashMap<Integer, String> errorMessages = new HashMap<Integer, String>(100);

	public static String lookup(int category, int restCode) {
		Map<Integer, String> messages= entriesForModule(category);
		String message = null;
		// Example: category 0x101 gives codeBase 0x10100000, and key 0x10100005 reduces to 5
		// before the comparison. A category of 0 makes this base zero, so the modulo throws once
		// any entry is found.
		int codeBase = category * 0x100000;

		for (Entry<Integer, String> entry : messages.entrySet())
		{
			if ((restCode) == (entry.getKey() % codeBase % 0x1000))
			{
				message = entry.getValue();
				return message;
			}
		}

		// no matching code: fall back to the generic message
		message = errorMessages.get(0x10100000);

		return message;
	}

	/**
	 * Scans every entry and copies those whose key divided by 0x100000 equals category into a
	 * fresh map.
	 */
	public static HashMap<Integer, String> entriesForModule(int category) {
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		for (Entry<Integer, String> entry : errorMessages.entrySet())
		{
			if ((entry.getKey() / 0x100000) == category)
			{
				map.put(entry.getKey(), entry.getValue());
			}
		}
		return map;
	}

	public static synchronized void loadErrorStrings(Context ctx) {
		// Clearing first means a reload for a new locale keeps no messages from the previous file.
		errorMessages.clear();

		Locale loc = GlobalConfig.defaultLocale;
		int stringResources = R.xml.error_codes_en_us;

		if (loc != null)
		{
			// Language and country are joined by an underscore, so zh and TW give "zh_TW"; any id
			// not listed below keeps the en_us resource.
			String id = loc.getLanguage() + '_' + loc.getCountry();
			if (id.equals("es_ES"))
				stringResources = R.xml.error_codes_es_es;
			else if (id.equals("de_DE"))
				stringResources = R.xml.error_codes_de_de;
			else if (id.equals("fr_FR"))
				stringResources = R.xml.error_codes_fr_fr;
			else if (id.equals("it_IT"))
				stringResources = R.xml.error_codes_it_it;
			else if (id.equals("pt_PT"))
				stringResources = R.xml.error_codes_pt_pt;
			else if (id.equals("ru_RU"))
				stringResources = R.xml.error_codes_ru_ru;
			else if (id.equals("zh_CN"))
				stringResources = R.xml.error_codes_zh_cn;
			else if (id.equals("zh_TW"))
				stringResources = R.xml.error_codes_zh_tw;
		}

		XmlResourceParser xrp = ctx.getResources().getXml(stringResources);
		String restCode = "";
		String message = "";

		try {
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT)
			{
				if (xrp.getEventType() == XmlResourceParser.START_TAG && "String".equalsIgnoreCase(xrp.getName()))
				{
					for (int i = 0; i < xrp.getAttributeCount(); i++)
					{
						if ("name".equals(xrp.getAttributeName(i)))
							restCode = xrp.getAttributeValue(i).substring(2);
						else if ("desc".equals(xrp.getAttributeName(i)))
							message = xrp.getAttributeValue(i);
					}

					// The name value loses its first two characters and the rest is read as
					// hexadecimal, so a remainder of "10100005" becomes key 0x10100005. A
					// duplicate key overwrites the earlier message.
					errorMessages.put(Integer.parseInt(restCode, 16), message);
				}

				xrp.next();
			}

		}catch (Exception e) {
			// A parse error stops loading but keeps the entries read so far.
			Logger.error("ErrCodeStr", e);
		}
		finally {
			if (xrp != null)
				xrp.close();
		}

	}
}
