package com.bririrex.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The phone the tests run the app on: an SD card, and the app's config.info pointing the cloud at this machine. */
public final class TestPhone {
    public static final String CLOUD = "http://127.0.0.1:8089";

    private TestPhone() {
    }

    /** Mounts an SD card volume and writes config.info where the app reads it; returns the app's folder on it. */
    public static File withSdCard() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("sd", sd, "SD card", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        File dir = new File(sd, "vcamera.mola");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "config.info"))) {
            out.write("server_api_pre_http=" + CLOUD + "\nserver_api_pre_https=" + CLOUD + "\n");
        }
        return dir;
    }
}
