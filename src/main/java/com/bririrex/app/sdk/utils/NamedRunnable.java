/*
 * Base task handed to the SDK's shared executor by submit: run logs start and end under the tag,
 * runs doWork, passes any Exception to onError, and calls onComplete whether or not doWork threw.
 */
package com.bririrex.app.sdk.utils;

import com.bririrex.app.sdk.SdkManager;

public abstract class NamedRunnable implements Runnable {
    private String tag = "VRunnable";

    public NamedRunnable(String tag){
        this.tag = tag;
    }

    public abstract void doWork ();

    protected void onError(Exception e){}

    protected void onComplete(){}

    public void submit(){
        SdkManager.getInstance().executor.submit(this);
    }

    @Override public void run() {
        Logger.debug(tag,"runnable  is start.");
        try {
            doWork();
        } catch (Exception e) {
            Logger.error(tag,e);
            onError(e);
        }
        onComplete();
        Logger.debug(tag,"runnable  is end.");
    }
}
