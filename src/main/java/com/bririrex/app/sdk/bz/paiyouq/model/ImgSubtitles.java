package com.bririrex.app.sdk.bz.paiyouq.model;

import java.io.Serializable;

/**
 * A subtitle from subtitles/list, in Chinese and English.
 */
public class ImgSubtitles implements Serializable {
    private static final long serialVersionUID = 1L;
    public long id;
    public String cn;
    public String en;
}
