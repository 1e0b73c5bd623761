/*
 * Shows a PopupPanel on the handler's thread at the bottom (6688), left (6689) or right (6690) of
 * the activity's decor view. Each case skips a panel that is already showing, dims the window when
 * dimBackground is set, and calls the selection listener's onShow. It then shows through
 * superShowAtLocation. Other codes do nothing, and exceptions are swallowed.
 */
package com.bririrex.app.ui.widget.dialog;

import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.widget.WeakHandler;

/**
 * 对话框消息处理器
 */
class PopupHandler extends WeakHandler<PopupPanel>{
    final PopupPanel panel;
    
    PopupHandler(PopupPanel panel, PopupPanel target) {
        super(target);
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
			switch (msg.what) {
			case 6688:
				if(!panel.isShowing()){
					View parent = panel.activity.getWindow().getDecorView();
					// The dim sets the window alpha to 0.5, and PopupPanel.onDismiss restores it.
					if(panel.dimBackground)
						panel.setWindowAlpha(0.5f);
					
					if(panel.selectionListener != null)
						panel.selectionListener.onShow();
					// superShowAtLocation is required because PopupPanel's showAtLocation override
					// only posts 6688 again.
					panel.superShowAtLocation(parent, Gravity.BOTTOM, 0, 0);
				}
				break;
			case 6689:
				if(!panel.isShowing()){
					View parent = panel.activity.getWindow().getDecorView();
					if(panel.dimBackground)
						panel.setWindowAlpha(0.5f);
					
					if(panel.selectionListener != null)
						panel.selectionListener.onShow();
					panel.superShowAtLocation(parent, Gravity.LEFT, 0, 0);
				}
				break;
				
			case 6690:
		        if(!panel.isShowing()){
		            View parent = panel.activity.getWindow().getDecorView();
		            if(panel.dimBackground)
		                panel.setWindowAlpha(0.5f);
		            
		            if(panel.selectionListener != null)
		                panel.selectionListener.onShow();
		            
		            if(UiUtils.hasNoPermanentMenuKey() && panel.contentView != null){
		            }
		            
		            panel.superShowAtLocation(parent, Gravity.RIGHT, 0, 0);
		        }
		        break;
			}
        } catch (Exception e) {
        }
    }

}
