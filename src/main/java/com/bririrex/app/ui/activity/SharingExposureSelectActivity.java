/*
 * Lets the user pick downloaded, non-deleted videos from the local video table, shown newest first
 * in a three-column grid fed by a CursorLoader. Selected items are kept as file paths in a
 * synchronized list. That list is seeded from the launching intent and capped by select_max_num,
 * which defaults to 1; at 1, a new tap replaces the old choice. Confirm either returns the path
 * list through the launching intent or, when opened with select_inter_editpage, checks the clip
 * length, looks up an uploaded image record and starts an ExposureThumbTask. reloadExposure must
 * build cursorLoader before the loader starts, because onCreateLoader simply returns it.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.media.cache.MediaCacheManager;
import com.bririrex.app.sdk.album.db.VVideoDao;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.task.VideoOperateService;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ToastUtil;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 晒单选取图片
 */
public class SharingExposureSelectActivity extends AbsActionbarActivity implements LoaderManager.LoaderCallbacks,View.OnClickListener,MessageListener {
	/**
	 * Fixed id used to init, restart and destroy the single loader.
	 */
	private static int loaderId = 102;

	private DisplayMetrics displayMetrics;
	/**
	 * Pixel width of one grid column, computed in initFields.
	 */
	public int gridColumnWidth = 0;

	/**
	 * Paths of the checked videos in tap order. Index 0 is the entry the confirm button checks on
	 * disk.
	 */
	private List<String> selectedPaths;

	private ActionBar actionBar;
	private View actionBarView;
	private TextView countLabel;
	private TextView actionTitleView;
	/**
	 * Pattern that updateCountLabel fills with the selection count.
	 */
	private String countFormat;

	Context context;

	/**
	 * Selection cap; a value of 1 switches tile taps into replace mode.
	 */
	int maxSelectCount = 1;

	private List<ExposureItem> items;
	private GridView gridView;
	private CursorAdapter gridAdapter;
	private ExposureClickListener itemClickListener;

	PopupWindow popupWindow;
	ExposurePopupAdapter popupAdapter;
	// Folder list of the popup: ExposureItemClickListener reads the tapped folder from it.
	ExposureAdapter pendingListener;

	private ContentResolver contentResolver;

	/**
	 * Columns read from the video table; reloadExposure filters on is_down_finish and is_deleted.
	 */
	private String[] projection = { "_id", "file_path", "create_date", "latitude",
			"longitude", "duration", "is_down_finish", "is_deleted" };

	private String defaultFolder = "";
	private CursorLoader cursorLoader;
	HashMap<String, Long> videoDurations;
	private BitmapFactory.Options bitmapOptions;

	/**
	 * Set from select_inter_editpage. When true, confirm goes on to the length check and the share
	 * task instead of just finishing.
	 */
	private boolean interEdit = false;
	int currentIndex = -1;
	private boolean wasActive;
	private boolean needsRefresh;

	/**
	 * Runs an ExposureThumbTask for the file path and resolution through SystemUtils; the title
	 * argument is not passed on.
	 */
	private void startShareTask(String title, String fPath, String resolution) {
		ExposureThumbTask shareTask = new ExposureThumbTask(this, fPath, resolution);
		SystemUtils.executeTask(shareTask);
	}

	/**
	 * Holder of the most recently checked tile. Unchecking a tile does not reset it, and confirm
	 * reads its download flag, existence flag, size and path.
	 */
	VideoViewHolder lastSelected;
	boolean loaderStarted = false;

	/**
	 * Returns early for any item whose id is not -1, so only null or an id of -1 reloads; onCreate
	 * passes null, so the first load always runs.
	 */
	void reloadExposure(ExposureItem attItem) {
		if (attItem != null && attItem.id != -1) {
			return;
		}
		// Matches rows with is_down_finish = 1 and is_deleted = 0, newest create_date first.
		cursorLoader = new CursorLoader(this, VVideoDao.videoUri, projection, "is_down_finish = ? and is_deleted = ?", new String[] { "1", "0" }, "create_date desc");
		// restartLoader discards the previous loader for loaderId, while initLoader reuses an
		// existing one if there is one.
		if (loaderStarted) {
			getLoaderManager().restartLoader(loaderId, null, this);
		} else {			
			getLoaderManager().initLoader(loaderId, null, this);
		}
	}

	/**
	 * Null or empty paths are never stored. Callers check videoIsSelected first to avoid duplicates.
	 */
	private void addSelectedPath(String path) {
		if (path != null && !path.isEmpty()) {
			selectedPaths.add(path);
		}
	}
	
	/**
	 * Finds the last equal entry and removes the first occurrence equal to it. When nothing
	 * matches, remove(null) finds nothing, since nulls are never stored.
	 */
	private void removeSelectedPath(String path) {
		if (path != null && !path.isEmpty()) {
			String findPath = null;
			for (String findedPath : selectedPaths) {
				if (path.equals(findedPath)) {
					findPath = findedPath;
				}
			}
			selectedPaths.remove(findPath);
		}
	}
	
	/**
	 * Linear scan; a null or empty path is never reported as selected.
	 */
	boolean videoIsSelected(String path) {
		if (path != null && !path.isEmpty()) {
			for (String findedPath : selectedPaths) {
				if (path.equals(findedPath)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Reuses the launching intent as the result data, so its original extras travel back along
	 * with select_result_list. Both outcomes carry the current list.
	 */
	private void returnResult(boolean isSelected) {
		String[] selectPaths = selectedPaths.toArray(new String[selectedPaths.size()]);
		Intent data = getIntent();
		data.putExtra("select_result_list", selectPaths);
		if (isSelected) {
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED, data);
		}
	}
	
	private void initFields() {
		context = this;
		videoMonitor = SdkManager.getInstance().bizManager;
		mediaManager = SdkManager.getInstance().messageManager;
		
        contentResolver = getContentResolver();
		selectedPaths = Collections.synchronizedList(new ArrayList<String>());
		items = new ArrayList<ExposureItem>();
		int paddingSize = getResources().getDimensionPixelSize(R.dimen.default_padding);
		displayMetrics = getResources().getDisplayMetrics();
		// Example: a 1080 px screen with 24 px padding gives (1080 - 48) / 3 = 344 px per column.
		gridColumnWidth = (displayMetrics.widthPixels - (paddingSize * 2)) / 3;
		countFormat = getString(R.string.sharing_exposure_count_tip);
		actionBar = getSupportActionBar();
		defaultFolder = GlobalConfig.videoDir;
		// Decodes at full 32-bit colour without dithering.
		bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inDither = false;
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		videoDurations = new HashMap<String, Long>();
	}

	private void initGrid() {
		setContentView(R.layout.au_layout_media_archive_grid);
		actionBar.setDisplayHomeAsUpEnabled(false);
		gridView = (GridView) findViewById(R.id.media_archive_grid);
		gridView.setNumColumns(3);
		gridView.setVerticalScrollBarEnabled(false);
		gridAdapter = new ExposureCursorAdapter(this, context, null, 1);
		gridView.setAdapter(gridAdapter);

		itemClickListener = new ExposureClickListener(this);
		gridView.setOnItemClickListener(itemClickListener);

	}
	private VideoOperateService mediaManager;
	MediaCacheManager videoMonitor;
	/**
	 * maxSelectCount stays at 1 when the key is missing. Incoming paths are deduplicated, and
	 * addSelectedPath drops null or empty ones.
	 */
	private void loadExternalSelection() {
		Bundle bundle = getIntent().getExtras();
		String[] externalSelectedPaths = null;
		if (bundle != null) {
			maxSelectCount = bundle.getInt("select_max_num", maxSelectCount);
			externalSelectedPaths = bundle.getStringArray("external_select_list");
			interEdit = bundle.getBoolean("select_inter_editpage", false);
		}
		if (externalSelectedPaths != null) {
			for (int i = 0; i < externalSelectedPaths.length; i++) {
				if (!videoIsSelected(externalSelectedPaths[i])) {
					addSelectedPath(externalSelectedPaths[i]);
				}
			}
		}
	}

	/**
	 * Needs countLabel, which exists only after onSdkStopped.
	 */
	private void updateCountLabel() {
		countLabel.setText(MessageFormat.format(countFormat, selectedPaths.size()));
	}

	/**
	 * Shows the item's title in the count label once the action bar is built; before that it does
	 * nothing.
	 */
	void selectTab(ExposureItem exposureItem) {
		if (countLabel != null) {
			countLabel.setText(exposureItem.title);
		}
	}

	/**
	 * Opens the player only for finished files that exist, passing a one-element path array and
	 * start index 0.
	 */
	void onVideoClicked(VideoViewHolder exposureViewHolder) {
		if(!exposureViewHolder.downloadFinished || !exposureViewHolder.fileExists) {
			ToastUtil.showLong(R.string.video_not_exit);
			return;
		}
		Intent intent = new Intent(this, LocalPlayerActivity.class);
		intent.putExtra("extra", new String[] { exposureViewHolder.filePath });
		intent.putExtra("position", 0);
		startActivity(intent);
	}

	@Override
	protected boolean shouldRefreshStatus() {
		return false;
	}

	@Override
	public boolean onMessage(int arg0, Object arg1) {
		return false;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onSdkStopped() {
		super.onSdkStopped();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = this.getLayoutInflater();
		actionBarView = inflater.inflate(R.layout.au_actionbar_media_archive, null);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(actionBarView, lp);

		// The count label starts hidden, so updateCountLabel changes its text but not its
		// visibility.
		countLabel = (TextView) actionBarView.findViewById(R.id.item_label);
		countLabel.setVisibility(View.GONE);
		actionTitleView = (TextView)actionBarView.findViewById(R.id.title_text);
		actionBarView.findViewById(R.id.left_button).setOnClickListener(this);
		actionBarView.findViewById(R.id.right_button).setOnClickListener(this);
		actionBarView.findViewById(R.id.cancel_button).setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 6: any result other than cancel replaces the whole selection with the returned
		// list. RESULT_OK then finishes with that list at once, while other codes just refresh the
		// label and grid.
		case 6:
			if (resultCode != RESULT_CANCELED) {
				String[] presetSelectItems = data.getStringArrayExtra("select_result_list");
				if (presetSelectItems != null) {
					selectedPaths.clear();
					for (int i = 0; i < presetSelectItems.length; i++) {
						if (!videoIsSelected(presetSelectItems[i])) {
							addSelectedPath(presetSelectItems[i]);
						}
					}
					if (resultCode == RESULT_OK) {
						returnResult(true);
						finish();
					}
					updateCountLabel();
					gridAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	
	
	

	/**
	 * Uses attachmentInfo from the confirm path. Without an uploaded record, the two images are
	 * the video's cover and first cover; with one, they are the record's local image and the
	 * cover. lastSelected.fileSize is sent as the duration extra, and this screen then finishes.
	 */
	final void openReportEditor() {
		Intent intent = new Intent(this, ReportEditActivity.class);
		intent.putExtra("extra_src_video_path", lastSelected.filePath);
		intent.putExtra("extra_video_duration", lastSelected.fileSize);
		intent.putExtra("extra_src_image_path1", attachmentInfo == null ? VideoOperateService.getCoverPath(lastSelected.filePath): attachmentInfo.localPath);
		intent.putExtra("extra_src_image_path2", attachmentInfo == null ? VideoOperateService.getFirstCoverPath(lastSelected.filePath): VideoOperateService.getCoverPath(lastSelected.filePath));
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button:
			returnResult(false);
			finish();
			break;
		case R.id.right_button:
			// Checks run in order: a non-empty selection, the first path present on disk, then
			// lastSelected finished and present.
			if (selectedPaths.size() <= 0) {
				ToastUtil.showLong(R.string.select_item_null);
				return;
			}
			File selFile = new File(selectedPaths.get(0));
			if (!selFile.exists()) {
				ToastUtil.showLong(R.string.notice_file_not_exit);
				return;
			}
			if(null == lastSelected || !lastSelected.downloadFinished || !lastSelected.fileExists) {
				ToastUtil.showLong(R.string.video_not_exit);
				return;
			}
			// The OK result is set before the length checks, so a return below still leaves it in
			// place.
			returnResult(true);
			if (interEdit) {
				// The accepted range for lastSelected.fileSize is 5000 to 20000 inclusive; for
				// example, 4999 or 20001 shows a toast and stops.
				if(lastSelected.fileSize < 5 * 1000) {
					ToastUtil.showShort(R.string.sharing_exposure_not_allow_too_short);
					return;
				} else if (lastSelected.fileSize > 20 * 1000) {
					ToastUtil.showShort(R.string.sharing_exposure_not_allow_too_long);
					return;
				}
				Logger.log("SharingExposureSelectActivity", "lastSelect.attchVedioPath = " + lastSelected.filePath);
				attachmentInfo = SdkManager.getInstance().bizManager.imageDb.findByPath(lastSelected.filePath, true);
				// Only an uploaded record is kept. Otherwise attachmentInfo is cleared, so
				// openReportEditor falls back to the generated cover paths.
				if (attachmentInfo == null || !attachmentInfo.isUploaded) {
					attachmentInfo = null;
				}
				startShareTask(lastSelected.loadedPath, lastSelected.filePath, lastSelected.resolution);
			} else {				
				finish();
			}
			break;
		case R.id.sv_view:
		case R.id.vlst_selection: {
			// Tiles carry their VideoViewHolder as the view tag.
			VideoViewHolder viewHolder = (VideoViewHolder) v.getTag();
			if (!videoIsSelected(viewHolder.loadedPath)) {
				// Single mode always passes. Otherwise the count must be below the cap; for
				// example, with a cap of 3 and 3 selected, the limit toast shows.
				if (maxSelectCount == 1 || selectedPaths.size() < maxSelectCount) {
					// Single mode clears any earlier choice, including paths seeded from the
					// intent, and redraws the grid so their check marks drop.
					if (maxSelectCount == 1 && !selectedPaths.isEmpty()) {
						selectedPaths.clear();
						gridAdapter.notifyDataSetChanged();
					}
					// Also resets the previous tile's icon directly, since that tile may still be
					// on screen.
					if (maxSelectCount == 1 && lastSelected != null) {
						removeSelectedPath(lastSelected.loadedPath);
						lastSelected.checkIcon.setBackgroundResource(R.drawable.btn_checkbox_normal);
					}	
					addSelectedPath(viewHolder.loadedPath);
					viewHolder.checkIcon.setBackgroundResource(R.drawable.btn_checkbox_selected);
					lastSelected = viewHolder;
				} else {
					ToastUtil.showLong(MessageFormat.format(getString(R.string.select_limit_tip), maxSelectCount));
					return;
				}
			} else {
				removeSelectedPath(viewHolder.loadedPath);
				viewHolder.checkIcon.setBackgroundResource(R.drawable.btn_checkbox_normal);
			}
			updateCountLabel();
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isAppInited is false, the activity finishes without initialising anything.
		if (!isAppInited) {
			finish();
		} else {
			initWindowStyle(true);
			initFields();
			loadExternalSelection();
			initGrid();
			// Order matters here: onSdkStopped creates countLabel before updateCountLabel uses it,
			// and initGrid sets the adapter that receives the loader's cursor.
			onSdkStopped();
			updateCountLabel();
			reloadExposure(null);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
		// Returns the loader prepared in reloadExposure. The id is not checked.
		return cursorLoader;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != popupWindow) {
			popupWindow.dismiss();
		}
		if (null != videoMonitor) {
			videoMonitor.unregisterListener(this);
		}
		getLoaderManager().destroyLoader(loaderId);
	}

	@Override
	public void onLoadFinished(Loader loader, Object cursor) {
		applyCursor(loader, (Cursor) cursor);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		gridAdapter.swapCursor(null);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			setResult(RESULT_CANCELED);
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
		// Marks a refresh as needed only if the screen had been active.
		if (wasActive) {
			this.needsRefresh = true;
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

	public void applyCursor(Loader<Cursor> loader, Cursor cursor) {
		// swapCursor does not close the previous cursor; the loader owns it.
		gridAdapter.swapCursor(cursor);
	}

	/**
	 * Image record for lastSelected, looked up on confirm; null when it is missing or not
	 * uploaded.
	 */
	PhotoItem attachmentInfo;
}
