/*
 * Calls fillFields on the param fragment when run, so a field refill can be posted to a handler.
 */
package com.bririrex.app.ui.fragment;

/**
 * Runnable that refreshes the param fields.
 */
class PlaneParamRefreshRunnable implements Runnable {
    final PlaneSettingParam param;

    PlaneParamRefreshRunnable(PlaneSettingParam param) { this.param = param; }

    @Override
    public void run() {
        this.param.fillFields();
    }
}
