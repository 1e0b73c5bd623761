/*
 * Account verification screen: onCreate sends a code at once and starts a one-second countdown on
 * the send-code link. doNext stores the typed code on the SDK's current user and then submits it
 * through AccountVerifySubmitTask.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;

import java.util.Timer;

public class AccountVerifyActivity extends AbsActionbarActivity implements View.OnClickListener{

	TextView getCodeView;
	private EditText codeEdit;
	/**
	 * Starting value of the resend countdown, in seconds.
	 */
	int countdownSeconds = 120;
	Handler uiHandler = new Handler();
	Runnable countdownRunnable = new VerifyCodeCountdownRunnable(this);
	final void startCountdown(){
		//发送验证码
	    SystemUtils.executeTask(new AccountVerifySendTask(this));
	    // Each call makes a new Timer whose first tick runs immediately (delay 0) and then every
	    // second; the link stays unclickable from this point.
	    getCodeView.setClickable(false);
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new CountdownTimerTask(this,timer), 0, 1000);
	}
	private void verifyCode() {
	    SystemUtils.executeTask(new AccountVerifySubmitTask(this));
    }
	@Override
	protected boolean shouldRefreshStatus() {
	    return false;
	}
	public void doNext(View view) {
        // The code is saved on the current user before any check, even when empty. An empty field
        // only shows the incorrect-code error, while non-empty text of any length is submitted.
        SdkManager.getInstance().userManager.getCurrentUser().vcode = codeEdit.getText().toString();
        if(!StringUtils.isEmpty(codeEdit.getText().toString())){//验证码不为空
            verifyCode();
        }else {
            if(codeEdit.getText().toString().length()!=4){
                codeEdit.setError(getString(R.string.regist_incorrect_vcode));
            }
        }
    }
	@Override
	public void onClick(View v) {
	    int id= v.getId();
	    switch (id) {
        case R.id.send_code:
            startCountdown();
            break;
        default:
            break;
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_verify);
		getSupportActionBar().setTitle(R.string.regist_title);
		getCodeView = (TextView)findViewById(R.id.send_code);
		codeEdit = (EditText)findViewById(R.id.vcode_edit);
		// Set first: setting a click listener makes the link clickable again.
		getCodeView.setOnClickListener(new AccountVerifyClickListener(this));
		startCountdown();
	}
}
