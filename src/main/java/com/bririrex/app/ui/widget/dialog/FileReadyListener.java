/*
 * Callback that receives a file's path once the file exists.
 */
package com.bririrex.app.ui.widget.dialog;

/**
 * 文件下载好监听器
 */
public interface FileReadyListener {
    void onFileReady(String filePath);
}
