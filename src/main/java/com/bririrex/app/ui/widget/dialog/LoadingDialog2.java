/*
 * ConfirmDialog with a message and a cancel button. Its public show, dismiss, setMessage and
 * setCancelEnabled only post codes to a LoadingHandler, so the view work runs on that handler's
 * thread. The handler calls back into the *Super methods to reach ConfirmDialog's real show and
 * dismiss. Pressing cancel sets the cancelled flag, runs the onCancel hook and then dismisses.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririrex.app.R;

public class LoadingDialog2 extends ConfirmDialog {

    TextView messageView, cancelButton;

    boolean cancelled;

    private DisplayMetrics displayMetrics;

    /**
     * The handler is built with the default constructor, so it is bound to the Looper of the
     * thread that constructs this dialog.
     */
    private Handler handler = new LoadingHandler(this);

    public LoadingDialog2(Context context, String message) {

        super(context, "waiting_cancel_dlg");

        this.displayMetrics = context.getResources().getDisplayMetrics();
        View contentView = View.inflate(context, R.layout.dialog_loading2, null);
        
        int width = (int) (displayMetrics.widthPixels * 0.9);
        // The dialog is 90% of the shorter side wide and 20% of the longer side high, so 1080x1920
        // gives 972 by 384.
        int height = (int) (displayMetrics.heightPixels * 0.2);
        
        //计算对话框尺寸
        if(displayMetrics.widthPixels > displayMetrics.heightPixels){
        	width = (int) (displayMetrics.heightPixels * 0.9);
            height = (int) (displayMetrics.widthPixels * 0.2);
        }

        setContentView(contentView, new ViewGroup.LayoutParams(width, height));
        
        this.cancelButton = (TextView) this.findViewById(R.id.cancelBtn);
        this.messageView = (TextView) this.findViewById(R.id.messageView);
        messageView.setText(message);

        this.initListeners();
    }

    /**
     * These skip the overrides below, which would otherwise post another message instead of
     * reaching ConfirmDialog.
     */
    void dismissSuper() {
        super.dismiss();
    }

    void showSuper() {
        super.show();
    }

    void setProgressSuper(int progress) {
        // Forwards the seconds posted by show(int) to ConfirmDialog.show(int).
        super.show(progress);
    }

    private void initListeners() {

        this.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is set before onCancel, so the hook already sees isCancelled as true.
                cancelled = true;
                onCancel();
                dismiss();
            }
        });
    }

    /**
     * Subclasses implement this method to perform something after the user
     * cancel the dialog.
     */
    public void onCancel() {
    }

    @Override
    public void show(int second) {
        // Code 4 carries the seconds in arg1.
        Message msg = this.handler.obtainMessage(4);
        msg.arg1 = second;
        this.handler.sendMessage(msg);
    }

    public void setMessage(String text) {
        Message msg = this.handler.obtainMessage(0, text);
        this.handler.sendMessage(msg);
    }

    public void setCancelEnabled(boolean enabled) {
        // The enabled flag is boxed into msg.obj and unboxed by the handler to set the button's
        // clickability.
        Message msg = this.handler.obtainMessage(1, enabled);
        this.handler.sendMessage(msg);
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public boolean isCanceled() {
        return this.cancelled;
    }

    // Make this operation on UI thread
    public void dismiss() {
        Message msg = this.handler.obtainMessage(2);
        this.handler.sendMessage(msg);
    }

    public void show() {
        Message msg = this.handler.obtainMessage(3);
        this.handler.sendMessage(msg);
    }
}
