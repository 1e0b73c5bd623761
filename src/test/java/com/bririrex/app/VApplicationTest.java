package com.bririrex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.ui.callback.CrashHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VApplicationTest {

    @Test
    public void startAppliesCustomMakeConfigAndInstallsCrashHandler() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof VApplication);
        assertEquals(VApplication.getInstance(), RuntimeEnvironment.getApplication());
        // assets/custom_make_cfg says mfg=mola: the NE product under the mola app id
        assertEquals(ProductType.Custom_NE, GlobalConfig.productType);
        assertEquals(GlobalConfig.molaAppId, GlobalConfig.productType.appId);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandlers);
    }
}
