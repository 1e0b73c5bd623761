/*
 * Shared base for the photo and video entries. It holds the location, type, album and state fields
 * that both share, and leaves three hooks to the subclasses: the video flag, the existence check
 * and thumbnail creation. Subclass constructors set the type code and createTime from the file
 * name. The default order is newest first, and identity rests on localPath together with the
 * concrete class.
 */
package com.bririrex.app.sdk.bz.media.entry;

/**
 * 文件条目:集合:视频或图片
 */
public abstract class MediaItem implements Comparable<Object> {

    /**
     * 本地ID, 用于数据库标识
     */
    public int itemId;
    /**
     * 本地文件路径
     */
    public String localPath;

    /**
     * 远程文件路径
     */
    public String remoteUrl;

    /**
     * 文件名
     */
    public String fileName;
    /**
     * 文件属性
     */
    public int fileAttr;
    /**
     * 是否需要删除
     */
    public boolean needDelete = true;
    /**
     * 文件大小:字节
     */
    public long fileSize;
    /**
     * 文件类型: 0 G, 1 N, 2 A, 3 L, 4 其他, 5 UE, 6 ND
     */
    public int type = 4;
    /**
     * 所属相册ID
     */
    public int albumId = -1000;
    /**
     * 所属设备索引
     */
    public int deviceIndex = -1;
    /**
     * 备注
     */
    public String remark = "";
    /**
     * 是否是新文件
     */
    public boolean isNew = true;

    /**
     * 是否是收藏
     */
    public boolean isFave = false;
    /**
     * 文件是否已被删除
     */
    public boolean isDeleted = false;
    /**
     * 是否上传至服务器
     */
    public boolean isUploaded = false;
    /**
     * 拍摄位置信息
     */
    public String location = "////";
    /**
     * 经度
     */
    public String longitude = "00000.00000";
    /**
     * 纬度
     */
    public String latitude = "0000.00000";

    /**
     * 创建时间:1970开始的毫秒数
     */
    public long createTime = 0;
    /**
     * 文件信息
     */
    public String metaInfo = "";
    /**
     * 缓存图片路径
     */
    public String cacheImgUrl = "";

    /**
     * 是否被选中
     */
    public boolean checked;
    /**
     * 是否是隐藏文件
     */
    public boolean isHidden = false;
    /**
     * 是否是视频文件
     */
    public abstract boolean isVideo();

    /**
     * 文件是否存在
     */
    public abstract boolean exists2();

    /**
     * 创建小图(缩略图)
     */
    public abstract void createThumb();

    /**
     * 位置
     */
    public int position;

    /**
     * 获取文件类型码:
     * G:精彩文件
     * N:普通文件
     * A:自动文件
     * L:低分辩率文件
     * UE:用户编辑文件
     * O:其他文件
     */
    public String getTypeCode() {
        // Maps the numeric type to its letter code; every branch assigns, so the initial "G" never
        // survives. Type 6, and any value outside 0 to 5, falls to the default and gives "O".
        String typeCode = "G";
        switch (this.type) {
            case 0:
                typeCode = "G";
                break;
            case 1:
                typeCode = "N";
                break;
            case 2:
                typeCode = "A";
                break;
            case 3:
                typeCode = "L";
                break;
            case 4:
                typeCode = "O";
                break;
            case 5:
                typeCode = "UE";
                break;
            default:
                typeCode = "O";
                break;
        }
        return typeCode;
    }

    @Override
    public int compareTo(Object another) {
        // The argument must be a MediaItem, because the cast fails on any other object.
        return compareByTime((MediaItem) another);
    }

    /**
     * Returns 1 when the other item is newer, so sorting puts the latest createTime first. For
     * example, times 2000 and 1000 order as [2000, 1000].
     */
    public int compareByTime(MediaItem another) {
        if (another.createTime > this.createTime) {
            return 1;
        } else if (another.createTime == this.createTime) {
            return 0;
        } else {
            return -1;
        }
    }
    @Override
    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (getClass() != obj.getClass())
        return false;
      MediaItem other = (MediaItem) obj;
      if (localPath == null) {
        if (other.localPath != null)
          return false;
      } else if (!localPath.equals(other.localPath))
        return false;
      return true;
    }
    
    @Override
    public int hashCode() {
      int result = 1;
      // The hash comes from localPath only, which keeps it consistent with equals; a null path
      // hashes to 31.
      result = 31 + ((localPath == null) ? 0 : localPath.hashCode());
      return result;
    }
}
