/*
 * Control bar for network playback inside NetworkPlayerActivity. It plays the activity's URL with
 * progress events suppressed, replays it when the media ends, and refreshes the time texts and
 * seek bar each time hiding is scheduled. A download button copies the cached file, stored under
 * GlobalConfig.cacheDir by the md5 of the URL, into the video directory under a normalised name.
 * If no cached copy exists, it opens a save dialog instead.
 */
package com.bririrex.app.ui.player;

import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.NetworkPlayerActivity;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.widget.dialog.InputDialog;

import java.io.File;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.videolan.libvlc.EventHandler;

/**
 * 网络播放控制条控制器
 */
public class NetworkMediaController extends MediaController {
    private TextView              timeView;
    private View                  downloadButton;
    
    public NetworkMediaController(AbsActionbarActivity activity, AbsMediaPlayer player,
            View rootView) {
        super(activity, player, rootView);
    }
    
    /**
     * Stop is called only when playing; play resets an existing player either way.
     * The false flag skips the progress events.
     */
    private void playAnotherUrl(String anotherUrl){
        Logger.debug("NetworkMediaCtrller", "play another url.");
        if (player.isPlaying()){
            player.stop();
        }
        try {
            // A TcpPlayerException is only logged; the title still switches to the new URL.
            player.play(anotherUrl, getPlaybackType(), false);
        } catch (TcpPlayerException e) {
            Logger.exception("NetworkMediaCtrller", e);
        }
        setTitle(anotherUrl);
    }

    private void initSeekBar() {
        // Reads the URL from the activity again, so at end of media the same URL restarts from the
        // beginning.
        currentPath = ((NetworkPlayerActivity) activity).getPlayUrl();
        playAnotherUrl(currentPath);
    }

    @Override
    public void initOverlay() {
        // All three views must exist in rootView. The download button's clicks come back to
        // onClick here.
        currentTimeText = (TextView) rootView.findViewById(R.id.m_time_current);
        timeView = (TextView) rootView.findViewById(R.id.m_time_remain);
        downloadButton = rootView.findViewById(R.id.ib_download);
        downloadButton.setOnClickListener(this);
    }

    @Override
    protected void onMessage(Message msg) {
        // Only end of media is handled. It restarts playback, pins the seek bar at its maximum and
        // copies the other time text into the current one until the next refresh.
        switch (msg.what) {
            
            case EventHandler.MediaPlayerEndReached:
                initSeekBar();
                seekBar2.setProgress(seekBar2.getMax());
                currentTimeText.setText(timeView.getText());
                break;
        }
    }
    
    protected void showSaveDialog(final String message, final String fileName) {
        String title = activity.getString(R.string.string_save_as);
        DisplayMetrics metric = UiUtils.getRealMetrics(activity);
        InputDialog inputDialog = new InputDialog(activity, 100, title);
        // Portrait gets a wide, short dialog and landscape a half-width one. For example,
        // 1080×1920 gives 1010×480, and 1920×1080 gives 960×432.
        if (metric.widthPixels < metric.heightPixels){
            inputDialog.setSize((int) (metric.widthPixels * 0.936), (int) (metric.heightPixels * 0.25));
        } else{
            inputDialog.setSize((int) (metric.widthPixels * 0.5), (int) (metric.heightPixels * 0.4));
        }
        // The file name becomes the callback's message, so its success toast names the proposed
        // file.
        inputDialog.listener = new SaveResultCallback(this, fileName);
        inputDialog.setMaxLength(100);
        // The dialog is shown only while the activity is resumed and not finishing.
        if (activity.isResumed() && !activity.isFinishing())
            inputDialog.show(message, fileName, true, false);
    }


    @Override
    protected void scheduleHide(boolean isVisible) {
        super.scheduleHide(isVisible);
        if (!seeking) {
            setTimeText(timeView, player.getCurrentPosition(), 1);
            setTimeText(currentTimeText, player.getDuration(), 1);
            if (player.getCurrentPosition() != seekBar2.getMax())
            	seekBar2.setMax((int)player.getCurrentPosition());
            seekBar2.setProgress((int) player.getDuration());
        }
    }

    @Override
    public void onShow() {
        currentPath = ((NetworkPlayerActivity) activity).getPlayUrl();
        // The button appears only when StringUtils.isUrl accepts the current path.
        downloadButton.setVisibility(StringUtils.isUrl(currentPath) ? View.VISIBLE : View.GONE);
        super.onShow();
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        	case R.id.ib_download:
                // cacheDir and the md5 are joined without a separator, so cacheDir has to end with
                // one.
                File tcpFile = new File(GlobalConfig.cacheDir + StringUtils.md5(currentPath));
                String fileName = FileUtils.getFileName(currentPath);
                // 转换下命名
                String regex = "([ -\u007f]*)_([0-9]{14})_([0-9]{1,8})(.[ -\u007f]*)";
                Pattern pattern = Pattern.compile(regex);
                Matcher m = pattern.matcher(fileName);
                if (m.matches()) {
                    fileName = "ND_" + m.group(2) + "_T_" + m.group(3) + "."
                            + FileUtils.getExtension(currentPath);
                }
                String videoFilePath = GlobalConfig.videoDir + fileName;
                File videoFile = new File(videoFilePath);
                // An existing file of that name is never overwritten; the user is only told it
                // exists.
                if (videoFile.exists()) {
                    ToastUtil.showLong(activity.getString(R.string.media_download_exists));
                } else {
                    if (tcpFile.exists()) {
                        // A successful copy is registered through bizManager.recordFile before the
                        // success toast is shown.
                        if (FileUtils.copyFile(tcpFile.getAbsolutePath(), videoFilePath)) {
                            SdkManager.getInstance().bizManager
                                    .recordFile(new File(videoFilePath), true, false);
                            ToastUtil.showLong(String.format(
                                    activity.getString(R.string.media_download_success), fileName));
                        } else
                            ToastUtil.showLong(MessageFormat.format(
                                    activity.getString(R.string.media_download_failed), fileName));
                    }else{
                        showSaveDialog(currentPath, fileName);
                    }
                }
        	break;
        }
    }
}
