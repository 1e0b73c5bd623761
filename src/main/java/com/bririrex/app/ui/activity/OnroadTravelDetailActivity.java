package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.VLatLngBounds;
import com.bririrex.app.sdk.bz.paiyouq.model.VMarker;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TarUtils;
import com.bririrex.app.ui.connect.LoginChecker;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.handlerview.ResActionHandler;
import com.bririrex.app.ui.operate.VideoOperateMgr;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.MapWrapView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.Mode;
import com.bririrex.app.ui.widget.pulltorefresh.OnPullRefreshListener;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Travel story detail: the route of all its parts on a map, the content of each part (text,
 * photos, videos), the comments, like/favourite, share, report and delete.
 */
public class OnroadTravelDetailActivity extends AbsActionbarActivity
        implements View.OnClickListener, OnPullRefreshListener<ListView> {

    Resfrag travelFrag;
    long rootStoryId;

    // list views
    PullToRefreshListView refreshListView;
    ListView headerListView;
    LinearLayout contentListView;
    private View headerView;
    CommentAdapter2 listAdapter;
    private TravelItemAdapter contentAdapter;
    View loadingView;
    TextView emptyCommentText;
    EmojiconEditText commentInput;
    View scrollTopButton;
    View bottomBar;

    List<ResComment> comments = new ArrayList<ResComment>();
    int commentPage = 1;
    List<ContentItem> contentItems = new ArrayList<ContentItem>();
    List<ResObj> mediaObjects = new ArrayList<ResObj>();

    // header views
    private CircleNetworkImageView avatarView;
    private EmojiconTextView authorNameText;
    private EmojiconTextView titleText;
    private TextView dateText;
    TextView favCountText;
    ImageView favIcon;
    TextView enshrineCountText;
    ImageView enshrineIcon;

    // sizes
    DisplayMetrics screenMetrics;
    int cacheWidth;
    int cacheHeight;
    int thumbCacheWidth;
    int thumbCacheHeight;
    int contentWidth;
    int contentHeight;
    int gridSpacing;
    int gridItemSize;
    int gridItemHeight;
    int headerViewWidth;
    int headerViewHeight;
    int backgroundColor;
    String hitPrefix;

    // map
    View mapContainer;
    View mapWrapper;
    MapView baiduMapView;
    BaiduMap baiduMap;
    VLatLngBounds mapBounds;
    List<VMarker> markers = new ArrayList<VMarker>();
    final List<Overlay> overlays = new ArrayList<Overlay>();
    float zoomLevel;
    boolean hasMapData = false;
    boolean mapPreferred = false;
    boolean mapVisible = false;
    /** Bumped on each refresh, so a map loader of older data drops its result. */
    int selectedIndex = 0;
    boolean isSubmitting = false;

    View.OnClickListener authorClickListener = new TravelCommentClickListener(this);
    private View.OnClickListener photoClickListener = new OnroadTravelPhotoClickListener(this);
    private ResActionHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onroad_travel_detail);
        getSupportActionBar().setTitle(R.string.travel_detail);
        setHomeEnabled(true);
        shareHandler = new ResActionHandler(this, null);

        screenMetrics = UiUtils.getRealMetrics(this);
        // width is the short side, height the long side
        int shortSide = Math.min(screenMetrics.widthPixels, screenMetrics.heightPixels);
        screenMetrics.heightPixels = Math.max(screenMetrics.widthPixels, screenMetrics.heightPixels);
        screenMetrics.widthPixels = shortSide;

        backgroundColor = 0xF36858;
        hitPrefix = getString(R.string.forum_reply) + " ";
        travelFrag = (Resfrag) getIntent().getParcelableExtra("extra_resfrag");
        // A part opened from its own detail points at the travel through parentStoryId.
        rootStoryId = travelFrag.parentStoryId > 0 ? travelFrag.parentStoryId : travelFrag.id;
        cacheWidth = getIntent().getIntExtra("extra_image_cache_width", screenMetrics.widthPixels);
        cacheHeight = getIntent().getIntExtra("extra_image_cache_height", screenMetrics.widthPixels * 9 / 16);
        thumbCacheWidth = cacheWidth / 3;
        thumbCacheHeight = cacheHeight / 3;
        contentWidth = screenMetrics.widthPixels - UiUtils.dpToPx(this, 16) * 2;
        contentHeight = contentWidth * 9 / 16;
        gridSpacing = UiUtils.dpToPx(this, 5);
        gridItemSize = (contentWidth - gridSpacing * 2) / 3;
        gridItemHeight = gridItemSize;

        initViews();
        initMap();
        refreshAll();
        // The travel's parts are fetched from the server; the comments follow the fetch.
        SystemUtils.executeTask(new StoryFetchTask(this, rootStoryId));
    }

    private void initViews() {
        loadingView = findViewById(R.id.loadingView);
        refreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        refreshListView.setMode(Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(this);
        headerListView = refreshListView.getRefreshableView();
        headerView = View.inflate(this, R.layout.activity_onroad_travel_header, null);
        headerListView.addHeaderView(headerView);
        listAdapter = new CommentAdapter2(this);
        refreshListView.setAdapter(listAdapter);

        contentListView = (LinearLayout) headerView.findViewById(R.id.track_content_list);
        contentAdapter = new TravelItemAdapter(this);
        emptyCommentText = (TextView) headerView.findViewById(R.id.empty_view);
        avatarView = (CircleNetworkImageView) headerView.findViewById(R.id.avatar_view);
        avatarView.setDefaultImageResId(R.drawable.vod_user_icn_default);
        avatarView.setOnClickListener(this);
        authorNameText = (EmojiconTextView) headerView.findViewById(R.id.name_text);
        titleText = (EmojiconTextView) headerView.findViewById(R.id.title_text);
        dateText = (TextView) headerView.findViewById(R.id.date_text);

        favCountText = (TextView) findViewById(R.id.favorite_count);
        favIcon = (ImageView) findViewById(R.id.favorite_icon);
        enshrineCountText = (TextView) findViewById(R.id.favorite_text);
        enshrineIcon = (ImageView) findViewById(R.id.favorite_icon2);
        findViewById(R.id.favorite_layout).setOnClickListener(this);
        findViewById(R.id.favorite_layout2).setOnClickListener(this);
        findViewById(R.id.share_layout).setOnClickListener(this);
        findViewById(R.id.comment_layout).setOnClickListener(this);
        commentInput = (EmojiconEditText) findViewById(R.id.comment_edit);
        commentInput.setFocusable(false);
        commentInput.setFocusableInTouchMode(false);
        commentInput.setOnClickListener(this);
        findViewById(R.id.imageView).setOnClickListener(this);

        scrollTopButton = findViewById(R.id.scroll_top_btn);
        scrollTopButton.setVisibility(View.GONE);
        scrollTopButton.setOnClickListener(this);
        bottomBar = findViewById(R.id.map_bottom_bar);
        bottomBar.setVisibility(View.GONE);
        findViewById(R.id.map_toggle_btn).setOnClickListener(this);
        findViewById(R.id.delete_bottom).setOnClickListener(this);
    }

    private void initMap() {
        mapContainer = findViewById(R.id.map_container);
        mapContainer.setVisibility(View.GONE);
        mapWrapper = findViewById(R.id.map_group);
        MapWrapView wrapView = (MapWrapView) mapWrapper.findViewById(R.id.map_wrapper_id);
        wrapView.setParentView(headerListView);
        baiduMapView = (MapView) wrapView.findViewById(R.id.map_view);
        baiduMapView.showZoomControls(false);
        baiduMapView.showScaleControl(false);
        baiduMap = baiduMapView.getMap();
        baiduMap.getUiSettings().setCompassEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.setOnMapStatusChangeListener(new TravelDetailMapStatusListener(this));
        baiduMap.setOnMarkerClickListener(new TravelDetailMarkerClickListener(this));
        findViewById(R.id.bounds_btn).setOnClickListener(new RecenterMapClickListener(this));

        // The media markers are drawn at the natural size of the marker layout.
        View markerView = View.inflate(this, R.layout.map_overlay, null);
        markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        headerViewWidth = markerView.getMeasuredWidth();
        headerViewHeight = markerView.getMeasuredHeight();
        // Set once the map and content views exist: the list calls onScroll at once.
        headerListView.setOnScrollListener(new TravelDetailScrollListener(this));
    }

    /**
     * The author may see the uploaded copies (remote paths); others see what the list holds.
     */
    final boolean canEdit() {
        User me = SdkManager.getInstance().userManager.getCurrentUser();
        return me != null && travelFrag.user != null && travelFrag.user.equals(me);
    }

    /**
     * Rebuilds the header, the content rows and the route from travelFrag.
     */
    final void refreshAll() {
        bindHeader();
        buildContent();
        contentListView.removeAllViews();
        for (int i = 0; i < contentAdapter.getCount(); i++) {
            contentListView.addView(contentAdapter.getView(i, null, contentListView));
        }
        loadRoute();
        // Only the author may delete the travel.
        findViewById(R.id.delete_bottom).setVisibility(canEdit() ? View.VISIBLE : View.GONE);
        supportInvalidateOptionsMenu();
    }

    private void bindHeader() {
        titleText.setString(StringUtils.isEmpty(travelFrag.title) ? "" : travelFrag.title);
        dateText.setText(DateUtils.formatRelativeTime(getBaseContext(), travelFrag.commitDate));
        if (travelFrag.user != null) {
            avatarView.setImageUrl(travelFrag.user.coverPath, VApplication.getInstance().imageLoader);
            authorNameText.setString(TarUtils.escapeText(travelFrag.user.nickName));
        }
        favCountText.setText(String.valueOf(travelFrag.favCount));
        favIcon.setImageResource(travelFrag.favByMe ? R.drawable.ic_heart : R.drawable.ic_heart_blank);
        enshrineCountText.setText(String.valueOf(travelFrag.enshrineCount));
        if (travelFrag.enshrineByMe || (travelFrag.isLocalResFrag() && travelFrag.isEnshrine())) {
            enshrineIcon.setImageResource(R.drawable.ic_star);
        } else {
            enshrineIcon.setImageResource(R.drawable.ic_star_blank);
        }
    }

    /**
     * Each part gives a header row (title, date, text and its track picture), then its media:
     * a described photo or a video gets a row of its own, other photos go three to a row.
     */
    private void buildContent() {
        contentItems.clear();
        mediaObjects.clear();
        List<Resfrag> parts = new ArrayList<Resfrag>();
        if (travelFrag.childStorys != null && !travelFrag.childStorys.isEmpty()) {
            parts.addAll(travelFrag.childStorys);
        } else {
            parts.add(travelFrag);
        }
        for (Resfrag part : parts) {
            ContentItem header = new ContentItem();
            header.isHeader = true;
            header.title = part.title;
            header.time = DateUtils.formatRelativeTime(getBaseContext(), part.commitDate);
            header.description = part.des;
            if (part.track != null && !StringUtils.isEmpty(part.track.thumbUrl)) {
                header.hasPhoto = true;
                header.photoUrl = part.track.thumbUrl;
                header.photoTitle = part.location;
                header.photoSubtitle = MapUtils.formatDistance(part.track.totalMileage);
                header.photoDate = DateUtils.formatDurationUnit(part.track.totalTime * 1000L);
            }
            contentItems.add(header);
            if (part.resobjs == null) {
                continue;
            }
            ContentItem row = null;
            int inRow = 0;
            for (ResObj obj : part.resobjs) {
                mediaObjects.add(obj);
                String path = StringUtils.isEmpty(obj.remotePath) ? obj.localPath : obj.remotePath;
                if (obj.type == 2 || !StringUtils.isEmpty(obj.des)) {
                    row = null;
                    ContentItem single = new ContentItem();
                    single.isSingleMedia = true;
                    single.isVideo = obj.type == 2;
                    single.singleTitle = obj.getAddress();
                    single.singleCaption = obj.des;
                    if (single.isVideo) {
                        single.videoPath = path;
                        single.videoCoverPath = obj.thumbPath;
                        single.videoDuration = obj.duration;
                        single.singleImageUrl = obj.thumbPath;
                    } else {
                        single.singleImageUrl = path;
                    }
                    contentItems.add(single);
                } else {
                    if (row == null || inRow == 3) {
                        row = new ContentItem();
                        contentItems.add(row);
                        inRow = 0;
                    }
                    inRow++;
                    String tag = obj.getAddress();
                    if (inRow == 1) {
                        row.thumbUrl1 = path;
                        row.thumbTag1 = tag;
                    } else if (inRow == 2) {
                        row.thumbUrl2 = path;
                        row.thumbTag2 = tag;
                    } else {
                        row.thumbUrl3 = path;
                        row.thumbTag3 = tag;
                    }
                }
            }
        }
    }

    private void loadRoute() {
        synchronized (overlays) {
            baiduMap.clear();
            overlays.clear();
            markers.clear();
        }
        mapBounds = new VLatLngBounds();
        SystemUtils.executeTask(new TravelMapLoader(this, selectedIndex));
    }

    /**
     * Remote images come through the image loader at the wanted size; local files are decoded off
     * the UI thread. Measure passes load nothing. The view opens the image pager when tapped.
     */
    final void loadCoverImage(VNetworkImageView view, String url, boolean measuring, boolean large, boolean keepOld) {
        if (measuring || view == null) {
            return;
        }
        if (!keepOld) {
            view.setImageBitmap(null);
        }
        OnroadRouteState state = new OnroadRouteState(this);
        state.text = url == null ? "" : url;
        state.isLoaded = StringUtils.isUrl(url);
        state.isVisible = large;
        state.isPlaying = !large;
        view.setTag(state);
        view.setOnClickListener(photoClickListener);
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (StringUtils.isUrl(url)) {
            int w = large ? cacheWidth : thumbCacheWidth;
            int h = large ? cacheHeight : thumbCacheHeight;
            view.setImageUrl(ImageUrlUtils.buildThumbnailUrl(url, w, h), VApplication.getInstance().imageLoader);
        } else {
            SystemUtils.executeTask(new LoadBitmapTask(this, large, url, view));
        }
    }

    /**
     * Opens the pager over the travel's photos, starting at the photo that is mediaObjects[index].
     */
    final void openImagePager(boolean small, int index) {
        ArrayList<ResObj> images = new ArrayList<ResObj>();
        int start = 0;
        for (int i = 0; i < mediaObjects.size(); i++) {
            ResObj obj = mediaObjects.get(i);
            if (obj.type == 2) {
                continue;
            }
            if (i == index) {
                start = images.size();
            }
            images.add(obj);
        }
        if (images.isEmpty()) {
            return;
        }
        Intent intent = new Intent(getBaseContext(), OnroadImagesPagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putParcelableArrayListExtra("imgs_extr", images);
        intent.putExtra("extra_image_cache_width", small ? thumbCacheWidth : cacheWidth);
        intent.putExtra("extra_image_cache_height", small ? thumbCacheHeight : cacheHeight);
        intent.putExtra("img_pos", start);
        startActivity(intent);
    }

    /** Clears the shown comments; the next load starts from the first page. */
    final void loadComments(long storyId) {
        listAdapter.notifyDataSetInvalidated();
        comments.clear();
        commentPage = 1;
        listAdapter.notifyDataSetChanged();
    }

    /** Loads the first page (initial) or the page after the last comment; at most 10 pages. */
    final void loadMoreComments(boolean initial) {
        if (commentPage < 10) {
            SystemUtils.executeTask(new LoadCommentsTask(this, initial));
        } else {
            refreshListView.onRefreshComplete();
        }
    }

    final void replyToComment(ResComment comment) {
        if (comment == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putLong("extra_commentId", comment.id);
        if (comment.user != null) {
            extras.putString("extra_hit", hitPrefix + TarUtils.escapeText(comment.user.nickName));
        }
        openCommentEditor(false, extras);
    }

    private void openCommentEditor(boolean openFace, Bundle extras) {
        if (LoginChecker.checkLogin(this)) {
            return;
        }
        Intent intent = new Intent(this, EmojiconEditTextActivity.class);
        intent.putExtra("extra_open_face", openFace);
        intent.putExtra("extra_spannable", commentInput.getText().toString());
        intent.putExtra("extra_max_length", 110L);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, 1);
    }

    final void showShareDialog() {
        shareHandler.show(travelFrag, bottomBar, null);
    }

    /**
     * The floating map shows while the route is known, unless the list is scrolled down and the
     * user has not asked for it.
     */
    final void toggleMap(boolean preferred, boolean visible) {
        if (!hasMapData) {
            mapContainer.setVisibility(View.GONE);
            return;
        }
        mapContainer.setVisibility(!preferred || visible ? View.VISIBLE : View.GONE);
    }

    /** A grey line joins the end of one part's route to the start of the next. */
    final void drawGapLine(LatLng from, LatLng to) {
        if (from == null || to == null || from.equals(to)) {
            return;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(from);
        points.add(to);
        baiduMap.addOverlay(new PolylineOptions().width(4).color(0xFF9E9E9E).points(points).zIndex(900));
    }

    /** A thin line from a route point to where a photo was taken. */
    final void drawRoute(LatLng from, LatLng to) {
        if (from == null || to == null || from.equals(to)) {
            return;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(from);
        points.add(to);
        baiduMap.addOverlay(new PolylineOptions().width(2).color(0xFFF36858).points(points).zIndex(900));
    }

    /**
     * Replaces the media markers; markers close together merge into one showing their count.
     */
    final void drawMarkers() {
        synchronized (overlays) {
            try {
                for (Overlay overlay : overlays) {
                    overlay.remove();
                }
                overlays.clear();
                for (Map.Entry<VMarker, VMarker.MergeInfo> entry : VMarker.mergeMarkers(markers).entrySet()) {
                    View marker = View.inflate(getSafeContext(), R.layout.map_overlay, null);
                    if (entry.getValue().num > 1) {
                        marker.setBackgroundResource(R.drawable.marker_operate_multi);
                        TextView tv = (TextView) marker.findViewById(R.id.textView);
                        tv.setText(String.valueOf(entry.getValue().num));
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
    }

    private void showDeleteDialog() {
        if (LoginChecker.checkLogin(this)) {
            return;
        }
        MessageCancelDialog dialog = DialogFactory.create(this, getString(R.string.forum_delete_dialog_content));
        dialog.setActionClickListener(new DeleteTravelClickListener(this, dialog));
        dialog.cancelable = true;
        dialog.show();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMoreComments(false);
    }

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.favorite_layout:
                if (!LoginChecker.checkLogin(this)) {
                    SystemUtils.executeTask(new ToggleFavoriteTask(this));
                }
                break;
            case R.id.favorite_layout2:
                if (!LoginChecker.checkLogin(this)) {
                    SystemUtils.executeTask(new ToggleEnshrineTask(this, travelFrag));
                }
                break;
            case R.id.share_layout:
                showShareDialog();
                break;
            case R.id.imageView:
            case R.id.comment_edit:
            case R.id.comment_layout:
                openCommentEditor(v.getId() == R.id.imageView, null);
                break;
            case R.id.scroll_top_btn:
                headerListView.setSelection(0);
                scrollTopButton.setVisibility(View.GONE);
                break;
            case R.id.map_toggle_btn:
                mapVisible = !mapVisible;
                toggleMap(mapPreferred, mapVisible);
                break;
            case R.id.delete_bottom:
                showDeleteDialog();
                break;
            case R.id.avatar_view:
                if (travelFrag.user != null) {
                    Intent intent = new Intent(this, UserInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("extra_user", (Parcelable) travelFrag.user);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 1 || resultCode != Activity.RESULT_OK || intent == null) {
            return;
        }
        boolean submit = intent.getBooleanExtra("extra_submit", false);
        String content = intent.getStringExtra("extra_spannable");
        if (!submit || StringUtils.isEmpty(content)) {
            commentInput.setText(content == null ? "" : content);
            return;
        }
        ResComment comment = new ResComment();
        comment.commitDate = System.currentTimeMillis();
        comment.comment = content;
        comment.fragId = rootStoryId;
        long commentId = intent.getLongExtra("extra_commentId", -1);
        if (commentId > 0) {
            for (ResComment related : comments) {
                if (related.id == commentId && related.user != null) {
                    comment.replyToUser = related.user;
                    break;
                }
            }
        }
        SystemUtils.executeTask(new DeleteCommentTask(this, comment));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.onroad_preview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_more: {
                String[] items;
                if (canEdit()) {
                    items = new String[]{getString(R.string.forum_preview_report), getString(R.string.says_share),
                            getString(R.string.report_item_delete)};
                } else {
                    items = new String[]{getString(R.string.forum_preview_report), getString(R.string.says_share)};
                }
                final StoryActionListener actions = new StoryActionListener(this);
                new AlertDialog.Builder(this).setItems(items, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        if (which == 2) {
                            showDeleteDialog();
                        } else {
                            actions.onClick(dialog, which);
                        }
                    }
                }).show();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void finish() {
        // The caller gets the travel back with its like/favourite/deleted state.
        if (travelFrag != null) {
            Intent intent = new Intent();
            intent.putExtra("extra_resfrag", (Parcelable) travelFrag);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        baiduMapView.onResume();
        VideoOperateMgr.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        baiduMapView.onPause();
        VideoOperateMgr.getInstance().onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareHandler.dismiss();
        baiduMapView.onDestroy();
    }
}
