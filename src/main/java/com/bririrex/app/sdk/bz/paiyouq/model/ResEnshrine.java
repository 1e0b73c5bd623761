package com.bririrex.app.sdk.bz.paiyouq.model;

import java.io.Serializable;

/**
 * Body of storage/res/enshrine: the fragment being collected.
 */
public class ResEnshrine implements Serializable {
    private static final long serialVersionUID = 1L;
    public long fragId;
}
