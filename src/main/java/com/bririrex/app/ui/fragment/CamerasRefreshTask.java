/*
 * Runnable that makes the given CamerasFragment reload its cameras when run; it holds no other
 * state.
 */
package com.bririrex.app.ui.fragment;

class CamerasRefreshTask implements Runnable{
    final CamerasFragment fragment;

    CamerasRefreshTask(CamerasFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        fragment.reloadCameras();
    }

}
