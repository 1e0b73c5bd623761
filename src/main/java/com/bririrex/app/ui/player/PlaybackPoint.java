/*
 * Result of a segment lookup: the segment's URL and the offset into it in milliseconds.
 */
package com.bririrex.app.ui.player;

class PlaybackPoint {
  public String url;
  public long offset;
  
  final PlaySwitcher switcher;
  PlaybackPoint(PlaySwitcher switcher){
      this.switcher = switcher;
      
  }
  
  @Override
  public String toString() {
      return "url:" + url + ",offset:" + offset;
  }
}
