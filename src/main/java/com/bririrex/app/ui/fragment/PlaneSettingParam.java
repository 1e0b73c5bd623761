/*
 * Fragment screen that shows and edits a plane's flight settings: distance, radius, speed, hover
 * altitude and height in feet or metres (chosen by sdkService.config.paraUnit), plus four angles.
 * onCreateView reads the linked device's config and registers for the 1114135 and 1114136
 * messages. onActivityCreated attaches listeners and then fills the fields. The save menu item
 * builds a new PlaneConfig from the field text, converts it back to the stored centimetre scale
 * and sends it with API_PLANE_Set_Config once validateInputs passes. Display, hints and validation
 * use the same unit helpers and the same centimetre limits. When a connected device exists at
 * creation, only the pitch and tilt rows stay visible and only those two values are checked,
 * though every field's text is still placed in the sent config.
 */
package com.bririrex.app.ui.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.LocaleManager;
import com.bririrex.app.sdk.bz.plane.callback.PlaneCallback;
import com.bririrex.app.sdk.bz.plane.control.PlaneConfig;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.sdk.bz.plane.service.PlaneService;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.connect.ImperialUnit;
import com.bririrex.app.ui.connect.Language;
import com.bririrex.app.ui.connect.MetricUnit;
import com.bririrex.app.ui.connect.ToastUtil;

import java.text.MessageFormat;
import java.text.NumberFormat;

/**
 * Implements MessageListener so that planeManager and sdkService can deliver the messages
 * registered for in initViews; it unregisters from both in onDestroy.
 */
public class PlaneSettingParam extends AbsFragment implements MessageListener {

    /**
     * Config of the linked device, read in onCreateView or later in fillFields; it is null while
     * no device is linked and is the source of every value fillFields shows.
     */
    PlaneConfig currentConfig;
    /**
     * A fresh PlaneConfig is built on each save from the field text; it is sent only when
     * validation passes and is dropped in onDestroy.
     */
    PlaneConfig pendingConfig;
    ScrollView scrollView;
    LinearLayout paramLayout;
    /**
     * Shared formatter whose maximum fraction digits formatNumber resets on every call, so each
     * caller gets the precision it asks for rather than the last one used.
     */
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    PlaneService planeManager;
    /**
     * 本地相关配置
     */
    private LocaleManager sdkService;
    private EditText radiusInput;
    private EditText heightInput;
    private EditText distanceInput;
    private EditText speedInput;
    private EditText panInput;
    private EditText pitchInput;
    private EditText tiltInput;
    private EditText sweepInput;
    private EditText altitudeInput;
    private TextView radiusUnit;
    private TextView heightUnit;
    private TextView distanceUnit;

    private TextView speedUnit;
    private TextView altitudeUnit;
    private Drawable errorIcon;
    private View.OnFocusChangeListener focusListener;
    private View.OnClickListener clickListener;
    private ViewGroup itemContainer;
    /**
     * Top offset used by adjustScrollHeight; it stays 10 until a container view's parent supplies
     * its top, and calls that pass null reuse the last stored value.
     */
    int containerTop = 10;
    /**
     * Callback handed to planeManager together with the set-config command in saveConfig.
     */
    private PlaneCallback configCallback = new PlaneParamCallback(this);

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.plane_camera_fly_para_title);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.plane_setting_save, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.plane_setting_param, null);
        planeManager = SdkManager.getInstance().planeManager;
        // currentConfig stays null when no device is linked at this point; fillFields picks up the
        // config of a device linked later.
        currentConfig = planeManager.device != null ? planeManager.device.track.config : null;
        sdkService = SdkManager.getInstance().localeManager;
        errorIcon = this.getResources().getDrawable(R.drawable.ic_error_black_24dp);
        errorIcon.setBounds(0, 0, errorIcon.getIntrinsicWidth(), errorIcon.getIntrinsicHeight());
        initViews(v);
        // Row sizes are applied right after initViews has bound itemContainer, because
        // updatePadding returns early while it is null.
        updatePadding();
        // Rows are hidden from the connection state at creation only, while validateInputs reads
        // the connection state again at save time.
        if (planeManager.device != null && planeManager.device.isConnected) {
            hideUnusedRows(v);
        }
        return v;
    }

    /**
     * Converts a centimetre value to the display unit. With paraUnit 0 it converts to feet and the
     * int cast truncates to whole feet; otherwise it converts to metres and keeps fractions. The
     * result feeds both the field text and the limits in checkRangeError.
     */
    private double toUnitValue(double value) {
        return sdkService.config.paraUnit == 0 ? (int) ImperialUnit.foot.convert(MetricUnit.centimetre, value) : MetricUnit.metre.convert(MetricUnit.centimetre, value);
    }

    /**
     * Formats with at most decimalPlaces fraction digits and strips commas so grouping separators
     * never reach the field. In a comma-grouping locale, 1234.567 with 2 places becomes 1,234.57
     * and then 1234.57.
     */
    private String formatNumber(int decimalPlaces, double value) {
        numberFormat.setMaximumFractionDigits(decimalPlaces);
        return numberFormat.format(value).replace(",", "");
    }

    /**
     * Empty text maps to negative infinity, which is below every minimum, so checkRangeError
     * reports a blank field as out of range instead of treating it as zero.
     */
    private float parseInput(String text) {
        return text.length() > 0 ? Float.valueOf(text).floatValue() : Float.NEGATIVE_INFINITY;
    }

    /**
     * Fills the message's first two placeholders with fixed limits. The angle checks use it
     * because their limits need no unit conversion or unit name.
     */
    private String formatRange(int messageId, float minVal, float maxVal) {
        return MessageFormat.format(getString(messageId), minVal, maxVal);
    }

    /**
     * The parameter order is maximum before minimum. With convertToUnit set, both limits are
     * centimetre values turned into the display unit first, so the typed value is compared in the
     * unit the user sees; for example, the height check passes 12000 and 0. Returns null when the
     * value lies within the limits inclusive, otherwise the message with min, max and unit filled
     * in.
     */
    private String checkRangeError(int messageId, float maxVal, float minVal, float inputVal, String unit, boolean convertToUnit) {
        double actualMax = (convertToUnit) ? toUnitValue(maxVal) : maxVal;
        double actualMin = (convertToUnit) ? toUnitValue(minVal) : minVal;

        if (inputVal > actualMax || inputVal < actualMin) {
            return MessageFormat.format(getString(messageId), actualMin, actualMax, unit);
        }
        return null;
    }

    private void initViews(View view) {
        heightInput = (EditText) view.findViewById(R.id.height_value);
        radiusInput = (EditText) view.findViewById(R.id.radius_value);
        distanceInput = (EditText) view.findViewById(R.id.distance_value);
        speedInput = (EditText) view.findViewById(R.id.speed_value);
        pitchInput = (EditText) view.findViewById(R.id.pitch_value);
        panInput = (EditText) view.findViewById(R.id.pan_value);
        tiltInput = (EditText) view.findViewById(R.id.tilt_value);
        sweepInput = (EditText) view.findViewById(R.id.sweep_value);
        altitudeInput = (EditText) view.findViewById(R.id.altitude_value);

        heightUnit = (TextView) view.findViewById(R.id.height_unit);
        radiusUnit = (TextView) view.findViewById(R.id.radius_unit);
        distanceUnit = (TextView) view.findViewById(R.id.distance_unit);
        speedUnit = (TextView) view.findViewById(R.id.speed_unit);
        altitudeUnit = (TextView) view.findViewById(R.id.altitude_unit);

        itemContainer = (ViewGroup) view.findViewById(R.id.item_container);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        paramLayout = (LinearLayout) view.findViewById(R.id.param_layout);
        // Both registrations are undone in onDestroy; onMessage acts only on 1114135.
        planeManager.addListener(1114135, this);
        sdkService.addListener(1114136, this);
    }

    /**
     * Inverse of toUnitValue: typed feet or metres go back to centimetres, and the int cast drops
     * any fraction of a centimetre.
     */
    int toCentimetre(double value) {
        return (int) (sdkService.config.paraUnit == 0
                ? MetricUnit.centimetre.convertFromImperial(ImperialUnit.foot, value)
                : MetricUnit.centimetre.convert(MetricUnit.metre, value));
    }

    /**
     * Sizes the spacer layout from containerTop. A non-null view updates containerTop from its
     * parent's top, while null reuses the stored value.
     */
    void adjustScrollHeight(View containerView) {
        if (containerView != null) {
            View parent = (View) containerView.getParent();
            containerTop = parent.getTop();
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) paramLayout.getLayoutParams();
        // In landscape the spacer takes the height containerTop, and the scroll view moves down by
        // the same amount, capped at its content height.
        if (((AbsActionbarActivity) activity).isLandscapeScreen()) {
            params.height = containerTop;
            paramLayout.setLayoutParams(params);
            int childHeight = scrollView.getChildAt(0).getHeight();
            // For example, containerTop 300 with a 250-pixel content child scrolls to 250, while
            // containerTop 100 scrolls to 100.
            int scrollY = containerTop > childHeight ? childHeight : containerTop;
            scrollView.scrollTo(0, scrollY);
        } else {
            // In portrait the spacer collapses to one pixel and no scroll is applied.
            params = (LinearLayout.LayoutParams) paramLayout.getLayoutParams();
            params.height = 1;
            paramLayout.setLayoutParams(params);
        }
    }

    // only the pitch and tilt rows remain visible
    private void hideUnusedRows(View view) {
        view.findViewById(R.id.height_layout).setVisibility(View.GONE);
        view.findViewById(R.id.radius_layout).setVisibility(View.GONE);
        view.findViewById(R.id.distance_layout).setVisibility(View.GONE);
        view.findViewById(R.id.speed_layout).setVisibility(View.GONE);
        view.findViewById(R.id.altitude_layout).setVisibility(View.GONE);
        view.findViewById(R.id.pan_layout).setVisibility(View.GONE);
        view.findViewById(R.id.sweep_layout).setVisibility(View.GONE);
    }

    /**
     * Does nothing until a device is linked; it runs once the listeners are bound in
     * onActivityCreated.
     */
    private void refreshFields() {
        if (planeManager == null || planeManager.device == null) return;
        fillFields();
    }

    final void fillFields() {
        // A page opened with no drone linked takes the config of the drone linked since.
        if (currentConfig == null) {
            if (planeManager.device == null) return;
            currentConfig = planeManager.device.track.config;
        }
        // Distance and radius are stored as one tenth of a centimetre value, so they are
        // multiplied by 10 before conversion. saveConfig divides by 10 again. For example, radiusMax = 500
        // gives 5000 cm, shown as 50 m.
        distanceInput.setText(formatNumber(2, toUnitValue(currentConfig.radiusMax * 10)));
        radiusInput.setText(formatNumber(2, toUnitValue(currentConfig.radiusMin * 10)));
        // Speed, hover and height are stored in centimetres directly, without the factor of ten
        // that distance and radius use.
        speedInput.setText(formatNumber(2, toUnitValue(currentConfig.speed)));
        altitudeInput.setText(formatNumber(2, toUnitValue(currentConfig.hover)));

        // Angles are shown as stored; dividing by 1.0 only passes them to formatNumber as doubles.
        panInput.setText(formatNumber(2, currentConfig.stickRoll / 1.0));
        pitchInput.setText(formatNumber(2, currentConfig.stickPitch / 1.0));
        sweepInput.setText(formatNumber(2, currentConfig.bodyRoll / 1.0));
        tiltInput.setText(formatNumber(2, currentConfig.bodyPitch / 1.0));

        heightInput.setText(formatNumber(2, toUnitValue(currentConfig.height)));

        // Both branches label units with the Chinese unit names. The hint limits here are the same
        // centimetre limits that validateInputs checks, so a hint matches the range that the save
        // check enforces.
        if (sdkService.config.paraUnit == 0) {
            heightUnit.setText(ImperialUnit.foot.getName(Language.chinese));
            radiusUnit.setText(ImperialUnit.foot.getName(Language.chinese));
            distanceUnit.setText(ImperialUnit.foot.getName(Language.chinese));
            speedUnit.setText(ImperialUnit.footps.getName(Language.chinese));
            altitudeUnit.setText(ImperialUnit.foot.getName(Language.chinese));

            // Imperial hints cast the converted limits to whole feet, while the metric branch
            // passes the converted doubles to MessageFormat unchanged.
            heightInput.setHint(MessageFormat.format(getString(R.string.plane_setting_button_value_region),
                    (int) ImperialUnit.foot.convert(MetricUnit.centimetre, 0), (int) ImperialUnit.foot.convert(MetricUnit.centimetre, 1200 * 10)));
            radiusInput.setHint(MessageFormat.format(getString(R.string.plane_setting_button_value_region),
                    (int) ImperialUnit.foot.convert(MetricUnit.centimetre, 0), (int) ImperialUnit.foot.convert(MetricUnit.centimetre, 1000)));
            distanceInput.setHint(MessageFormat.format(getString(R.string.plane_setting_button_value_region),
                    (int) ImperialUnit.foot.convert(MetricUnit.centimetre, 500 * 10), (int) ImperialUnit.foot.convert(MetricUnit.centimetre, 5000 * 10)));
            speedInput.setHint(MessageFormat.format(getString(R.string.plane_setting_button_value_region),
                    (int) ImperialUnit.foot.convert(MetricUnit.centimetre, 50), (int) ImperialUnit.foot.convert(MetricUnit.centimetre, 300)));
            altitudeInput.setHint(MessageFormat.format(getString(R.string.plane_setting_button_value_region),
                    (int) ImperialUnit.foot.convert(MetricUnit.centimetre, 200), (int) ImperialUnit.foot.convert(MetricUnit.centimetre, 1000 * 10)));

            // Angle hints need no conversion and are the same in both units: pan and sweep 15 to
            // 360, pitch and tilt 20 to 45.
            panInput.setHint(MessageFormat.format(getString(R.string.plane_setting_button_value_region), 15f, 360f));
            pitchInput.setHint(MessageFormat.format(getString(R.string.plane_setting_button_value_region), 20f, 45f));
            sweepInput.setHint(MessageFormat.format(getString(R.string.plane_setting_button_value_region), 15f, 360f));
            tiltInput.setHint(MessageFormat.format(getString(R.string.plane_setting_button_value_region), 20f, 45f));
        } else {
            heightUnit.setText(MetricUnit.metre.getName(Language.chinese));
            radiusUnit.setText(MetricUnit.metre.getName(Language.chinese));
            distanceUnit.setText(MetricUnit.metre.getName(Language.chinese));
            speedUnit.setText(MetricUnit.metreps.getName(Language.chinese));
            altitudeUnit.setText(MetricUnit.metre.getName(Language.chinese));

            heightInput.setHint(MessageFormat.format(getString(R.string.plane_setting_button_value_region),
                    MetricUnit.metre.convert(MetricUnit.centimetre, 0), MetricUnit.metre.convert(MetricUnit.centimetre, 1200 * 10)));
            radiusInput.setHint(MessageFormat.format(getString(R.string.plane_setting_button_value_region),
                    MetricUnit.metre.convert(MetricUnit.centimetre, 0), MetricUnit.metre.convert(MetricUnit.centimetre, 1000)));
            distanceInput.setHint(MessageFormat.format(getString(R.string.plane_setting_button_value_region),
                    MetricUnit.metre.convert(MetricUnit.centimetre, 500 * 10), MetricUnit.metre.convert(MetricUnit.centimetre, 5000 * 10)));
            speedInput.setHint(MessageFormat.format(getString(R.string.plane_setting_button_value_region),
                    MetricUnit.metre.convert(MetricUnit.centimetre, 50), MetricUnit.metre.convert(MetricUnit.centimetre, 300)));
            altitudeInput.setHint(MessageFormat.format(getString(R.string.plane_setting_button_value_region),
                    MetricUnit.metre.convert(MetricUnit.centimetre, 200), MetricUnit.metre.convert(MetricUnit.centimetre, 1000 * 10)));

            panInput.setHint(MessageFormat.format(getString(R.string.plane_setting_button_value_region), 15f, 360f));
            pitchInput.setHint(MessageFormat.format(getString(R.string.plane_setting_button_value_region), 20f, 45f));
            sweepInput.setHint(MessageFormat.format(getString(R.string.plane_setting_button_value_region), 15f, 360f));
            tiltInput.setHint(MessageFormat.format(getString(R.string.plane_setting_button_value_region), 20f, 45f));
        }
    }

    /**
     * Runs once from onActivityCreated, after the views exist, so every field referenced here is
     * already bound.
     */
    private void bindListeners() {
        heightInput.addTextChangedListener(new HeightWatcher(this));
        distanceInput.addTextChangedListener(new DistanceWatcher(this));
        radiusInput.addTextChangedListener(new RadiusWatcher(this));
        speedInput.addTextChangedListener(new SpeedWatcher(this));
        altitudeInput.addTextChangedListener(new AltitudeWatcher(this));

        // One focus listener and one click listener are shared by all nine fields, while text
        // watchers sit only on the five distance, radius, speed, altitude and height fields.
        focusListener = new PlaneParamFocusListener(this);
        clickListener = new PlaneParamClickListener(this);

        heightInput.setOnFocusChangeListener(focusListener);
        radiusInput.setOnFocusChangeListener(focusListener);
        distanceInput.setOnFocusChangeListener(focusListener);
        speedInput.setOnFocusChangeListener(focusListener);
        pitchInput.setOnFocusChangeListener(focusListener);
        panInput.setOnFocusChangeListener(focusListener);
        tiltInput.setOnFocusChangeListener(focusListener);
        sweepInput.setOnFocusChangeListener(focusListener);
        altitudeInput.setOnFocusChangeListener(focusListener);

        heightInput.setOnClickListener(clickListener);
        radiusInput.setOnClickListener(clickListener);
        distanceInput.setOnClickListener(clickListener);
        speedInput.setOnClickListener(clickListener);
        pitchInput.setOnClickListener(clickListener);
        panInput.setOnClickListener(clickListener);
        tiltInput.setOnClickListener(clickListener);
        sweepInput.setOnClickListener(clickListener);
        altitudeInput.setOnClickListener(clickListener);

        scrollView.setOnTouchListener(new PlaneParamTouchListener(this));
        // The layout listener goes on the scroll view's first child, so it fires when the content
        // changes size, not only when the scroll view does.
        scrollView.getChildAt(0).addOnLayoutChangeListener(new LayoutChangeListener(this));
    }

    /**
     * Reads every field, whether or not its row is visible, into a new PendingConfig-style object
     * in storage units, hides the keyboard and sends the config only if validation passes.
     */
    private void saveConfig() {
        pendingConfig = new PlaneConfig();
        // Blank fields become 0 here, while validation reads the raw text again and handles blanks
        // on its own. Distance and radius go back to the stored scale by integer division by 10,
        // so typing 50 metres gives 5000 cm and radiusMax 500, and 5009 cm also gives 500.
        pendingConfig.radiusMax = toCentimetre(Float.valueOf(distanceInput.getText().toString().length() > 0 ? distanceInput.getText().toString() : "0")) / 10;
        pendingConfig.radiusMin = toCentimetre(Float.valueOf(radiusInput.getText().toString().length() > 0 ? radiusInput.getText().toString() : "0")) / 10;
        // Speed, hover and height keep the full centimetre value, matching how fillFields shows
        // them.
        pendingConfig.speed = toCentimetre(Float.valueOf(speedInput.getText().toString().length() > 0 ? speedInput.getText().toString() : "0"));
        // Angles are truncated by the int cast, so 20.9 is saved as 20 even though 20.9 passes the
        // range check.
        pendingConfig.stickRoll = (int) (Float.valueOf(panInput.getText().toString().length() > 0 ? panInput.getText().toString() : "0") * 1);
        pendingConfig.stickPitch = (int) (Float.valueOf(pitchInput.getText().toString().length() > 0 ? pitchInput.getText().toString() : "0") * 1);
        pendingConfig.bodyRoll = (int) (Float.valueOf(sweepInput.getText().toString().length() > 0 ? sweepInput.getText().toString() : "0") * 1);
        pendingConfig.bodyPitch = (int) (Float.valueOf(tiltInput.getText().toString().length() > 0 ? tiltInput.getText().toString() : "0") * 1);
        pendingConfig.hover = toCentimetre(Float.valueOf(altitudeInput.getText().toString().length() > 0 ? altitudeInput.getText().toString() : "0"));
        pendingConfig.height = toCentimetre(Float.valueOf(heightInput.getText().toString().length() > 0 ? heightInput.getText().toString() : "0"));

        // The keyboard is hidden before validation runs, whatever its outcome.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(tiltInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Each failed check has already shown its own toast, so nothing further happens on failure
        // and the pending config is not sent.
        if (validateInputs()) {
            planeManager.sendCommand(PlaneCommand.API_PLANE_Set_Config, pendingConfig, configCallback);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.menu_save:
                // Save consumes the item; any other item goes to the base class.
                saveConfig();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindListeners();
        // Listeners are bound before the fields are filled, so the text watchers also receive the
        // text that fillFields sets.
        refreshFields();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies row heights and padding for the orientation after the change.
        updatePadding();
    }

    /**
     * Sizes every child of itemContainer for the current orientation, using landscape or portrait
     * dimensions. Each child gets the chosen height, left padding from the padding dimension and
     * right padding equal to the item height. adjustScrollHeight then runs with null so the stored
     * containerTop is reused.
     */
    private void updatePadding() {
        if (itemContainer == null) return;
        int itemCount = itemContainer.getChildCount();
        int paddingLeft, itemHeight;
        if (((AbsActionbarActivity) activity).isLandscapeScreen()) {
            paddingLeft = getResources().getDimensionPixelSize(R.dimen.plane_setting_laneside_padding_right);
            itemHeight = getResources().getDimensionPixelSize(R.dimen.plane_setting_item_height);
        } else {
            paddingLeft = getResources().getDimensionPixelSize(R.dimen.plane_setting_padding_right);
            itemHeight = getResources().getDimensionPixelSize(R.dimen.plane_setting_item_port_height);
        }

        for (int i = 0; i < itemCount; i++) {
            View child = itemContainer.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
            layoutParams.height = itemHeight;
            itemContainer.getChildAt(i).setPadding(paddingLeft, 0, itemHeight, 0);
            itemContainer.getChildAt(i).setLayoutParams(layoutParams);
        }
        adjustScrollHeight(null);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from both managers it joined in initViews.
        planeManager.removeListener(this);
        sdkService.removeListener(this);
        if (pendingConfig != null) {
            pendingConfig = null;
        }
    }

    @Override
    public boolean onMessage(int what, Object obj) {
        switch (what) {
            case 1114135:
                VApplication.getInstance().mainHandler.post(new PlaneParamRefreshRunnable(this));
                break;
        }
        return false;
    }

    /**
     * Stops at the first failing field and shows exactly one toast, so the user sees one error at
     * a time.
     */
    private boolean validateInputs() {
        boolean valid = true;
        // Without a connected device, every field is checked in the order height, radius,
        // distance, speed, pitch, pan, tilt, sweep, altitude. With a connected device only pitch
        // and tilt are checked through validateAngles, matching the rows left visible when
        // connected at creation.
        if (planeManager.device == null || !planeManager.device.isConnected) {
            String height = heightInput.getText().toString().trim();
            String heightUnitStr = (sdkService.config.paraUnit == 0) ? ImperialUnit.foot.getName(Language.chinese) : MetricUnit.metre.getName(Language.chinese);
            // Height limits 0 to 12000 cm, the same values as the height hint.
            String error = checkRangeError(R.string.plane_setting_height_hint, 1200 * 10, 0, parseInput(height), heightUnitStr, true);
            if (error != null) {
                ToastUtil.showLong(error);
                valid = false;
            } else {
                String radius = radiusInput.getText().toString().trim();
                String radiusUnitStr = (sdkService.config.paraUnit == 0) ? ImperialUnit.foot.getName(Language.chinese) : MetricUnit.metre.getName(Language.chinese);
                // Radius limits 0 to 1000 cm.
                error = checkRangeError(R.string.plane_setting_radius_hint, 1000, 0, parseInput(radius), radiusUnitStr, true);
                if (error != null) {
                    ToastUtil.showLong(error);
                    valid = false;
                } else {
                    String distance = distanceInput.getText().toString().trim();
                    String distanceUnitStr = (sdkService.config.paraUnit == 0) ? ImperialUnit.foot.getName(Language.chinese) : MetricUnit.metre.getName(Language.chinese);
                    // Distance limits 5000 to 50000 cm, ten times the stored radiusMax scale.
                    error = checkRangeError(R.string.plane_setting_distance_hint, 5000 * 10, 500 * 10, parseInput(distance), distanceUnitStr, true);
                    if (error != null) {
                        ToastUtil.showLong(error);
                        valid = false;
                    } else {
                        String speedValue = speedInput.getText().toString().trim();
                        String speedUnitStr = (sdkService.config.paraUnit == 0) ? ImperialUnit.footps.getName(Language.english) : MetricUnit.metre.getName(Language.english);
                        // Speed limits 50 to 300 cm; the unit string here is taken in English.
                        error = checkRangeError(R.string.plane_setting_speed_hint, 300, 50, parseInput(speedValue), speedUnitStr, true);
                        if (error != null) {
                            ToastUtil.showLong(error);
                            valid = false;
                        } else {
                            String pitch = pitchInput.getText().toString().trim();
                            // Angle fields are compared as floats against fixed limits; a blank
                            // field fails through the length check before any parsing.
                            if (pitch == null || pitch.length() <= 0 || Float.valueOf(pitch) > 45 || Float.valueOf(pitch) < 20) {
                                ToastUtil.showLong(formatRange(R.string.plane_setting_pitch_hint, 20, 45));
                                valid = false;
                            } else {
                                String pan = panInput.getText().toString().trim();
                                // Pan must lie between 15 and 360 inclusive.
                                if (pan == null || pan.length() <= 0 || Float.valueOf(pan) > 360 || Float.valueOf(pan) < 15) {
                                    ToastUtil.showLong(formatRange(R.string.plane_setting_pan_hint, 15, 360));
                                    valid = false;
                                } else {
                                    String tilt = tiltInput.getText().toString().trim();
                                    if (tilt == null || tilt.length() <= 0 || Float.valueOf(tilt) > 45 || Float.valueOf(tilt) < 20) {
                                        ToastUtil.showLong(formatRange(R.string.plane_setting_pitch_hint, 20, 45));
                                        valid = false;
                                    } else {
                                        String sweep = sweepInput.getText().toString().trim();
                                        if (sweep == null || sweep.length() <= 0 || Float.valueOf(sweep) > 360 || Float.valueOf(sweep) < 15) {
                                            ToastUtil.showLong(formatRange(R.string.plane_setting_pan_hint, 15, 360));
                                            valid = false;
                                        } else {
                                            String recedeAltitude = altitudeInput.getText().toString().trim();
                                            String altitudeUnitStr = (sdkService.config.paraUnit == 0) ? ImperialUnit.foot.getName(Language.chinese) : MetricUnit.metre.getName(Language.chinese);
                                            // Altitude limits 200 to 10000 cm, the same values as
                                            // the altitude hint.
                                            error = checkRangeError(R.string.plane_setting_altitude_hint, 1000 * 10, 200, parseInput(recedeAltitude), altitudeUnitStr, true);
                                            if (error != null) {
                                                ToastUtil.showLong(error);
                                                valid = false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (!validateAngles()) {
            valid = false;
        }
        return valid;
    }

    /**
     * Starts as false and becomes true only when pitch and tilt both lie between 20 and 45; the
     * first failing field shows its toast and stops the check.
     */
    private boolean validateAngles() {
        boolean valid = false;
        String pitch = pitchInput.getText().toString().trim();
        if (pitch == null || pitch.length() <= 0 || Float.valueOf(pitch) > 45 || Float.valueOf(pitch) < 20) {
            ToastUtil.showLong(formatRange(R.string.plane_setting_pitch_hint, 20, 45));
        } else {
            String tilt = tiltInput.getText().toString().trim();
            if (tilt == null || tilt.length() <= 0 || Float.valueOf(tilt) > 45 || Float.valueOf(tilt) < 20) {
                ToastUtil.showLong(formatRange(R.string.plane_setting_pitch_hint, 20, 45));
            } else {
                valid = true;
            }
        }
        return valid;
    }


}
