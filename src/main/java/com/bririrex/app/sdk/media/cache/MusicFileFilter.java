/*
 * Directory-listing filter used by copyMusicAssets: it accepts a name exactly when
 * FileUtils.isMusicFile does, ignoring the directory argument.
 */
package com.bririrex.app.sdk.media.cache;

import com.bririrex.app.sdk.utils.FileUtils;

import java.io.File;
import java.io.FilenameFilter;

class MusicFileFilter implements FilenameFilter {
    final MediaCacheManager  manager;
    MusicFileFilter(MediaCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean filter = FileUtils.isMusicFile(filename);
        return filter;
    }
}
