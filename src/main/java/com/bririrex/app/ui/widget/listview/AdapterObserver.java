/*
 * Callback that BaseListAdapter calls before notifying its list.
 */
package com.bririrex.app.ui.widget.listview;

public interface AdapterObserver {
	public abstract void onAdapterChanged(BaseListAdapter adapter);
}
