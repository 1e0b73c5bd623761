/*
 * Background job that rebuilds the manager's thumbnail queue through refreshThumbnailQueue,
 * logging any exception under the manager's service name so it does not escape.
 */
package com.bririrex.app.sdk.media.cache;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.NamedRunnable;

class RedoThumbTask extends NamedRunnable {
    final MediaCacheManager  manager;

    RedoThumbTask(MediaCacheManager manager, String name) {
        super(name);
        this.manager = manager;
    }

    @Override
    public void doWork() {
        try {
            manager.refreshThumbnailQueue();
        } catch (Exception e) {
            Logger.logException(manager.serviceName, e);
        }
    }
}
