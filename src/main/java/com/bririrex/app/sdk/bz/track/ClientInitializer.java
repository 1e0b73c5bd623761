package com.bririrex.app.sdk.bz.track;

import com.baidu.location.LocationClient;

/**
 * Runs on the main handler; clientReady is set last, after listener and options are in place, so
 * waiters can proceed.
 */
class ClientInitializer implements Runnable {
        final LocationService service;

        ClientInitializer(LocationService service1) {
            super();
            this.service = service1;
        }

        @Override
        public void run() {
            this.service.client = new LocationClient(this.service.context.getApplicationContext());
            this.service.client.registerLocationListener(this.service);
            //注册配置
            this.service.configureClient();
            this.service.clientReady = true;
        }
    }
