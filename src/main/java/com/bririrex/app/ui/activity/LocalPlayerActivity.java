/*
 * Plays local video files from a path list passed in the intent and steps through them in a loop.
 * initPlayerViews builds a type 2 player for the chosen index, and createPlayer attaches a local
 * media controller. onViewReady then swaps in a type 1 player, which the controller plays.
 * unregisterHandler and bindListeners move to the next or previous file, wrapping at either end,
 * and registerHandler returns the list length.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.player.LocalMediaController;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.player.NativeMediaPlayer;
import com.bririrex.app.ui.player.PlayerFactory;
import com.bririrex.app.ui.player.PlayerState;

/**
 * 本地视频播放界面
 * 
 */
public class LocalPlayerActivity extends AbsPlayerActivity {
	private String [] fileList;
	private long savedPosition = -1;
	private int currentIndex = -1;
	private boolean fromOtherPage = false;

	@Override
	protected boolean shouldRefreshStatus() {
		return false;
	}
	
	@Override
	protected void createPlayer() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		mediaCtrlLineLayouter = (MediaCtrlLineLayouter) findViewById(R.id.preview_mediactrl_lineLayout);
		mediaCtrlLineLayouter.removeAllViews();
		mediaCtrlLineLayouter.addView(inflater.inflate(R.layout.local_media_controller, null));
		mediaCtrl = new LocalMediaController(this, playerLib, mediaCtrlLineLayouter);
		((LocalMediaController)mediaCtrl).setFavoriteHidden(fromOtherPage);
		mediaCtrl.bindRootView();
		mediaCtrl.setTitle(mediaPath);
		mediaCtrlLineLayouter.setMediaCtrl(mediaCtrl);
	}

	@Override
	protected void initPlayerViews() {
		fileList = this.getIntent().getStringArrayExtra("extra");
		currentIndex = this.getIntent().getIntExtra("position", 0);
		mediaPath = "file://" + fileList[currentIndex];
		playerLib = PlayerFactory.createPlayer(surfaceView, this, 2);
		playerLib.reload();
		playerLib.setSilent(false);
	}

	@Override
	protected void onViewReady() {
		if(playerLib != null) {
			playerLib.prepareSurface();
			playerLib = null;
		}
		Logger.info("LocalPlayerActivity", "native is not support , switch to custom play.");
		// The type 1 player is built only when a controller already exists.
		if(mediaCtrl != null){
			playerLib = PlayerFactory.createPlayer(surfaceView, this, 1);
			playerLib.reload();
			mediaCtrl.setPlayer(playerLib);
			mediaCtrl.playFile(mediaPath, 2);
		}
	}

	public int registerHandler(){
		return fileList.length;
	}

	public String unregisterHandler(){
		currentIndex ++;
		// Wraps forward: with 3 files, index 2 becomes 0.
		if(currentIndex >= fileList.length) {
			currentIndex = 0;
		}
		return "file://" + fileList[currentIndex];
	}

	public String bindListeners(){
		currentIndex --;
		// Wraps backward: with 3 files, index 0 becomes 2.
		if(currentIndex < 0) {
			currentIndex = fileList.length - 1;
		}
		return "file://" + fileList[currentIndex];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Computed before super.onCreate. Any source page other than AlbumThumbActivity, which is
		// the default when the extra is missing, makes this true, and the value is passed to
		// setFavoriteHidden.
		fromOtherPage = !this.getIntent().getExtras().getString("frome_page", "AlbumThumbActivity").equals("AlbumThumbActivity");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(playerLib != null && playerLib instanceof NativeMediaPlayer){
			playerLib.stop();
			playerLib = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(playerLib.getState() == PlayerState.PLAYER_PLAYING){
			savedPosition = playerLib.getDuration();
			playerLib.pause();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if(mediaCtrl != null){
			mediaCtrl.playFile(mediaPath, 2);
			// On resume the file restarts, and playback seeks to savedPosition only if onPause
			// saved one.
			if(-1 != savedPosition){
				playerLib.seekTo(savedPosition);
			}
		}
	}
}
