package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.task.VideoOperateService;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ShareManager;
import com.bririrex.app.ui.operate.VideoOperateMgr;
import com.bririrex.app.ui.player.AbsMediaPlayer;
import com.bririrex.app.ui.player.PlayerFactory;
import com.bririrex.app.ui.widget.LinearLayoutForListView.LinearLayoutForListView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;
import com.bririrex.app.ui.widget.seekbar.VideoCropSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Trims a video before sharing it (extras "all_res_list", "all_duration_list"; the first video is
 * used): a seek bar of frames picks the start and end, a music strip replaces the sound (or the
 * original is kept), mute drops it; confirm cuts the clip (VideoCropTask, or CropToFileTask when
 * nothing is cut), applies the sound, then compresses it while its cover is picked and shares that.
 */
public class ShareVideoCropActivity extends AbsActionbarActivity implements View.OnClickListener {
    /** Width and height of frames taken from the video. */
    static class VideoSize {
        int width = 480;
        int height = 270;
    }

    String videoPath;
    String cachePath;
    String cachePathAlt;
    boolean useAltCachePath;
    VideoSize videoSize = new VideoSize();
    long startMs;
    long endMs;
    long outputDurationMs;
    String coverPath;
    String croppedPath;
    String zippedPath;
    boolean outputReady;
    boolean cancelled;
    boolean destroyed;
    boolean mute;

    VideoCropSeekBar cropView;
    VVideoView videoView;
    View confirmButton;
    View cancelButton;
    View playButton;
    AbsMediaPlayer playerLib;
    VideoOperateService videoService;

    AsyncTask cropTask;
    CropFrameTask newCropTask;
    LinkedList<AsyncTask> pendingTasks = new LinkedList<AsyncTask>();

    ShareTypeAdapter audioAdapter;
    int selectedAudioIndex;
    int curSelMusicPos;
    View selectedAudioView;
    String audioPath;
    boolean audioPending;
    String originalAudioPath;
    boolean originalAudioPending;
    /** Settings handed to the compressor with the cut clip. */
    String cropInfo;
    String musicInfo;
    String videoResolution;

    private long durationMs;
    private TextView startText;
    private TextView endText;
    private ImageView coverView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_video_crop);
        String[] paths = getIntent().getStringArrayExtra("all_res_list");
        long[] durations = getIntent().getLongArrayExtra("all_duration_list");
        if (paths == null || paths.length == 0) {
            finish();
            return;
        }
        videoPath = paths[0];
        durationMs = durations != null && durations.length > 0 ? durations[0] : 0L;
        cachePath = videoPath;
        cachePathAlt = GlobalConfig.cacheDir + new File(videoPath).getName();
        originalAudioPath = null;
        videoService = SdkManager.getInstance().messageManager;
        readVideoSize();
        if (durationMs <= 0) {
            durationMs = readDuration();
        }
        startMs = 0;
        endMs = durationMs;
        outputDurationMs = durationMs;

        startText = (TextView) findViewById(R.id.seekbar_left_text);
        endText = (TextView) findViewById(R.id.seekbar_right_text);
        coverView = (ImageView) findViewById(R.id.video_cover_image);
        confirmButton = findViewById(R.id.confirm_crop_button);
        cancelButton = findViewById(R.id.cancel_button);
        playButton = findViewById(R.id.share_video_play);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        findViewById(R.id.img_mic).setOnClickListener(this);

        videoView = (VVideoView) findViewById(R.id.video_view);
        playerLib = PlayerFactory.createPlayer(videoView.surfaceView, this, 2);
        VideoOperateMgr.getInstance().registerActivity(this);
        VideoOperateMgr.getInstance().setCallback(this, new VideoPlayerListener(this));
        VideoOperateMgr.getInstance().addBean(this, videoView);

        cropView = (VideoCropSeekBar) findViewById(R.id.videoCropSeekBar);
        cropView.setCropListener(new CropSeekBarListener(this));

        List<ShareTypeItem> audios = new ArrayList<ShareTypeItem>();
        audios.add(new ShareTypeItem(this, getString(R.string.share_video_original_sound), R.drawable.music_pic_0, ""));
        File[] musics = new File(GlobalConfig.musicDir == null ? "" : GlobalConfig.musicDir).listFiles();
        if (musics != null) {
            int[] icons = {R.drawable.music_pic_1, R.drawable.music_pic_2, R.drawable.music_pic_3, R.drawable.music_pic_4,
                    R.drawable.music_pic_5, R.drawable.music_pic_6, R.drawable.music_pic_7, R.drawable.music_pic_8};
            int i = 0;
            for (File music : musics) {
                if (music.isFile() && !music.getName().startsWith(".")) {
                    audios.add(new ShareTypeItem(this, music.getName(), icons[i++ % icons.length], music.getName()));
                }
            }
        }
        audioAdapter = new ShareTypeAdapter(this, audios);
        LinearLayoutForListView audioList = (LinearLayoutForListView) findViewById(R.id.share_video_music_List);
        audioList.setAdapter(audioAdapter);
        audioList.setOnItemClickListener(new AudioSelectListener(this));

        showStartTime(startMs);
        showEndTime(endMs);
        if (GlobalConfig.videoDir != null && !videoPath.startsWith(GlobalConfig.videoDir)) {
            // A video from outside the app's folder is first compressed into a working copy.
            useAltCachePath = true;
            cropView.setWaiting(true);
            videoService.zipVideoAsync(videoPath, cachePathAlt, new CropTaskCallback(this));
        } else {
            prepareVideo(videoPath);
        }
    }

    private void readVideoSize() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            int w = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            if (w > 0 && h > 0) {
                videoSize.height = videoSize.width * h / w;
                videoResolution = w + "x" + h;
            }
        } catch (Exception e) {
            Logger.warn("ShareVideoCropActivity", "video size unknown: " + videoPath);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    private long readDuration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    String getVideoPath() {
        return useAltCachePath ? cachePathAlt : cachePath;
    }

    String getCropVideoPath() {
        return croppedPath;
    }

    /** Shows {@code path} in the player and fills the seek bar with its frames. */
    void prepareVideo(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    showVideo(path);
                }
            }
        });
    }

    private void showVideo(final String path) {
        // The strip is set to the video and filled, frame by frame, by the listener of the video
        // service's frame task (one extraction: a second at once would stop this one's conversions).
        cropView.setWaiting(true);
        VideoOperateMgr.getInstance().setVideoData(videoView, "file://" + path, outputDurationMs, null,
                videoSize.width, videoSize.height);
        final float seconds = Math.max(1L, outputDurationMs / 10000L);
        videoService.getVideoThumbnail(seconds, path, null, new CropProgressListener(this, path));
    }

    /** Called when the seek bar is reset for a new source. */
    void refreshCropState() {
        startMs = 0;
        endMs = outputDurationMs;
        showStartTime(startMs);
        showEndTime(endMs);
    }

    void showStartTime(long ms) {
        startMs = ms;
        startText.setText(DateUtils.formatElapsedShort(ms));
    }

    void showEndTime(long ms) {
        endMs = ms;
        endText.setText(DateUtils.formatElapsedShort(ms));
    }

    void updateCoverFrame(Bitmap frame) {
        if (frame != null) {
            coverView.setImageBitmap(frame);
        }
    }

    /** The clip at {@code path} is cut; the sound is applied, then it is shared. */
    void onVideoReady(String path) {
        if (cancelled) {
            return;
        }
        String out = VideoOperateService.generateOutputPath(path, false);
        if (audioPath != null) {
            videoService.mixAudioAsync(path, out, audioPath, outputDurationMs, new VideoCropListener(this, out));
        } else if (mute) {
            videoService.muteVideoAsync(path, out, new VideoCropListener(this, out));
        } else {
            handleCropped(path);
        }
    }

    /** Compresses the finished clip for the share (CopyVideoTask), which then opens the cover screen. */
    void handleCropped(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                croppedPath = path;
                // the working copy the clip is copied onto: the user's own video is never overwritten
                videoPath = VideoOperateService.generateOutputPath(cachePathAlt, true);
                SystemUtils.executeTask(new CopyVideoTask(ShareVideoCropActivity.this, VideoOperateService.generateOutputPath(path, false)));
            }
        });
    }

    /** Opens the cover screen on the working copy while {@code zipPath} is being made. */
    void chooseCover(String zipPath) {
        zippedPath = zipPath;
        Intent intent = new Intent(this, ShareVideoSettingCoverActivity.class);
        intent.putExtra("share_src_video_path", videoPath);
        intent.putExtra("share_video_duration", outputDurationMs);
        intent.putExtra("share_video_cover", coverPath);
        intent.putExtra("share_zip_video_path", zipPath);
        startActivityForResult(intent, 1);
    }

    /** A cover chosen (request 1): the compressed clip is shared. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ShareManager.getInstance().shareUriWithDuration(this, false, "", Uri.fromFile(new File(zippedPath)),
                    outputDurationMs, ShareManager.shareTypeVideo);
            finish();
        } else if (requestCode == 1) {
            confirmButton.setEnabled(true);
            cancelButton.setEnabled(true);
            playButton.setEnabled(true);
            cropView.setWaiting(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_crop_button:
                confirmButton.setEnabled(false);
                cancelButton.setEnabled(false);
                playButton.setEnabled(false);
                cropView.setWaiting(true);
                if (startMs <= 0 && endMs >= outputDurationMs) {
                    SystemUtils.executeTask(new CropToFileTask(this, getVideoPath()));
                } else {
                    SystemUtils.executeTask(new VideoCropTask(this, startMs, endMs, outputDurationMs, true));
                }
                break;
            case R.id.cancel_button: {
                MessageCancelDialog dialog = DialogFactory.createCancelDialog(this, getString(R.string.share_video_crop_cancel_tip));
                dialog.setActionClickListener(new CancelCropClickListener(this, dialog));
                dialog.show();
                break;
            }
            case R.id.share_video_play:
                VideoOperateMgr.getInstance().togglePlay(videoView, false);
                break;
            case R.id.img_mic:
                mute = !mute;
                ((ImageView) v).setImageResource(mute ? R.drawable.player_mic_off_btn_nor : R.drawable.player_mic_on_btn_nor);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        cancelButton.performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoOperateMgr.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        VideoOperateMgr.getInstance().onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (cropTask != null) {
            cropTask.cancel(true);
        }
        pendingTasks.clear();
        VideoOperateMgr.getInstance().unregisterActivity(this);
        super.onDestroy();
    }
}
