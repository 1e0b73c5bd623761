/*
 * Holds a context, a view and a public MapAdapter slot. The constructor does not create an
 * adapter, so getAdapter returns null until something assigns adapter.
 */
package com.bririrex.app.sdk.bz.map;

import android.content.Context;
import android.view.View;

/**
 * MapView适配器的容器
 *
 */
public class MapViewHolder {
    protected Context context;
    protected View view;

    public MapAdapter adapter;

    /**
     * 构造
     * @param context
     * @param view
     */
    public MapViewHolder(Context context, View view) {
        super();
        this.view = view;
        this.context = context;
    }

    public MapAdapter getAdapter() {
        return this.adapter;
    }
}
