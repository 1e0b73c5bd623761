/*
 * Holds one album record; id defaults to -1000, the same no-album value MediaItem and Folder start
 * from.
 */
package com.bririrex.app.sdk.bz.media.entry;

/**
 * 文件夹信息实例
 */
public class Album {

    public int id = -1000;
    public String name;
    public String devName;
    public long createTime;

    @Override
    public String toString() {
        return "VAlbum [id=" + id + ", name=" + name + ", devName="
                + devName + ", createTime=" + createTime + "]";
    }
}
