/*
 * Holds the views of one user center row. Top rows fill title, container, status, action and
 * progress; bottom rows fill title, icon and status.
 */
package com.bririrex.app.ui.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.ui.widget.progresswheel.ProgressWheel;

public class UserCenterViewHolder {
	public TextView title, action;
	public ImageView icon, status;
	public ProgressWheel progress;
	public RelativeLayout container;
	final UserCenterFragment fragment;

	public UserCenterViewHolder(UserCenterFragment fragment) {
		this.fragment = fragment;
	}
}
