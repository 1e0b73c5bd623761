/*
 * Handler base that holds its owner only through a weak reference. It records the what code of
 * every message sent or dispatched, so that cancelPending can remove all queued messages with
 * those codes, plus code 0, in one call.
 */
package com.bririrex.app.ui.widget;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public abstract class WeakHandler<T> extends Handler {
    private WeakReference<T> ownerRef;
    // what值记录，用于取消消息
    HashSet<Integer> pendingWhats = new HashSet<Integer>();

    public WeakHandler(T owner) {
        ownerRef = new WeakReference<T>(owner);
    }

    public void cancelPending() {
        // Code 0 is removed even if it was never recorded.
        removeMessages(0);
        for(Integer what : pendingWhats) {
            removeMessages(what);
        }
    }
    
    public void dispatchMessage(Message msg) {
        pendingWhats.add(msg.what);
        super.dispatchMessage(msg);
    };
    
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        pendingWhats.add(msg.what);
        return super.sendMessageAtTime(msg, uptimeMillis);
    }
}
