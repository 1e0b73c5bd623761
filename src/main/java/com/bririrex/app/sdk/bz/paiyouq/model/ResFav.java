package com.bririrex.app.sdk.bz.paiyouq.model;

import java.io.Serializable;

/**
 * Body of storage/res/resfav: the fragment being liked.
 */
public class ResFav implements Serializable {
    private static final long serialVersionUID = 1L;
    public long fragId;
}
