/*
 * Shows one post (a Resfrag) with its comments. The post's media, map, track statistics and
 * traffic event sit in a list header, and the comments sit in a pull-to-load list below. onCreate
 * reads the post, a view mode and image cache sizes from the intent, builds the views, and then
 * calls refreshAll to bind the header. Background work runs as helper tasks through
 * SystemUtils.executeTask; each task is given this activity and uses its package-private fields.
 * The first onDataLoaded call starts the comment load. Comment and edit results come back through
 * onActivityResult, and finish hands the possibly changed post back to the caller.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.VLatLngBounds;
import com.bririrex.app.sdk.bz.paiyouq.model.VMarker;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.sdk.bz.report.model.TrafficEvent;
import com.bririrex.app.sdk.bz.report.model.TrafficEventType;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TarUtils;
import com.bririrex.app.ui.connect.ErrorCodeStrings;
import com.bririrex.app.ui.connect.LoginChecker;
import com.bririrex.app.ui.connect.ShareManager;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.handlerview.ResActionHandler;
import com.bririrex.app.ui.operate.VideoOperateMgr;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.MapWrapView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.OnPullRefreshListener;
import com.bririrex.app.ui.widget.pulltorefresh.Mode;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 拍游圈内容详情
 */
public class OnroadDetailActivity extends InternetNeedActivity
		implements
			View.OnClickListener,
			OnPullRefreshListener<ListView> {

	/** 查看模式 */
	int showMode = 1;
	/**
	 * The post being shown. It is read from the intent in onCreate, changed by onActivityResult
	 * and the enshrine toggle, and returned as the result in finish.
	 */
	Resfrag frag;
	VLatLngBounds mapBounds;

	PullToRefreshListView listView;
	private ViewGroup headerView;
	private View bottomBar;
	View loadingView;
	CommentAdapter adapter;
	EmojiconEditText commentEdit;
	TextView emptyText;

	/**
	 * Comments loaded so far. findComment searches this list to find who a reply is aimed at.
	 */
	List<ResComment> comments = new ArrayList<>();
	/**
	 * loadMoreComments starts a CommentLoadTask only while this is below 10.
	 */
	int page = 1;
	/**
	 * Makes the comment load and the empty-message logic in onDataLoaded run only on the first
	 * call.
	 */
	private boolean firstLoad = true;
	/**
	 * Set in onCreate when mode 7 arrives with an empty remoteLink. It makes onDataLoaded load
	 * comments even for a local post.
	 */
	boolean forceLoad = false;

	/**
	 * Real display metrics. onCreate rewrites them so that widthPixels is always the short side
	 * and heightPixels the long side, whatever the orientation.
	 */
	DisplayMetrics screenMetrics;
	/**
	 * Copied from the cache sizes in fillMediaGrid. Used for thumbnail URLs and passed on to the
	 * image pager and the story screen.
	 */
	int imageWidth;
	int imageHeight;
	/**
	 * Filled from intent extras in onCreate. The defaults are the screen's short side for the
	 * width and 9/16 of it for the height.
	 */
	private int imageCacheWidth = 0;
	private int imageCacheHeight = 0;

	/**
	 * The image width minus 16dp padding on each side. For example, at 1080px wide and density 3
	 * this is 1080 - 96 = 984, and contentHeight is 984 / 1.777 = 553.
	 */
	int contentWidth;
	int contentHeight;
	/**
	 * One third of the full image size. Used for grid thumbnails, and for the pager when it is
	 * opened from a small image.
	 */
	int smallImageWidth;
	int smallImageHeight;
	int bgColor;
	/**
	 * The localized reply word plus a space. replyToComment puts it in front of the target's
	 * nickname as the editor hint.
	 */
	String replyPrefix;

	/**
	 * 16 / 9f uses float division, about 1.778, so contentHeight keeps a 16:9 shape.
	 */
	private float aspectRatio = 16 / 9f;
	/**
	 * Shows the share UI for remote posts. It is dismissed in onDestroy.
	 */
	private ResActionHandler mediaHandler;

	// header views
	private CircleNetworkImageView avatarView;
	private TextView viewedCountText;
	private TextView speedText;
	private TextView timeText;
	private TextView mileageText;
	private TextView commitDateText;
	private TextView locationText;
	private ImageView locationIcon;
	private EmojiconTextView authorNameText;
	private EmojiconTextView nicknameText;
	TextView favCountText;
	ImageView favIcon;
	private EmojiconTextView descText;
	TextView enshrineCountText;
	ImageView enshrineIcon;
	private TextView commentCountText;
	View storyView;
	EmojiconTextView storyText;
	BaiduMap baiduMap;
	private View trackView;
	private MapWrapView mapWrapView;
	MapView mapView;
	private ViewGroup.LayoutParams mapLayoutParams;
	private View trafficView;
	private TextView eventTypeText;
	private TextView plateText;
	private TextView addressText;
	private TextView eventTimeText;
	private ImageView statusIcon;
	private ImageView handledIcon;
	/**
	 * Kept so onDestroy can detach it from commentEdit.
	 */
	private TextWatcher commentWatcher;

	/**
	 * Raw markers. drawMarkers groups them with VMarker.mergeMarkers and draws one overlay per
	 * group.
	 */
	List<VMarker> markers = new ArrayList<>();
	/**
	 * Overlays drawn now. drawMarkers removes all of them before redrawing, so repeated onResume
	 * calls do not pile up markers.
	 */
	private List<Overlay> overlays = new ArrayList<>();
	float lastZoom = 0;

	/**
	 * Attached to every media image. Each image's tag is an IndexedFlag holding its running index
	 * and whether it is a small grid cell.
	 */
	private View.OnClickListener imageClickListener = new OnroadTagClickListener(OnroadDetailActivity.this);
	View.OnClickListener clickListener = new CommentClickListener(OnroadDetailActivity.this);

	/**
	 * Loads the post in the background. onDataLoaded passes frag.id here.
	 */
	private void loadComments(final long forum_id) {
		SystemUtils.executeTask(new ResfragLoadTask(OnroadDetailActivity.this,forum_id));
	}

	/**
	 * Does nothing until the post data is ready. A local post opens ShareEditActivity only when
	 * ShareManager allows sharing; a remote post opens the media handler's share UI anchored to
	 * the tapped view.
	 */
	private void onShareClick(View v) {
		if (!frag.isDataOk())
			return;

		if (frag.isLocalResFrag()) {
			if (ShareManager.canShare()) {
				Intent intent = new Intent(this, ShareEditActivity.class);
				intent.putExtra("extra_resfrag", (Parcelable) frag);
				startActivity(intent);
			}
		} else {
			mediaHandler.show(frag, v, null);
		}
	}

	/**
	 * A null comment is ignored. The comment id goes into the extras so onActivityResult can find
	 * the replied-to user later. The hint is added only when the comment has a user.
	 */
	void replyToComment(ResComment comment) {
		if (comment != null) {
			Bundle extras = new Bundle();
			extras.putLong("extra_commentId", comment.id);
			if (comment.user != null) {
				extras.putString("extra_hit", replyPrefix
						+ TarUtils.escapeText(comment.user.nickName));
			}
			openCommentEditor(false, extras);
		}
	}

	/**
	 * Groups the post's media objects by caption into an insertion-ordered map. Uncaptioned
	 * objects next to each other share one list, keyed by a run of spaces; each captioned object
	 * gets its own list, keyed by its caption. For example, [a, b, c="Lake", d] gives " "→[a,b],
	 * "Lake"→[c], "    "→[d]. A one-item group becomes a full-width video or image plus a caption
	 * box. A larger group becomes rows of three thumbnails.
	 */
	private void fillMediaGrid(Resfrag topic) {
		final LinearLayout parent = (LinearLayout) headerView.findViewById(R.id.gridview);
		// Clears earlier children so that calling refreshAll again does not add the media twice.
		parent.removeAllViews();
		parent.setOrientation(LinearLayout.VERTICAL);

		// An empty media list leaves the grid empty, because its children were already removed.
		final int imgsize = topic.resobjs.size();
		if (imgsize > 0) {
			final LinkedHashMap<String, ArrayList<ResObj>> imgMap = new LinkedHashMap<>();
			ArrayList<ResObj> currList = null;
			for (int i = 0; i < imgsize; i++) {
				final ResObj img = topic.resobjs.get(i);
				if (StringUtils.isEmpty(img.des)) {
					// Push to last list
					if (currList == null) {
						currList = new ArrayList<ResObj>();
						imgMap.put(buildSpaces(i), currList);
					}
					currList.add(img);
				} else {
					// A captioned object ends the current run, so the next uncaptioned object
					// starts a new group.
					currList = null;
					// Repeated captions get trailing spaces so that both stay as separate map
					// keys.
					String key = uniqueKey(imgMap.keySet(), img.des);
					ArrayList<ResObj> item = new ArrayList<ResObj>();
					item.add(img);
					imgMap.put(key, item);
				}
			}

			// Full-size dimensions come from the intent-provided cache sizes, not from the view's
			// measured size.
			imageWidth = imageCacheWidth;
			imageHeight = imageCacheHeight;
			contentWidth = imageWidth - UiUtils.dpToPx(this, 16) * 2;
			contentHeight = (int) (contentWidth / aspectRatio);

			LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, contentHeight);
			videoParams.gravity = Gravity.CENTER;
			videoParams.topMargin = UiUtils.dpToPx(this.getApplicationContext(), 8);
			LinearLayout.LayoutParams firstLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			firstLineParams.gravity = Gravity.CENTER_VERTICAL;
			firstLineParams.topMargin = UiUtils.dpToPx(this.getApplicationContext(), 8);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			firstLineParams.gravity = Gravity.CENTER_VERTICAL;
			LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			hintParams.gravity = Gravity.CENTER_VERTICAL;
			hintParams.bottomMargin = 0;
			hintParams.topMargin = 0;
			// Splits the screen width, minus two 5px gaps and 16dp padding on each side, into
			// three cells. At 1080px and density 3 this is (1080 - 10 - 96) / 3 = 324px square.
			int gridImageWidth = (screenMetrics.widthPixels - 5 - 5 - UiUtils.dpToPx(this.getApplicationContext(), 16) * 2) / 3;
			smallImageWidth = imageWidth / 3;
			smallImageHeight = imageHeight / 3;
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(gridImageWidth, gridImageWidth);
			imageParams.bottomMargin = 5;
			imageParams.rightMargin = 5;
			int left = UiUtils.dpToPx(this.getApplicationContext(), 8);
			int right = UiUtils.dpToPx(this.getApplicationContext(), 8);
			int top = UiUtils.dpToPx(this.getApplicationContext(), 10);
			int bottom = UiUtils.dpToPx(this.getApplicationContext(), 10);

			// Running index across all groups. It is stored in each image tag; video views do not
			// advance it.
			int idx = 0;
			for (Map.Entry<String, ArrayList<ResObj>> entry : imgMap.entrySet()) {
				final int listSize = entry.getValue().size();

				if (1 == listSize) {
					// List have only one video or images
					final ResObj desImg = entry.getValue().get(0);
					// Video
					if (desImg.type == 2) {
						VVideoView videoView = new VVideoView(OnroadDetailActivity.this);
						videoView.setLayoutParams(videoParams);
						parent.addView(videoView);

						VideoOperateMgr.getInstance().addBean(this, videoView);
						String url;
						// Plays the remote copy when there is one, and otherwise the local file.
						if (StringUtils.isEmpty(desImg.remotePath)) {
							url = desImg.localPath;
						} else {
							url = desImg.remotePath;
						}
						VideoOperateMgr.getInstance().setVideoData(videoView, url, desImg.duration, desImg.thumbPath, imageWidth, imageHeight);
					} else {
						// Images
						View view = View.inflate(this, R.layout.forum_cell_image, null);
						VNetworkImageView image = (VNetworkImageView) view.findViewById(R.id.image_view);
						View tagView = view.findViewById(R.id.tag_layout);
						TextView address = (TextView) view.findViewById(R.id.tag_text);
						image.setBackgroundColor(getResources().getColor(R.color.graydeep));
						// Online modes fetch a sized thumbnail URL through the shared image
						// loader. Other modes load the preview from local data in a background
						// task.
						if (isOnlineMode()) {
							String url = ImageUrlUtils.buildThumbnailUrl(entry.getValue().get(0).remotePath, imageWidth, imageHeight);
							image.setImageUrl(url, VApplication.getInstance().imageLoader);
						} else {
							SystemUtils.executeTask(new PreviewImageLoadTask(OnroadDetailActivity.this,entry,image));
						}
						String str = entry.getValue().get(0).getAddress();
						// The address tag is shown only when the object has an address and the
						// post is not a traffic event.
						if (!StringUtils.isEmpty(str) && topic.trafficEvt == null) {
							tagView.setVisibility(View.VISIBLE);
							address.setText(str);
						} else {
							tagView.setVisibility(View.GONE);
						}
						view.setLayoutParams(videoParams);
						image.setOnClickListener(imageClickListener);
						image.setTag(new IndexedFlag(idx++, false));
						image.setScaleType(ImageView.ScaleType.CENTER_CROP);
						parent.addView(view);

					}
					// Keys built from spaces trim to empty, so uncaptioned single items get no
					// caption box. The shown text uses the untrimmed key, indented with two
					// ideographic spaces.
					final String info = entry.getKey().trim();
					if (!StringUtils.isEmpty(info)) {
						EmojiconTextView textView = new EmojiconTextView(this);
						textView.setBackgroundResource(R.drawable.rounded_bg_e5e5e5_with_stroke);
						textView.setPadding(left, top, right, bottom);
						textView.setLineSpacing(UiUtils.dpToPx(this.getApplicationContext(), 6), 1f);
						textView.setLayoutParams(hintParams);
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_size));
						textView.setString("\u3000\u3000" + entry.getKey());
						textView.setTextColor(getResources().getColor(R.color.black1));
						parent.addView(textView);
					}
				} else {// List is images
					// Rounds the row count up. For example, 7 images give 2 + 1 = 3 rows, and 6
					// images give 2 rows.
					final int lineSize = listSize % 3 > 0 ? (listSize / 3 + 1) : (listSize / 3);
					for (int i = 0; i < lineSize; i++) {
						LinearLayout lineLayout = new LinearLayout(this);
						if (i == 0) {
							lineLayout.setLayoutParams(firstLineParams);
						} else {
							lineLayout.setLayoutParams(lineParams);
						}
						// 添加图片
						for (int j = 0; j < 3; j++) {
							final int index = i * 3 + j;
							if (index < listSize) {
								View view = LayoutInflater.from(OnroadDetailActivity.this).inflate(R.layout.forum_cell_image, null);
								final VNetworkImageView image = (VNetworkImageView) view.findViewById(R.id.image_view);
								final View tagView = view.findViewById(R.id.tag_layout);
								final View tagIcon = view.findViewById(R.id.mini_tag_icon);
								tagView.setVisibility(View.GONE);
								tagIcon.setVisibility(View.VISIBLE);
								image.setBackgroundColor(getResources().getColor(R.color.graydeep));
								// These are the same modes isOnlineMode accepts: remote thumbnails
								// for them, background local loading for the rest.
								if (showMode == 1
										|| showMode == 4
										|| showMode == 6) {
									String url = ImageUrlUtils.buildThumbnailUrl(entry.getValue().get(index).remotePath, smallImageWidth, smallImageHeight);
									image.setImageUrl(url, VApplication.getInstance().imageLoader);
								} else {
									SystemUtils.executeTask(new IndexedImageLoadTask(OnroadDetailActivity.this,entry, index, image));
								}
								String vStr = entry.getValue().get(index).getAddress();
								if (!StringUtils.isEmpty(vStr)) {
									tagIcon.setVisibility(View.VISIBLE);
								} else {
									tagIcon.setVisibility(View.GONE);
								}
								view.setLayoutParams(imageParams);
								image.setScaleType(ImageView.ScaleType.CENTER_CROP);
								image.setOnClickListener(imageClickListener);
								image.setTag(new IndexedFlag(idx++, true));
								lineLayout.addView(view);
							} else {
								// On the last, partly filled row, stops once the index passes the
								// group size.
								break;
							}
						}
						parent.addView(lineLayout);
					}
				}
			}
			// Forces the grid container to full width with wrapping height, creating layout params
			// if it has none.
			ViewGroup.LayoutParams params = parent.getLayoutParams();
			if (params == null) {
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				params.width = LinearLayout.LayoutParams.MATCH_PARENT;
				params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			}
			parent.setLayoutParams(params);
		}
	}

	/**
	 * Appends spaces until the key is new. For example, "Lake" becomes "Lake " when "Lake" is
	 * already present.
	 */
	private String uniqueKey(Set<String> set, String key) {
		while (set.contains(key)) {
			key = key + " ";
		}
		return key;
	}

	/**
	 * Returns count + 1 spaces, so index 0 gives one space. The key is never empty, and each
	 * starting index gives a key of a different length.
	 */
	private String buildSpaces(int count) {
		StringBuilder sb = new StringBuilder();
		for (int n = 0; n < count + 1; n++) {
			sb.append(" ");
		}
		return sb.toString();
	}

	/**
	 * Collects only objects of type 1 or 4 and returns when there are none. startIndex is clamped
	 * into range: with 3 images a start of 5 becomes 2, and -1 becomes 0. small chooses which
	 * cached size is sent to the pager.
	 */
	void openImagePager(boolean small, int startIndex) {
		final ArrayList<ResObj> images = new ArrayList<>();
		for (int i = 0; i < frag.resobjs.size(); i++) {
			ResObj obj = frag.resobjs.get(i);
			if (obj.type == 1 || obj.type == 4) {
				images.add(obj);
			}
		}
		if (images.isEmpty()) {
			return;
		}
		if (startIndex < 0) {
			startIndex = 0;
		} else if (startIndex >= images.size()) {
			startIndex = images.size() - 1;
		}
		Intent intent = new Intent(getBaseContext(), OnroadImagesPagerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putParcelableArrayListExtra("imgs_extr", images);
		if (small) {
			intent.putExtra("extra_image_cache_width", smallImageWidth);
			intent.putExtra("extra_image_cache_height", smallImageHeight);
		} else {
			intent.putExtra("extra_image_cache_width", imageWidth);
			intent.putExtra("extra_image_cache_height", imageHeight);
		}
		intent.putExtra("img_pos", startIndex);
		startActivity(intent);
	}

	/**
	 * Stops when LoginChecker.checkLogin returns true. Otherwise it sends the current draft, a
	 * 110-character limit and any reply extras. It uses request code 1, which onActivityResult
	 * handles.
	 */
	private void openCommentEditor(boolean openFace, Bundle extras) {
		if (LoginChecker.checkLogin(this)) {
			return;
		}
		Intent intent = new Intent(this, EmojiconEditTextActivity.class);
		String reserved = commentEdit.getText().toString();
		intent.putExtra("extra_open_face", openFace);
		intent.putExtra("extra_spannable", reserved);
		intent.putExtra("extra_max_length", 110L);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.slide_bottom_in, R.anim.alpha_out);
	}

	/**
	 * INITED and SUBMIITED share one icon. Any other status gives -1, but bindTrafficEvent calls
	 * this only for the four listed statuses.
	 */
	private int statusIconRes(int status) {
		if (status == TrafficEvent.TRAFFIC_EVT_INITED || status == TrafficEvent.TRAFFIC_EVT_SUBMIITED) {
			return R.drawable.traffic_status_1;
		} else if (status == TrafficEvent.TRAFFIC_EVT_ACCEPTED) {
			return R.drawable.traffic_status_3;
		} else if (status == TrafficEvent.TRAFFIC_EVT_REJECTED) {
			return R.drawable.traffic_status_4;
		} else
			return -1;
	}

	/**
	 * Needs a login like the other write actions. The upload runs in CommentSubmitTask.
	 */
	private void submitComment(ResComment comment) {
		if (LoginChecker.checkLogin(this)) {
			return;
		}
		SystemUtils.executeTask(new CommentSubmitTask(this,comment));
	}

	/**
	 * Linear search of the loaded comments. It returns null when the id is not loaded, and the
	 * reply is then sent without a replyToUser.
	 */
	private ResComment findComment(final long id) {
		for (ResComment comment : comments) {
			if (comment.id == id)
				return comment;
		}
		return null;
	}

	/**
	 * Reads the frag field rather than the topic parameter. Track statistics are filled only when
	 * a track exists, with totalTime scaled by 1000 before formatting. The enshrine icon shows as
	 * pressed for enshrineByMe, or for a local post marked enshrined. Mode 3 with a logged-in user
	 * replaces the avatar with the local cover file, when it exists, and the nickname with the
	 * current user's.
	 */
	void bindHeader(Resfrag topic) {
		// 填事件/轨迹信息
		if (frag.track != null) {
			speedText.setText(MapUtils.formatDistance(frag.track.avgSpeed));
			timeText.setText(DateUtils.formatDurationUnit(frag.track.totalTime * 1000L));
			mileageText.setText(MapUtils.formatDistanceDefault(frag.track.totalMileage));
		}
		String nickName = frag.user == null ? "" : frag.user.nickName;
		nicknameText.setString(TarUtils.escapeText(nickName));
		if (!StringUtils.isEmpty(frag.des)) {
			descText.setString(frag.des);
			descText.setVisibility(View.VISIBLE);
		} else
			descText.setVisibility(View.GONE);
		favCountText.setText(String.valueOf(frag.favCount));
		if (frag.favByMe) {
			favIcon.setImageResource(R.drawable.onroad_fav_press);
		} else {
			favIcon.setImageResource(R.drawable.onroad_fav);
		}
		viewedCountText.setText(String.valueOf(frag.showViewedCount));
		enshrineCountText.setText(String.valueOf(frag.enshrineCount));
		if (frag.enshrineByMe || (frag.isLocalResFrag() && frag.isEnshrine())) {
			enshrineIcon.setImageResource(R.drawable.onroad_favorite_press);
		} else {
			enshrineIcon.setImageResource(R.drawable.onroad_favorite);
		}
		commentCountText.setText(String.valueOf(frag.commentCount));

		if (frag.user != null) {
			String coverPath = frag.user.coverPath;
			avatarView.setImageUrl(coverPath, VApplication.getInstance().imageLoader);
			authorNameText.setString(TarUtils.escapeText(frag.user.nickName));
		}
		// Mode 3 shows the current user's own cover and nickname instead of those stored on the
		// post.
		if (showMode == 3 && SdkManager.getInstance().userManager.isUserLogon()) {
			User user = SdkManager.getInstance().userManager.getCurrentUser();
			if (!StringUtils.isEmpty(user.localCoverPath)) {
				if (new File(user.localCoverPath).exists()) {
					avatarView.setImageDrawable(Drawable.createFromPath(user.localCoverPath));
				}
			}
			String nickName2 = user == null ? "" : user.nickName;
			nicknameText.setString(TarUtils.escapeText(nickName2));
		}

		commitDateText.setText(DateUtils.formatRelativeTime(this.getBaseContext(), frag.commitDate));

		if (StringUtils.isEmpty(frag.location)) {
			locationIcon.setVisibility(View.INVISIBLE);
			locationText.setVisibility(View.INVISIBLE);
		} else {
			locationIcon.setVisibility(View.VISIBLE);
			locationText.setVisibility(View.VISIBLE);
			locationText.setText(frag.location);
		}

		// Sets the text again after the visibility branch. An empty location gets a placeholder
		// string, but its view was made INVISIBLE above.
		locationText.setText(StringUtils.isEmpty(frag.location) ? getString(R.string.pyq_blank_positon) : frag.location);

		// Traffic event fields are bound last, after the general header fields.
		bindTrafficEvent();
	}

	/**
	 * Modes 2 and 5 skip the login check; every other mode needs a login before the dialog opens.
	 * The delete action itself is handled by OnroadDeleteClickListener.
	 */
	void showDeleteDialog(final Resfrag frag) {
		if (showMode == 2 || showMode == 5) {
		} else if (LoginChecker.checkLogin(this)) {
			return;
		}

		MessageCancelDialog dialogue = DialogFactory.create(this, getString(R.string.forum_delete_dialog_content));
		dialogue.setActionClickListener(new OnroadDeleteClickListener(this,dialogue));
		dialogue.cancelable = true;
		dialogue.show();
	}

	/**
	 * Remote enshrine change: it checks the login, then hands the toggle to EnshrineToggleTask.
	 */
	private void toggleEnshrineRemote(Resfrag topic) {
		if (LoginChecker.checkLogin(this)) {
			return;
		}
		SystemUtils.executeTask(new EnshrineToggleTask(OnroadDetailActivity.this,topic));
	}

	/**
	 * Capped by page. The refresh flag is passed straight to CommentLoadTask.
	 */
	final void loadMoreComments(final boolean refresh) {
		if (page < 10) {
			SystemUtils.executeTask(new CommentLoadTask(this, refresh));
		}
	}

	/**
	 * initMap must run before bindHeader, because initMap looks up the speed, time and mileage
	 * views that bindHeader fills.
	 */
	final void refreshAll() {
		bindAdLink();
		initMap();
		fillMediaGrid(frag);
		applyModeVisibility();
		bindHeader(frag);
		loadParentStory();
	}

	/**
	 * A non-positive parentStoryId hides the story row. Otherwise ParentStoryLoadTask loads it in
	 * the background.
	 */
	private void loadParentStory() {
		if (frag.parentStoryId <= 0) {
			storyView.setVisibility(View.GONE);
		} else {
			SystemUtils.executeTask(new ParentStoryLoadTask(this));
		}
	}

	/**
	 * The header is inflated separately and added to the list, so header views are found through
	 * headerView. The counters and action buttons are found on the activity layout instead.
	 * PULL_FROM_END makes pulling at the list's end call onRefresh.
	 */
	private void initViews() {
		loadingView = findViewById(R.id.loadingView);
		loadingView.setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new CommentAdapter(this);
		listView.setAdapter(adapter);
		headerView = (ViewGroup) View.inflate(this, R.layout.onroad_preview_header, null);
		listView.getRefreshableView().addHeaderView(headerView); // 添加头布局
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		emptyText = (TextView) headerView.findViewById(R.id.empty_view);

		// 绑定头布局的各种控件
		trackView = headerView.findViewById(R.id.map_group);
		avatarView = (CircleNetworkImageView) headerView.findViewById(R.id.avatar_view);
		avatarView.setDefaultImageResId(R.drawable.rb_forum_portrait);
		avatarView.setOnClickListener(this);
		authorNameText = (EmojiconTextView) headerView.findViewById(R.id.name_text);
		commitDateText = (TextView) headerView.findViewById(R.id.date_text);
		locationText = (TextView) headerView.findViewById(R.id.location_text);
		locationIcon = (ImageView) headerView.findViewById(R.id.location_icon);
		nicknameText = (EmojiconTextView) headerView.findViewById(R.id.video_name_text);
		descText = (EmojiconTextView) headerView.findViewById(R.id.desc_text);
		favCountText = (TextView) findViewById(R.id.favorite_count);
		favIcon = (ImageView) findViewById(R.id.favorite_icon);
		viewedCountText = (TextView) findViewById(R.id.playcount_text);
		enshrineCountText = (TextView) findViewById(R.id.favorite_text);
		enshrineIcon = (ImageView) findViewById(R.id.favorite_icon2);
		commentCountText = (TextView) findViewById(R.id.comment_count);
		findViewById(R.id.favorite_layout).setOnClickListener(this);
		findViewById(R.id.favorite_layout2).setOnClickListener(this);
		findViewById(R.id.comment_layout).setOnClickListener(this);
		findViewById(R.id.share_layout).setOnClickListener(this);
		bottomBar = findViewById(R.id.delete_bottom);

		storyView = headerView.findViewById(R.id.story_layout);
		storyText = (EmojiconTextView) headerView.findViewById(R.id.story_text);
		storyView.setOnClickListener(this);

		// traffic event
		trafficView = headerView.findViewById(R.id.traffic_view);
		plateText = (TextView) headerView.findViewById(R.id.plate);
		eventTypeText = (TextView) headerView.findViewById(R.id.type_text);
		addressText = (TextView) headerView.findViewById(R.id.address);
		eventTimeText = (TextView) headerView.findViewById(R.id.date_text2);
		statusIcon = (ImageView) headerView.findViewById(R.id.traffic_state);
		handledIcon = (ImageView) headerView.findViewById(R.id.handled_icon);
	}

	/**
	 * Treats a null link as empty. The click listener is attached only when a link exists; onClick
	 * then opens it in WebActivity.
	 */
	private void bindAdLink() {
		LinearLayout adLayout = (LinearLayout) headerView.findViewById(R.id.adLayout);
		ImageView adImageView = (ImageView) headerView.findViewById(R.id.private_letter_img);
		if (!StringUtils.isEmpty(StringUtils.nullToEmpty(frag.adLink))) {
			adLayout.setVisibility(View.VISIBLE);
			adImageView.setVisibility(View.VISIBLE);
			adLayout.setOnClickListener(this);
		} else {
			adLayout.setVisibility(View.GONE);
			adImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sizes the map to the screen width minus 32dp, at 16:9. At 1080px and density 3 that is 984 x
	 * 553. The track area shows when the post has a track, or when any media object has
	 * coordinates. The map is set up without compass, tilt, rotation, scale or zoom controls.
	 */
	private void initMap() {
		mapView = (MapView) headerView.findViewById(R.id.map_view);
		mapLayoutParams = mapView.getLayoutParams();
		mapLayoutParams.width = screenMetrics.widthPixels - UiUtils.dpToPx(this, 16) * 2;
		mapLayoutParams.height = mapLayoutParams.width * 9 / 16;
		mapView.setLayoutParams(mapLayoutParams);
		LinearLayout trackDetailLayout = (LinearLayout) headerView.findViewById(R.id.track_detail_layout);
		if (frag.track != null) {
			trackDetailLayout.setVisibility(View.VISIBLE);
			trackView.setVisibility(View.VISIBLE);
		} else {
			trackDetailLayout.setVisibility(View.GONE);
			// Stops at the first object with coordinates. If no object has coordinates, the map
			// group is hidden.
			boolean backdrop = false;
			if (frag.resobjs != null) {
				for (ResObj obj : frag.resobjs) {
					backdrop = obj.getLatLng() != null;
					if (backdrop) {
						break;
					}
				}
			}
			if (backdrop) {
				trackView.setVisibility(View.VISIBLE);
			} else {
				trackView.setVisibility(View.GONE);
			}
		}
		mapWrapView = (MapWrapView) headerView.findViewById(R.id.map_wrap_view);
		// The wrapper is given the list view as its parent.
		mapWrapView.setParentView((ViewGroup) listView.getRefreshableView());

		// 对地图进行初始化
		baiduMap = mapView.getMap();
		mapView.setVisibility(View.VISIBLE);
		mapView.setBackgroundResource(R.color.grayFaint);
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
		baiduMap.getUiSettings().setCompassEnabled(false);// 是否显示指南针
		baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);// 设置手势操作是否可以改变地图中的角度
		baiduMap.getUiSettings().setRotateGesturesEnabled(false);// 是否允许通过手势来旋转地图
		// 在异步线程中加载轨迹覆盖物
		// 获取marker的宽高
			View markerView = View.inflate(this, R.layout.map_overlay, null);
			// Measures the marker layout with no constraints to get its natural size.
			// TrackOverlayTask is given that size when it builds the overlays.
			markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED));
			final int width = markerView.getMeasuredWidth();
			final int height = markerView.getMeasuredHeight();

			SystemUtils.executeTask(new TrackOverlayTask(this, width, height));

		baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));

		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));

		// zoom to bounds
		View boundsButton = headerView.findViewById(R.id.bounds_btn);
		boundsButton.setOnClickListener(new ZoomToBoundsClickListener(this));

		// 解析事件/轨迹信息
		speedText = (TextView) headerView.findViewById(R.id.speedText);
		timeText = (TextView) headerView.findViewById(R.id.timeText);
		mileageText = (TextView) headerView.findViewById(R.id.mileageText);
		// The event address row is shown only when the post has a traffic event with a non-empty
		// location.
		View showAdressView = headerView.findViewById(R.id.address_icon);
		TextView eventTextView = (TextView) headerView.findViewById(R.id.address_text);
		if (frag.trafficEvt != null && !TextUtils.isEmpty(frag.trafficEvt.location)) {
			showAdressView.setVisibility(View.VISIBLE);
			eventTextView.setText(frag.trafficEvt.getShowAdress());
		} else {
			showAdressView.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts from a default of bottom bar hidden and first spacer shown, then changes it per mode.
	 * Modes 2 and 5 hide the same comment, like and share controls and disable pull-to-load. Mode
	 * 6 only hides the bottom bar. Mode 3 hides the whole bottom layout and both spacers. Other
	 * modes keep the default.
	 */
	private void applyModeVisibility() {
		bottomBar.setVisibility(View.GONE);
		findViewById(R.id.emptyBarView).setVisibility(View.VISIBLE);
		// 受查看模式的影响，对显示内容做调整
		if (showMode == 2) {
			findViewById(R.id.share_bottom).setVisibility(View.GONE);
			findViewById(R.id.comment_layout).setVisibility(View.GONE);
			findViewById(R.id.commentBar).setVisibility(View.GONE);
			findViewById(R.id.favorite_layout).setVisibility(View.GONE);
			findViewById(R.id.comment_layout2).setVisibility(View.GONE);
			findViewById(R.id.emptyBarView2).setVisibility(View.GONE);
			listView.setMode(Mode.DISABLED);
			emptyText.setVisibility(View.GONE);
		} else if (showMode == 5) {
			findViewById(R.id.share_bottom).setVisibility(View.GONE);
			findViewById(R.id.comment_layout).setVisibility(View.GONE);
			findViewById(R.id.commentBar).setVisibility(View.GONE);
			findViewById(R.id.favorite_layout).setVisibility(View.GONE);
			findViewById(R.id.comment_layout2).setVisibility(View.GONE);
			findViewById(R.id.emptyBarView2).setVisibility(View.GONE);
			listView.setMode(Mode.DISABLED);
			emptyText.setVisibility(View.GONE);
		}else if (showMode == 6) {
			bottomBar.setVisibility(View.GONE);
		} else if (showMode == 3) {
			findViewById(R.id.bottom_layout).setVisibility(View.GONE);
			findViewById(R.id.emptyBarView2).setVisibility(View.GONE);
			listView.setMode(Mode.DISABLED);
			emptyText.setVisibility(View.GONE);
			findViewById(R.id.emptyBarView).setVisibility(View.GONE);
		}
	}

	/**
	 * Modes 1, 4 and 6. onCreate has already turned mode 7 into 1.
	 */
	final boolean isOnlineMode() {
		return showMode == 1 || showMode == 4 || showMode == 6;
	}

	/**
	 * Removes every earlier overlay, then adds one marker per merged group. Groups holding more
	 * than one item get the multi background and a count label. Each marker's extra info carries
	 * its group's first object as text. Any exception is swallowed, which can leave only some
	 * markers drawn.
	 */
	final void drawMarkers() {
		try {
			for (Overlay overlay : overlays) {
				overlay.remove();
			}
			overlays.clear();
			for (Map.Entry<VMarker, VMarker.MergeInfo> entry : VMarker.mergeMarkers(markers).entrySet()) {
				// Each marker is inflated again, because BitmapDescriptorFactory.fromView renders
				// the view into a bitmap.
				View marker = View.inflate(this.getSafeContext(), R.layout.map_overlay, null);
				if (entry.getValue().num > 1) {
					marker.setBackgroundResource(R.drawable.marker_operate_multi);
					TextView tv = (TextView) marker.findViewById(R.id.textView);
					tv.setText(entry.getValue().num + "");
				}

				Bundle info = new Bundle();
				info.putString("key_path", entry.getValue().firstObj().toString());
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(marker);
				MarkerOptions option = new MarkerOptions().position(entry.getKey().lg).icon(bitmap).extraInfo(info);
				overlays.add(baiduMap.addOverlay(option));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Plate type 0 uses the blue plate background; any other type uses the yellow one. The status
	 * icon shows only for the four known statuses, and the handled badge only for ACCEPTED. With
	 * no event, the whole traffic block is hidden.
	 */
	private void bindTrafficEvent() {
		if (frag.trafficEvt != null) {
			trafficView.setVisibility(View.VISIBLE);
			int resId = frag.trafficEvt.carInfo.type == 0 ? R.drawable.license_blue
					: R.drawable.license_yellow;
			plateText.setBackgroundResource(resId);
			plateText.setText(frag.trafficEvt.carInfo.plate);
			// The type label is looked up by the event's numeric type code.
			int id = TrafficEventType.toCode(frag.trafficEvt.type);
			eventTypeText.setText(ErrorCodeStrings.lookup(274, id));
			addressText.setText(frag.trafficEvt.getShowAdress());
			eventTimeText.setText(DateUtils.formatDateTimeGmt(frag.trafficEvt.commitDate));
			if (frag.trafficEvt.status == TrafficEvent.TRAFFIC_EVT_INITED
					|| frag.trafficEvt.status == TrafficEvent.TRAFFIC_EVT_SUBMIITED
					|| frag.trafficEvt.status == TrafficEvent.TRAFFIC_EVT_ACCEPTED
					|| frag.trafficEvt.status == TrafficEvent.TRAFFIC_EVT_REJECTED) {
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(statusIconRes(frag.trafficEvt.status));
			} else {
				statusIcon.setVisibility(View.GONE);
			}
			if (frag.trafficEvt.status == TrafficEvent.TRAFFIC_EVT_ACCEPTED) {
				handledIcon.setVisibility(View.VISIBLE);
			} else {
				handledIcon.setVisibility(View.GONE);
			}
		} else {
			trafficView.setVisibility(View.GONE);
		}

	}

	/**
	 * The inline edit box can never get focus, so tapping it runs onClick, which opens the full
	 * editor activity instead of the keyboard. The text watcher is given the submit button.
	 */
	private void initCommentInput() {
		((ImageView) findViewById(R.id.imageView)).setOnClickListener(this);
		Button btn = (Button) findViewById(R.id.submit_btn);
		commentEdit = (EmojiconEditText) findViewById(R.id.comment_edit);
		commentEdit.clearFocus();
		commentEdit.setFocusable(false);
		commentEdit.setFocusableInTouchMode(false);
		// 取消用户的键盘监听
		commentEdit.setOnKeyListener(null);
		commentEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
		commentWatcher = new CommentTextWatcher(OnroadDetailActivity.this,btn);
		commentEdit.addTextChangedListener(commentWatcher);
		commentEdit.setOnClickListener(this);
		btn.setOnClickListener(this);

	}

	private void onFavClick() {
		toggleFav();
	}

	/**
	 * A local post is toggled through PaiyouqManager. The icon and enshrineByMe then follow the
	 * stored state read back from the post, and the count text is shown again as it is. A remote
	 * post goes through toggleEnshrineRemote.
	 */
	private void toggleEnshrine() {
		if (frag.isLocalResFrag()) {
			PaiyouqManager.getInstance(this).setEnshrine(frag, !frag.isEnshrine());
			if (frag.isEnshrine()) {
				enshrineIcon.setImageResource(R.drawable.onroad_favorite_press);
				frag.enshrineByMe = true;
			} else {
				enshrineIcon.setImageResource(R.drawable.onroad_favorite);
				frag.enshrineByMe = false;
			}
			enshrineCountText.setText(String.valueOf(frag.enshrineCount));
		} else {
			toggleEnshrineRemote(frag);
		}
	}

	/**
	 * Needs a login. The like change runs in FavToggleTask.
	 */
	private void toggleFav() {
		if (LoginChecker.checkLogin(this)) {
			return;
		}
		SystemUtils.executeTask(new FavToggleTask(OnroadDetailActivity.this));
	}

	// ////////////////////////////////////////////////////
	// Actions
	// ////////////////////////////////////////////////////

	@Override
	public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		// Called when the list is pulled at its end; loads the next page without the refresh flag.
		loadMoreComments(false);
	}

	@Override
	protected boolean shouldRefreshStatus() {
		return false;
	}

	/**
	 * Always hides the loading view, but does the rest only on the first call. On success,
	 * comments load when forced or when the post is remote, and mode 4 also opens the comment
	 * editor at once. On failure with no comments loaded, a no-network message is shown in the
	 * empty text.
	 */
	@Override
	protected void onDataLoaded(boolean ok) {
		loadingView.setVisibility(View.GONE);
		if (firstLoad) {
			firstLoad = false;

			if (forceLoad || !frag.isLocalResFrag()) {
				if (ok) {
					if (showMode == 4) {
						openCommentEditor(false, null);
					}
					loadComments(frag.id);
				}
			}

			if (!ok && (comments == null || comments.size() <= 0)) {
				emptyText.setText(getString(R.string.forum_comment_nonet));
				emptyText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns the current post so the caller can pick up changed counts or edits.
	 */
	@Override
	public void finish() {
		if (frag != null) {
			Intent intent = new Intent();
			intent.putExtra("extra_resfrag", (Parcelable) frag);
			setResult(Activity.RESULT_OK, intent);
		}
		super.finish();
	}

	/**
	 * Request 1 comes from openCommentEditor. A comment is built only when the editor flags a
	 * submit and the text is non-empty; a positive comment id links replyToUser from a loaded
	 * comment. Request 10 copies the edited text fields into the post and rebinds the header. The
	 * track thumbnail is filled only when it is still empty.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode != Activity.RESULT_OK || intent == null) {
			return;
		}
		switch (requestCode) {
			case 1 : {
				final boolean submit = intent.getBooleanExtra("extra_submit", false);
				final String content = intent.getStringExtra("extra_spannable");
				Logger.debug("OnroadDetailActivity", "before resvered:" + content);
				long commentId = intent.getLongExtra("extra_commentId", -1);
				if (submit && !StringUtils.isEmpty(content)) {
					final ResComment comment = new ResComment();
					comment.commitDate = System.currentTimeMillis();
					comment.comment = content;
					comment.fragId = frag.id;
					if (commentId > 0) {
						ResComment related = findComment(commentId);
						if (related != null && related.user != null) {
							comment.replyToUser = related.user;
						}
					}
					submitComment(comment);
				}
			}
				break;
			case 10 : {
				long topicId = intent.getLongExtra("Resfrag.id", -1);
				if (topicId != -1 && frag != null) {
					// we need read out all editable info here.
					frag.title = intent.getStringExtra("Resfrag.title");
					frag.des = intent.getStringExtra("Resfrag.des");
					frag.location = intent.getStringExtra("Resfrag.location");
					if (frag.track != null) {
						frag.track.startPos = intent.getStringExtra("MotionTrack.startPos");
						frag.track.endPos = intent.getStringExtra("MotionTrack.endPos");
						if (StringUtils.isEmpty(frag.track.thumbUrl)) {
							frag.track.thumbUrl = intent.getStringExtra("MotionTrack.thumbUrl");
						}
					}
					bindHeader(frag);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.delete_bottom :
				showDeleteDialog(frag);
				break;
			case R.id.share_layout :
				onShareClick(v);
				break;
			// Sends the inline text as a plain comment with no reply target. Empty text is
			// ignored.
			case R.id.submit_btn : {
				String content = commentEdit.getText().toString();
				if (content.length() > 0) {
					final ResComment comment = new ResComment();
					comment.commitDate = System.currentTimeMillis();
					comment.comment = content;
					comment.fragId = frag.id;
					submitComment(comment);
				}
				break;
			}
			case R.id.imageView :
			case R.id.comment_edit :
			case R.id.comment_layout :
				// The emoji button opens the editor with its face panel open; the other two open
				// it plain.
				openCommentEditor(v.getId() == R.id.imageView, null);
				break;
			case R.id.favorite_layout : // 喜欢
				onFavClick();
				break;
			case R.id.favorite_layout2 : // 收藏
				toggleEnshrine();
				break;
			case R.id.avatar_view : {
				User user = frag.user;
				if (user != null) {
					Intent intent = new Intent(this, UserInfoActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("extra_user", (Parcelable) user);
					startActivity(intent);
				}
			}
				break;
			case R.id.adLayout : {
				Intent intent = new Intent(this, WebActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("web_url", frag.adLink);
				intent.putExtra("title", "");
				startActivity(intent);
				break;
			}
			case R.id.story_layout : {
				Intent intent = new Intent(this, OnroadTravelDetailActivity.class);
				intent.putExtra("extra_resfrag", (Parcelable) frag);
				intent.putExtra("extra_image_cache_width", imageWidth);
				intent.putExtra("extra_image_cache_height", imageHeight);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
			}
			default :
				break;
		}
	}

	/**
	 * The order matters. Metrics are fixed first, because the image defaults use them. Local
	 * photos are added before any binding. initViews and initCommentInput run before refreshAll,
	 * because it fills those views. Mode 7 turns into mode 1; if the post has no remoteLink, it
	 * sets forceLoad and returns without calling refreshAll.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_preview_content);
		getSupportActionBar().setTitle(R.string.travel_detail);
		mediaHandler = new ResActionHandler(this, null);
		screenMetrics = UiUtils.getRealMetrics(this);
		// 宽取短边，高取长边
		final int t = Math.min(screenMetrics.widthPixels, screenMetrics.heightPixels);
		screenMetrics.heightPixels = Math.max(screenMetrics.widthPixels, screenMetrics.heightPixels);
		screenMetrics.widthPixels = t;

		bgColor = 0xF36858;
		replyPrefix = getString(R.string.forum_reply) + " ";
		frag = (Resfrag) getIntent().getParcelableExtra("extra_resfrag");
		// 获取查看模式
		showMode = getIntent().getIntExtra("extra_show_mode", 1);
		// Without extras, a 1080px short side gives a cache size of 1080 x 607.
		imageCacheWidth = getIntent().getIntExtra("extra_image_cache_width", screenMetrics.widthPixels);
		imageCacheHeight = getIntent().getIntExtra("extra_image_cache_height", screenMetrics.widthPixels
				* 9
				/ 16);
		if (frag != null && frag.trafficEvt != null) {
			getSupportActionBar().setTitle(R.string.traffic_detail);
		}
		setHomeEnabled(true);

		// 关联本地已上传的照片
		if (showMode == 2
				|| showMode == 5) {
			// Modes 2 and 5 add this post's photos from the local image database, but only those
			// marked uploaded whose file still exists.
			List<PhotoItem> list = SdkManager.getInstance().bizManager.imageDb.listByStory(frag.id);
			for (PhotoItem fi : list) {
				if (fi.isUploaded && new File(fi.localPath).exists()) {
					frag.resobjs.add(ResObj.copyFromBaseFile(fi));
				}
			}
		}

		initViews();
		initCommentInput();

		if (showMode == 7) {
			this.showMode = 1;
			if (StringUtils.isEmpty(frag.remoteLink)) {
				forceLoad = true;
				return;
			}
		}

		refreshAll();
	}

	// ////////////////////////////////////////////////////
	// Events
	// ////////////////////////////////////////////////////

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Modes 3 and any other unlisted mode get no overflow menu.
		if (isOnlineMode() || showMode == 2
				|| showMode == 5) {
			getMenuInflater().inflate(R.menu.onroad_preview, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// The Baidu MapView must be destroyed together with the activity. The text watcher is
		// detached only when both it and the edit box were created.
		super.onDestroy();
		mediaHandler.dismiss();
		// 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
		if (mapView != null) {
			mapView.onDestroy();
		}
		if (commentEdit != null && commentWatcher != null) {
			commentEdit.removeTextChangedListener(commentWatcher);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home :
				finish();
				return true;
			// In online modes, share is offered only when the logged-in user is the author or an
			// admin; everyone else gets report only. Offline modes offer share only.
			case R.id.action_more : {
				OnroadDialogClickListener menuClick = new OnroadDialogClickListener(OnroadDetailActivity.this);

				String[] menuItems;
				if (isOnlineMode()) {
					User me = SdkManager.getInstance().userManager.getCurrentUser();
					if (me != null && frag.user != null
							&& (frag.user.equals(me) || SdkManager.getInstance().userManager.isAdmin(me))
							&& me.isLogon) {
						menuItems = new String[]{getString(R.string.forum_preview_report),
								getString(R.string.says_share)};
					} else {
						menuItems = new String[]{getString(R.string.forum_preview_report)};
					}
				} else {
					menuItems = new String[]{getString(R.string.says_share)};
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(OnroadDetailActivity.this);
				builder.setItems(menuItems, menuClick);
				builder.show();
				return true;
			}
			default :
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passes the pause on to the video manager for the video views it holds for this activity.
		VideoOperateMgr.getInstance().onActivityPause(this);
	}

	@Override
	protected void onResume() {
		// Redraws map markers each time the screen returns, replacing the overlays drawn before.
		drawMarkers();
		super.onResume();
		VideoOperateMgr.getInstance().onActivityResume(this);
	}

}
