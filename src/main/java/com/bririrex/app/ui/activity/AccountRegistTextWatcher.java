/*
 * Shows or hides the account check icon in AccountRegistActivity after every edit of the account
 * field. For the Custom_NE product the icon is always hidden. For other products it is shown only
 * while TarUtils.matches accepts the phone code and the current account text, and a text that does
 * not match also clears any error set on the field.
 */
package com.bririrex.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.utils.TarUtils;

class AccountRegistTextWatcher implements TextWatcher {
    final AccountRegistActivity activity;

    AccountRegistTextWatcher(AccountRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The product check comes first, so Custom_NE never checks the account text at all.
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            activity.accountIcon.setVisibility(View.INVISIBLE);
        } else {
            String code = activity.phoneCodeEdit.getPhoneNumber(false);
            if (TarUtils.matches(code, activity.accountEdit.getText().toString())) {
                activity.accountIcon.setVisibility(View.VISIBLE);
            } else {
                activity.accountIcon.setVisibility(View.INVISIBLE);
                // 重置错误提示
                activity.accountEdit.setError(null);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
