/*
 * Callback contract for a transfer: total length, running progress, an error or a success path.
 */
package com.bririrex.app.sdk.callback2;

public interface TransferListener {
    public void onTotalLength(long length);

    public void onProgress(long curLength);
    
    /**
     * 传输错误
     */
    public void onError(Exception cause);
    
    /**
     * 传输成功,path为本地文件路径
     */
	public void onSuccess(String path);
	
	
}
