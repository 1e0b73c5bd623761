package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TarUtils;
import com.bririrex.app.ui.widget.PhoneCodeEditText;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reset the password: the login name (phone number with country code, or email for Custom_NE), a
 * verification code sent to it, and the new password. For Custom_NE the account is handed back
 * to the caller to sign in with.
 */
public class SignResetActivity extends AbsActionbarActivity {

    PhoneCodeEditText phoneCodeInput;
    EditText loginNameInput;
    View loginNameClearIcon;
    /** The verification code input. */
    EditText titleTextView;
    EditText passwordInput;
    Button nextButton;
    int countdownSeconds = 0;
    LoadingDialog loadingDialog;
    User user;
    private Timer countdownTimer;
    private final Handler uiHandler = new Handler();
    private final Runnable countdownRunnable = new ResetRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_reset);
        getSupportActionBar().setTitle(R.string.reset_password);
        setHomeEnabled(true);
        phoneCodeInput = (PhoneCodeEditText) findViewById(R.id.phone_code);
        loginNameInput = (EditText) findViewById(R.id.account_edit);
        loginNameClearIcon = findViewById(R.id.account_icon);
        titleTextView = (EditText) findViewById(R.id.vcode_edit);
        passwordInput = (EditText) findViewById(R.id.password_edit);
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        nextButton = (Button) findViewById(R.id.send_code);
        loginNameClearIcon.setVisibility(View.INVISIBLE);
        loginNameClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginNameInput.setText("");
            }
        });
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            phoneCodeInput.setVisibility(View.GONE);
            loginNameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            loginNameInput.setHint(R.string.mailbox_reg);
        } else {
            loginNameInput.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        loginNameInput.addTextChangedListener(new LoginNameWatcher(this));
        nextButton.setOnClickListener(new NextStepClickListener(this));
        findViewById(R.id.top_next_button).setOnClickListener(new ResendClickListener(this));
    }

    final boolean validateInput() {
        String loginName = loginNameInput.getText().toString();
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            if (!TarUtils.isEmailValid(loginName)) {
                loginNameInput.requestFocus();
                loginNameInput.setError(getString(R.string.mail_error));
                return false;
            }
        } else {
            if (!phoneCodeInput.isCodeValid()) {
                phoneCodeInput.requestFocus();
                return false;
            }
            if (!TarUtils.isValidPhoneNo(phoneCodeInput.getPhoneNumber(false), loginName)) {
                loginNameInput.requestFocus();
                loginNameInput.setError(getString(R.string.phone_number_error));
                return false;
            }
        }
        if (passwordInput.getText().toString().length() < 6) {
            passwordInput.requestFocus();
            passwordInput.setError(MessageFormat.format(getString(R.string.input_password_length), 6));
            return false;
        }
        return true;
    }

    /**
     * Starts the 60 s wait before another code may be asked for, and checks the login name.
     */
    final void sendVcode(String loginName) {
        countdownSeconds = 60;
        stopCountdown();
        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                countdownSeconds--;
                if (countdownSeconds <= 0) {
                    cancel();
                }
                uiHandler.post(countdownRunnable);
            }
        }, 0, 1000);
        SystemUtils.executeTask(new SignResetCheckTask(this));
    }

    final void resetPwdFlow(User user) {
        SystemUtils.executeTask(new SignResetSubmitTask(this, user));
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        stopCountdown();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }
}
