/*
 * PopupWindow that routes every show through a PopupHandler, which places it at an edge of the
 * activity's decor view. Both showAsDropDown overloads and showAtLocation ignore their arguments
 * and show at the bottom, while showAt takes a handler code. The panel is its own dismiss
 * listener, restoring window alpha and notifying the SelectionListener, and it blocks replacing
 * that listener.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.WeakHandler;

/**
 * 自定义的弹出窗口类
 * window = new PopupPanel(activity, animationStyle, contentView);
 * or window = new PopupPanel(activity, contentView);
 */
public class PopupPanel extends PopupWindow implements PopupWindow.OnDismissListener{
	Activity activity;
	View contentView;
    boolean dimBackground = false;
    /**
     * This gates setWindowAlpha itself, so turning it off stops both the dimming and the restore.
     * dimBackground still controls the background and outside touch.
     */
    private boolean dimmingEnabled = true;
	SelectionListener selectionListener;
	
	private WeakHandler<PopupPanel> handler = new PopupHandler(this, this);
	
    public PopupPanel(Activity activity, int animMode, View contentView){
    	this.activity = activity;
    	setAnimationStyle(animMode);
    	// This constructor uses wrap-content width and full height; the two-argument one uses full
    	// width and wrap-content height.
    	setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	setContentView(contentView);
    	this.contentView = contentView;
    	// The super call is needed because the override below discards listeners; onDismiss here
    	// stays the only dismiss listener.
    	super.setOnDismissListener(this);
    }
    
    public PopupPanel(Activity activity, View contentView){
        this.activity = activity;
        setAnimationStyle(R.style.popup_panel_anim);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        this.contentView = contentView;
        super.setOnDismissListener(this);
    }
    
    void setWindowAlpha(float alpha){
    	if(!dimmingEnabled)
    		return;
    	// The alpha applies to the whole activity window: 0.5 on show and 1 on dismiss.
    	WindowManager.LayoutParams params = activity.getWindow().getAttributes();
    	params.alpha = alpha;
    	activity.getWindow().setAttributes(params);
    }

    void superShowAtLocation(View parent, int gravity,int x, int y){
    	super.showAtLocation(parent, gravity, x, y);
    }
    
    public void showAtBottom() {
        handler.sendEmptyMessage(6688);
    }
    
    public void showAt(int show) {
        // The argument must be a PopupHandler code: 6688 for bottom, 6689 for left, 6690 for
        // right. Any other value shows nothing.
        handler.sendEmptyMessage(show);
    }
    
    /**设置选择监听器*/
    public void setSelectionListener(SelectionListener selectionListener){
    	this.selectionListener = selectionListener;
    }
    
    public void setDimBackground(boolean dim){
    	dimBackground = dim;
    	if(dim){
    		setOutsideTouchable(true);
    		// The panel background is added only when none is set, and is cleared when dimming is
    		// turned off.
    		if(getBackground() == null)
    			setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_panel_bg));
    	}else{
    		setOutsideTouchable(false);
    		setBackgroundDrawable(null);
    	}
    }
    
    public void setDimmingEnabled(boolean enabled){
    	dimmingEnabled = enabled;
    }

    @Override
    public void showAsDropDown(View anchor) {
        showAtBottom();
    }
    
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        showAtBottom();
    }
    
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        showAtBottom();
    }

    @Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onDismiss() {
		if(dimBackground)
    		setWindowAlpha(1f);
    	if(selectionListener != null)
    		selectionListener.onDismiss();
	}

    /**
     * This no-op keeps the panel's own dismiss handling in place; callers get dismiss events
     * through setSelectionListener instead.
     */
    @Override
    @Deprecated
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
    }
}
