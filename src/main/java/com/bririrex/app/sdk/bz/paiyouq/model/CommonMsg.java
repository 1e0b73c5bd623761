package com.bririrex.app.sdk.bz.paiyouq.model;

import java.io.Serializable;

/**
 * A message from msg/all/new, with the fields of the push table.
 */
public class CommonMsg implements Serializable {
    private static final long serialVersionUID = 1L;
    public long msgId;
    public int msgType;
    public String msgTheme;
    public String msgContent;
    public String msgLink;
    public long msgCreatTime;
}
