/*
 * Describes the image resource for one plane type and language: its versions, remote URL, local
 * file path, size and download state. PlaneDescriptDao stores and reads these fields. Equality and
 * hashing use only typeName and language, which is the same key the DAO uses to select rows for
 * update and delete.
 */
package com.bririrex.app.sdk.bz.plane.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PlaneDescription {
    public static String IMAGE_SUFFIX;
    public static int STATUS_DOWNLOADED;
    public static String MASF_MODEL;
    public String typeName;
    public String language;
    public String newVersion;
    public String curVersion;
    public String descImageUrl;
    public String descImagePath;
    public long descSize;
    public int downloadState;

    static {
        PlaneDescription.IMAGE_SUFFIX = ".png";
        PlaneDescription.STATUS_DOWNLOADED = 1;
        PlaneDescription.MASF_MODEL = "MASF25";
    }

    public PlaneDescription() {
        this.typeName = "typename";
        this.language = "language";
        this.newVersion = "newversion";
        this.curVersion = "curversion";
        this.descImageUrl = "desImageUrl";
        this.descImagePath = "desImagePath";
        this.descSize = 0L;
        this.downloadState = 0;
    }

    /**
     * Decodes the local file only when downloadState equals STATUS_DOWNLOADED and the path is
     * longer than five characters. For example, "a.png" is exactly five characters, so it is
     * refused and the method returns null.
     */
    public Bitmap loadImage() {
        return this.downloadState == PlaneDescription.STATUS_DOWNLOADED && this.descImagePath != null && this.descImagePath.length() > 5 ? BitmapFactory.decodeFile(this.descImagePath) : null;
    }

    public void updateFrom(PlaneDescription description) {
        if (description != null) {
            this.downloadState = description.downloadState;
            // compareTo orders version strings character by character, so "10" sorts before "9".
            // When this object's newVersion sorts after the other's (for example "2.0" against
            // "1.9"), the download state just copied is reset to 0.
            if (this.newVersion.compareTo(description.newVersion) > 0) {
                this.downloadState = 0;
            }
        }
    }

    @Override  // java.lang.Object
    public boolean equals(Object obj) {
        boolean flag = false;
        if(obj == null || !(obj instanceof PlaneDescription)) {
           return false;
        }
        PlaneDescription description1 = (PlaneDescription) obj;
        if(typeName.equals(description1.typeName) && language.equals(description1.language)) {
           flag = true;
        }
        return flag;
    }

    @Override  // java.lang.Object
    public int hashCode() {
        return typeName.hashCode() + language.hashCode();
    }
}
