/*
 * Static helpers that build the package's dialogs, sized from the screen's display metrics. The
 * createConfirmDialog(context, message), createMessageDialog, createCancelDialog and create
 * variants all delegate to createMessageCancelDialog, so they return identical
 * MessageCancelDialogs.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;

public class DialogFactory {
	
	/**
	 * 创建显示提示信息的对话框
	 * */
	public static MessageCancelDialog createMessageCancelDialog(Context context, String message){
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	    // Width is 80% of the shorter screen side, so it stays the same in both orientations. A
	    // 1080x1920 screen gives 864 in portrait, and 864 again in landscape through heightPixels.
	    int width = (int) (displayMetrics.widthPixels * 0.8);
	    if(displayMetrics.widthPixels > displayMetrics.heightPixels){
	        width = (int) (displayMetrics.heightPixels * 0.8);
	    }
		MessageCancelDialog dialog = new MessageCancelDialog(context, message, width, LayoutParams.WRAP_CONTENT);
		return dialog;
	}
	
	/** A two-button confirm dialog; the caller sets its message and listeners. */
	public static ConfirmDialog createConfirmDialog(Context context){
		ConfirmDialog dialog = new ConfirmDialog(context, "general_confirm_dlg");
		dialog.setButtonType(DialogButtonType.TWO_BUTTON_VIEW);
		return dialog;
	}

	/**
	 * Despite the name, this returns a MessageCancelDialog rather than the ConfirmDialog built by
	 * the one-argument overload.
	 */
	public static MessageCancelDialog createConfirmDialog(Context context, String message){
		return createMessageCancelDialog(context, message);
	}

	public static MessageCancelDialog createMessageDialog(Context context, String message){
		return createMessageCancelDialog(context, message);
	}

	public static MessageCancelDialog createCancelDialog(Context context, String message){
		return createMessageCancelDialog(context, message);
	}

	public static MessageCancelDialog create(Context context, String message){
		return createMessageCancelDialog(context, message);
	}
	
	public static InputCancelDialog createInputCancelDialog(Context context, String message){
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// 竖屏
	    int width = (int) (displayMetrics.widthPixels * 0.8);
	    // Same rule as createMessageCancelDialog: 80% of the shorter screen side.
	    if(displayMetrics.widthPixels > displayMetrics.heightPixels){
	        width = (int) (displayMetrics.heightPixels * 0.8);
	    }
		InputCancelDialog dialog = new InputCancelDialog(context, message, width, LayoutParams.WRAP_CONTENT);
		return dialog;
	}
	
	public static ConfirmDialog createDownloadStopDialog (Context context) {
	    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	    // 竖屏
	    int height = (int)(displayMetrics.heightPixels*0.6);
	    // Height ends up as 60% of the shorter side. On 1080x1920 it starts at 1152 and is cut to
	    // 648, and a 1920x1080 landscape screen also gives 648.
	    if (displayMetrics.widthPixels < displayMetrics.heightPixels ) {
	        height = (int)(displayMetrics.widthPixels*0.6);
	    }
	    
	    ConfirmDialog dialog = new ConfirmDialog(context, "download_stop_confirm_dlg");
        // Only the height is fixed; the width wraps its content, and a single-button layout is
        // used.
        dialog.setButtonLayout(DialogButtonType.ONE_BUTTON_VIEW, LayoutParams.WRAP_CONTENT, height);
	    return dialog;
	}
	
}
