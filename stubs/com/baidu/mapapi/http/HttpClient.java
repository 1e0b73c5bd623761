// Stand-in for the Baidu map SDK's internal HttpClient (not served by any registry): only the callback type
// and error type that the SDK fragment com.baidu.platform.comapi.a.b uses; no requests are made.
package com.baidu.mapapi.http;

public class HttpClient {

    public enum HttpStateError {
    }

    public static abstract class ProtoResultCallback {
        public abstract void onSuccess(String body);

        public abstract void onFailed(HttpStateError error);
    }
}
