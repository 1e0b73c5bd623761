/*
 * Video trim control made of two SeekBars and three labels. Each bar gets half of the overall
 * maximum, the selection is the sum of both progresses, and the caller sets the labels. Listeners
 * passed in are attached to their bars and also kept, so setCenterText can replay the current
 * progress to them.
 */
package com.bririrex.app.ui.widget;
import com.bririrex.app.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.sdk.utils.StringUtils;

public class VideoEditSeekBar extends RelativeLayout {
    
    private TextView   leftText;
    private TextView   rightText;
    private TextView   centerText;
    private SeekBar    leftSeekBar;
    private SeekBar    rightSeekBar;
    
    private int        lastLeftProgress = 0;
    private int        lastRightProgress = 0;
    private SeekBar.OnSeekBarChangeListener  leftBarListener;
    private SeekBar.OnSeekBarChangeListener  rightBarListener;
    
    public VideoEditSeekBar(Context context) {
        super(context);
        init(context);
    }
    
    public VideoEditSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public VideoEditSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    private void init(Context context) {
        View.inflate(context, R.layout.view_video_edit_seekbar, this);
        leftText = (TextView) findViewById(R.id.text_video_edit_left);
        centerText = (TextView) findViewById(R.id.text_video_edit_center);
        rightText = (TextView) findViewById(R.id.text_video_edit_right);
        leftSeekBar = (SeekBar) findViewById(R.id.seek_bar_video_edit_left);
        rightSeekBar = (SeekBar) findViewById(R.id.seek_bar_video_edit_right);
    }
    
    public void setLeftText(String left) {
        // Text that StringUtils.isEmpty treats as empty shows as an empty label.
        String text = StringUtils.isEmpty(left) ? "" : left;
        leftText.setText(text);
    }
    
    public void setRightText(String right) {
        String text = StringUtils.isEmpty(right) ? "" : right;
        rightText.setText(text);
    }
    
    /**
     * 设置中间文字，需要时对左右seekbar调用进度事件
     */
    public void setCenterText(String center, boolean isCall) {
        String text = StringUtils.isEmpty(center) ? "" : center;
        centerText.setText(text);
        // Replays each bar's current progress with fromUser false, so listeners can recompute
        // after the text changes; lastLeftProgress and lastRightProgress are updated only here.
        if (isCall) {
            if (leftBarListener != null) {
                lastLeftProgress = leftSeekBar.getProgress();
                leftBarListener.onProgressChanged(leftSeekBar, lastLeftProgress, false);
            }
            if (rightBarListener != null) {
                lastRightProgress = rightSeekBar.getProgress();
                rightBarListener.onProgressChanged(rightSeekBar, lastRightProgress, false);
            }
        }
    }
    
    public int getLeftProgress() {
        return leftSeekBar.getProgress();
    }
    
    public int getRightProgress() {
        return rightSeekBar.getProgress();
    }
    
    public int getSelectProgress() {
        // Sum of both halves: with max 100 each bar spans 0 to 50, and the total spans 0 to 100.
        return leftSeekBar.getProgress() + rightSeekBar.getProgress();
    }
    
    /**
     * 去掉seekbar的内边距
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Padding is cleared before every layout pass so each bar's track reaches the edges of its
        // own bounds.
        leftSeekBar.setPadding(0, 0, 0, 0);
        rightSeekBar.setPadding(0, 0, 0, 0);
        super.onLayout(changed, l, t, r, b);
        
    }
    
    public void setLeftProgress(int progress) {
        // Not clamped here; SeekBar itself limits progress to its range.
        leftSeekBar.setProgress(progress);
    }
    
    public void setRightProgress(int progress) {
        rightSeekBar.setProgress(progress);
    }
    
    public void setMaxProgress(int max){
        // Integer halving drops an odd remainder: setMaxProgress(101) gives each bar 50, so the
        // selection tops out at 100.
        leftSeekBar.setMax(max / 2);
        rightSeekBar.setMax(max / 2);
    }
    
    public void setLeftBarListener(SeekBar.OnSeekBarChangeListener leftBarListener) {
        // Kept as well as attached so setCenterText can call it directly.
        this.leftBarListener = leftBarListener;
        leftSeekBar.setOnSeekBarChangeListener(leftBarListener);
    }
    
    public void setRightBarListener(SeekBar.OnSeekBarChangeListener rightBarListener) {
        this.rightBarListener = rightBarListener;
        rightSeekBar.setOnSeekBarChangeListener(rightBarListener);
    }
    
}
