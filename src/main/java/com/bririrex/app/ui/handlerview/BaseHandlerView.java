/*
 * Base class for helpers that drive an already-inflated view. It holds the context and root view,
 * takes the session's wifi controller once at construction, and offers lookups for child views and
 * string resources.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.network.wifi.WifiController;

public abstract class BaseHandlerView {
	protected Context context;
	protected View view;
	protected WifiController mediaCache;
	
	public BaseHandlerView(Context context, View view) {
		this.context = context;
		this.view = view;
		// Read once here, so subclasses use whatever controller the session manager held when this
		// helper was built.
		mediaCache = SdkManager.getInstance().sessionManager.wifiController;
	}
	
	public View findView(int id) {
		return view.findViewById(id);
	}
	
	public String getString(int id) {
		return context.getString(id);
	}
}
