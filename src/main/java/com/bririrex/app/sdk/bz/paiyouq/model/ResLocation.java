/*
 * Marks a place on the story wall with its content kind, display style, cover path and
 * coordinates; it is serializable, and hashing and equality both use id alone.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import java.io.Serializable;

public class ResLocation implements Serializable {
    public final static int CONTENT_TYPE_IMAGE=0,CONTENT_TYPE_VIDEO=1,CONTENT_TYPE_TRACK=2;
    public final static int NULL_LOCATION=999;
    /**照片的故事墙显示类型*/
    public final static int STROY_SINGLE_TYPE=1,STROY_TRAVEL_TYPE=2;
    private static final long serialVersionUID = -7142892560779036010L;
    /**排列Id*/
    public long         id          = -1;
    public int          contentType = CONTENT_TYPE_IMAGE;
    public int          storyShowType =STROY_SINGLE_TYPE;
    public String       coverPath;
    public double       latitude;
    public double       longitude;


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Gives 31 + (int)(id ^ (id >>> 32)), so the default id -1 hashes to 31, and equals
        // likewise compares only id.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        ResLocation o = (ResLocation) obj;
        if (id != o.id) return false;
        return true;
    }

}
