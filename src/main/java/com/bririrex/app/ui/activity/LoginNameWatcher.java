/*
 * Shows the login name clear icon only while the input is a valid phone number for the chosen
 * phone code. For the Custom_NE product the icon is always hidden. Only afterTextChanged does any
 * work.
 */
package com.bririrex.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.utils.TarUtils;

class LoginNameWatcher implements TextWatcher {
	final SignResetActivity activity;
    LoginNameWatcher(SignResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    	if(GlobalConfig.productType == ProductType.Custom_NE){
    		activity.loginNameClearIcon.setVisibility(View.INVISIBLE);
    	} else if (TarUtils.isValidPhoneNo(activity.phoneCodeInput.getPhoneNumber(false), activity.loginNameInput.getText().toString())) {
            activity.loginNameClearIcon.setVisibility(View.VISIBLE);
        } else {
            // When the number is not valid, the icon is hidden and any error shown on the input is
            // cleared.
            activity.loginNameClearIcon.setVisibility(View.INVISIBLE);
            activity.loginNameInput.setError(null);
        }
    }
    @Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
