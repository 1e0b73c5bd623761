/*
 * Single-method callback that hands a listener a ready file's path, size and containing directory.
 */
package com.bririrex.app.sdk.business.plane.handler;

import java.io.File;

public interface FileDownloadCallback {
    void onFileReady(String filePath, long fileSize, File directory);
}
