/*
 * Slider for a shooting time between minValue and maxValue, shown with one decimal place. The
 * SeekBar moves in integer steps of 0.1: updateCurValue turns a progress into curValue,
 * setCurSeekBar turns a value back into a progress, and updateValueText writes curValue into
 * valueText through a string resource. Progress changes arrive through ShootTimeSeekBarListener,
 * which is given this view.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.R;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class ShootTimeSeekBar extends LinearLayout{
    private Context context;
    private View rootView;

    private TextView valueText;
    private SeekBar seekBar;

    private double curValue; // 当前值
    private int minValue = 1;
    private int maxValue = 30;
    DoubleValueCallback changeListener;
    private NumberFormat numberFormat;

    public ShootTimeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.shoot_time_seekbar, this);

        initViews();
        setupListeners();
    }

    private void initViews() {
        // formatted values are parsed back with Double.valueOf, so a '.' decimal separator is required
        numberFormat = NumberFormat.getNumberInstance(Locale.US);
        valueText = (TextView) rootView.findViewById(R.id.shoot_value);
        seekBar = (SeekBar) rootView.findViewById(R.id.shoot_seek_bar);
        // Ten steps per unit: with the defaults 1 and 30, the SeekBar runs from 0 to 290. The
        // bar's max is set only here, so setMinSeekbar and setMaxSeekbar change the value mapping
        // but not the step count.
        seekBar.setMax((maxValue - minValue) * 10);

        updateValueText();
    }

    final void updateCurValue(int progressValue) {
        // Reduces to progress / 10 + min: progress 45 with min 1 gives 5.5. The round trip through
        // format and parse then keeps at most one fraction digit.
        curValue = (double)((maxValue - minValue)*progressValue) / ((maxValue - minValue) * 10) + minValue;
        this.numberFormat.setMaximumFractionDigits(1);
        curValue = Double.valueOf(this.numberFormat.format(curValue));
    }

    private void setupListeners() {
        seekBar.setOnSeekBarChangeListener(new ShootTimeSeekBarListener(this));
    }
    
    final void updateValueText() {
        valueText.setText(MessageFormat.format(getResources().getString(R.string.camera_shooting_time_format), curValue));
    }
    public double  getCurValueBar() {
        return  curValue;
    }
    public void setCurSeekBar(double value) {
        curValue = value;
        // Inverse of updateCurValue, equal to (value - min) * 10, so 5.5 with min 1 gives 45. The
        // int cast drops any remaining fraction.
        double result = (value-minValue) * ((maxValue - minValue) * 10) / (maxValue - minValue);
        result = Double.valueOf(numberFormat.format(result));
       this.seekBar.setProgress((int)result);
        updateValueText();
    }

    public void setMaxSeekbar(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinSeekbar(int minValue) {
        this.minValue = minValue;
    }

    public void setOnShootTimeChangeListener(DoubleValueCallback listener) {
        this.changeListener = listener;
    }
}
