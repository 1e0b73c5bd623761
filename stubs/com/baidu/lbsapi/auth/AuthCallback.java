// Stand-in for the Baidu map SDK's AuthCallback (not served by any registry): receives the key check result.
package com.baidu.lbsapi.auth;

public interface AuthCallback<T> {
    void onResult(T result);
}
