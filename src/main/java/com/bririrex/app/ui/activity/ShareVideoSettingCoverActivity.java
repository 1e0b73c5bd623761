/*
 * Shows a cover image for a shared video and lets the user confirm or cancel it, handing the cover
 * path back to the caller. onCreate fixes the order of setup: managers and views first, then the
 * intent extras, the 16:9 cover image, the custom action bar (which creates confirmButton), and
 * last prepareVideo, which needs both the seek bar and confirmButton. prepareVideo reads the
 * per-path progress held by the shared VideoOperateService. At state 2 for the source, the seek
 * bar gets the video at once; otherwise it waits, and a listener is registered on the
 * compressed-video path. onPause removes that listener once the activity is finishing.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.task.VideoOperateService;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.widget.seekbar.VideoCoverSelSeekBar;

import java.util.LinkedList;
import java.util.Queue;

public class ShareVideoSettingCoverActivity extends AbsActionbarActivity implements View.OnClickListener,MessageListener{
	String srouceVideoPath;
	private long sourceVideoDuration;
	private DisplayMetrics displayMetrics;
	private VideoOperateService mediaManager;
	String videoTitle = "";
	boolean isKeepOriginResolution;

	private boolean existThumbnail;
	
	VideoCoverSelSeekBar seekBar;
	ImageView coverImageView;
	View confirmButton;
	String coverPath;
	ViewGroup.LayoutParams coverLayoutParams;
	long seekProgress;
	String frameImagePath;
	boolean isReadZipVideoComplte;
	boolean isExtracting;
	boolean isConfitmBtnClicked;
	boolean isFinishing;
	private AsyncTask<Object, Boolean, Integer> lastTask;
	AsyncTask<Object, Boolean, Integer> runingTask = null;
    /**
     * Pending extraction tasks; runTaskQueue trims this queue down to its newest entry before
     * starting anything.
     */
    Queue<AsyncTask<Object, Boolean, Integer>> taskQuene = new LinkedList<AsyncTask<Object, Boolean, Integer>>();
    private String zipVideoPath;
	
	/**
	 * Queues a new ExtractCoverTask and starts one only when no task is RUNNING, so a running task
	 * is never interrupted. For example, with three queued tasks and an idle runner, the first two
	 * are removed and only the newest executes. While a task is still running, the new one waits
	 * in the queue until a later call finds the runner idle.
	 */
	final void runTaskQueue() {
		lastTask = new ExtractCoverTask(this);
		taskQuene.offer(lastTask);
		if (null != runingTask) {
		    Logger.log("ShareVideoSettingCoverActivity", " taskQuene size = " + taskQuene.size() + " status = " + runingTask.getStatus());
		}
		if (taskQuene.size() > 0
		        && (null == runingTask || runingTask.getStatus() != AsyncTask.Status.RUNNING)) {
		    // only the most recent request is kept
		    while (taskQuene.size() > 1) {
		        taskQuene.remove();
            }
		    runingTask = taskQuene.poll();
		    Logger.log("ShareVideoSettingCoverActivity", " runTask taskQuene size = " + taskQuene.size());
			SystemUtils.executeTask(runingTask);
		}
	}
	
	/**
	 * These keys are the contract with the launching screen, and getExtras() is used without a
	 * check, so the activity expects to be started with extras. When a key is absent,
	 * existThumbnail defaults to true and the keep-resolution flag to false.
	 */
	private void readIntentExtras(Bundle savedInstanceState) {
	    Bundle extras = getIntent().getExtras();
	    srouceVideoPath = extras.getString("share_src_video_path");
        sourceVideoDuration = extras.getLong("share_video_duration");
        coverPath = extras.getString("share_video_cover");
        zipVideoPath = extras.getString("share_zip_video_path");
        isKeepOriginResolution = extras.getBoolean("share_video_keep+resolution",false);
        existThumbnail = extras.getBoolean("share_video_exsit_thumail",true);
        videoTitle = extras.getString("share_video_title");
        Logger.log("ShareVideoSettingCoverActivity", "cover path = " + coverPath +":"+videoTitle);
	}

	private void findViews() {
	    coverImageView = (ImageView) findViewById(R.id.share_video_setting_cover_layout);
	    seekBar = (VideoCoverSelSeekBar) findViewById(R.id.share_video_cover_seekbar);
    }

	/**
	 * Needs seekBar from findViews and confirmButton from onSdkStopped, so it must run after both.
	 */
	final void prepareVideo() {

		// State 2 for the source path enables the seek bar immediately; any other value leaves it
		// waiting.
		if (mediaManager.getProgress(srouceVideoPath) == 2) {
		    // Re-checks the temp frame images on disk instead of trusting the extra; when none are
		    // listed, the source progress is stepped back to 1.
		    existThumbnail = VideoOperateService.listTempImages(srouceVideoPath) == null ? false:true;
		    if (!existThumbnail) {
		        mediaManager.setProgress(srouceVideoPath, 1);
            }
			seekBar.setVideo(srouceVideoPath, sourceVideoDuration);
			// While the compressed video is at state 1, confirm stays disabled and a
			// CoverSettingListener watches that path.
			if (mediaManager.getProgress(zipVideoPath) == 1) {
				isReadZipVideoComplte = true;
				confirmButton.setEnabled(false);
				mediaManager.setListener(zipVideoPath, new CoverSettingListener(this));
			}
			bindSeekListener();

		} else {
			seekBar.setWaiting(true);
			confirmButton.setEnabled(false);
			// Only the compressed-video path gets a listener here, and onPause removes it when
			// finishing.
			mediaManager.setListener(zipVideoPath, new CoverFrameListener(this));

		}
	}

	final void bindSeekListener() {
		seekBar.setSeekListener(new CoverSeekBarListener(this));
	}

	/**
	 * Must run after readIntentExtras, which sets coverPath, and after initManagers, which sets
	 * displayMetrics.
	 */
	private void setupCoverImage() {

		// 封面图片填充空间
		coverLayoutParams = coverImageView.getLayoutParams();
		coverLayoutParams.width = displayMetrics.widthPixels;
		// Keeps a 16:9 frame with integer division; for example, a width of 1080 gives 1080*9/16 =
		// 607.
		coverLayoutParams.height = coverLayoutParams.width * 9 / 16;
		coverImageView.setLayoutParams(coverLayoutParams);
		coverImageView.setScaleType(ScaleType.CENTER_CROP);
		// Decodes the cover file scaled to the view size rather than at full resolution.
		coverImageView.setImageBitmap(ImageUtils.decodeFileScaled(coverPath,coverLayoutParams.width, coverLayoutParams.height));
	}
	
	private ActionBar actionBar;
	private View customActionBarView;
	private void initManagers() {
	    actionBar = getSupportActionBar();
	     
	    displayMetrics = UiUtils.getRealMetrics(this);
	     
	    // Taken from the SdkManager singleton, so the progress states and listeners used here live
	    // outside this activity.
	    mediaManager = SdkManager.getInstance().messageManager;
	}
	
	@Override
	protected boolean shouldRefreshStatus() {
		return false;
	}

	@Override
	public boolean onMessage(int arg0, Object arg1) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No request code is handled, so every result is ignored.
		switch (requestCode) {
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void onSdkStopped() {
		super.onSdkStopped();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflator = this.getLayoutInflater();
		customActionBarView = inflator.inflate(R.layout.au_actionbar_common_edit, null);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		actionBar.setCustomView(customActionBarView, lp);
		
		findViewById(R.id.edit_cancel).setOnClickListener(this);
		confirmButton = findViewById(R.id.edit_tick);
		confirmButton.setOnClickListener(this);
		
		// The title is applied only when the extra is non-empty; otherwise the layout's own title
		// stays.
		if(!StringUtils.isEmpty(videoTitle)){
			actionBar.setTitle(videoTitle);
			TextView title = (TextView)findViewById(R.id.edit_title);
			title.setText(videoTitle);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_cancel:
		    setResult(RESULT_CANCELED);
		    finish();
			break;
		case R.id.edit_tick:
			// The flag guards against a second result. The returned cover is whatever coverPath
			// holds at the moment of the tap.
			if (!isConfitmBtnClicked) {
				Intent data = new Intent();
				data.putExtra("share_video_cover", coverPath);
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.au_layout_share_video_select_cover);
		initManagers();
		findViews();
		readIntentExtras(savedInstanceState);
        setupCoverImage();
		onSdkStopped();
		prepareVideo();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Caches isFinishing() in the field of the same name.
		isFinishing = isFinishing();
		// The listener is removed only on a real finish, so a plain pause keeps receiving progress
		// for the compressed video.
		if(isFinishing){
			mediaManager.removeListener(zipVideoPath);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
