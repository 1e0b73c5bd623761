/*
 * ConfirmDialog showing a message and a progress bar, with a static instance used as the shared
 * waiting dialog. show reuses a dialog found under general_waiting_dlg through
 * ConfirmDialog.findDialog, or builds one, and then sets its message. create, createDialog,
 * dismissCurrent, dismissDialog and updateText are aliases for show, dismissInstance and
 * updateMessage.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * 等待对话框
 */
public class LoadingDialog extends ConfirmDialog{
    /**
     * Holds the dialog returned by the latest show. Any LoadingDialog's dismiss sets it to null,
     * even one that is not the instance.
     */
    private static LoadingDialog instance;
    private TextView messageView;
    private ProgressBar progressBar;
    private int dialogWidth;
    private int dialogHeight;

	public LoadingDialog(Context context, String timerName, String message) {
		super(context, timerName);
		// The size must be computed first, because setContentLayout reads dialogWidth and
		// dialogHeight.
		computeSize(context);
		setContentLayout(R.layout.dialog_loading, dialogWidth, dialogHeight);
        // The views are found only after the content layout is set, and setMessage below needs
        // messageView.
        messageView = (TextView) findViewById(R.id.messageView);
        progressBar = (ProgressBar) findViewById(R.id.progress);
		setMessage(message);
	}

	public static LoadingDialog show(Context context, String message){
		// The found dialog is cast, so a non-LoadingDialog registered under this name would throw
		// ClassCastException.
		LoadingDialog dialog = (LoadingDialog) ConfirmDialog.findDialog("general_waiting_dlg");
		if(dialog == null){
			instance = new LoadingDialog(context, "general_waiting_dlg", message);
		}else{
			instance = dialog;
		}
		// show only assigns the instance and updates its text; it does not call the dialog's own
		// show here.
		updateMessage(message);
		return instance;
	}
	
	public static LoadingDialog create(Context context, String message){
		return show(context, message);
	}

	public static LoadingDialog createDialog(Context context, String message){
		return show(context, message);
	}

	public static void dismissCurrent(){
		dismissInstance();
	}

	public static void dismissDialog(){
		dismissInstance();
	}

	public static void updateText(String message){
		updateMessage(message);
	}

	/**等待对话框自行隐藏对话框*/
	public static void dismissInstance(){
		if(instance != null){
			instance.dismiss();
			instance = null;
		}
	}
	
	private void computeSize(Context context) {
	    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	    // The dialog is 90% of the shorter side wide and 15% of the longer side high, so 1080x1920
	    // gives 972 by 288 in either orientation.
	    dialogWidth = (int) (displayMetrics.widthPixels * 0.9);
	    dialogHeight = (int) (displayMetrics.heightPixels * 0.15);
	    if(displayMetrics.widthPixels > displayMetrics.heightPixels){
	        dialogWidth = (int) (displayMetrics.heightPixels * 0.9);
	        dialogHeight = (int) (displayMetrics.widthPixels * 0.15);
	    }
    }
	
	public static void updateMessage(String message){
		// Requires an earlier show; with no instance this throws NullPointerException.
		instance.setMessage(message);
	}
	
	public void setMessage(String message){
		// Text that StringUtils.isEmpty reports as empty is shown as an empty string.
		if(StringUtils.isEmpty(message))
			message = "";
		messageView.setText(message);
	}
	
	public void setProgressVisible(boolean visible){
	    if(visible){
	        progressBar.setVisibility(View.VISIBLE);
	    } else {
	        progressBar.setVisibility(View.GONE);
        }
	}
	
	@Override
	public void dismiss(){
		super.dismiss();
		// Clearing the static field makes the next show look up or build a dialog again.
		instance = null;
	}
}
