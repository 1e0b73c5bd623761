/*
 * Carries the details of one upload, such as resource type, device, local and remote paths, byte
 * progress and an error flag, and maps a resource type code to a short label.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

public class UploadInfo
{
     /** 图片 */
    public static final int RES_TYPE_IMG = 1;
    /** 视频 */
    public static final int RES_TYPE_VIDEO = 2;
    /** gps文件 */
    public static final int RES_TYPE_GPS = 3;
    /** gps+图片混合 */
    public static final int RES_TYPE_GPSIMG = 4;

    /** 未知 */
    public static final int RES_TYPE_UNKNOWN = 0;

    public long createTime;

    public String deviceUuid;

    /**
     * Holds one of the RES_TYPE_* codes; starts as RES_TYPE_UNKNOWN.
     */
    public int resType = RES_TYPE_UNKNOWN;

    public long duration;

    public String localPath;

    public String remotePath;
    /** 上传总大小 */
    public long total = 0;
    /** 当前大小 */
    public long current = 0;
    /** 上传错误 */
    public boolean isUploadErr = false;
    public String des = "";
    /** 是否允许压缩图片 */
    public boolean isAllowCompress = true;

    /**
     * Returns the label for a type code, e.g. RES_TYPE_VIDEO (2) gives "video"; 0 and any code
     * outside 1 to 4 reach the default branch and keep "unknow".
     */
    public static String getTypePath(int resType)
    {
        String result = "unknow";
        switch (resType)
        {
            case UploadInfo.RES_TYPE_GPS:
            {
                result = "gps";
                break;
            }
            case UploadInfo.RES_TYPE_VIDEO:
            {
                result = "video";
                break;
            }
            case UploadInfo.RES_TYPE_IMG:
            {
                result = "img";
                break;
            }
            case UploadInfo.RES_TYPE_GPSIMG:
            {
                result = "gimg";
                break;
            }
            default:
        }
        return result;
    }
}
