/*
 * Shows toasts through one shared ToastUtil instance whose Toast is reused for every message.
 * Every entry point replaces the context argument with the cached application context. createToast
 * then ensures the instance exists and posts a ToastShowTask to the application's main handler, so
 * the toast is shown on that handler's thread whatever thread the caller is on.
 */
package com.bririrex.app.ui.connect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.utils.StringUtils;

public class ToastUtil {
	static ToastUtil instance;
	/**
	 * Set lazily from VApplication.getContext() by getContext and reused afterwards.
	 */
	private static Context appContext;
	Toast toast;
	public static synchronized ToastUtil makeToast(Context context, int resId, int duration) {
	    appContext = getContext();
		return makeToast(appContext, appContext.getResources().getText(resId).toString(), duration);
	}
	public void dismiss() {
		
	}
	public static synchronized ToastUtil makeToast(Context context,String text,int duration) {
	    appContext = getContext();
	    return createToast(appContext,text,duration,true);
	}
	@SuppressLint("ShowToast")
    private static  synchronized ToastUtil createToast(Context context,String text,int duration,boolean asyn){
		if (asyn) {
			// Runs under the class lock, so concurrent callers create only one instance.
			if (instance == null ) {
				instance = new ToastUtil();
			}
			// Empty text posts nothing but still returns the instance.
			if (StringUtils.isEmpty(text)) return instance;
			VApplication.getInstance().mainHandler.post(new ToastShowTask(context,text,duration));
		} else {
			if (instance == null ) {
				instance = new ToastUtil();
				instance.toast = Toast.makeText(context, text, duration);
			}
			instance.toast.setText(text);
		}
		return instance;
	}

	public static synchronized void showLong(int resId) {
	    ToastUtil toast = makeToast(getContext(), getContext().getString(resId), Toast.LENGTH_LONG);
		toast.dismiss();
	}
	
	public static synchronized void showLong(String text) {
        ToastUtil toast = makeToast(getContext(), text, Toast.LENGTH_LONG);
        toast.dismiss();
    }


	public static synchronized void showShort(int resId) {
	    ToastUtil toast = makeToast(getContext(), getContext().getString(resId), Toast.LENGTH_SHORT);
		toast.dismiss();
	}
	
	public static synchronized void showShort(String text) {
        ToastUtil toast = makeToast(getContext(), text, Toast.LENGTH_SHORT);
        toast.dismiss();
    }
	
	private static Context getContext() {
	    if (appContext == null)
	    {
	        appContext = VApplication.getContext();
	    }
	    return appContext;
	}
}
