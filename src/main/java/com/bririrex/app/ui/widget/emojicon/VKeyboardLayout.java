package com.bririrex.app.ui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘弹出
 *
 */

public class VKeyboardLayout extends RelativeLayout {
    private int lastBottom;
    private boolean laidOut;
    private boolean keyboardOpen;
    private OnKeyboardStateListener keyboardStateListener;

    public VKeyboardLayout(Context context) {
        super(context);
    }

    public VKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VKeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!laidOut) {
        	// 我们做一个假定:视图的第一个布局相当于
            // 软键盘输入法隐藏状态. 这是有道理的，因为视图的活动。
        	// start in the hidden state of the keyboard.
            laidOut = true;
            // The first bottom becomes the keyboard-hidden baseline, and -1 is reported.
            lastBottom = b;
            if(keyboardStateListener!=null){
                keyboardStateListener.onStateChanged(-1);
            }

        } else if (lastBottom > b) {
            // "b"底部布局的移动, 这意味着得到低得多的视图
        	// the "bottom" of the layout moved up, which means the view gets much smaller, which means the keyboard probably opened
            keyboardOpen = true;
            if(keyboardStateListener!=null){
                keyboardStateListener.onStateChanged(-3);
            }

        } else if (keyboardOpen && lastBottom == b) {
            // 说明激活的视图又回到了显示状态
        	// the bottom of the layout returned to the pre-shown-keyboard position, which means the keyboard re-closed
            keyboardOpen = false;
            if(keyboardStateListener!=null){
                keyboardStateListener.onStateChanged(-2);
            }
        }

        // The baseline only grows, so a taller layout becomes the new hidden-keyboard reference.
        if(lastBottom<b){
            lastBottom = b;
        }

    }

    /**
     * 设置软键盘弹出监听
     */
    public void setOnkeyBoardStateListener(
    		final OnKeyboardStateListener keyboardStateListener) {
        this.keyboardStateListener = keyboardStateListener;
    }
}
