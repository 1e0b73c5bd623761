/*
 * Callback interface whose onConfirm receives a context object and a confirmed flag and returns a
 * boolean.
 */
package com.bririrex.app.ui.widget.dialog;

/**
 * 对话框确认监听器
 */
public interface ConfirmListener {
	public boolean onConfirm(Object context, boolean confirmed);
}
