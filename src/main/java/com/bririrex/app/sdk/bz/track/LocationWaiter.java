package com.bririrex.app.sdk.bz.track;

import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.NamedRunnable;

/**
 * Background warm-up: polls every 2 s until the client exists, then requests one fix with a 10 s
 * limit.
 */
class LocationWaiter extends NamedRunnable {
        final LocationService service;

        LocationWaiter(LocationService service1, String threadname) {
            super(threadname);
            this.service = service1;
        }

        @Override
        public void doWork() {
            DateUtils.sleepQuietly(2000L);
            
            while(!this.service.clientReady) {
                DateUtils.sleepQuietly(2000L);
            }
            
            this.service.requestLocation(10);
        }
    }
