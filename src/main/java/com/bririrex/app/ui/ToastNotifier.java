package com.bririrex.app.ui;

import android.content.Context;

/**
 * The application's notifier for pop-up tips (VApplication.uiManager), made once the app starts.
 */
public class ToastNotifier {
    public final Context context;

    public ToastNotifier(Context context) {
        this.context = context;
    }
}
