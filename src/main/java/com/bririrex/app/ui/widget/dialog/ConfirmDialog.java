package com.bririrex.app.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认对话框: the app's dialog base. Each dialog has a tag; a shown dialog is registered under its
 * tag, so only one dialog per tag is shown at a time (showing one dismisses the other, unless the
 * tag is cleared first), and findDialog / dismissAll reach the dialogs on screen.
 * <p>
 * Used as is, the dialog takes its layout from its button type (no, one or two buttons): a title,
 * a scrollable message and the buttons, the first confirming and the second cancelling.
 * Subclasses set their own content with setContentView / setContentLayout.
 */
public class ConfirmDialog extends Dialog {

    private static final Map<String, ConfirmDialog> dialogs = new HashMap<String, ConfirmDialog>();

    protected Context context;
    protected String tag;

    /** Any button click dismisses the dialog after its listener ran. */
    public boolean autoDismiss = false;
    /** The back key cancels the dialog. */
    public boolean cancelable = false;
    /** A tap outside cancels the dialog. */
    public boolean cancelOnTouchOutside = false;
    /** The same as cancelOnTouchOutside, under the name some screens set. */
    public boolean viewedCountText = false;
    /** Only the buttons close the dialog: neither back nor a tap outside. */
    public boolean confirmRequired = false;
    /** The same as confirmRequired, under the name some screens set. */
    public boolean confirmMode = false;
    /** dismissAll leaves the dialog on screen. */
    public boolean persistent = false;

    private View contentView;
    private TextView titleView;
    private TextView messageView;
    private TextView confirmButton;
    private TextView cancelButton;
    private CharSequence titleText;
    private CharSequence messageText;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean canceled = false;
    private DismissTimer dismissTimer;

    public ConfirmDialog(Context context, String tag) {
        super(context);
        this.context = context;
        this.tag = tag;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                canceled = true;
            }
        });
    }

    // ------------------------------------------------------------------ registry

    /** The dialog shown under tag, or null. */
    public static ConfirmDialog findDialog(String tag) {
        synchronized (dialogs) {
            return dialogs.get(tag);
        }
    }

    public static ConfirmDialog findByTag(String tag) {
        return findDialog(tag);
    }

    /** Forgets the dialog registered under tag (it stays on screen). */
    public static void clearTag(String tag) {
        synchronized (dialogs) {
            dialogs.remove(tag);
        }
    }

    public static void removeDialog(String tag) {
        clearTag(tag);
    }

    /** Dismisses every registered dialog that is not persistent. */
    public static void dismissAll() {
        List<ConfirmDialog> shown;
        synchronized (dialogs) {
            shown = new ArrayList<ConfirmDialog>(dialogs.values());
        }
        for (ConfirmDialog d : shown) {
            if (!d.persistent) {
                try {
                    d.dismiss();
                } catch (Exception e) {
                    Logger.error("ConfirmDialog", e);
                }
            }
        }
    }

    // ------------------------------------------------------------------ content

    /** Sets the content from a layout at the given size. */
    public void setContentLayout(int layoutId, int width, int height) {
        this.width = width;
        this.height = height;
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(view, new ViewGroup.LayoutParams(width, height));
    }

    /** Takes the layout of the button type. */
    public void setButtonType(DialogButtonType type) {
        setButtonLayout(type, width, height);
    }

    /** Takes the layout of the button type at the given size. */
    public void setButtonLayout(DialogButtonType type, int width, int height) {
        this.width = width;
        this.height = height;
        contentView = LayoutInflater.from(getContext()).inflate(type.layoutId, null);
        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        messageView = (TextView) contentView.findViewById(R.id.dialog_text);
        confirmButton = (TextView) contentView.findViewById(R.id.dialog_first_button);
        cancelButton = (TextView) contentView.findViewById(R.id.dialog_second_button);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick(v, confirmClickListener, false);
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick(v, cancelClickListener, true);
                }
            });
        }
        setContentView(contentView, new ViewGroup.LayoutParams(width, height));
        applyTexts();
    }

    private void onButtonClick(View v, View.OnClickListener listener, boolean cancel) {
        canceled = cancel;
        if (listener != null) {
            listener.onClick(v);
            if (autoDismiss) {
                dismiss();
            }
        } else {
            // A button without a listener just closes the dialog.
            dismiss();
        }
    }

    private void ensureContent() {
        if (contentView == null) {
            setButtonType(DialogButtonType.TWO_BUTTON_VIEW);
        }
    }

    private void applyTexts() {
        if (titleView != null) {
            if (titleText == null || titleText.length() == 0) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(titleText);
            }
        }
        if (messageView != null) {
            messageView.setText(messageText == null ? "" : messageText);
        }
    }

    public void setMessage(String message) {
        messageText = message;
        ensureContent();
        applyTexts();
    }

    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }

    public void setContent(String content) {
        setMessage(content);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText = title;
        if (contentView != null) {
            applyTexts();
        }
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    // ------------------------------------------------------------------ listeners

    public void setConfirmClickListener(View.OnClickListener listener) {
        this.confirmClickListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        setConfirmClickListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        setConfirmClickListener(listener);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        setConfirmClickListener(listener);
    }

    public void setOkListener(View.OnClickListener listener) {
        setConfirmClickListener(listener);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        this.cancelClickListener = listener;
    }

    /** The listener of the cancel (closing) button. */
    public void setDismissListener(View.OnClickListener listener) {
        setCancelClickListener(listener);
    }

    public void setCancelAllowed(boolean allowed) {
        this.cancelable = allowed;
        setCancelable(allowed);
    }

    /** True when the dialog was closed by its cancel button or by back. */
    public boolean isCanceled() {
        return canceled;
    }

    // ------------------------------------------------------------------ show / dismiss

    @Override
    public void show() {
        showDialog();
    }

    /** Shows the dialog and dismisses it after the given seconds (none when 0 or less). */
    public void show(int seconds) {
        showDialog();
        startDismissTimer(seconds);
    }

    /** Shows the dialog for at most the given seconds. */
    public void setProgress(int seconds) {
        show(seconds);
    }

    public void setTimeout(int seconds) {
        show(seconds);
    }

    public void showWithTimeout(int seconds) {
        show(seconds);
    }

    public void showTimeout(int seconds) {
        show(seconds);
    }

    public void setDuration(int seconds) {
        show(seconds);
    }

    private void showDialog() {
        if (!ownContent) {
            ensureContent();
        }
        boolean closable = !(confirmRequired || confirmMode);
        setCancelable(closable && (cancelable || cancelOnTouchOutside || viewedCountText));
        setCanceledOnTouchOutside(closable && (cancelOnTouchOutside || viewedCountText));
        canceled = false;
        ConfirmDialog other;
        synchronized (dialogs) {
            other = dialogs.get(tag);
            dialogs.put(tag, this);
        }
        if (other != null && other != this && other.isShowing()) {
            other.dismiss();
        }
        try {
            super.show();
        } catch (Exception e) {
            // The window of a finished activity: nothing to show on.
            Logger.error("ConfirmDialog", e);
            unregister();
        }
    }

    private boolean ownContent = false;

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ownContent = true;
        super.setContentView(view, params);
    }

    @Override
    public void setContentView(View view) {
        ownContent = true;
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        ownContent = true;
        super.setContentView(layoutResID);
    }

    private void startDismissTimer(int seconds) {
        stopDismissTimer();
        if (seconds > 0) {
            dismissTimer = new DismissTimer(this, tag + "_dismiss_timer");
            dismissTimer.start(seconds);
        }
    }

    private void stopDismissTimer() {
        if (dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
    }

    private void unregister() {
        synchronized (dialogs) {
            if (dialogs.get(tag) == this) {
                dialogs.remove(tag);
            }
        }
    }

    private void closeDialog() {
        stopDismissTimer();
        unregister();
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.error("ConfirmDialog", e);
        }
    }

    @Override
    public void dismiss() {
        closeDialog();
    }

    public String getTag() {
        return tag;
    }
}
