/*
 * Registration screen: the user enters either an email address or a phone number with a country
 * code, depending on GlobalConfig.productType, plus a password, a name and, for phone sign-up, a
 * four-character verification code. submitRegistration validates the form, launches
 * AccountRegistCountryTask and starts a 60-tick Timer that posts countdownRunnable to the UI
 * thread once a second. doSignup validates the form again, builds a User from the fields and hands
 * it to startCountdown, which locks the buttons, shows a loading dialog and runs
 * AccountRegistTask. onDestroy detaches the text watchers and cancels the Timer.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class AccountRegistActivity extends AbsActionbarActivity{
    EditText passwordEdit;
    EditText nameEdit;
    PhoneCodeEditText phoneCodeEdit;
    EditText accountEdit;
    EditText vcodeEdit;
    ImageView accountIcon;
    ImageView passwordToggle;
    TextView sendCodeView;
    /**
     * Seconds left in the resend countdown; submitRegistration sets it to 60 and the Timer thread
     * decrements it before each post of countdownRunnable.
     */
    int pendingCount;
    Context context;
    private User pendingUser;
    private Timer countdownTimer;
    private TextWatcher accountWatcher;
    private TextWatcher passwordWatcher;
    /**
     * Created along with the activity on the main thread, so countdownRunnable, posted from the
     * Timer thread, runs on the UI thread, where views may be touched.
     */
    private Handler uiHandler = new Handler();
    private Runnable countdownRunnable = new AccountRegistCountdown(this);
    LoadingDialog progressDialog;
    /**
     * 注册用户，并且开始倒计时
     */
    private void startCountdown(final User user) {
        // No timer is started here: the method disables the next button and the send-code link,
        // shows the loading dialog and launches the registration task for this user.
        pendingUser = user;
        findViewById(R.id.top_next_button).setEnabled(false);
        sendCodeView.setClickable(false); 
        sendCodeView.setTextColor(getResources().getColor(R.color.gray_text_hint));
        // The dialog is built once and reused on later attempts.
        if(progressDialog == null){
            progressDialog = LoadingDialog.create(this,getString(R.string.regist_counting_tip));
        }
        progressDialog.show(60);
        registerUser(pendingUser);
    }
    private void registerUser(User user){
        SystemUtils.executeTask(new AccountRegistTask(this,user));
    }
    private void updateInputMode(){
        // Custom_NE registers by email: the country-code picker and the verification-code row are
        // hidden and the account field accepts free text. Other products register by phone number
        // and show the code row.
        if(GlobalConfig.productType == ProductType.Custom_NE){
            phoneCodeEdit.setVisibility(View.GONE);
            accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            accountEdit.setHint(R.string.mailbox_reg);
            findViewById(R.id.vcode_layout).setVisibility(View.GONE);
        }else {
            accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            findViewById(R.id.vcode_layout).setVisibility(View.VISIBLE);
        }
        
    }
    private void bindListeners(){
        //绑定textChangeListener
        accountWatcher = new AccountRegistTextWatcher(this);
        accountEdit.addTextChangedListener(accountWatcher);
        passwordWatcher = new AccountRegistPasswordWatcher(this);
        passwordEdit.addTextChangedListener(passwordWatcher);
        //绑定focusChangeListener
        AccountRegistFocusListener fListener = new AccountRegistFocusListener(this);
        nameEdit.setOnFocusChangeListener(fListener);
        //绑定sendCodeView onclickListener
        sendCodeView.setOnClickListener(new AccountRegistClickListener(this));
    }
    /**
     * 对界面上各种控件的值进行合法性验证
     * @return
     */
    private boolean validateInput(){
        boolean result = false;
        if(GlobalConfig.productType == ProductType.Custom_NE){
          //验证provider类型的产品不需要选中国家
            if(!TarUtils.isEmailValid(accountEdit.getText().toString())){
                accountEdit.requestFocus();
                accountEdit.setError(getString(R.string.mail_error));
                return result;
            }
        }else  {
            //需要选中国家代码
            if(!phoneCodeEdit.isCodeValid()){
                phoneCodeEdit.requestFocus();
                return result;
            }
            if(!TarUtils.isPhoneValid(phoneCodeEdit.getPhoneNumber(false), accountEdit.getText().toString())){
                accountEdit.requestFocus();
                accountEdit.setError(getString(R.string.phone_number_error));
                return result;
            }
        } 
        

        // Checks run in order and stop at the first failure; for example, the password "abc"
        // combined with a 25-character name reports only the password. With the 20-character
        // LengthFilter from onCreate, valid passwords are 6 to 20 characters, and the name may be
        // empty but not longer than 20.
        if(passwordEdit.getText().toString().length() < 6){
            passwordEdit.requestFocus();
            passwordEdit.setError(MessageFormat.format(getString(R.string.input_password_length),6));
        }else if(nameEdit.getText().toString().length() > 20){
            nameEdit.requestFocus();
            nameEdit.setError(getString(R.string.username_length_error));
        }
        else {
            result = true;
        }
        return result;
    }
   final void submitRegistration(){
       if(!validateInput()){
           return ;
       }
       //文字置灰
       sendCodeView.setClickable(false); 
       sendCodeView.setTextColor(getResources().getColor(R.color.gray_text_hint));
       SystemUtils.executeTask(new AccountRegistCountryTask(this));
       // 60 s before the code can be asked for again; each tick updates the link.
       pendingCount = 60;
       // Cancelling the earlier Timer keeps a second tap from running two countdowns that both
       // decrement pendingCount.
       if(countdownTimer != null){
           countdownTimer.cancel();
       }
       countdownTimer = new Timer();
       // First tick after 1 s, then one per second. Trace: tick 1 leaves 59 and posts; tick 60
       // leaves 0, cancels the task and still posts, so countdownRunnable runs 60 times, seeing 59
       // down to 0.
       countdownTimer.scheduleAtFixedRate(new java.util.TimerTask() {
           @Override
           public void run() {
               if(--pendingCount <= 0){
                   cancel();
               }
               uiHandler.post(countdownRunnable);
           }
       }, 1000, 1000);
   }
    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }
    public void doSignup(View view) {  
        if(!validateInput()){
            return ;
        }
        User user = new User();
        //获取国家代码前缀
        String phonePrefix = phoneCodeEdit.getPhoneNumber(true)+"-";
        // Email sign-up leaves phoneNo blank and phone sign-up leaves email blank; the login name
        // and nickname are always copies of whichever identifier is used.
        if(GlobalConfig.productType == ProductType.Custom_NE){
            user.email = accountEdit.getText().toString();
            user.loginName = user.email;
            user.nickName = user.email;
            user.phoneNo = "";
        }else {
            user.phoneNo = phonePrefix +accountEdit.getText().toString();
            user.loginName = user.phoneNo;
            user.nickName =user.phoneNo;
            user.email = "";
        }
        user.plainPassword = passwordEdit.getText().toString();
        if(GlobalConfig.productType != ProductType.Custom_NE){
            String dvCode = vcodeEdit.getText().toString();
            // Only exactly four characters pass; "123" or "12345" moves focus to the code field,
            // shows the error and stops before any request.
            if(dvCode.length() != 4){
                vcodeEdit.requestFocus();
                vcodeEdit.setError(getString(R.string.regist_incorrect_vcode));
                return ;
            }
            user.vcode = dvCode; 
        }
        hideKeyboard();
        startCountdown(user);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_regist);
        getSupportActionBar().setTitle(R.string.regist_title);
        context = this;
        passwordEdit = (EditText) this.findViewById(R.id.password_edit);
        passwordToggle = (ImageView) this.findViewById(R.id.password_toggle_icon);
        // Caps the password at 20 characters while typing, which sets the upper bound used by
        // validateInput.
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        phoneCodeEdit = (PhoneCodeEditText) findViewById(R.id.phone_code);
        accountEdit = (EditText) this.findViewById(R.id.account_edit);
        accountIcon = (ImageView) this.findViewById(R.id.account_icon);
        accountEdit.requestFocus();
        nameEdit = (EditText)findViewById(R.id.name_edit);
        sendCodeView = (TextView)findViewById(R.id.send_code);
        vcodeEdit =(EditText)findViewById(R.id.vcode_edit);
        // Shown by default; updateInputMode, which runs just after, hides it again for Custom_NE.
        findViewById(R.id.vcode_layout).setVisibility(View.VISIBLE);
        bindListeners();
        updateInputMode();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(accountEdit != null && accountWatcher != null){
            accountEdit.removeTextChangedListener(accountWatcher);
        }
        if(passwordEdit != null && passwordWatcher != null){
            passwordEdit.removeTextChangedListener(passwordWatcher);
        }
        if(countdownTimer != null){
            // Cancelling stops further ticks, so the Timer makes no new countdownRunnable posts
            // after the activity is destroyed.
            countdownTimer.purge();
            countdownTimer.cancel();
            countdownTimer = null;
        }
     }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            // The transition is overridden right after finish so that closing uses the zoom
            // animations.
            overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit2);
            break;
        default:
            r = super.onOptionsItemSelected(item);
            break;
        }
        return r;
    }
    public void hideKeyboard(){//隐藏软键盘
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each of the four fields is passed in turn, so the keyboard is dismissed whichever of
        // them holds focus.
        imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(vcodeEdit.getWindowToken(), 0);
    }
}
