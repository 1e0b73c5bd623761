/*
 * Accepts only file names beginning with cache_, the prefix DiskBitmapCache gives its files.
 */
package com.bririrex.app.ui.imagecache;

import java.io.File;
import java.io.FilenameFilter;

final class CacheFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith("cache_");
    }
}
