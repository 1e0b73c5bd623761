/*
 * Starts work on a new thread: execute copies the given parameters into params, keeps the
 * callback, then starts a thread running a RequestWorker built on this task. deliverResult turns
 * response text into a JSON string that always carries a status key before handing it to the
 * callback.
 */
package com.baidu.lbsapi.auth;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class AuthTask {

    Context context;
    
    HashMap<String, String> params = null;
    
    private AuthCallback<String> callback = null;
    
    protected AuthTask(Context context) {
        this.context = context;
    }
    
    // Passes the response on as JSON, with "status" set to -1 when missing or unparsable
    private void deliverResult(String result) {
        JSONObject json = null;
        String result2 = result == null ? "" : result;
        // Both failure paths end with a JSON object holding only status -1, so the callback never
        // receives raw unparsable text.
        try {
            json = new JSONObject(result2);
            if (!json.has("status")) {
                json.put("status", -1);
            }
        } catch (JSONException e) {
            // This discards any partly built object, so no fields from bad input reach the
            // callback.
            json = new JSONObject(); 
            try {
                json.put("status", -1);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } 
        
        if (callback != null) {
            callback.onResult(json != null ? json.toString() : new JSONObject().toString());
        }
    }
        
    protected void execute(HashMap<String, String> params,  AuthCallback<String> callback) {
        // The copy is made before the thread starts, so later changes by the caller to their map
        // do not reach the worker.
        this.params = copyParams(params);
        this.callback = callback;
        (new Thread(new RequestWorker(this))).start();
    }

    private HashMap<String, String> copyParams(HashMap<String, String> params2) {
        HashMap<String, String> copiedParams = new HashMap<String, String>();
        for (Iterator<String> iterator = params2.keySet().iterator(); iterator.hasNext();) {
            String key = iterator.next();
            // A null key would throw NullPointerException here.
            String copiedKey = key.toString();
            copiedParams.put(copiedKey, params2.get(copiedKey));
        }                
        return copiedParams;
    }
}
