package com.bririrex.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.TestPhone;
import com.bririrex.app.sdk.bz.usermgr.ServerUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    @Test
    public void initBuildsAndStartsEveryManagerUnderTheNamesTheUiReads() throws Exception {
        // a phone with an SD card; config.info points the cloud API at this machine
        File dir = TestPhone.withSdCard();
        SdkManager sdk = SdkManager.getInstance();
        sdk.context = RuntimeEnvironment.getApplication();
        sdk.handler = new Handler(Looper.getMainLooper());
        sdk.init();

        assertTrue(sdk.isReady());
        assertEquals(dir.getPath(), GlobalConfig.vcameraDir);
        assertEquals(TestPhone.CLOUD, ServerUrls.httpBaseUrl);
        assertSame(sdk.sessionManager, sdk.networkManager);
        assertSame(sdk.sessionManager, sdk.connectMgr);
        assertSame(sdk.userManager, sdk.userMgr);
        assertSame(sdk.userManager, sdk.localUserManager);
        assertSame(sdk.localeManager, sdk.localSettings);
        assertSame(sdk.bizManager, sdk.bzMgr);
        assertSame(sdk.bizManager, sdk.mediaCacheManager);
        assertSame(sdk.pushManager, sdk.playMgr);
        assertSame(sdk.messageManager, sdk.taskMgr);
        assertSame(sdk.planeManager, sdk.planeMgr);
        assertSame(sdk.planeManager, sdk.planeControlManager);
        assertSame(sdk.mapManager, sdk.locationMgr);
        assertSame(sdk.cacheManager, sdk.alarmService);
        assertNotNull(sdk.photoManager);
        assertNotNull(sdk.sessionManager.wifiController);
    }
}
