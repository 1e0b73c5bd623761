package com.bririrex.app.sdk.bz.i.status;

/**
 * Counts of the local photos and videos, and of those not yet viewed.
 */
public class FileCountStats {
    public int photoCount = 0;
    public int newPhotoCount = 0;
    public int videoCount = 0;
    public int newVideoCount = 0;
    public int defaultTypeVideoCount = 0;
    public int newDefaultTypeVideoCount = 0;
}
