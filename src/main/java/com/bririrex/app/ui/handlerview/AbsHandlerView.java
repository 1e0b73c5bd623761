/*
 * Base LinearLayout for views that load their own data. Every constructor keeps the Context and
 * looks up the Wi-Fi controller from the SdkManager singleton. Subclasses supply initView and
 * loadData, while onPause, onResume and setContainer are empty hooks to override.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.network.wifi.WifiController;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.fragment.AbsFragment;

public abstract class AbsHandlerView extends LinearLayout {
    protected Context context;
    protected WifiController sdkConfig;

    public AbsHandlerView(Context context) {
        super(context);
        this.context = context;
        // The controller is read once, at construction, so SdkManager must already hold its
        // session manager when the view is created or inflated.
        this.sdkConfig = SdkManager.getInstance().sessionManager.wifiController;
    }

    public AbsHandlerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.sdkConfig = SdkManager.getInstance().sessionManager.wifiController;
    }

    public AbsHandlerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.sdkConfig = SdkManager.getInstance().sessionManager.wifiController;
    }

    public String getStringRes(int resId) {
        return this.context.getString(resId);
    }

    public abstract void initView();

    public abstract void loadData();

    public void onPause() {
    }

    public void onResume() {
    }

    public void postToUi(Runnable runnable) {
        // Null runnables are ignored; others are posted to the application's main handler, so they
        // run later rather than inline.
        if (runnable != null) {
            VApplication.getInstance().mainHandler.post(runnable);
        }

    }

    public void setContainer(AbsActionbarActivity activity, AbsFragment fragment) {
    }
}
