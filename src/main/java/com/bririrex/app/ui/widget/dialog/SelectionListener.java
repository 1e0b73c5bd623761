package com.bririrex.app.ui.widget.dialog;

/**
 * 选择列表接口
 */
public interface SelectionListener {
	/**菜单显示*/
	void onShow();
	/**菜单消失*/
	void onDismiss();
}
