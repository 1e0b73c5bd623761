/*
 * Single-line input for a phone country calling code. Construction fills regionCodes, a map from
 * calling code to region, with each region phoneUtil supports, and prefills "+code" for the
 * device's region. The watcher, focus, touch and selection listeners installed in setupListeners
 * then act on this view. getCode parses the text, isCodeValid checks the result against
 * regionCodes, and getPhoneNumber returns the text with or without one leading plus.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.HashMap;

public class PhoneCodeEditText extends EditText {
    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    private HashMap<Integer, String> regionCodes = new HashMap<Integer, String>();
    WeakHandler<PhoneCodeEditText> selectionHelper;
    /** While true, PhoneCodeTextWatcher keeps the "+" prefix and clears the error for a valid code. */
    public boolean watchCode = true;

    public PhoneCodeEditText(Context context) {
        super(context);
        selectionHelper = new PhoneCodeHolder(this, this);
        initialize(context);
    }

    public PhoneCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectionHelper = new PhoneCodeHolder(this, this);
        initialize(context);
    }

    public PhoneCodeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        selectionHelper = new PhoneCodeHolder(this, this);
        initialize(context);
    }

    private void initialize(Context context) {
        setCountryFromSim(context);
        setupListeners(context);
        this.setSingleLine();
        this.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
    }

    private void setCountryFromSim(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = manager.getSimCountryIso();

        // The region comes from the SIM, then from the network, then "CN" when both are empty. It
        // is uppercased to match the library's region codes.
        if (StringUtils.isEmpty(iso))
            iso = manager.getNetworkCountryIso();

        if (StringUtils.isEmpty(iso))
            iso = "CN";

        iso = iso.toUpperCase();

        for (String regionCode : phoneUtil.getSupportedRegions()) {
            int countryCode = phoneUtil.getCountryCodeForRegion(regionCode);
            // Only the first region seen for a calling code is stored, and the text is set only
            // when that first region is the device's own. For regions that share a code, which one
            // comes first depends on the set's iteration order.
            if (!regionCodes.containsKey(countryCode)) {
               regionCodes.put(countryCode, regionCode);
                if (regionCode.equals(iso)) {
                    this.setText("+" + countryCode);
                    this.setSelection(("+" + countryCode).length());
                }
            }
        }
    }

    private void setupListeners(Context context) {
        this.setLongClickable(false);
        this.setCustomSelectionActionModeCallback(new SelectionCallback(this));
        this.addTextChangedListener(new PhoneCodeTextWatcher(this));
        this.setOnFocusChangeListener(new PhoneCodeFocusListener(this, context));
        this.setOnTouchListener(new PhoneCodeTouchListener(this));
    }

    public String getPhoneNumber(boolean includeCode) {
        // Every plus is removed before one is added back, so "+86" gives "86" when includeCode is
        // false and "+86" when it is true.
        String tempPhoneNumber = this.getText().toString().replace("+", "");
        if (includeCode)
            tempPhoneNumber = "+" + tempPhoneNumber;
        return tempPhoneNumber;
    }

    public boolean isCodeValid() {
        return regionCodes.containsKey(getCode());
    }

    public int getCode() {
        int result = 0;

        try {
            // Any text that is not a plain integer once the pluses are removed, including empty
            // text, is logged and yields 0.
            result = Integer.parseInt(this.getText().toString().replace("+", ""));
        } catch (Exception e) {
            Logger.error("PhoneCodeEditText", e);
        }
        return result;
    }
}
