/*
 * Background task that autoLogon starts when a stored user is not logged on. It reruns doLogin
 * with the service's currentUser and returns that status, or -1 if the login throws.
 */
package com.bririrex.app.sdk.bz.usermgr.session;

import android.os.AsyncTask;

import com.bririrex.app.sdk.utils.Logger;

class SessionUpdateTask extends AsyncTask<Object, Long, Integer> {
  final AccountService accountService;

  SessionUpdateTask(AccountService accountService) {
    this.accountService = accountService;
  }

  @Override
  protected Integer doInBackground(Object[] arg0) {
    int status = -1;
    try {
        status = accountService.requestUpdateSessionAndLogin(accountService.currentUser);
    } catch (Exception e) {
        Logger.error("AccountService", "doAutoLogon() requestUpdateSessionAndLogin()", e);
    }

    return status;
  }
}
