/*
 * Cache task that stores the given media cache manager and runs an init and an execute that do
 * nothing.
 */
package com.bririrex.app.sdk.bz.cache;

import com.bririrex.app.sdk.media.cache.MediaCacheManager;

public class IdleTask extends CacheTask{
    private MediaCacheManager source;
    
    public IdleTask(MediaCacheManager source) {
        this.source = source;
        init();
    }
    
    public void init()
    {
        
    }

    @Override
    public void execute() {
    }

}
