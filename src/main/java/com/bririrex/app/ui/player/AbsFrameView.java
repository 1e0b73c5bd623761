/*
 * Base layout for player panes that inflates a given layout and moves its container between the
 * full, hide, small_right_top, half_top and half_bottom modes. setContentMode is the entry point:
 * it sets the toggle button, calls the subclass hook onPrepareMode, applies layout params and any
 * animation in applyContentMode, then calls onModeChanged. initView must run before any mode
 * change. It finds the container, toggle button and anchor view and sizes the small window from
 * the screen metrics.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.WeakHandler;

public abstract class AbsFrameView extends RelativeLayout implements View.OnTouchListener {
    private LinearLayout container;
    private View contentView;
    private ImageView toggleButton;
    private View panel;
    private View anchorView;
    /**
     * Starts as full, so a first request for full is ignored by setContentMode.
     */
    ScreenMode contentMode = ScreenMode.full;
    protected Context context;
    protected Resources resources;
    public WeakHandler<AbsFrameView> messageHandler = new FrameViewWrapper(this, this);
    /**
     * Set in initView from the screen's long and short sides.
     */
    int smallWidth, smallHeight;

    /**
     * Constructors without a resId do not call initView, so a subclass using them must call it
     * before setting a mode.
     */
    public AbsFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsFrameView(Context context, AttributeSet attrs, int resId) {
        super(context, attrs);
        initView(context, resId);
    }

    public AbsFrameView(Context context, AttributeSet attrs, int defStyle, int resId) {
        super(context, attrs, defStyle);
        initView(context, resId);
    }

    public AbsFrameView(Context context) {
        super(context);
    }

    public AbsFrameView(Context context, int resId) {
        super(context);
        initView(context, resId);
    }

    /**
     * this.contentMode still holds the old mode while this runs, and that old mode picks the
     * transition animation.
     */
    private void applyContentMode(ScreenMode contentMode) {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) container.getLayoutParams();
        // Each mode starts from a zero top margin with the ABOVE and BELOW rules set to -1. Only
        // the half modes then point one rule at the anchor view.
        layoutParams.topMargin = 0;
        layoutParams.addRule(RelativeLayout.ABOVE, -1);
        layoutParams.addRule(RelativeLayout.BELOW, -1);
        Animation anim = null;
        container.clearAnimation();
        // hide is only as wide as the toggle button, and small_right_top adds smallWidth to that.
        // Both sit 50 px from the top at smallHeight.
        if (contentMode == ScreenMode.hide) {
            layoutParams.topMargin = 50;
            layoutParams.width = toggleButton.getWidth();
            layoutParams.height = smallHeight;
        }
        else if (contentMode == ScreenMode.small_right_top) {
            layoutParams.topMargin = 50;
            layoutParams.width = smallWidth + toggleButton.getWidth();
            layoutParams.height = smallHeight;
            // Only full to small_right_top and small_right_top to full animate. Every other
            // transition switches at once.
            if (this.contentMode == ScreenMode.full) {
                anim = AnimationUtils.loadAnimation(context, R.anim.mode_small_right_top);
            }
        }
        else if (contentMode == ScreenMode.full) {
            layoutParams.width = LayoutParams.FILL_PARENT;
            layoutParams.height = LayoutParams.FILL_PARENT;
            if (this.contentMode == ScreenMode.small_right_top) {
                anim = AnimationUtils.loadAnimation(context, R.anim.mode_full);
            }
        }
        else if (contentMode == ScreenMode.half_top) {
            layoutParams.width = LayoutParams.FILL_PARENT;
            layoutParams.height = LayoutParams.FILL_PARENT;
            // Half modes fill the parent but are bounded above or below the anchor view.
            layoutParams.addRule(RelativeLayout.ABOVE, anchorView.getId());

        }
        else if (contentMode == ScreenMode.half_bottom) {
            layoutParams.width = LayoutParams.FILL_PARENT;
            layoutParams.height = LayoutParams.FILL_PARENT;
            layoutParams.addRule(RelativeLayout.BELOW, anchorView.getId());
        }
        if (anim != null) {
            container.setAnimation(anim);
        }
        container.setLayoutParams(layoutParams);
        // Stored last so the checks above compare against the previous mode.
        this.contentMode = contentMode;
    }

    public abstract void onModeChanged();

    public void initView(Context context, int resId) {
        inflate(context, resId, this);
        this.context = context;
        resources = context.getResources();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The longer side always feeds the width, so the small window is the same in either
        // orientation, e.g. 1080x1920 gives 672 by 432.
        if (dm.heightPixels > dm.widthPixels) {
            smallWidth = (int) (dm.heightPixels * 0.35F);
            smallHeight = (int) (dm.widthPixels * 0.4F);
        }
        else {
            smallWidth = (int) (dm.widthPixels * 0.35F);
            smallHeight = (int) (dm.heightPixels * 0.4F);
        }

        container = (LinearLayout) findViewById(R.id.container);
        contentView = findViewById(R.id.content_picture);
        toggleButton = (ImageView) findViewById(R.id.content_mode);
        panel = findViewById(R.id.panel);
        anchorView = findViewById(R.id.anchor_view);
        toggleButton.setOnClickListener(new ContentModeClickListener(this));
    }

    public abstract void onPrepareMode();

    public ScreenMode getContentMode() {

        return contentMode;
    }

    public View getContentView() {

        return contentView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every action falls through to return false, so touches are never consumed.
        if (MotionEvent.ACTION_DOWN == event.getAction()) {

        }
        else if (MotionEvent.ACTION_MOVE == event.getAction()) {

        }
        else if (MotionEvent.ACTION_UP == event.getAction()) {

        }
        return false;
    }

    /**
     * Ignores null and the current mode. Any mode other than hide or small_right_top hides the
     * toggle button.
     */
    public void setContentMode(ScreenMode mode) {
        if (contentMode != mode && mode != null) {
            if (mode == ScreenMode.hide) {
                toggleButton.setVisibility(View.VISIBLE);
                toggleButton.setImageResource(R.drawable.pl_btn_mode_hide);
            }
            else if (mode == ScreenMode.small_right_top) {
                toggleButton.setVisibility(View.VISIBLE);
                toggleButton.setImageResource(R.drawable.pl_btn_mode_show);
            }
            else {
                toggleButton.setVisibility(View.GONE);
            }
            // Subclasses get onPrepareMode before the layout change and onModeChanged after it.
            onPrepareMode();
            applyContentMode(mode);
            onModeChanged();
        }
    }
}
