/*
 * Keeps a timestamp per BSSID in preferences, stored under one key as a JSON array of {bssid,
 * time} objects. init loads the list once, on the first call to either public method, and save
 * rewrites the whole array after each change. getLastTimeByBssid reads a stored time or records
 * the given one; putLastTimeByBssid overwrites it.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.prefs.PrefsHelper;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VTracksInfo {
    private static final String TAG = "VTracksInfo";
    private VTracksInfo(){
    }
    private static ArrayList<track> list;

    /**
     * The list is created before parsing, so when the stored text fails to parse the list stays
     * empty or partly filled, the error is only logged, and the next save writes back only what
     * was read.
     */
    private static synchronized void init() {
        if(list == null) {
            list = new ArrayList<>();
            try {
                String trackJson = (String) PrefsHelper.getValue("track_last_time_taglong", new JSONArray().toString());
                JSONArray json = new JSONArray(trackJson);
                for(int i = 0; i < json.length(); i++) {
                    list.add(new track(json.optJSONObject(i)));
                }
            } catch (Exception e) {
                Logger.logException(TAG, e);
            }
        }
    }

    private static void save() {
        JSONArray json = new JSONArray();
        for(track entry: list) {
            json.put(entry.toJson());
        }
        PrefsHelper.putValue("track_last_time_taglong", json.toString());
    }

    /**
     * Returns the time of the first entry with this bssid. When there is none, it stores the
     * passed time, persists it and returns it, so the first call for a network seeds its value.
     */
    public static long getLastTimeByBssid(String bssid, long time){
        init();
        for(track entry: list) {
            if(entry.bssid.equals(bssid)) {
                return entry.time;
            }
        }
        list.add(new track(bssid, time));
        save();
        return time;
    }

    /**
     * Updates every entry with this bssid rather than only the first, appends one when none match,
     * and saves in both cases.
     */
    public static void putLastTimeByBssid(String bssid,long time){
        init();
        boolean exist = false;
        for(track entry: list) {
            if(entry.bssid.equals(bssid)) {
                entry.time = time;
                exist = true;
            }
        }
        if(!exist) {
            list.add(new track(bssid, time));
        }
        save();
    }

    static class track {
        String bssid;
        long time;

        track(String bssid, long time) {
            this.bssid = bssid;
            this.time = time;
        }

        /**
         * Missing keys load as an empty bssid and time 0.
         */
        track(JSONObject json) {
            this.bssid = json.optString("bssid");
            this.time = json.optLong("time");
        }

        /**
         * A JSONException while filling is ignored, so the returned object may lack keys.
         */
        JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("bssid", bssid);
                json.put("time", time);
            } catch (JSONException e) {

            }
            return json;
        }
    }
}
