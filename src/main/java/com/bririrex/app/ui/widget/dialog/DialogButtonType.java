/*
 * Button layout choices, each holding the layout resource id for no, one or two buttons.
 */
package com.bririrex.app.ui.widget.dialog;

import com.bririrex.app.R;

/**
 * 弹出按钮类型
 */
public enum DialogButtonType {
	NO_BUTTON_VIEW(R.layout.no_button_view),
    ONE_BUTTON_VIEW(R.layout.one_button_view),
    TWO_BUTTON_VIEW(R.layout.two_button_view);
	int layoutId;
	private DialogButtonType(int layoutId){
		this.layoutId = layoutId;
	}
}
