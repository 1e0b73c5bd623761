/*
 * Describes a captured image by path, size, format and tag, and isValid checks that the path is
 * set and that neither dimension is negative.
 */
package com.bririrex.app.sdk.bz.i.status;

import com.bririrex.app.sdk.utils.StringUtils;

/**
 * 关键帧截取图像信息
 */
public class CoverImageInfo {
    public String imagePath;
    public String tag = "cover_";
    public int imageWidth;
    public int imageHeight;
    public int format;          // 格式

    public CoverImageInfo(String tag, String imagePath, int wid, int heigh, int imageFmt) {
        this.tag = tag;
        this.imagePath = imagePath;
        this.imageWidth = wid;
        this.imageHeight = heigh;
        this.format = imageFmt;
    }

    public boolean isValid() {
        boolean ret = true;
        // A null or empty path fails first. Zero width or height still passes; only negative
        // values are rejected.
        if (StringUtils.isEmpty(imagePath)) {
            ret = false;
        } else if (imageWidth < 0 || imageHeight < 0) {
            ret = false;
        }
        return ret;
    }

    @Override
    public String toString() {
        return "VFaceImageInfo [imagePath=" + imagePath + ", imageWidth=" + imageWidth + ", imageHeight=" + imageHeight + ", tag=" + tag
                + ", format=" + format + "]";
    }

}
