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
	    int width = (int) (displayMetrics.widthPixels * 0.8);
	    // Width is 80% of the shorter screen side, and the height wraps the content.
	    if(displayMetrics.widthPixels > displayMetrics.heightPixels){
	        width = (int) (displayMetrics.heightPixels * 0.8);
	    }
		MessageCancelDialog dialog = new MessageCancelDialog(context, message, width, LayoutParams.WRAP_CONTENT);
		return dialog;
	}
	
	public static InputCancelDialog createInputCancelDialog(Context context, String message){
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// 竖屏
	    int width = (int) (displayMetrics.widthPixels * 0.8);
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
	    // Height is 60% of the shorter screen side.
	    if (displayMetrics.widthPixels < displayMetrics.heightPixels ) {
	        height = (int)(displayMetrics.widthPixels*0.6);
	    }
	    
	    ConfirmDialog dialog = new ConfirmDialog(context, "download_stop_confirm_dlg");
        dialog.setButtonLayout(DialogButtonType.ONE_BUTTON_VIEW, LayoutParams.WRAP_CONTENT, height);
	    return dialog;
	}
	
}
