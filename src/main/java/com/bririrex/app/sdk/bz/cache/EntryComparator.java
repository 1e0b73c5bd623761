/*
 * Orders album folders for display: nulls sort last, then folders whose thumbnail path names a
 * known device come before those whose path does not, then folders sort by path text. compare only
 * delegates to compareEntries, which reads each path through the owning page cache's media source.
 */
package com.bririrex.app.sdk.bz.cache;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.entry.Folder;

import java.util.Comparator;

class EntryComparator implements Comparator<Folder>{
    final PageCache cache;
    
    EntryComparator(PageCache cache) {
        this.cache = cache;
    }

    /**
     * Nulls sort after non-null folders; if both paths map to devices, they fall back to path
     * order.
     */
    public int compareEntries(Folder f, Folder g) 
    {
        if(f == null && g == null) {
            return 0;
        }
        
        if(f == null && g != null) {
            return 1;
        }
        
        if(f != null && g == null) {
            return -1;
        }
        
        // Paths come from the cache's media source, keyed by album id; the device lookups below
        // use the path string as the device id.
        String p = cache.source.getThumbPath(f.albumId);
        String q = cache.source.getThumbPath(g.albumId);
        
        boolean pDevice = SdkManager.getInstance().dataManager.findDeviceById(p) != null;
        boolean qDevice = SdkManager.getInstance().dataManager.findDeviceById(q) != null;
        
        if(pDevice && !qDevice) {
            return -1;
        }
        
        if(qDevice && !pDevice) {
            return 1;
        }
        
        return p.compareTo(q);
    }

    @Override
    public int compare(Folder lhs, Folder rhs) {
        return compareEntries(lhs, rhs);
    }
}
