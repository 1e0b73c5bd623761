/*
 * Background task that autoLogon starts when no session can be renewed. It only calls
 * reportDevices and returns that status, or -1 if reporting throws.
 */
package com.bririrex.app.sdk.bz.usermgr.session;

import android.os.AsyncTask;

import com.bririrex.app.sdk.utils.Logger;

class AutoLogonTask extends AsyncTask<Object, Long, Integer> {
  final AccountService accountService;

  AutoLogonTask(AccountService accountService) {
    this.accountService = accountService;
  }

  @Override
  protected Integer doInBackground(Object[] params) {
    int status = -1;
    try {
        status = accountService.reportDevices();
    } catch (Exception e) {
        Logger.error("AccountService", "doAutoLogon() submitFeedbackStatis()",
                 e);
    }

    return status;
  }
}
