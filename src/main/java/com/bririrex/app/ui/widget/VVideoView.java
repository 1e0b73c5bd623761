/*
 * Video player frame. init inflates the player layout, routes clicks to this view and applies the
 * default support flags. The public methods then switch the cover layer between a resume view and
 * loading indicators, size the SurfaceView to the video's aspect ratio, and detach or reattach it
 * behind a mask. Clicks are forwarded to an OperateBean, whose showCover flag is kept in step with
 * supportStopResetCover.
 */
package com.bririrex.app.ui.widget;
import com.bririrex.app.R;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bririrex.app.ui.operate.OperateBean;

public class VVideoView extends FrameLayout implements View.OnClickListener {
    
    /**
     * Starts true because the inflated SurfaceView is attached; setSurfaceViewEnable relies on
     * this so that a first enable attaches nothing.
     */
    private boolean           surfaceEnabled        = true;
    private boolean           supportPause          = true;
    private boolean           supportFullPlay       = true;
    private boolean           supportStopResetCover = true;
    private boolean           supportCacheProgress  = false;
    private OperateBean       operateBean;
    private View              contentView;
    public SurfaceView        surfaceView;
    private View              surfaceMask;
    /**
     * Recorded when the SurfaceView is detached, so it can be reinserted into the same parent at
     * the same index.
     */
    private ViewGroup         surfaceParent;
    private int               surfaceIndex;
    public ImageView          playButton;
    public LinearLayout       controlBar;
    public TextView           timeText;
    public VNetworkImageView coverImage;
    private View              coverLayer;
    private CircleLoadPlayView loadPlayView;
    private ProgressBar       loadingBar;
    
    /** 上下文环境 */
    private Context           context;
    
    public VVideoView(Context context) {
        super(context);
        init(context);
    }
    
    public VVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public VVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    private void init(Context context) {
        this.context = context;
        contentView = inflate(context, R.layout.view_player, this);
        controlBar = (LinearLayout) findViewById(R.id.player_control_bar);
        surfaceView = (SurfaceView) findViewById(R.id.video_surfaceview);
        surfaceMask = findViewById(R.id.player_surface_mask);
        coverImage = (VNetworkImageView) findViewById(R.id.img_player_cover);
        timeText = (TextView) findViewById(R.id.text_player_time);
        playButton = (ImageView) findViewById(R.id.btn_player_play);
        coverLayer = findViewById(R.id.load_cover_layer);
        loadPlayView = (CircleLoadPlayView) findViewById(R.id.player_circle_load_view);
        loadingBar= (ProgressBar) findViewById(R.id.progress_bar);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        controlBar.setOnClickListener(this);
        playButton.setOnClickListener(this);
        loadPlayView.setOnClickListener(this);
        surfaceView.setBackgroundResource(R.drawable.sf_bg_bgm);
        // Runs each setter with the field defaults so the views match the flags from the start.
        setSupportPause(supportPause);
        setSupportFullPlay(supportFullPlay);
        setSupportStopResetCover(supportStopResetCover);
        setSupportCacheProgress(supportCacheProgress);
        // Runs last, so the resume view shown here overrides the loading bar that
        // setSupportCacheProgress(false) just made visible.
        setLoadingState(true, -1);
    }
    
    /**
     * 封面层的显示控制
     * 
     * @param visible：显示or隐藏
     * @param progress：进度，-1 表示从头播放
     */
    public void setLoadingState(boolean visible, int progress) {
        if (visible) {
            coverLayer.setVisibility(View.VISIBLE);
            // A progress of -1 means playing from the start: the resume view is shown and the
            // loading bar hidden; any other value is treated as load progress.
            if (progress == -1) {
                // 从头播放
                loadPlayView.setResume();
                loadPlayView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            } else {
                // 加载中
                loadPlayView.setLoadProgress(progress);
                // With cache-progress support the circular view shows the progress; otherwise the
                // plain loading bar is shown, though the progress is still passed to the circular
                // view.
                if (supportCacheProgress) {
                    loadPlayView.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                } else {
                    loadPlayView.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                }
            }
        } else {
            coverLayer.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onClick(View v) {
        // Clicks do nothing until setOperateBean has been called.
        if (operateBean == null)
            return;
        switch (v.getId()) {
        case R.id.player_control_bar:
            // The control bar releases playback only when pausing is supported; the play button
            // opens fullscreen and the circular view calls clearStop.
            if (supportPause) {
                operateBean.release(v, this);
            }
            break;
        case R.id.btn_player_play:
            operateBean.openFullscreen(v, this);
            break;
        case R.id.player_circle_load_view:
            operateBean.clearStop(v, this);
            break;
        default:
            break;
        }
    }
    
    /**
     * 设定视频封面
     */
    public void setCoverImage(int resource) {
        coverImage.setImageBitmap(BitmapFactory.decodeResource(
                getResources(), resource));
    }
    
    public void setOperateBean(OperateBean operateBean) {
        this.operateBean = operateBean;
        // The bean must not be null, because its showCover field is written straight away.
        this.operateBean.showCover = this.supportStopResetCover;
    }
    
    /**
     * 设定是否支持播放进度的缓存支持
     */
    public void setSupportCacheProgress(boolean support) {
        this.supportCacheProgress = support;
        // Chooses which of the two indicators stays visible; setLoadingState makes the same choice
        // while loading.
        if (supportCacheProgress) {
            loadPlayView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        } else {
            loadPlayView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 设定是否支持全屏播放
     */
    public void setSupportFullPlay(boolean support) {
        this.supportFullPlay = support;
        // Only toggles the fullscreen button's visibility; this view's onClick has no case for it.
        findViewById(R.id.btn_full_screen).setVisibility(
                supportFullPlay ? View.VISIBLE : View.GONE);
    }
    
    /**
     * 设定是否支持暂停播放
     */
    public void setSupportPause(boolean support) {
        this.supportPause = support;
    }
    
    /**
     * 设定是否支持停止播放后还原封面
     */
    public void setSupportStopResetCover(boolean support) {
        this.supportStopResetCover = support;
        // Mirrors the flag into a bean that is already set; setOperateBean copies it into a bean
        // set later.
        if (operateBean != null) {
            operateBean.showCover = supportStopResetCover;
        }
    }
    
    /**
     * 根据当前播放窗口的宽度和高度，按视频比例设置播放视频窗口的width和height
     * 
     * @param videoWidth
     * @param videoHeight
     */
    public void setSurfaceParams(int videoWidth, int videoHeight) {
        int displayWidth = getWidth();
        int displayHeight = getHeight();
        // Before layout getHeight returns 0, so the call does nothing; a zero video height is also
        // caught here before the division.
        if (displayHeight == 0 || videoHeight == 0) {
            return;
        }
        // 缩放比例
        float displayRatio = (float) displayWidth / displayHeight;
        float videoRatio = (float) videoWidth / videoHeight;
        // The cast requires the SurfaceView's layout params to be FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView
                .getLayoutParams();
        // Fits the video inside the view at the video's ratio. Example: a 1000 by 500 view (ratio
        // 2.0) showing 1280 by 720 video (about 1.78) takes this branch and gives 888 by 500; a
        // wider video instead fills the width.
        if (displayRatio > videoRatio) {
            params.width = (int) (displayHeight * videoRatio);
            params.height = displayHeight;
        } else if (displayRatio < videoRatio) {
            params.width = displayWidth;
            params.height = (int) (displayWidth / videoRatio);
        } else {
            params.width = displayWidth;
            params.height = displayHeight;
        }
        surfaceView.setLayoutParams(params);
    }
    
    /**
     * 移除或加回SurfaceView，并切换遮罩的显示
     */
    public void setSurfaceViewEnable(boolean enable) {
        // Calls are serialized on the SurfaceView object itself.
        synchronized (surfaceView) {
            // Reattaching needs an earlier disable to have recorded surfaceParent and
            // surfaceIndex; if surfaceEnabled is already true, only the mask changes.
            if (enable && !this.surfaceEnabled) {
                // 开启
                surfaceParent.addView(surfaceView, surfaceIndex);
                this.surfaceEnabled = true;
            }
            // Records the parent and position before removing the view, so a later addView
            // restores the original stacking order.
            if (!enable && this.surfaceEnabled) {
                // 隐藏
                surfaceParent = (ViewGroup) surfaceView.getParent();
                surfaceIndex = surfaceParent.indexOfChild(surfaceView);
                surfaceParent.removeView(surfaceView);
                this.surfaceEnabled = false;
            }
            // The mask's visibility follows the requested state on every call, even when nothing
            // was attached or removed.
            this.surfaceMask.setVisibility(enable ? View.GONE : View.VISIBLE);
        }
    }
}
