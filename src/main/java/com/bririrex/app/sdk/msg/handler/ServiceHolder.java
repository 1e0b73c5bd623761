/*
 * Holds the playback manager taken from SdkManager's pushManager when it is built.
 */
package com.bririrex.app.sdk.msg.handler;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.playback.manager.PlaybackManager;

public class ServiceHolder {
  
  private PlaybackManager service = null;
  
  public ServiceHolder() {
    this.service = SdkManager.getInstance().pushManager;
  }
}
