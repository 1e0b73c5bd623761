/*
 * Synchronous HTTP client whose failure hook returns null rather than content.
 */
package com.bririrex.app.sdk.http;

import com.loopj.android.http.SyncHttpClient;

public class HttpSyncClient extends SyncHttpClient {
    @Override
    public String onRequestFailed(Throwable error, String content) {
        return null;
    }
}
