/*
 * Delivers DelayOperateDialog's countdown on the handler's thread. Code 6688 calls onTick with
 * remainingSeconds as read when the message is handled, and skips negative values.
 */
package com.bririrex.app.ui.widget.dialog;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

/**
 * 计时处理器
 */
class TickHandler extends WeakHandler<DelayOperateDialog>{

    final DelayOperateDialog dialog;
    
    TickHandler(DelayOperateDialog dialog, DelayOperateDialog target) {
        super(target);
        this.dialog = dialog;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 6688:
            if(dialog.remainingSeconds >= 0)
            	dialog.onTick(dialog.remainingSeconds);
            break;
        }
    }

}
