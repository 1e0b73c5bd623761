// Stand-in for the Baidu map SDK's internal client class com.baidu.platform.comapi.a.a (not served by any
// registry): only the body parser that the SDK fragment b.java calls (a JSON object, or null if unparsable).
package com.baidu.platform.comapi.a;

import org.json.JSONException;
import org.json.JSONObject;

class a {

    static Object access$2200(a client, String body) {
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }
}
