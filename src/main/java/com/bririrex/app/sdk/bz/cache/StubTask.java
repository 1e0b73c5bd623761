/*
 * Placeholder cache task that keeps the media cache manager it is handed; both its init and
 * execute have empty bodies.
 */
package com.bririrex.app.sdk.bz.cache;

import com.bririrex.app.sdk.media.cache.MediaCacheManager;

public class StubTask extends CacheTask {
    
    private MediaCacheManager source;
    
    public StubTask(MediaCacheManager source) {
        this.source = source;
        init();
    }

    public void init() {
        
    }

    @Override
    public void execute() 
    {

    }
}
