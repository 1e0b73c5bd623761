/*
 * Download listener for one user's cover image, created by downloadCover and passed to
 * CoverDownloadTask. It never cancels and ignores length and completion events. On error it
 * deletes the target file. On success it points localCoverPath at the default cover path, saves
 * the user through the service's userDao and dispatches message 655363 with that user.
 */
package com.bririrex.app.sdk.bz.usermgr.session;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.download.parallel.DownloadException;
import com.bririrex.app.sdk.utils.FileUtils;

import java.io.File;

class CoverDownloadCallback implements CancellableListener {
  final User user;
  final File coverFile;
  final AccountService accountService;

  CoverDownloadCallback(AccountService accountService, User user, File coverFile) {
    this.accountService = accountService;
    this.user = user;
    this.coverFile = coverFile;
  }

  @Override
  public boolean isCancelled(long progress) {
    return false;
  }

  @Override
  public void onTotalLength(long totalLength) {}

  @Override
  public void onError(DownloadException e) {
      FileUtils.deleteFile(coverFile.getAbsolutePath());
  }

  @Override
  public void onSuccess(String file) {
      user.localCoverPath = user.getLocalDftCoverPath();
      accountService.userDao.update(user);
      accountService.dispatchMessage(655363, user);
  }

  @Override
  public void onComplete(String file) {}
}
