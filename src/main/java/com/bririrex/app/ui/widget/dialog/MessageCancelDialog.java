/*
 * Read-only message dialog on ConfirmDialog where show, dismiss, setProgress and setMessage always
 * post a numbered message to a MessageDialogHandler, even from the main thread. Each call
 * therefore takes effect only when that handler's looper next runs. The handler, bound to the
 * constructing thread's looper, calls back through the superShow, superDismiss and
 * superSetProgress bridges. The confirm button uses MessageDialogConfirmListener, which sets
 * confirmed, runs onConfirm and then queues the dismiss.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bririrex.app.R;

/**
 * 
 * 消息对话框，可以出现在不是主界面。
 */
public class MessageCancelDialog extends ConfirmDialog {
    private TextView titleView;
    TextView messageView; // 消息视图
    private TextView extraView; // 辅助消息视图
    TextView confirmButton;
    private TextView actionButton;
    private DisplayMetrics displayMetrics;
    private Handler handler = new MessageDialogHandler(this);
    private int width;
    private int height;

    boolean confirmed;

    public MessageCancelDialog(Context context, String defaultMsg, int width, int height) {
        super(context, "waiting_cancel_dlg");
        this.width = width;
        this.height = height;
        displayMetrics = context.getResources().getDisplayMetrics();
        View viewMainLayout = View.inflate(context, R.layout.message_dialog_layout, null);
        setContentView(viewMainLayout, new ViewGroup.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT));

        titleView = (TextView) findViewById(R.id.title_text);
        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        actionButton = (TextView) findViewById(R.id.action_btn);
        messageView = (TextView) findViewById(R.id.input_confirm_etv);
        extraView = (TextView) findViewById(R.id.message_extra);
        // Unlike setMessage, the default message is applied synchronously.
        messageView.setText(defaultMsg);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        initListeners();
    }
    private void initListeners() {
        // 设置确定事件
        confirmButton.setOnClickListener(new MessageDialogConfirmListener(this));
    }
    
    /**
     * Empty hook that the confirm listener runs before the queued dismiss; overriding it is how to
     * act on confirm.
     */
    public void onConfirm() {

    }

    /** 设置进度 */
    @Override
    public void setProgress(int progress) {
        Message m = handler.obtainMessage(4);
        m.arg1 = progress;
        handler.sendMessage(m);
    }

    /** 设置操作监听事件 */
    public void setActionClickListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    /** 设置文本内容 */
    public void setMessage(String str) {
        Message m = handler.obtainMessage(0, str);
        handler.sendMessage(m);
    }

    @Override
    public void dismiss() {
        // Queued unconditionally, so isShowing may still be true right after this returns.
        Message m = handler.obtainMessage(2);
        handler.sendMessage(m);
    }

    @Override
    public void show() {
        // A show followed at once by a dismiss keeps its order, since both go through the same
        // queue.
        Message m = handler.obtainMessage(3);
        handler.sendMessage(m);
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
