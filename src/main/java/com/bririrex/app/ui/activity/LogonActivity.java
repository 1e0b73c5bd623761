package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.ThridAuthInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.PhoneCodeEditText;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiFilter;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign in with account and password (phone number with country code, or email for Custom_NE), or
 * through Weibo or WeChat (WeChat answers in com.fennera.mola.wxapi.WXEntryActivity). Links to
 * registration and password reset, which may hand back the new account to sign in with.
 */
public class LogonActivity extends AbsActionbarActivity implements View.OnClickListener {

    LoadingDialog loadingDialog;
    private PhoneCodeEditText phoneCodeEdit;
    private EditText accountEdit;
    private EditText passwordEdit;
    private SsoHandler ssoHandler;
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logon);
        getSupportActionBar().setTitle(R.string.login);
        setHomeEnabled(true);
        phoneCodeEdit = (PhoneCodeEditText) findViewById(R.id.phone_code);
        accountEdit = (EditText) findViewById(R.id.account_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.regist_text).setOnClickListener(this);
        findViewById(R.id.forget_text).setOnClickListener(this);
        findViewById(R.id.login_weibo_btn).setOnClickListener(this);
        findViewById(R.id.login_weixin_btn).setOnClickListener(this);
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            phoneCodeEdit.setVisibility(View.GONE);
            accountEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            accountEdit.setHint(R.string.account_logon_email_hint);
            // The third-party sign-ins are for the Chinese products only.
            findViewById(R.id.third_login_layout).setVisibility(View.GONE);
        } else {
            accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    }

    private void logon() {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (StringUtils.isEmpty(account)) {
            accountEdit.requestFocus();
            accountEdit.setError(getString(R.string.login_account_nbull));
            return;
        }
        if (password.length() < 6) {
            passwordEdit.requestFocus();
            passwordEdit.setError(getString(R.string.login_password_error));
            return;
        }
        User user = new User();
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            user.email = account;
            user.loginName = account;
        } else {
            // Phone accounts are registered as "code-number".
            user.phoneNo = phoneCodeEdit.getPhoneNumber(true) + "-" + account;
            user.loginName = user.phoneNo;
        }
        user.plainPassword = password;
        hideSoftInput();
        SystemUtils.executeTask(new LogonTask(this, user));
    }

    private void logonWeibo() {
        if (ssoHandler == null) {
            AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                    "https://api.weibo.com/oauth2/default.html", "all");
            ssoHandler = new SsoHandler(this, authInfo);
        }
        ssoHandler.authorize(new LogonWeiboListener(this));
    }

    private void logonWeixin() {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showShort(R.string.ssdk_wechat_client_inavailable);
            return;
        }
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "mola_logon";
        wxApi.sendReq(req);
        // WXEntryActivity finishes the sign-in; this screen closes shortly after.
        getWindow().getDecorView().postDelayed(new LogonFinishRunnable(this), 500);
    }

    /**
     * Signs in with the Weibo profile (JSON of users/show): the Weibo id is the account, the
     * screen name (emoji removed), gender and avatar fill a new profile. Runs off the UI thread.
     */
    final void handleWeiboUserInfo(String body) {
        try {
            JSONObject json = new JSONObject(body);
            ThridAuthInfo authInfo = new ThridAuthInfo();
            authInfo.authType = ThridAuthInfo.WEIBO_AUTH_TYPE;
            authInfo.uid = json.optString("idstr");
            authInfo.nickName = json.optString("screen_name");
            authInfo.headImgUrl = json.optString("avatar_large");
            authInfo.location = json.optString("location");
            authInfo.des = json.optString("description");
            String gender = json.optString("gender");
            authInfo.sex = "m".equals(gender) ? 1 : ("f".equals(gender) ? 2 : 0);
            if (StringUtils.isEmpty(authInfo.uid)) {
                return;
            }
            User user = new User();
            user.authType = ThridAuthInfo.WEIBO_AUTH_TYPE;
            user.uid = authInfo.uid;
            if (SdkManager.getInstance().userManager.doLogin(user) != 0) {
                Logger.info("LogonActivity", "weibo logon failed.");
                return;
            }
            User initUser = SdkManager.getInstance().userManager.getCurrentUser();
            // A profile that already has a name and a cover is kept as it is.
            if (StringUtils.isEmpty(initUser.nickName) || StringUtils.isEmpty(initUser.coverPath)) {
                initUser.authType = ThridAuthInfo.WEIBO_AUTH_TYPE;
                initUser.uid = authInfo.uid;
                initUser.nickName = EmojiFilter.filter(this, authInfo.nickName);
                initUser.sex = authInfo.sex;
                initUser.coverPath = authInfo.headImgUrl;
                SdkManager.getInstance().userManager.refreshCover(initUser);
                SdkManager.getInstance().userManager.userDao.update(initUser);
            }
        } catch (JSONException e) {
            Logger.error("LogonActivity", e);
        } catch (Exception e) {
            Logger.error("LogonActivity", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                logon();
                break;
            case R.id.regist_text:
                startActivityForResult(new Intent(this, AccountRegistActivity.class), 1);
                break;
            case R.id.forget_text:
                startActivityForResult(new Intent(this, SignResetActivity.class), 2);
                break;
            case R.id.login_weibo_btn:
                logonWeibo();
                break;
            case R.id.login_weixin_btn:
                logonWeixin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // Registration or reset by email hands back the account, which signs in at once.
        if ((requestCode == 1 || requestCode == 2) && resultCode == Activity.RESULT_OK && data != null) {
            String email = data.getStringExtra("regist_email");
            String pwd = data.getStringExtra("regist_pwd");
            if (!StringUtils.isEmpty(email) && !StringUtils.isEmpty(pwd)) {
                accountEdit.setText(email);
                passwordEdit.setText(pwd);
                logon();
            }
        } else if (requestCode == 1 && SdkManager.getInstance().userManager.isUserLogon()) {
            // A phone registration signs in by itself.
            finish();
        }
    }

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }
}
