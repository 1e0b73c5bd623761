/*
 * Parses one province entry from a JSON string into its name, short name and letters array.
 * toString returns the short name, which is the text PlateLetterAdapter shows for it. On a
 * JSONException, any fields parsed before the error are kept.
 */
package com.bririrex.app.ui.handlerview;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PlateProvince {
    String name;
    String shortName;
    ArrayList<String> letters;
    final PlateNumberHandler owner;
    PlateProvince(PlateNumberHandler handler, String city) {
        this.owner = handler;
        letters = new ArrayList<String>();
        try {
            JSONObject json = new JSONObject(city);
            name = json.optString("name");
            shortName = json.optString("short");
            JSONArray lettersJson = json.optJSONArray("letters");
            for (int i = 0; i < lettersJson.length(); i++) {
                letters.add(lettersJson.optString(i));
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public String toString() {
        return shortName;
    }
}
