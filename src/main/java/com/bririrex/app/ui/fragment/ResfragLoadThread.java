/*
 * Named background job that reads the unread message count, fetches the message list when the
 * count is positive, and then tells the user manager whether unread messages exist. Unlike
 * CategoryLoadTask, it leaves msgList as it was when the count is zero.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.net.exception.SdkException;
import com.bririrex.app.sdk.utils.NamedRunnable;

class ResfragLoadThread extends NamedRunnable{
    final OnRoadFramgent fragment;

    ResfragLoadThread(OnRoadFramgent fragment, String name){
        super(name);
        this.fragment = fragment;
    }
    
    @Override
    public void doWork() {
        try {
            fragment.lastMsgTime = fragment.resfragManager.getUnreadCount();
            if(fragment.lastMsgTime > 0){
                fragment.msgList = fragment.resfragManager.listResfragMsgs(-1L, 1, 10, SdkManager.getInstance().userManager.getCurrentUser().id);
            }
            SdkManager.getInstance().userManager.notifyMessage(786433, fragment.lastMsgTime > 0);
        } catch (SdkException e) {
        }
    }

}
