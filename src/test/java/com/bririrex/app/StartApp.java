package com.bririrex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bririrex.app.sdk.config.NetConstants;
import com.bririrex.app.sdk.config.PortConfig;
import com.bririrex.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import hosts.camera.Camera;

/**
 * The README's start command: starts the app under Robolectric from the manifest's launcher, as a
 * phone does, with the camera stand-in running beside it, follows it to its home screen and saves a
 * screenshot of each screen it reaches (and of each home tab) under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // the camera stand-in, on this machine as on the phone's Wi-Fi, its AP in the phone's scans
        Camera cam = new Camera("T0-cam").start();
        NetConstants.httpPort = cam.httpPort();
        PortConfig.defaultPort = cam.videoPort();
        System.out.println("started the camera stand-in " + cam.ssid + " on 127.0.0.1:" + cam.httpPort());
        TestPhone.fresh();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started the Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        save(screen, "1-" + screen.getClass().getSimpleName());
        int step = 2;
        while (!(screen instanceof MainActivity)) {
            Intent next = TestPhone.awaitStart(screen);
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            save(screen, step++ + "-" + screen.getClass().getSimpleName());
        }
        TestPhone.nearCamera(cam, false);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.main_mypager);
        for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
            pager.setCurrentItem(tab, false);
            shadowOf(Looper.getMainLooper()).idle();
            save(screen, step + "-MainActivity-tab" + tab);
        }
        cam.stop();
    }

    static File save(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getPath());
        return file;
    }
}
