/*
 * Abstract Callback in which every hook does nothing, so a subclass overrides only the hooks it
 * needs.
 */
package com.bririrex.app.sdk.bz.usermgr.callback;

public abstract class DefaultCallback implements Callback{

    @Override
    public void onSuccess(Object obj) {
        
    }

    @Override
    public void onFailure(Object obj, Exception ex) {
        
    }

    @Override
    public void onStart(Object obj) {
        
    }

    @Override
    public void onEnd(Object obj) {
        
    }



}
