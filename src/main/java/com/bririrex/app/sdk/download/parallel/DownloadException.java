/*
 * Checked exception for download failures that can carry a numeric error code alongside a message
 * or cause.
 */
package com.bririrex.app.sdk.download.parallel;

/**
 * 下载异常
 */
public class DownloadException extends Exception{
    /**
     * Set only by the constructors that take a code; it stays 0 for the others.
     */
    public int                errorCode;
    public DownloadException() {
        
    }
    public DownloadException(int code){
        errorCode = code;
    }
    public DownloadException(int code,Throwable throwable){
        super(throwable);
        errorCode = code;
    }
    public DownloadException(String detailMessage){
        super(detailMessage);
    }
    public DownloadException(String detailMessage,int code){
        super(detailMessage);
        errorCode = code;
    }
    public DownloadException(Throwable throwable){
        super(throwable);
    }
}
