package com.bririrex.app.ui.callback;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Builds the app's uncaught-exception handler: the crash's stack trace goes to the listener's
 * onPathChanged, then onFinish ends the app.
 */
public class CrashHandlers implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final OperateListener listener;

    private CrashHandlers(Context context, OperateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static CrashHandlers create(Context context, OperateListener listener) {
        return new CrashHandlers(context.getApplicationContext(), listener);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        writer.append("crash in thread ").append(thread.getName()).append(" of ")
                .append(context.getPackageName()).append('\n');
        ex.printStackTrace(new PrintWriter(writer));
        try {
            listener.onPathChanged(writer.toString());
        } finally {
            listener.onFinish();
        }
    }
}
