/*
 * Drives the overlay for playing local video files. It wires the mode, share, favorite, delete,
 * previous and next buttons, and onClick routes each click to a private action. The file being
 * played is kept in currentPath, and playUrl stops any playback, starts the new path, updates the
 * title and refreshes the favorite icon. The previous, next and loop actions get their path from
 * LocalPlayerActivity. When playback ends, onMessage lets playMode choose between replaying the
 * same file, playing the next one or taking a new path from the activity.
 */
package com.bririrex.app.ui.player;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.connect.ShareManager;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

import org.videolan.libvlc.EventHandler;

/**
 * 本地播放控制
 *
 */
public class LocalMediaController extends MediaController{

	/**循环模式:0--单个循环, 1--顺序播放, 2--全部循环*/
	protected int playMode = 0;
	private ImageView shareButton;
	private ImageView favoriteButton;
	private ImageView deleteButton;
	private ImageView modeButton;
	private ImageView previousButton;
	private ImageView nextButton;
	private TextView durationText;
	/**
	 * Cached database record for currentPath; it is reloaded whenever the path differs from its
	 * localPath.
	 */
	private VideoItem currentFile;
	//是否隐藏收藏按钮
	boolean favoriteHidden = false;

	public LocalMediaController(AbsActionbarActivity activity, AbsMediaPlayer player, View root) {
		super(activity, player, root);
	}

	@Override
	public void initOverlay() {
		// Requires every one of these ids in rootView and requires the activity to be a
		// LocalPlayerActivity, or the casts fail.
		currentTimeText = (TextView) rootView.findViewById(R.id.sdk_currentTime_text);
		durationText = (TextView) rootView.findViewById(R.id.player_duration_text);
		modeButton = (ImageView) rootView.findViewById(R.id.player_state_btn);//循环模式设置
		modeButton.setOnClickListener(this);
		// playMode 0 maps to the single-loop icon, 1 to the ordered icon, and any other value to
		// the loop-all icon.
		int res = playMode == 0 ? R.drawable.icon_player_circle_single : 
			playMode == 1 ? R.drawable.icon_player_order : R.drawable.icon_player_circle_all;
		modeButton.setImageResource(res);
		shareButton = (ImageView) rootView.findViewById(R.id.player_share_btn);
		shareButton.setOnClickListener(this);
		// The share button is shown for just one product type in GlobalConfig and is hidden for
		// all others.
		if(GlobalConfig.productType!=ProductType.Custom_philips){
			shareButton.setVisibility(View.GONE);
		}else{
			shareButton.setVisibility(View.VISIBLE);
		}
		favoriteButton = (ImageView) rootView.findViewById(R.id.player_fave_btn);
		favoriteButton.setOnClickListener(this);
		// favoriteHidden takes effect here only if setFavoriteHidden was called before
		// initOverlay.
		favoriteButton.setVisibility(favoriteHidden ? View.GONE : View.VISIBLE);
		deleteButton = (ImageView) rootView.findViewById(R.id.player_delete_btn);
		deleteButton.setOnClickListener(this);
		previousButton = (ImageView) rootView.findViewById(R.id.player_prev_btn);
		previousButton.setOnClickListener(this);
		nextButton = (ImageView) rootView.findViewById(R.id.player_next_btn);
		nextButton.setOnClickListener(this);
		// The count returned by registerHandler is used as the number of media items, so with one
		// item or none the previous and next buttons are removed.
		int mediaCount = ((LocalPlayerActivity)activity).registerHandler();
		if(mediaCount <= 1){
			previousButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onMessage(Message msg){
		// Only the end-reached event is handled here; all other codes pass through with no effect.
		switch(msg.what){
		// The source is switched as the play mode says; in every mode the bar is pinned to its end
		// and the time shows the duration text.
		case EventHandler.MediaPlayerEndReached: // 播放结束
			//循环模式播放
			switchSource(playMode);
			seekBar2.setProgress(seekBar2.getMax());
			currentTimeText.setText(durationText.getText());
			break;
		}
	}
	
	/**
	 * 
	 * 描述：刷新播放时间及进度
	 */
	@Override
	protected void scheduleHide(boolean frompause){
		super.scheduleHide(frompause);
		if(seeking)//拖动进度条时，后台不做GUI更新
			return;

		setTimeText(durationText, player.getCurrentPosition(), 1);
		setTimeText(currentTimeText, player.getDuration(),1);
		if(player.getCurrentPosition() != seekBar2.getMax()){
			seekBar2.setMax((int)player.getCurrentPosition());
		}
		seekBar2.setProgress( (int) player.getDuration());
		
	}
	
	@Override
	public void onShow(){
		// The icon is refreshed with fave=false each time the overlay shows, so it reflects the
		// stored isFave flag.
		super.onShow();
		updateFavoriteIcon(false);
	}

	/**
	 * 
	 * 描述：改变播放源，无GUI变化
	 */
	private void switchSource(int mode){
		// Mode 2 asks the activity for a new path through initSeekBar; mode 1 plays the next file;
		// mode 0 replays currentPath.
		if (mode == 2) {
			initSeekBar();
		} else if (mode == 1) {
			playNext();
		} else {
			playUrl(currentPath);
		}
	}

	/**
	 * A TcpPlayerException is only logged, and the title and favorite icon are still updated, so
	 * the UI follows the requested path even when playback fails to start.
	 */
	private void playUrl(String url) {
		Logger.debug("LocalMediaCtrller", "play another url.");
		if(player.isPlaying()) 
			player.stop();
		try {
			player.play(url, getPlaybackType(),false);
		} catch (TcpPlayerException e) {
			Logger.logThrowable("LocalMediaCtrller", e);
	   }
	   setTitle(url);
	   updateFavoriteIcon(false);
	}

	/**
	 * Asks the activity, through bindListeners, for the path to play and then starts it; the
	 * previous button and loop-all mode both use this.
	 */
	protected void initSeekBar() {
		currentPath = ((LocalPlayerActivity)activity).bindListeners();
		playUrl(currentPath);
	}
	
	/**
	 * Besides the button's visibility, this flag makes the delete confirmation toggle the favorite
	 * state before deleting.
	 */
	public void setFavoriteHidden(boolean favoriteHidden) {
		this.favoriteHidden = favoriteHidden;
	}

	private void stopHeartbeat() {
		final String filePath = currentPath.replace("file://", "");
		MessageCancelDialog messageDialog = DialogFactory.createMessageDialog(activity, activity.getString(R.string.local_delete_this_file_prompt));
		messageDialog.confirmMode = true;
		messageDialog.setActionClickListener(new DeleteClickListener(this, filePath, messageDialog));
		messageDialog.show();
	}
	
	private void updateFavoriteIcon(boolean fave) {
		// Reloads from the database only when the path changed, so repeated calls for one file
		// need no lookup. With no record found, the "fave" drawable is shown.
		String filePath = currentPath.replace("file://", "");
		if (currentFile == null
				|| !filePath.equals(currentFile.localPath)) {
			currentFile = SdkManager.getInstance().bizManager.videoDb.findByPath(filePath);
		}

		if (currentFile == null) {
			favoriteButton.setImageResource(R.drawable.drawable_selector_player_fave);
		} else {
			// fave=true inverts the choice because toggleFavorite calls this before flipping
			// isFave. For example, isFave false gives the unfave drawable, the same one the normal
			// branch shows once isFave becomes true.
			if (fave) {
				if(!currentFile.isFave){
					favoriteButton.setImageResource(R.drawable.drawable_selector_player_unfave);
				}else{
					favoriteButton.setImageResource(R.drawable.drawable_selector_player_fave);
				}
			} else {
				if (currentFile.isFave) {
					favoriteButton.setImageResource(R.drawable.drawable_selector_player_unfave);
				} else {
					favoriteButton.setImageResource(R.drawable.drawable_selector_player_fave);
				}
			}
		}
	}

	/**
	 * Does nothing for a file with no database record. It writes the inverted flag through
	 * setVideoHidden, repaints with the inverted icon, and only then flips the cached flag, which
	 * is the order the fave=true branch depends on.
	 */
	final void toggleFavorite() {
		if (currentFile != null) {
			String filePath = currentPath.replace("file://", "");
			SdkManager.getInstance().bizManager.setVideoHidden(filePath, !currentFile.isFave);
			updateFavoriteIcon(true);
			currentFile.isFave = !currentFile.isFave;
		}
	}
	
	/**
	 * 描述：跳转系统分享
	 */
	private void shareFile() {
		ShareManager.getInstance().shareUri(activity, false, "", Uri.parse(currentPath), ShareManager.shareTypeVideo);
	}

	/**
	 * 描述：改变模式按钮图标显示，并提示
	 */
	private void cyclePlayMode() {
		//循环模式选择
		playMode ++;
		// The icon and message default to single loop and are overridden for 2 and 1. The modulo
		// keeps the cycle 0→1→2→0; for example, from 2 the increment gives 3 and 3%3 gives 0,
		// which is single loop.
		int icon = R.drawable.icon_player_circle_single;
		int message = R.string.local_playmode_sinle_prompt;
		playMode = playMode%3;
		if(playMode == 2){
			icon = R.drawable.icon_player_circle_all;
			message = R.string.local_playmode_all_prompt;
		}else if(playMode == 1){
			icon = R.drawable.icon_player_order;
			message = R.string.local_playmode_order_prompt;
		}
		modeButton.setImageResource(icon);
		ToastUtil.showShort(message);
	}
	
	/**
	 * 
	 * 描述：播放下一个
	 */
	private void playNext(){
		// unregisterHandler on the activity supplies the next path, which then becomes
		// currentPath.
		currentPath = ((LocalPlayerActivity)activity).unregisterHandler();
		playUrl(currentPath);
	}
	
	@Override
	public void onClick(View view) {
		// The parent's click handling runs first, then the ids specific to local playback; the
		// delete button only opens a confirmation.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.player_delete_btn:
			stopHeartbeat();
			break;
		case R.id.player_share_btn:
			shareFile();
			break;
		case R.id.player_fave_btn:
			toggleFavorite();
			break;
		case R.id.player_next_btn:
			playNext();
			break;
		case R.id.player_prev_btn:
			initSeekBar();
			break;
		case R.id.player_state_btn:
			cyclePlayMode();
			break;
		default:
			break;
		}
	}
}
