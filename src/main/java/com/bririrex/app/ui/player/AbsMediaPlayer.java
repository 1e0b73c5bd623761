/*
 * Abstract base for the app's video players: subclasses supply playback, seeking and snapshots,
 * and this class keeps the video, visible and surface sizes and the aspect mode, and sizes the
 * SurfaceView to match. Layout never runs inside requestRefresh itself: it queues message 1 on
 * messageHandler, and PlayerHandler then calls refreshLayout with the stored aspect mode.
 * refreshLayout passes the stored surface size to layoutSurface. layoutSurface picks a target box,
 * shrinks it to the chosen aspect, writes LinearLayout params and the holder's fixed size, and
 * then saves the mode it used.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.widget.WeakHandler;

/**
 * MediaPlayer封装接口
 */
public abstract class AbsMediaPlayer {
    /**
     * 视频原宽
     */
    protected int videoWidth;
    /**
     * 视频原高
     */
    protected int videoHeight;
    /**
     * 视频显示宽
     */
    protected int visibleWidth;
    /**
     * 视频显示高
     */
    protected int visibleHeight;
    /**
     * surfaceview显示宽
     */
    public int surfaceWidth;
    /**
     * surfaceview显示高
     */
    public int surfaceHeight;
    /**
     * 画面比例模式
     */
    public int aspectMode = 2;
    /*
	 * 实现surface callback
	 */
    protected SurfaceHolder.Callback surfaceCallback;

    /**
     * Set only through setState and read through getState; the shown base code never changes it by
     * itself.
     */
    protected PlayerState playerState = PlayerState.PLAYER_IDLE;
    /**
     * 刷新状态
     */
    public boolean refreshPending = false;
    /**
     * 默认屏幕 index
     */
    protected int defaultIndex = 0;

    /**
     * Pixel aspect ratio numerator; divided by the denominator below it gives the sample aspect
     * ratio, where 1/1 means square pixels and skips the width correction in layoutSurface.
     */
    protected int pixelAspectNum = 1;
    protected int pixelAspectDen = 1;
    protected int alignment = 4;
    protected Context context;
    public SurfaceView surfaceView;
    protected final int instanceId = 1;
    /**
     * Answers message 1 from requestRefresh by calling refreshLayout with the current aspectMode.
     */
    public WeakHandler<AbsMediaPlayer> messageHandler = new PlayerHandler(this, this);

    public AbsMediaPlayer(SurfaceView surfaceView, Context context) {
        this.context = context;
        this.surfaceView = surfaceView;
    }

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int play(String path, int type);

    /**
     * The base version ignores needClean and simply delegates to the two-argument play.
     */
    public int play(String path, int type, boolean needClean) {
        return play(path, type);
    }

    /**
     * 获取播放器状态
     */
    public PlayerState getState() {
        return playerState;
    }

    public abstract boolean snapshot(String path);

    public abstract boolean isPlaying();

    public abstract boolean isPaused();

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVisibleWidth() {
        return visibleWidth;
    }

    public int getVisibleHeight() {
        return visibleHeight;
    }

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void prepareSurface();

    public abstract void reload();

    public abstract void seekTo(long l);

    public void setLooping(boolean z) {
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
    }

    /**
     * 请求刷新surface
     */
    public void requestRefresh() {
        // No layout happens here: the flag is set and message 1 is queued, so the surface is
        // resized when the handler processes that message.
        refreshPending = true;
        Message message = messageHandler.obtainMessage(1);
        messageHandler.sendMessage(message);
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * 切换SurfaceView，变化时重新准备surface
     */
    public void switchSurfaceView(SurfaceView view) {
        // This is an identity check, so passing the view already in use does not prepare the
        // surface a second time.
        if (surfaceView != view) {
            setSurfaceView(view);
            prepareSurface();
        }
    }

    public void attachView(View view) {

    }

    /**
     * 设置播放器状态
     */
    public void setState(PlayerState type) {
        this.playerState = type;
    }

    public void setSilent(boolean z) {
    }

    /**
     * 刷新显示
     */
    void refreshLayout(int aspectMode) {
        // Uses the last stored surface size; when that is 0 by 0, layoutSurface falls back to the
        // real screen size.
        layoutSurface(aspectMode, surfaceWidth, surfaceHeight);
    }

    /**
     * 设置SurfaceView长宽
     */
    private void layoutSurface(int aspectMode, int w, int h) {
        double dh;
        double dw;
        double dar;
        DisplayMetrics screen = UiUtils.getRealMetrics(context);
        int surfaceW;
        int surfaceH;
        boolean isMode = false;

        // A nonzero size is used as given and sets isMode, which later makes lp.width equal the
        // computed width directly; with the screen fallback the width is instead scaled from
        // visible size to video size.
        if (w != 0 && h != 0) {
            surfaceW = w;
            surfaceH = h;
            isMode = true;
        } else {
            surfaceW = screen.widthPixels;
            surfaceH = screen.heightPixels;
            Logger.info("AbsMediaPlayerLib", "screen.width:" + surfaceW + ",screen.height :" + surfaceH);
        }
		/* 检测当前播放窗口大小是否有效 */
        if (surfaceW * surfaceH == 0 || getVisibleWidth() * getVisibleHeight() == 0) {
            // An empty target box or an unknown visible size returns early, leaving the layout
            // params and the stored aspect mode unchanged.
            Logger.warn("AbsMediaPlayerLib", "Invalid surface size");
            return;
        }
		/* 获取像素纵横比 */
        double sar = (double) pixelAspectNum / pixelAspectDen;
        // dw is the visible width corrected for pixel shape and dar is the display aspect; e.g.
        // visible 1600x800 with square pixels gives dw 1600 and dar 2.
        if (sar == 1) {
            dw = getVisibleWidth();
            dar = (double) getVisibleWidth() / getVisibleHeight();
        } else {
            dw = sar * getVisibleWidth();
            dar = dw / getVisibleHeight();
        }
        // dh is the target box's own aspect; comparing it with dar decides which side of the box
        // gets shrunk.
        dh = (double) surfaceW / surfaceH;

        // Mode 8 means keep the current mode; the resolved value is the one saved at the end.
        if (aspectMode == 8) {
            aspectMode = this.aspectMode;
        }
		/* 设置新的长宽比 */
        switch (aspectMode) {
            // Mode 1 fits the whole picture inside the box: e.g. a 1000x1000 box has dh 1 < dar 2,
            // so the height becomes ceil(1000 / 2) = 500 and the box is 1000x500.
            case 1:
                if (dh < dar) {
                    surfaceH = (int) Math.ceil(surfaceW / dar);
                } else {
                    surfaceW = (int) Math.ceil(surfaceH * dar);
                }
                break;
            // Mode 2 keeps the box width and derives the height from dar even if it exceeds the
            // box; mode 3 keeps the height the same way.
            case 2:
                surfaceH = (int) Math.ceil(surfaceW / dar);
                break;
            case 3:
                surfaceW = (int) Math.ceil(surfaceH * dar);
                break;
            // Mode 4, and any unlisted mode through default, keeps the target box exactly as
            // chosen.
            case 4:
                break;
            // Modes 5 and 9 fit a 16:9 frame inside the box whatever the video's aspect, e.g.
            // 1000x1000 gives a height of ceil(562.5) = 563; mode 6 does the same with 4:3.
            case 5:
            case 9:
                if (dh < (16d / 9d)) {
                    surfaceH = (int) Math.ceil(surfaceW / (16d / 9d));
                } else {
                    surfaceW = (int) Math.ceil((16d / 9d) * surfaceH);
                }
                break;
            case 6:
                if (dh < (4d / 3d)) {
                    surfaceH = (int) Math.ceil(surfaceW / (4d / 3d));
                } else {
                    surfaceW = (int) Math.ceil((4d / 3d) * surfaceH);
                }
                break;
            // Mode 7 shows the picture at its visible size when it fits both ways, e.g. 640x360 in
            // a 1920x1080 box stays 640x360; otherwise it fits like mode 1.
            case 7:
                if (getVisibleHeight() <= surfaceH && !(dw > surfaceW)) {
                    surfaceH = getVisibleHeight();
                    surfaceW = (int) dw;
                } else {
                    if (dh < dar) {
                        surfaceH = (int) Math.ceil(surfaceW / dar);
                    } else {
                        surfaceW = (int) Math.ceil(surfaceH * dar);
                    }
                }
                break;
            default:
                break;
        }

        int alignedVisibleWidth = (getVisibleWidth() + alignment) & ~alignment;
        // The cast requires the surface view's parent to give it LinearLayout params.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
        // Continuing the mode 1 example with video and visible size both 1600x800 and isMode set:
        // the width is 1000 and the height is 800 * 500 / 800 = 500.
        lp.width = isMode ? surfaceW : (int) Math.ceil(getVideoWidth() * surfaceW / getVisibleWidth());
        lp.height = (int) Math.ceil(getVideoHeight() * surfaceH / getVisibleHeight());
        // 按调整后的窗口比例修正布局宽高
        double dhw = (double) surfaceW / surfaceH;
        // Recomputes the height or the width so the params take the box's aspect; in the example
        // 1000/500 equals dhw 2, so the width stays ceil(2 * 500) = 1000.
        if (((double) lp.width / lp.height) > dhw) {
            lp.height = (int) (lp.width / dhw);
        } else {
            lp.width = (int) Math.ceil(dhw * lp.height);
        }
        // Each side then gains its excess over the chosen box once more; when the params already
        // match the box, as in the example, the result stays 1000x500.
        int rect_h = lp.height;
        lp.height = (lp.height - surfaceH) + rect_h;
        lp.width += lp.width - surfaceW;
        // Mode 9 also widens the view by 7 dp, converted to pixels with the application context.
        if (aspectMode == 9) {
            lp.width = UiUtils.dpToPx(VApplication.getContext(), 7.0F) + lp.width;
        }

        lp.leftMargin = 0;
        lp.topMargin = 0;
        // RTSP类播放器按视频原始尺寸设置surface缓冲区
        if (this instanceof RtspMediaPlayer || this instanceof TcpRtspMediaPlayer) {
            // RTSP players get a buffer of the video's own size; other players get the size passed
            // in, which is 0 by 0 when the screen fallback was used.
            surfaceView.getHolder().setFixedSize(getVideoWidth(), getVideoHeight());
        } else {
            surfaceView.getHolder().setFixedSize(w, h);
        }
        surfaceView.setLayoutParams(lp);
        surfaceView.invalidate();
        // The resolved mode is stored only after a layout completes, so a later mode 8 request
        // repeats it.
        this.aspectMode = aspectMode;
        Logger.info("AbsMediaPlayerLib", "mSurfaceView size,mVideoVisibleWidth:" + getVisibleWidth() + "-mVideoVisibleHeight" + getVisibleHeight() + ",video.width:" + getVideoWidth() + ",video.height :" + getVideoHeight() + ",lp.width:" + lp.width + ",lp.height :" + lp.height + ",alignedWidth:" + alignedVisibleWidth);
    }
}
