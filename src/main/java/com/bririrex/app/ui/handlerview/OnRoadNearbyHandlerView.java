/*
 * Shows nearby story, shop and traffic-event locations as markers on an embedded Baidu map, with a
 * horizontal thumbnail list, a shop info popup and a traffic-event card. Map-bounds requests and
 * marker refreshes share one pattern: each call clears its queue and adds a single entry, and a
 * background task is submitted only while the matching loading flag is false, so bursts of calls
 * collapse to the latest one. Marker and card taps route through openDetail, dispatchShopAction or
 * showTrafficEventCard. Detail screens are opened with request code 5, and onActivityResult uses
 * what they return to update fragCache, storyLocations and markers. setMapActive attaches and
 * detaches the map as the view resumes, and loadData destroys the map and drops queued handler
 * work.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResLocation;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.VMarker;
import com.bririrex.app.sdk.bz.paiyouq.model.VShopLocation;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqRepository;
import com.bririrex.app.sdk.bz.report.api.TrafficEventApi;
import com.bririrex.app.sdk.bz.report.model.TrafficEvent;
import com.bririrex.app.sdk.bz.report.model.TrafficEventType;
import com.bririrex.app.sdk.bz.report.model.VTraEventLocation;
import com.bririrex.app.sdk.locale.LocaleCheck;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.OnroadDetailActivity;
import com.bririrex.app.ui.activity.OnroadTravelDetailActivity;
import com.bririrex.app.ui.connect.ErrorCodeStrings;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.OnRoadFramgent;
import com.bririrex.app.ui.widget.NearbyViewCallback;
import com.bririrex.app.ui.widget.VHorizontalListView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 行车附近handlerview
 */
public class OnRoadNearbyHandlerView extends AbsHandlerView implements NearbyViewCallback {
    /**
     * Posts UI work from background loaders; cancelPending in loadData (the host's destroy hook)
     * clears whatever it still holds.
     */
    WeakHandler<OnRoadNearbyHandlerView> uiHandler;
    /**
     * lastLatLng and nextLatLng are passed back to requestNearby as the southwest and northeast
     * corners by loadData(boolean); both must be non-null for a reload to happen.
     */
    LatLng lastLatLng;
    LatLng nextLatLng;
    MapStatus mapStatus;
    View tipView;
    View maskView;
    // 底部兴趣点标记缩略图
    private VHorizontalListView markerList;
    NearbyCardAdapter thumbAdapter;
    MapView mapView;
    BaiduMap baiduMap;
    FrameLayout mapContainer;
    Marker selectedMarker;
    private InfoWindow infoWindow;// 点击后显示的弹出框
    private View trafficEventCard;// 警务通事件卡片视图
    ConfirmDialog dialog;
    // 缩略图信息
    int selectedIndex = 0;
    int thumbSize;
    int thumbHeight;
    int markerOffset;
    // Screen box of a shop or traffic-event marker, used when merging overlapping markers
    int markerSize;
    /**
     * Marker anchor as fractions of the marker's width and height; index 0 is recomputed in
     * initViews, and index 1 stays 1.0, the bottom edge.
     */
    float[] anchorRatios = new float[] {3.0F / 6.0F, 5.0F / 5.0F};
    // 位置请求队列
    LinkedList<LatLngPair> pendingRequests = new LinkedList<>();
    /**
     * While true, loadNearbyData only replaces the queued bounds and submits no new thread.
     */
    boolean dataLoading = false;
    // 标记更新请求队列
    LinkedList<Object> pendingMarkerTasks = new LinkedList<>();
    boolean markerLoading = false;
    MarkerManager locationListener = new MarkerManager(this);
    List<VMarker> markers = new ArrayList<>();
    private boolean firstShow = true;
    // 视频故事
    ArrayList<ResLocation> storyLocations = new ArrayList<>();
    ArrayList<VShopLocation> shopLocations = new ArrayList<>();
    // 警务通事件
    ArrayList<VTraEventLocation> trafficLocations = new ArrayList<>();
    ArrayList<Object> allLocations = new ArrayList<>();
    PaiyouqRepository nearbyService;
    TrafficEventApi trafficService;
    Comparator<ResLocation> resLocationComparator;
    Comparator<VShopLocation> shopComparator;
    Comparator<VTraEventLocation> trafficComparator;
    private AbsFragment hostFragment;
    Activity hostActivity;
    /**
     * Resfrags returned from detail screens, newest last, kept to at most 30; openDetail searches
     * it by id before asking the host fragment.
     */
    private List<Resfrag> fragCache = new ArrayList<>();
    TrafficEventViewHolder trafficEventHolder;
    View hintView;
    TextView titleText;
    PopupWindow popupWindow;

    /**
     * Comparators, handler and services are set before inflate, and initViews must follow inflate
     * because it looks views up in the inflated layout.
     */
    public OnRoadNearbyHandlerView(Activity activity, AbsFragment uiFragment) {
        super(activity);

        // 初始化指定类的比较器
        resLocationComparator = new ResLocationComparator(this);
        shopComparator = new ShopLocationComparator(this);
        trafficComparator = new TraEventLocationComparator(this);
        uiHandler = new UiHandler(this, this);
        hostActivity = activity;
        hostFragment = uiFragment;
        nearbyService = SdkManager.getInstance().userManager.paiyouqManager;
        trafficService = SdkManager.getInstance().reportManager;
        // 加载布局
        inflate(activity, R.layout.operator_card, this);

        initViews();
    }

    /**
     * Type 0 loads the shop's location detail, 1 starts external navigation, and any other value
     * fetches the web detail.
     */
    void dispatchShopAction(int type, VShopLocation shopLocation) {
        switch (type) {
            case 0:
                // 商铺详情
                loadShopDetail(shopLocation);
                break;
            case 1:
                // 导航
                navigateToShop(shopLocation);
                break;
            default:
                fetchShopDetail(shopLocation);
                break;
        }
    }

    /**
     * 获取商铺信息视图
     */
    void showShopInfoWindow(final Marker marker, final VShopLocation shopLocation) {
        // Builds the popup for a tapped shop marker: thumbnail, name, address and first phone,
        // plus a navigation button wired to GuideClickListener.
        View container = View.inflate(context, R.layout.alert_external_note_info, null);
        VNetworkImageView ivThumbnail = container.findViewById(R.id.iv_thumbnail);
        TextView tvTitle = container.findViewById(R.id.tv_title);
        TextView tvAddress = container.findViewById(R.id.tv_address);
        TextView tvMobile = container.findViewById(R.id.tv_mobile);
        View tvNavi = container.findViewById(R.id.tv_open_map);

        int width = UiUtils.dpToPx(VApplication.getContext(), 67.0F);
        int height = UiUtils.dpToPx(VApplication.getContext(), 38.0F);
        ivThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivThumbnail.setImageUrl(ImageUrlUtils.buildThumbnailUrl(shopLocation.coverPath, width, height),
                VApplication.getInstance().imageLoader);
        tvTitle.setText(shopLocation.name);
        tvAddress.setText(shopLocation.address);
        tvMobile.setText(shopLocation.phone1);

        tvNavi.setOnClickListener(new GuideClickListener(this, shopLocation));

        LatLng pos = marker.getPosition();
        // dp_10 in pixels plus 3, passed to InfoWindow as a negative y offset from the marker's
        // position.
        int yOffset = (int) (getContext().getResources().getDimension(R.dimen.dp_10) + 3);
        infoWindow = new InfoWindow(container, pos, -yOffset);
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * 地址变化后重新加载数据，未就绪时等就绪后再加载
     */
    void requestNearby(LatLng southwest, LatLng northeast, boolean force) {
        // The hide is posted before either branch, so it runs on the UI handler whether the load
        // starts now or waits for the network.
        uiHandler.post(new NearbyHideRunnable(this));
        // With no network, the same bounds and force flag are wrapped in a task and run once the
        // network check reports connected, not dropped.
        if (!sdkConfig.isConnectedOrAvailable()) {
            NearbyLoadTask task = new NearbyLoadTask(this, southwest, northeast, force);
            sdkConfig.checkNetwork(task);
        } else {
            loadNearbyData(southwest, northeast, force);
        }
    }

    /**
     * 地址定位详情
     */
    private void loadShopDetail(VShopLocation bean) {
        if (bean != null) {
            // 建立显示遮罩
            maskView.setVisibility(View.VISIBLE);
            // 起个线程获取数据
            NaviDriveTask task = new NaviDriveTask(this, bean);
            SystemUtils.executeTask(task);
        }
    }

    /**
     * 打开故事详情页
     */
    void openDetail(Object obj) {
        // Resolution order: a Resfrag is used as is; a ResLocation is matched by id first in
        // fragCache, then through the host fragment, which must be an OnRoadFramgent for the cast,
        // and finally converted with createFragByResLocation; callers must pass one of these two
        // types.
        Resfrag resfrag;
        if (obj instanceof Resfrag) {
            resfrag = (Resfrag) obj;
        } else if (obj instanceof ResLocation) {
            ResLocation location = (ResLocation) obj;
            resfrag = null;
            // 先从缓存中查找
            synchronized (fragCache) {
                for (Resfrag frag : fragCache) {
                    if (location.id == frag.id) {
                        resfrag = frag;
                        break;
                    }
                }
            }
            if (resfrag == null) {
                resfrag = ((OnRoadFramgent) hostFragment).findResfrag(location.id);
            }
            if (resfrag == null) {
                resfrag = Resfrag.createFragByResLocation(location);
            }
        } else {
            resfrag = null;
        }
        Intent intent;
        // Show type 2 opens the travel detail screen and any other value opens the regular one;
        // both use show mode 7, and request code 5 is what onActivityResult matches.
        if (resfrag.storyShowType == 2) {
            intent = new Intent(hostActivity, OnroadTravelDetailActivity.class);
            intent.putExtra("extra_show_mode", 7);
        } else {
            intent = new Intent(hostActivity, OnroadDetailActivity.class);
            intent.putExtra("extra_show_mode", 7);
        }
        intent.putExtra("extra_resfrag", (Parcelable) resfrag);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        hostFragment.startActivityForResult(intent, 5);
    }

    void showTrafficEventCard(boolean show, VTraEventLocation loc) {
        if (show && loc != null) {
            // The view holder is built on first use only, and the card's click listener is
            // attached once with it.
            if (trafficEventHolder == null) {
                trafficEventHolder = new TrafficEventViewHolder(this);
                trafficEventHolder.image = (VNetworkImageView) trafficEventCard.findViewById(R.id.iv_thumbnail);
                trafficEventHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                trafficEventHolder.itemView = trafficEventCard.findViewById(R.id.layout_all);
                trafficEventHolder.titleView = (TextView) trafficEventCard.findViewById(R.id.tv_title);
                trafficEventHolder.summaryView = (TextView) trafficEventCard.findViewById(R.id.tv_summary);
                trafficEventHolder.detailView = (TextView) trafficEventCard.findViewById(R.id.tv_detail);
                trafficEventHolder.countView = (TextView) trafficEventCard.findViewById(R.id.tv_count);
                trafficEventHolder.iconView = (ImageView) trafficEventCard.findViewById(R.id.iv_status);
                trafficEventHolder.badgeView = (ImageView) trafficEventCard.findViewById(R.id.iv_badge);
                trafficEventCard.setOnClickListener(new TrafficEventClickListener(this));
            }
            // The cached event is dropped when the card switches to a different event id, so the
            // previous event's details are not reused.
            if (trafficEventHolder.location == null
                    || trafficEventHolder.location.id != loc.id) {
                trafficEventHolder.event = null;
            }
            trafficEventHolder.location = loc;
            // 车牌
            int grad = loc.carType == 0 ? R.drawable.red_square : R.drawable.yellow_square;
            trafficEventHolder.titleView.setBackgroundResource(grad);
            trafficEventHolder.titleView.setText(loc.plate);
            // 事件类型
            String wgTypeText = ErrorCodeStrings.lookup(274, TrafficEventType.toCode(loc.wgType));
            trafficEventHolder.summaryView.setText(wgTypeText);
            // 事件地点
            trafficEventHolder.detailView.setText(TrafficEvent.getShowAdress(loc.location));
            // 事件时间
            trafficEventHolder.countView.setText(DateUtils.formatDateTimeGmt(loc.commitDate));
            // 事件状态
            if (loc.status == 1 || loc.status == 2 || loc.status == 3 || loc.status == 4) {
                trafficEventHolder.iconView.setVisibility(View.VISIBLE);
                int stateIconId = getStatusIcon(loc.status);
                trafficEventHolder.iconView.setImageResource(stateIconId);
            } else {
                trafficEventHolder.iconView.setVisibility(View.GONE);
            }
            trafficEventHolder.badgeView.setVisibility(loc.status == 3 ? View.VISIBLE : View.GONE);
            // 加载缩略图
            trafficEventHolder.image.setImageUrl(
                    ImageUrlUtils.buildThumbnailUrl(loc.coverImg, thumbSize, thumbSize),
                    VApplication.getInstance().imageLoader);
            trafficEventCard.setVisibility(View.VISIBLE);
        } else {
            trafficEventCard.setVisibility(View.GONE);
        }
    }

    /**
     * Maps status 1 or 2 to magenta, 3 to green and 4 to yellow; any other state returns -1, which
     * showTrafficEventCard never passes.
     */
    private int getStatusIcon(int state) {
        int iconId = -1;
        int lastState = state;
        if (lastState == 2 || lastState == 1) {
            iconId = R.drawable.magenta_ic;
        } else if (lastState == 3) {
            iconId = R.drawable.green_ic;
        } else if (lastState == 4) {
            iconId = R.drawable.yellow_ic;
        }
        return iconId;
    }

    /**
     * 只保留最后一个位置请求，并启动线程加载数据
     */
    final void loadNearbyData(LatLng southwest, LatLng northeast, boolean force) {
        // Clearing before adding keeps only the latest bounds: three calls made before the thread
        // reads the queue load just the third pair.
        synchronized (pendingRequests) {
            pendingRequests.clear();
            pendingRequests.add(new LatLngPair(this, southwest, northeast));
        }
        if (!dataLoading) {
            // The flag is set before submission, so a second call made before the thread starts
            // only replaces the queued pair.
            dataLoading = true;
            NearbyDataThread task = new NearbyDataThread(this, "norad_nearby_update_data_thread", force);
            SdkManager.getInstance().executor.submit(task);
        }
    }

    /**
     * web详情
     */
    private void fetchShopDetail(VShopLocation bean) {
        if (bean != null) {
            // 建立显示遮罩
            maskView.setVisibility(View.VISIBLE);
            // 起个线程获取数据
            NaviWebTask task = new NaviWebTask(this, bean);
            SystemUtils.executeTask(task);
        }
    }

    /**
     * 地址定位
     */
    private void navigateToShop(VShopLocation bean) {
        if (bean != null) {
            // Shop coordinates are converted with MapUtils.bd09ToGcj02 into gd, which the URI then
            // uses as latitude gd[0] and longitude gd[1].
            double[] bd = new double[] {bean.latitude, bean.longitude};
            double[] gd = new double[2];
            MapUtils.bd09ToGcj02(bd, gd);
            int type = 2;
            String sss =
                    String.format("androidamap://navi?sourceApplication=DDPAI&poiname=%s&lat=%s&lon=%s&dev=%s&style=%s",
                            bean.name, gd[0], gd[1], 0, type);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sss));
            // The intent is bound to one navigation app's package; if no installed app matches,
            // startActivity throws ActivityNotFoundException.
            intent.setPackage("com.autonavi.minimap");
            getContext().startActivity(intent);
        }
    }

    private void initViews() {
        mapContainer = (FrameLayout) findViewById(R.id.fl_mapcontainer);
        // The tag records whether mapView is attached to the container; setMapActive reads it as a
        // Boolean, so it must be set here before any resume.
        mapContainer.setTag(true);
        mapView = (MapView) findViewById(R.id.mapview);
        tipView = findViewById(R.id.ll_tip);
        markerList = (VHorizontalListView) findViewById(R.id.hlistview);
        maskView = findViewById(R.id.mask_root_view);
        hintView = findViewById(R.id.ll_navi_popup);
        // The navigation hint is hidden for the Custom_NE product, and again below for any locale
        // other than simplified Chinese.
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            hintView.setVisibility(View.GONE);
        }
        titleText = findViewById(R.id.title_tv);
        // 去掉之滚动条
        markerList.listView.setVerticalScrollBarEnabled(false);
        markerList.listView.setHorizontalScrollBarEnabled(false);
        // 获取缩略图的大小
        thumbHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_165);
        thumbSize = context.getResources().getDimensionPixelSize(R.dimen.dp_160);
        // The anchor ratio is computed before thumbHeight is shrunk: with thumbSize 320 px and
        // thumbHeight 330 px it is 320 / 2 / 330 ≈ 0.485, after which thumbHeight becomes 217 and
        // markerSize 108.
        anchorRatios[0] = thumbSize / (2.0f) / thumbHeight;
        thumbHeight = (int) (0.66f * thumbHeight);
        markerOffset = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
        // Shop and traffic-event markers are plain icons, half the photo marker size.
        markerSize = thumbHeight / 2;
        trafficEventCard = findViewById(R.id.layout_traffic_event_card);

        thumbAdapter = new NearbyCardAdapter(this);
        markerList.setAdapter(thumbAdapter);

        // The map and its listeners are set up after the adapter, so marker callbacks can reach a
        // ready thumbnail list.
        initMap();

        // The mask consumes touches so the map and list can't be used while a shop detail loads.
        maskView.setOnTouchListener(new TouchConsumeListener(this));

        initListeners();

        if (!LocaleCheck.isSimplifiedChinese(null)) {
            hintView.setVisibility(View.GONE);
        }
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        baiduMap.getUiSettings().setCompassEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
        baiduMap.setOnMapClickListener(new MapClickListener(this));
        baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));
    }

    /**
     * Map status setup runs off the UI thread and is triggered only on the first initView.
     */
    private void loadData2() {
        MapStatusInitTask mapStatusTask = new MapStatusInitTask(this);
        SystemUtils.executeTask(mapStatusTask);
    }

    /**
     * 刷新marker
     */
    final void refreshMarkers() {
        // 只保留一个最后一个更新任务请求
        synchronized (pendingMarkerTasks) {
            pendingMarkerTasks.clear();
            pendingMarkerTasks.add(new Object());
        }

        // 启动一个线程处理请求列表
        if (!markerLoading) {
            markerLoading = true;
            MarkerUpdateThread task = new MarkerUpdateThread(this, "norad_nearby_update_marker_thread");
            SdkManager.getInstance().executor.submit(task);
        }
    }

    private void initListeners() {
        TabClickListener tabListener = new TabClickListener(this);
        hintView.setOnClickListener(new NavPopupClickListener(this, tabListener));
    }

    /**
     * 隐藏弹出框
     */
    final void hideMarkerInfo() {
        // hideInfoWindow is called only once an info window has been created, but the selected
        // marker is cleared in every case.
        if (infoWindow != null) {
            baiduMap.hideInfoWindow();
        }
        selectedMarker = null;
    }

    @Override
    public void initView() {
        tipView.setVisibility(View.GONE);
        showTrafficEventCard(false, null);
        // firstShow makes the initial map status load happen once, not on every initView.
        if (firstShow) {
            firstShow = false;
            loadData2();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is Activity.RESULT_CANCELED; any other result code assumes data is non-null.
        if (resultCode == 0) {
            return;
        }
        Resfrag resfrag;
        switch (requestCode) {
            case 5:
                // 首页详情要返回数据
                resfrag = data.getParcelableExtra("extra_resfrag");
                if (resfrag != null) {
                    synchronized (fragCache) {
                        // Removing and then re-adding moves a returned Resfrag to the tail, so the
                        // newest entries sit at the end; matching relies on Resfrag.equals.
                        fragCache.remove(resfrag);
                        if (!resfrag.isDeleted) {
                            // 还没删除，放入缓存
                            fragCache.add(resfrag);
                            int size = fragCache.size();
                            // With 31 entries, subList(1, 31) keeps the newest 30 and drops the
                            // oldest; the field then refers to that sublist view.
                            if (size > 30) {
                                List<Resfrag> segment = fragCache.subList(size - 30, size);
                                fragCache = segment;
                            }
                        } else {
                            // 看完之后被删除了
                            tipView.setVisibility(GONE);
                            storyLocations.remove(resfrag);
                            // 移除marker兴趣点
                            for (VMarker m : markers) {
                                if (m.obj == null) {
                                    continue;
                                }
                                if (m.markerType == VMarker.MARKER_TYPE_STORY) {
                                    ResLocation loc = (ResLocation) m.obj;
                                    if (resfrag.id == loc.id) {
                                        //移除标记点
                                        markers.remove(m);
                                        break;
                                    }
                                }
                            }
                            // The marker list has already changed, so a refresh is queued to
                            // redraw the map from it.
                            refreshMarkers();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onImageLoaded(VNetworkImageView iv) {
        try {
            // The image view's tag must hold its marker view, and that view must carry its own
            // tag; otherwise nothing is updated.
            if (iv.getTag() == null) {
                return;
            }
            // 尺寸更新
            View marker = (View) iv.getTag();
            if (marker.getTag() == null) {
                return;
            }
            MarkerIconUpdater task = new MarkerIconUpdater(this, marker);
            // The icon update is delayed 30 ms on the UI handler, and any exception in this path
            // is logged, not thrown.
            uiHandler.postDelayed(task, 30);
        } catch (Exception e) {
            Logger.error("OnRoadNearbyHandlerView", e);
        }
    }

    public void reset(boolean eventRefreshOnly) {
        tipView.setVisibility(View.GONE);
        showTrafficEventCard(false, null);
    }

    @Override
    public void loadData() {
        try {
            // Exceptions from destroying the map are ignored so cancelPending below still runs.
            mapView.onDestroy();
        } catch (Exception e) {
            // ignore
        }
        // 移除所有消息
        uiHandler.cancelPending();
    }

    public void setMapActive(boolean b) {
        if (b) {
            // The tag stops mapView from being added twice; index 0 puts it beneath the
            // container's other children.
            if (!(boolean) mapContainer.getTag()) {
                mapContainer.setTag(true);
                mapContainer.addView(mapView, 0);
            }
            mapView.onResume();
        } else {
            // The map is paused before it is detached, and detached only if the tag says it is
            // attached.
            mapView.onPause();
            // 去掉地图
            if ((boolean) mapContainer.getTag()) {
                mapContainer.setTag(false);
                mapContainer.removeView(mapView);
            }
        }
    }

    // 初始化和销毁地图
    @Override
    public void onResume() {
        super.onResume();
        setMapActive(true);
    }

    /**
     * The host fragment calls onPause from its own onResume while this tab is shown.
     */
    @Override
    public void onPause() {
        super.onPause();
        // The nearby refresh is posted 50 ms later through uiHandler, so cancelPending in loadData
        // drops it if teardown comes first.
        uiHandler.postDelayed(new NearbyRefreshRunnable(this), 50);
    }

    /**
     * Requests nearby data again for the last requested bounds; force asks for a reload even when
     * nothing changed. Does nothing before the first bounds are known.
     */
    void loadData(boolean force) {
        if (lastLatLng != null && nextLatLng != null) {
            requestNearby(lastLatLng, nextLatLng, force);
        }
    }
}
