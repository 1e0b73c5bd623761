package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.EditText;

/**
 * Clears a zero value on focus and restores "0" when the field is left empty.
 */
class PlaneParamFocusListener implements View.OnFocusChangeListener {
    final PlaneSettingParam param;

    PlaneParamFocusListener(PlaneSettingParam param) { this.param = param; }

    /**
     * On focus, a value of zero has its first character removed, so "0" becomes empty. On blur, an
     * empty field becomes "0". Text that is not a number is left as it is.
     */
    public void onFocusChange(View view, boolean hasFocus) {
        if (view instanceof EditText) {
            EditText editText = (EditText)view;
            String text = editText.getText().toString().trim();
            if (hasFocus) {
                int textLength = text.length() > 0 ? text.length() : 0;
                editText.setSelection(textLength);
                if (textLength > 0) {
                    float value;
                    try {
                        value = Float.valueOf(text).floatValue();
                    } catch (NumberFormatException e) {
                        value = Float.NaN;
                    }
                    if (value == 0.0F) {
                        editText.getText().delete(0, 1);
                    }
                }
                param.adjustScrollHeight(view);
            } else if (text.length() == 0) {
                editText.setText("0");
            }
        }
    }
}
