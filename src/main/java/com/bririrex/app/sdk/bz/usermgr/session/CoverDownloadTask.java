/*
 * Named runnable, submitted to the SDK executor by downloadCover, that downloads the user's remote
 * coverPath into the given file and reports progress and outcome to the listener.
 */
package com.bririrex.app.sdk.bz.usermgr.session;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.http2.HttpDownloader;
import com.bririrex.app.sdk.utils.NamedRunnable;

import java.io.File;
import java.io.IOException;

class CoverDownloadTask extends NamedRunnable {
  final User user;
  final File file;
  final CancellableListener listener;
  final AccountService accountService;

  CoverDownloadTask(AccountService accountService, String name, User user, File file, CancellableListener listener) {
    super(name);
    this.accountService = accountService;
    this.user = user;
    this.file = file;
    this.listener = listener;
  }

  @Override
  public void doWork() {
    try {
    	HttpDownloader downloader = new HttpDownloader();
        // An IOException thrown here is caught and dropped without logging.
        downloader.download(user.coverPath, file, listener);
    } catch (IOException e) {}
  }
}
