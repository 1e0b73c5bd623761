/*
 * Directory-listing filter for deleteTempFolders: it accepts any name containing "_vyoucrop_temp"
 * anywhere, case-sensitively, whatever the directory.
 */
package com.bririrex.app.sdk.media.cache;

import java.io.File;
import java.io.FilenameFilter;

class CropTempFileFilter implements FilenameFilter {
    final MediaCacheManager  manager;
    CropTempFileFilter(MediaCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean filter = filename.contains("_vyoucrop_temp");
        return filter;
    }
}
