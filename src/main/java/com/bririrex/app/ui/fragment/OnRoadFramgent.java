/*
 * Drives a three-tab feed screen: a pull-to-refresh category list with a rotating banner and a
 * message entry in its header, a category view, and a nearby view with a map. onCreateView builds
 * the tab bar, child views and header, sizes images from the portrait screen width and starts a
 * cache load. Refreshes run as background tasks, and user-manager messages trigger reloads or
 * header updates. selectedTab decides which child view plays and whether the map runs, and tabs
 * switch only while tabSwitchable is true. The category lists are saved to CacheManager on destroy
 * and when instance state is saved.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragCategory;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragMsg;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqRepository;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.MsgListActivity;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.imagecache.CacheManager;
import com.bririrex.app.ui.imagecache.ImageCache;
import com.bririrex.app.ui.handlerview.OnRoadCategoryView;
import com.bririrex.app.ui.handlerview.OnRoadNearbyHandlerView;
import com.bririrex.app.ui.widget.MapWrapView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.pulltorefresh.Mode;
import com.bririrex.app.ui.widget.pulltorefresh.OnPullRefreshListener;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.app.ui.widget.viewflow.CircleFlowIndicator;
import com.bririrex.app.ui.widget.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * 在路上
 * 
 * 
 */
public class OnRoadFramgent extends AbsTabFragment implements View.OnClickListener, MessageListener,
                                                   OnPullRefreshListener<ListView> {


    /**************** 数据成员 *****************/
    private boolean visibleFlag;
    /**
     * Categories shown in the list; together with topCategory they are searched by findResfrag,
     * patched by onFragmentResult and written to the cache.
     */
    List<ResfragCategory> categories = new ArrayList<ResfragCategory>();
    /**
     * Static, so it is shared by every instance of this fragment in the process.
     */
    public static ResfragCategory currentCategory;
    /**
     * Created with the fragment; its topResFrag items are searched first by findResfrag, and it is
     * always first in the cached list.
     */
    ResfragCategory topCategory = new ResfragCategory();

    /**
     * Reset to 0 when the message list screen returns with a result.
     */
    long lastMsgTime = 0;  //最后消息时间
    private TextView tabAll;
    private TextView tabCategory;
    private TextView tabNearby;
    
    /**
     * 0 for the all tab, 1 for category, 2 for nearby; changed only in onClick.
     */
    private int selectedTab = 0;
    /**
     * Cleared on each tab switch, so further tab taps are ignored until it is set back to true.
     */
    boolean tabSwitchable = true;

    /**
     * Thumb sizes are for a two-column layout and image sizes for full width; all four are
     * computed in onCreateView from the portrait width.
     */
    int thumbWidth;
    int thumbHeight;
    int imageWidth;
    int imageHeight;

    /**************** UI成员 *****************/
    private View tabBar;
    PullToRefreshListView listView;
    ViewFlow bannerFlow;
    CircleFlowIndicator bannerIndicator;
    LinearLayout headerLayout;
    View msgEntry;
    VNetworkImageView msgIcon;
    TextView msgText;
    CategoryListAdapter listAdapter;
    TopResfragAdapter bannerAdapter;
    PaiyouqRepository resfragManager;
    private View categoryBarView;
    RelativeLayout topArea;
    RelativeLayout categoryArea;
    RelativeLayout nearbyArea;
    List<ResfragMsg> msgList;
    OnRoadNearbyHandlerView nearbyView;
    OnRoadCategoryView categoryView;
    private DisplayMetrics screenMetrics;

    /**************** 处理接口 *****************/
    private WeakHandler<OnRoadFramgent> updateHandler = new WeakHandler<OnRoadFramgent>(this) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };


    /**
     * Prefixes the raw string with the size, e.g. raw "u" with 0 and 0 gives "#W0#H0u"; length
     * plus 12 is only the starting capacity, and the builder grows if the numbers are longer.
     */
    private String buildImageKey(String raw, int width, int height) {
        StringBuilder key = new StringBuilder(raw.length() + 12);
        key.append("#W").append(width).append("#H").append(height).append(raw);
        return key.toString();
    }

    /**
     * Marks the keys to retain in the image cache only when reload is true, so the full-width
     * image size is always used; each item uses its first resource path, falling back to the
     * track thumbnail, and items with neither are skipped.
     */
    final void cacheThumbs(List<Resfrag> list, boolean reload) {
        if (reload) {
            List<String> keys = new ArrayList<String>(list.size());
            int w = reload ? imageWidth : thumbWidth;
            int h = reload ? imageHeight : thumbHeight;

            // Each item yields at most one key, and the first resource object's path wins over the
            // track thumbnail.
            for (Resfrag e : list) {
                if (e.resobjs.size() > 0 && !StringUtils.isEmpty(e.resobjs.get(0).remotePath)) {
                    String remote = ImageUrlUtils.buildThumbnailUrl(e.resobjs.get(0).remotePath, w, h);
                    // The size is put into the thumbnail URL, so the key itself uses zero
                    // dimensions.
                    keys.add(buildImageKey(remote, 0, 0));
                } else if (e.track != null && !StringUtils.isEmpty(e.track.thumbUrl)) {
                    String remote = ImageUrlUtils.buildThumbnailUrl(e.track.thumbUrl, w, h);
                    keys.add(buildImageKey(remote, 0, 0));
                }
            }
            // Passes the collected keys, which may be an empty list, to the image cache's
            // retainKeys.
            ImageCache.getInstance().retainKeys(keys);
        }
    }

    /**
     * loadBanner runs CategoryCacheLoadTask and reloadData runs CategoryLoadTask, both through
     * SystemUtils.executeTask with this fragment as their target.
     */
    private void loadBanner() {
        SystemUtils.executeTask(new CategoryCacheLoadTask(this));
    }

    final void reloadData() {
        SystemUtils.executeTask(new CategoryLoadTask(this));
    }

    /**
     * Gives the selected tab its pressed background and the other two their normal ones; a
     * selectedTab outside 0 to 2 leaves all backgrounds unchanged.
     */
    private void updateTabBackgrounds() {
        if (selectedTab == 0) {
            tabAll.setBackgroundResource(R.drawable.vv_btn_onroad_tab_left_press);
            tabCategory.setBackgroundResource(R.drawable.vv_btn_onroad_tab_middle_normal);
            tabNearby.setBackgroundResource(R.drawable.vv_btn_onroad_tab_nearby_normal);
        } else if (selectedTab == 1) {
            tabAll.setBackgroundResource(R.drawable.vv_btn_onroad_tab_left_normal);
            tabCategory.setBackgroundResource(R.drawable.vv_btn_onroad_tab_middle_press);
            tabNearby.setBackgroundResource(R.drawable.vv_btn_onroad_tab_nearby_normal);
        } else if (selectedTab == 2) {
            tabAll.setBackgroundResource(R.drawable.vv_btn_onroad_tab_left_normal);
            tabCategory.setBackgroundResource(R.drawable.vv_btn_onroad_tab_middle_normal);
            tabNearby.setBackgroundResource(R.drawable.vv_btn_onroad_tab_nearby_press);
        }
    }

    /**
     * Searches the topCategory items first, then each category's top items in list order, and
     * finally asks the category view; the first item with a matching id wins.
     */
    public Resfrag findResfrag(long id) {
        if (topCategory.topResFrag != null) {
            for (Resfrag e : topCategory.topResFrag) {
                if (id == e.id) {
                    return e;
                }
            }
        }

        for (ResfragCategory c : categories) {
            if (c.topResFrag != null) {
                for (Resfrag e : c.topResFrag) {
                    if (id == e.id) {
                        return e;
                    }
                }
            }
        }

        return categoryView.findResfragById(id);
    }

    /**
     * Without a connection, asks the session to check the network with a LoginStateListener
     * instead of reloading; with one, starts CategoryLoadTask.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!sdkSession.isConnectedOrAvailable()) {
            sdkSession.checkNetwork(new LoginStateListener(this));
        } else {
            reloadData();
        }
    }

    /**
     * Applies an edited Resfrag from the Intent to every list holding an equal item, matched by
     * equals through indexOf. The item is replaced at the same index, or dropped if marked
     * deleted. For example, [a, b, c] with rf equal to b becomes [a, rf, c], or [a, c] if deleted.
     * Only the first equal item in each list is touched.
     */
    @Override
    public void onFragmentResult(Object result) {
        Intent intent = (Intent) result;
        if (intent == null) {
            return;
        }
        Resfrag rf = intent.getParcelableExtra("extra_resfrag");

        if (rf != null) {
            for (ResfragCategory rc : categories) {
                if (rc.topResFrag == null) {
                    continue;
                }
                int i = rc.topResFrag.indexOf(rf);
                if (i >= 0) {
                    rc.topResFrag.remove(i);
                    if (!rf.isDeleted) {
                        rc.topResFrag.add(i, rf);
                    }
                }
            }
            if (topCategory != null && topCategory.topResFrag != null) {
                int i = topCategory.topResFrag.indexOf(rf);
                if (i >= 0) {
                    topCategory.topResFrag.remove(i);
                    if (!rf.isDeleted) {
                        topCategory.topResFrag.add(i, rf);
                    }
                }
            }
        }
    }

    /**
     * Records visibility for onResume. When visible and connected, it starts a list refresh if no
     * categories are loaded and lets the category view refresh if empty. Category playback runs
     * only while visible on tab 1, and the map only while visible on tab 2.
     */
    @Override
    public void onTabVisibilityChanged(boolean visible) {
        visibleFlag = visible;
        if (visible && sdkSession.isConnectedOrAvailable()) {
            if (categories.isEmpty()) {
                listView.setRefreshing();
            }
            categoryView.refreshIfEmpty();
        }
        categoryView.setCategoryPlayback(visible && selectedTab == 1);
        nearbyView.setMapActive(visible && selectedTab == 2);
        nearbyView.reset(visible);
    }
    
    @Override
    protected boolean shouldRefreshOnResume() {
      return false;
    }

    /**
     * Handles the codes registered in onCreateView and always returns false. The first submits a
     * ResfragLoadThread to the SDK executor, and the second runs MsgUpdateRunnable on the UI
     * thread. The third starts the list refresh and calls categoryView.loadData, then falls
     * through into default, which does nothing.
     */
    @Override
    public boolean onMessage(int what, final Object obj) {
        switch (what) {
            case 655361:
                SdkManager.getInstance().executor.submit(new ResfragLoadThread(this, "update_frag_msg_count"));
                break;
            case 655617:
                getActivity().runOnUiThread(new MsgUpdateRunnable(this, obj));
                break;
            case 983041:
                listView.setRefreshing();
                categoryView.loadData();
            default:
                break;
        }
        return false;
    }


    @Override
    protected String getTitle() {
        return loadString(R.string.onroad_category);
    }

    @Override
    public View getTabView() {
        return categoryBarView;
    }

    @Override
    public int getTabPosition() {
        return 2131623941;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     * Both child views see every result first, including cancelled ones; after that, a result code
     * of 0, the value of Activity.RESULT_CANCELED, stops here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        categoryView.onActivityResult(requestCode, resultCode, data);
        nearbyView.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0)
            return;
        switch (requestCode) {
            case 5: // 浏览推荐片段返回
                onFragmentResult(data);
                break;
            case 7: // 浏览消息返回
                // Request code 7 is the one onClick uses for the message list. The list is cleared
                // and the entry hidden, and because lastMsgTime is zeroed first, the notification
                // always carries false.
                lastMsgTime = 0;
                if (msgList != null) {
                    msgList.clear();
                }
                msgEntry.setVisibility(View.GONE);
                SdkManager.getInstance().userManager.notifyMessage(786433, lastMsgTime > 0);
                break;
            default:
                break;
        }
    }

    /**
     * A tab tap acts only when switching is allowed and the tab differs from the current one. It
     * then selects the tab, repaints the backgrounds, starts the matching child behaviour and
     * posts a runnable 100 ms later. It also tells the host activity its data changed, so the host
     * must be an AbsActionbarActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_all:
                if (tabSwitchable && selectedTab != 0) {
                    tabSwitchable = false;
                    selectedTab = 0;
                    updateTabBackgrounds();
                    updateHandler.postDelayed(new ShowLoadingRunnable(this), 100);

                    ((AbsActionbarActivity)activity).onDataChanged(16908801, null);
                }
               
                break;
            case R.id.tab_category:
                if (tabSwitchable && selectedTab != 1) {
                    tabSwitchable = false;
                    selectedTab = 1;
                    updateTabBackgrounds();
                    categoryView.setCategoryPlayback(true);
                    updateHandler.postDelayed(new ShowEmptyRunnable(this), 100);
                    
                    ((AbsActionbarActivity)activity).onDataChanged(16908801, null);
                }
               
                break;
            case R.id.tab_nearby:
                if (tabSwitchable && selectedTab != 2) {
                    tabSwitchable = false;
                    selectedTab = 2;
                    updateTabBackgrounds();
                    nearbyView.setMapActive(true);
                    updateHandler.postDelayed(new ShowErrorRunnable(this), 100);
                    nearbyView.initView();
                  
                    ((AbsActionbarActivity)activity).onDataChanged(16908801, null);
                }
            
                break;
            // Opens the message list with the current messages as a Parcelable array, under
            // request code 7 so onActivityResult can clear them on return.
            case R.id.msg_entry:
                Intent intent = new Intent(activity, MsgListActivity.class);
                intent.putExtra("extra_msg_list", (Parcelable[]) msgList.toArray(new ResfragMsg[msgList.size()]));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 7);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the tab bar as a separate view that getTabView returns, adds the category and nearby
     * views to their areas and sets up the list header. Listener registration here is undone in
     * onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_onroad, null);

        resfragManager = SdkManager.getInstance().userManager.paiyouqManager;


        topArea = (RelativeLayout) view.findViewById(R.id.onroad_top_view);
        categoryArea = (RelativeLayout) view.findViewById(R.id.onroad_category_area);
        nearbyArea = (RelativeLayout) view.findViewById(R.id.onroad_nearby_area);

        categoryBarView = inflater.inflate(R.layout.onroad_category_bar_view, null);
        tabBar = categoryBarView.findViewById(R.id.f_tabs);
        tabAll = (TextView) categoryBarView.findViewById(R.id.tab_all);
        tabCategory = (TextView) categoryBarView.findViewById(R.id.tab_category);
        tabNearby = (TextView) categoryBarView.findViewById(R.id.tab_nearby);
        tabAll.setOnClickListener(this);
        tabCategory.setOnClickListener(this);
        tabNearby.setOnClickListener(this);
        updateTabBackgrounds();
        
        categoryView = new OnRoadCategoryView(activity, this, -1, null);
        categoryArea.addView(categoryView);
        nearbyView = new OnRoadNearbyHandlerView(activity, this);
        nearbyArea.addView(nearbyView);
        listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        listView.setVerticalScrollBarEnabled(false);
        listAdapter = new CategoryListAdapter(this);
        headerLayout = (LinearLayout) inflater.inflate(R.layout.fragment_resfrag_header, null);

        msgText = (TextView) headerLayout.findViewById(R.id.msg_text);
        msgIcon = (VNetworkImageView) headerLayout.findViewById(R.id.msg_icon);
        msgEntry = headerLayout.findViewById(R.id.msg_entry);
        msgEntry.setOnClickListener(this);
        msgEntry.setVisibility(View.GONE);

        // Normalises the metrics to portrait: 1920 by 1080 becomes width 1080 and height 1920, so
        // the sizes below do not depend on orientation.
        screenMetrics = UiUtils.getRealMetrics(getActivity());
        int rwd = Math.min(screenMetrics.widthPixels, screenMetrics.heightPixels);
        screenMetrics.heightPixels = Math.max(screenMetrics.widthPixels, screenMetrics.heightPixels);
        screenMetrics.widthPixels = rwd;

        MapWrapView mapView = (MapWrapView) headerLayout.findViewById(R.id.mapview);
        // Two columns with three margins: width 1080 and margin 30 give (1080 - 90) / 2 = 495 wide
        // by 330 high; full-width images are 1080 by 1080 * 9 / 16 = 607.
        thumbWidth = (screenMetrics.widthPixels - getResources().getDimensionPixelSize(R.dimen.margin_large) * 3) / 2;
        thumbHeight = (int) (thumbWidth * 0.66666667f);
        imageWidth = screenMetrics.widthPixels;
        imageHeight = imageWidth * 9 / 16;
        mapView.setParentView((ViewGroup) listView.getRefreshableView());
        // The header is added before setAdapter, which older ListView versions require.
        listView.getRefreshableView().addHeaderView(headerLayout);
        listView.setMode(Mode.PULL_FROM_START);
        // The banner area is two fifths of the portrait width tall, e.g. 432 for width 1080.
        headerLayout.findViewById(R.id.fl_onroad_flow_banner).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenMetrics.widthPixels * 2 / 5));
        bannerFlow = (ViewFlow) headerLayout.findViewById(R.id.onroad_flow_banner);
        bannerAdapter = new TopResfragAdapter(this);
        bannerFlow.setAdapter(bannerAdapter);
        bannerFlow.setmSideBuffer(3);
        bannerIndicator = (CircleFlowIndicator) view.findViewById(R.id.onroad_circle_banner);
        bannerFlow.setFlowIndicator(bannerIndicator);
        bannerFlow.setTimeSpan(6000);
        listView.setAdapter(listAdapter);
        listView.setOnRefreshListener(this);
        loadBanner();
       

        SdkManager.getInstance().userManager.addListener(655617, this);
        SdkManager.getInstance().userManager.addListener(655361, this);
        SdkManager.getInstance().userManager.addListener(983041, this);

        return view;
    }

    /**
     * Unregisters from the user manager, then saves topCategory followed by all categories under
     * one cache key, the same list onSaveInstanceState writes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SdkManager.getInstance().userManager.removeListener(this);
        categoryView.loadData();
        nearbyView.loadData();
        List<Object> l = new ArrayList<Object>();
        l.add(topCategory);
        l.addAll(categories);
        CacheManager.getInstance().saveList("cache_obj_onroad_category", l);
    }

    @Override
    public void onPause() {
        super.onPause();
        categoryView.onPause();
        // the map stops while the screen is paused; onResume brings it back on the nearby tab
        nearbyView.setMapActive(false);
        // Banner rotation stops here and restarts in onResume.
        bannerFlow.stopAutoFlow();
    }

    /**
     * Restarts banner rotation and redraws the list; when connected, refreshes the list only if no
     * categories are loaded. On the nearby tab the map follows the last visibility reported to
     * onTabVisibilityChanged.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (selectedTab == 2) {
            nearbyView.setMapActive(visibleFlag);
            nearbyView.onPause();
        }
        bannerFlow.startAutoFlow();
        listAdapter.notifyDataSetChanged();
        if (sdkSession.isConnectedOrAvailable()) {
            Logger.debug("OnRoadFramgent", "empty refresh.");
            if (categories.isEmpty()) {
                listView.setRefreshing();
            }
            categoryView.refreshIfEmpty();
        }
    }

    /**
     * The category view receives the outgoing Bundle, while the category lists go to the cache
     * rather than into the Bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        categoryView.loadCachedList(outState);
        List<Object> l = new ArrayList<Object>();
        l.add(topCategory);
        l.addAll(categories);
        CacheManager.getInstance().saveList("cache_obj_onroad_category", l);
    }
}
