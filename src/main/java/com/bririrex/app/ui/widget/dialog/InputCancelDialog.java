/*
 * Text-entry dialog built on ConfirmDialog whose show, dismiss and setProgress may be called from
 * any thread. On the main looper they act at once. Elsewhere they post a numbered message to an
 * InputDialogHandler, which calls back into the superShow, superDismiss and superSetProgress
 * bridges. The handler is created with the dialog, so it runs on the looper of the constructing
 * thread. Input is capped at 80 characters. The confirm button goes through
 * InputDialogConfirmListener, which sets confirmed, calls the onConfirm hook and then dismisses.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;

import java.text.MessageFormat;

/**
 * 
 * 输入对话框，可以出现在不是主界面。
 */
public class InputCancelDialog extends ConfirmDialog {
    EmojiconEditText inputView;                     //输入视图
    TextView confirmButton;
    private TextView actionButton;
    
    private DisplayMetrics displayMetrics;
    /**
     * Bound to the looper of whichever thread constructs the dialog; codes sent here are 0 for
     * text, 2 for dismiss, 3 for show and 4 for progress in arg1.
     */
    private Handler handler = new InputDialogHandler(this);
    private int width;
    private int height;
    /**
     * Set true by the confirm listener just before onConfirm and dismiss are called.
     */
    boolean confirmed;

    /** 输入字符计数器变量 */
    TextView counterView;
    String counterFormat;
    
    public InputCancelDialog(Context context, String initStr, int width, int height) {
        super(context, "waiting_cancel_dlg");
        this.width = width;
        this.height = height;
        displayMetrics = context.getResources().getDisplayMetrics();
        View viewMainLayout = View.inflate(context, R.layout.input_dialog_layout, null);
        // The caller fixes the width, while the height wraps the inflated content.
        setContentView(viewMainLayout, new ViewGroup.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT));
        
        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        actionButton = (TextView) findViewById(R.id.action_btn);
        inputView = (EmojiconEditText) findViewById(R.id.input_confirm_etv);
        inputView.setString(initStr);
        inputView.setMovementMethod(ScrollingMovementMethod.getInstance());
        
        counterView = (TextView) findViewById(R.id.counter);
        counterFormat = getContext().getString(R.string.edit_counter_format);
        // The counter starts at the full 80/80, matching the 80-character length filter set in
        // initListeners.
        String counterText = MessageFormat.format(counterFormat, "80/80");
        counterView.setText(counterText);
        initListeners();
    }
    private void initListeners() {
        // 设置确定事件
        confirmButton.setOnClickListener(new InputDialogConfirmListener(this));
        
        InputFilter[] filters = { new InputFilter.LengthFilter(80) };
        inputView.setFilters(filters);
        inputView.addTextChangedListener(new CodeTextWatcher(this));
    }
    
    /** 获取输入的文本 */
    public String getInputText() {
        return inputView.getString();
    }
    
    /** 设置进度 */
    @Override
    public void setProgress(int progress) {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            ConfirmDialog.clearTag("waiting_cancel_dlg");
            super.setProgress(progress);
            
        } else {
            // Off the main thread, the progress value rides in arg1 of message 4 and is applied
            // later by the handler.
            Message m = handler.obtainMessage(4);
            m.arg1 = progress;
            handler.sendMessage(m);
        }
    }
    
    /** 设置操作监听事件 */
    public void setActionClickListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }
    
    /** 设置文本内容 */
    public void setInputText(String str) {
        // Always posted, even on the main thread, so getInputText called right after this still
        // returns the old text.
        Message m = handler.obtainMessage(0, str);
        handler.sendMessage(m);
    }
    
    /** 获取输入视图 */
    public EmojiconEditText getInputView() {
        return inputView;
    }
    
    public void onConfirm() {
        
    }
    
    @Override
    public void dismiss() {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            super.dismiss();
        } else {
            Message m = handler.obtainMessage(2);
            handler.sendMessage(m);
        }
    }
    
    @Override
    public void show() {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            ConfirmDialog.clearTag("waiting_cancel_dlg");
            super.show();
        } else {
            Message m = handler.obtainMessage(3);
            handler.sendMessage(m);
        }
        
        // Moves the cursor to the end of the current text on the calling thread in both branches;
        // for example, a 5-character string gives index 5, and an empty or null string leaves 0.
        int index = 0;
        String str = inputView.getString();
        if(str != null && str.length() > 0) {
            index = str.length();
        }
        try {
            inputView.setSelection(index);
        } catch (Exception e) {
            Logger.error("VDialog",e);
        }
    }

    // 供消息处理器直接调用父类的操作
    void superSetProgress(int progress) {
        super.setProgress(progress);
    }

    void superDismiss() {
        super.dismiss();
    }

    void superShow() {
        super.show();
    }
}
