package com.bririrex.app.ui.fragment;

/**
 * Calls updateStorageBadge on the fragment when run, so the badge refresh can be posted.
 */
class SettingAppRefreshRunnable implements Runnable {
    final SettingAppFramgent fragment;

    SettingAppRefreshRunnable(SettingAppFramgent fragment) { this.fragment = fragment; }

    public void run() { this.fragment.updateStorageBadge(); }
}
