// Stand-in for the Weibo SDK's WeiboException: the error an auth listener is told about.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
