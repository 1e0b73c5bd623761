/*
 * Groups a file count and a cover item under one album id. Equality and hash use albumId alone, so
 * two folders for the same album count as one entry in a HashSet or as a HashMap key, whatever
 * their counts or covers.
 */
package com.bririrex.app.sdk.bz.media.entry;

/**
 * 文件夹实例
 */
public class Folder {
    public int albumId = -1000;
    public int fileNum;
    public MediaItem coverFile;
    
    @Override
    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (getClass() != obj.getClass())
        return false;
      Folder other = (Folder) obj;
      if (albumId != other.albumId)
        return false;
      return true;
    }
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 + albumId;
      return result;
    }
    
    @Override
    public String toString() {
        return "VFolder [albumId=" + albumId + ", fileNum=" + fileNum + ", coverFile=" + coverFile + "]";
    }
}
