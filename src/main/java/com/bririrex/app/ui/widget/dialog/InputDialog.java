package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * A dialog with a title, a message and a name field. show(message, name, editable, autoConfirm):
 * the name field shows name (editable or not); with autoConfirm the dialog confirms by itself after
 * a moment. On confirm the listener hears the text: the name, or the message when there is no name.
 */
public class InputDialog extends ConfirmDialog {

    /** What InputCallback and InputListener have in common: the listener field takes either. */
    public interface Listener {
    }

    private static final long AUTO_CONFIRM_DELAY = 2000;

    public Listener listener;

    private final TextView titleView;
    private final TextView messageView;
    private final EditText inputView;
    private final TextView confirmButton;
    private final TextView cancelButton;
    private final View contentView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int maxLength;
    private String message;
    private boolean confirmed = false;

    private final Runnable autoConfirm = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                confirm();
            }
        }
    };

    public InputDialog(Context context, int maxLength, String title) {
        super(context, "input_dlg");
        contentView = View.inflate(context, R.layout.input_text_dialog, null);
        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        messageView = (TextView) contentView.findViewById(R.id.dialog_text);
        inputView = (EditText) contentView.findViewById(R.id.input_confirm_etv);
        confirmButton = (TextView) contentView.findViewById(R.id.dialog_first_button);
        cancelButton = (TextView) contentView.findViewById(R.id.dialog_second_button);
        titleView.setText(title);
        setMaxLength(maxLength);
        setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        cancelable = true;
    }

    public void setSize(int width, int height) {
        setContentView(contentView, new ViewGroup.LayoutParams(width, height));
    }

    public void setDialogSize(int width, int height) {
        setSize(width, height);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (maxLength > 0) {
            inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        }
    }

    /** The text in the name field. */
    public String getInputText() {
        return inputView.getText().toString();
    }

    public void show(String message, String name, boolean editable, boolean autoConfirm) {
        this.message = message;
        this.confirmed = false;
        messageView.setText(message == null ? "" : message);
        messageView.setVisibility(StringUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        inputView.setText(name == null ? "" : name);
        inputView.setEnabled(editable);
        inputView.setVisibility(editable || !StringUtils.isEmpty(name) ? View.VISIBLE : View.GONE);
        if (name != null) {
            inputView.setSelection(inputView.getText().length());
        }
        show();
        handler.removeCallbacks(this.autoConfirm);
        if (autoConfirm) {
            handler.postDelayed(this.autoConfirm, AUTO_CONFIRM_DELAY);
        }
    }

    private void confirm() {
        if (confirmed) {
            return;
        }
        confirmed = true;
        handler.removeCallbacks(autoConfirm);
        String text = getInputText();
        if (StringUtils.isEmpty(text)) {
            text = message;
        }
        dismiss();
        if (listener instanceof InputCallback) {
            ((InputCallback) listener).onInput(text);
        } else if (listener instanceof InputListener) {
            ((InputListener) listener).onResult(text);
        }
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(autoConfirm);
        super.dismiss();
    }
}
