/*
 * Adds nothing to BaseService beyond a constructor that passes the Context up.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import android.content.Context;

import com.bririrex.app.sdk.service.BaseService;

/**
 * 拍游圈本地存储
 */
public class PaiyouqDbStore extends BaseService {

    public PaiyouqDbStore(Context context) {
        super(context);


    }

}
