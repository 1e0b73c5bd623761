// Stand-in for old VLC-Android's IVideoPlayer: the surface owner LibVLC.attachSurface is given.
package org.videolan.libvlc;

public interface IVideoPlayer {
    void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den);
}
