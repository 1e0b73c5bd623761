/*
 * Manages Baidu offline map data through one MKOfflineMap that is created in onCreate and
 * destroyed in onDestroy. The first tab shows search results and a city list of hot and downloaded
 * cities. The second tab shows download entries through OfflineMapAdapter. Each city row is built
 * from an MKOLSearchRecord and paired, through findUpdateElement, with the matching
 * MKOLUpdateElement from updateElements, or with null if none matches. Switching tabs rebuilds the
 * rows of the panel being shown, and the public startDownload and pauseDownload forward a city id
 * to the offline map.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.Tab;
import android.support.v7.app.ActionBar.TabListener;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.bririrex.app.R;

import java.util.ArrayList;

/** 百度离线地图 */
public class BDMapOfflineActivity extends AbsActionbarActivity implements TabListener {
    private View onlinePanel;
    private View downloadPanel;

    private EditText searchEdit;
    private ListView searchResultList;
    /**
     * Refilled in place by searchCities rather than replaced, because searchAdapter was built with
     * this same list object.
     */
    ArrayList<SearchRecordItem> searchResults;
    SearchRecordAdapter searchAdapter;
    private ListView cityList;
    private ArrayList<SearchRecordItem> cityItems;
    SearchRecordAdapter cityAdapter;

    private ListView downloadList;
    OfflineMapAdapter downloadAdapter;
    /**
     * Per-city download state scanned by findUpdateElement; it is created empty in onCreate.
     */
    ArrayList<MKOLUpdateElement> updateElements;
    View emptyView;

    /**
     * Set in initOfflineMap and destroyed in onDestroy, so it stays null until onCreate has run
     * initOfflineMap.
     */
    MKOfflineMap offlineMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientationLocked(false);

        getSupportActionBar().setTitle(R.string.settings_mapdownload_title);
        setContentView(R.layout.bdmap_offline_activity);

        // 选项面板
        onlinePanel = findViewById(R.id.bdmap_offline_online);
        downloadPanel = findViewById(R.id.bdmap_offline_download);

        // 选项卡(Tab)导航
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        Tab tab = actionBar.newTab().setText(getString(R.string.bdmap_online));
        tab.setTabListener(this);
        actionBar.addTab(tab);
        tab = actionBar.newTab().setText(getString(R.string.bdmap_offline));
        tab.setTabListener(this);
        actionBar.addTab(tab);

        // 在线地图的搜索区控件
        searchEdit = (EditText) findViewById(R.id.bdmap_offline_search_edit);
        searchResultList = (ListView) findViewById(R.id.bdmap_offline_search_result);
        searchResults = new ArrayList<SearchRecordItem>();
        searchAdapter = new SearchRecordAdapter(this, searchResults, true, searchResultList);
        searchResultList.setAdapter(searchAdapter);

        // 在线地图的城市区控件
        cityList = (ListView) findViewById(R.id.bdmap_offline_city);
        cityItems = new ArrayList<SearchRecordItem>();
        cityAdapter = new SearchRecordAdapter(this, cityItems);
        cityList.setAdapter(cityAdapter);

        // 离线地图列表
        downloadList = (ListView) findViewById(R.id.bdmap_offline_download_list);
        emptyView = findViewById(R.id.device_list_empty_layout);
        // This list is created before initOfflineMap, downloadAdapter.reload and refreshCityLists
        // run below, because findUpdateElement iterates it. searchEdit is looked up above for the
        // same reason: initOfflineMap attaches a text watcher to it.
        updateElements = new ArrayList<MKOLUpdateElement>();
        downloadAdapter = new OfflineMapAdapter(this);
        downloadList.setAdapter(downloadAdapter);

        // 初始化离线地图
        initOfflineMap();
        // 读取离线地图数据列表
        downloadAdapter.reload();
        // 刷新往城市列表中
        refreshCityLists();
    }

    @Override
    protected void onDestroy() {
        /**
         * 退出时，销毁离线地图模块
         */
        offlineMap.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initOfflineMap() {
        /**
         * 获取离线地图管理类对象
         */
        offlineMap = new MKOfflineMap();

        /**
         * 初始化离线地图
         */
        offlineMap.init(new BDMapOfflineListener(this));
        /**
         * 导入离线更新包
         */
        offlineMap.importOfflineData();

        /**
         * 配置搜索框的文本变化监听器，每当搜索框中的文字变化时，建议提示
         */
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    public void onSearch(View view) {
        // 隐藏键盘
        hideKeyboard();

        // 搜索
        searchCities(searchEdit.getText().toString());
    }

    /**
     * Lists the cities matching keyword in the search results; SearchTextWatcher calls it as the
     * text changes, leaving the keyboard up.
     */
    void searchCities(String keyword) {
        // searchCity may return null, and then the result list is left empty.
        ArrayList<MKOLSearchRecord> results = offlineMap.searchCity(keyword);
        // 隐藏之前的显示
        searchAdapter.notifyDataSetInvalidated();
        // The adapter is invalidated before the list is cleared and notified again after
        // refilling, so the old rows are dropped before the list changes under them.
        searchResults.clear();
        if (results != null) {
            for (MKOLSearchRecord result : results) {
                // A city with no matching update element gets applyUpdate(null).
                searchResults.add(new SearchRecordItem(this, result).applyUpdate(findUpdateElement(result.cityID)));
            }
        }
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan of updateElements that returns the first element whose cityID equals cid, or
     * null if none matches. When city ids are duplicated, the earlier entry wins.
     */
    private MKOLUpdateElement findUpdateElement(int cid) {
        for (MKOLUpdateElement e : updateElements) {
            if (e.cityID == cid) {
                return e;
            }
        }
        return null;
    }

    /**
     * 刷新热门和已下载的城市列表
     */
    private void refreshCityLists() {
        // Any exception while rebuilding is ignored. Rows added before it stay in cityItems, and
        // notifyDataSetChanged is skipped.
        try {
            cityItems.clear();
            ArrayList<MKOLSearchRecord> hotcities = offlineMap.getHotCityList();
            if (hotcities != null) {
                // Each section starts with a header row built from a bare record that holds only a
                // name and cityID -6688, with no update applied. A section is left out entirely
                // when the offline map returns null for it.
                MKOLSearchRecord title = new MKOLSearchRecord();
                title.cityName = getString(R.string.bdmap_hot_city);
                title.cityID = -6688;
                cityItems.add(new SearchRecordItem(this, title));
                for (MKOLSearchRecord record : hotcities) {
                    cityItems.add(new SearchRecordItem(this, record).applyUpdate(findUpdateElement(record.cityID)));
                }
            }
            ArrayList<MKOLSearchRecord> offlinecities = offlineMap.getOfflineCityList();
            if (offlinecities != null) {
                MKOLSearchRecord title = new MKOLSearchRecord();
                title.cityName = getString(R.string.bdmap_download);
                title.cityID = -6688;
                cityItems.add(new SearchRecordItem(this, title));
                for (MKOLSearchRecord record : offlinecities) {
                    cityItems.add(new SearchRecordItem(this, record).applyUpdate(findUpdateElement(record.cityID)));
                }
            }
            cityAdapter.notifyDataSetChanged();
        } catch (Exception e) {}
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    public void onTabSelected(Tab tab, FragmentTransaction ft) {
        // 当选中的时候做一些事情
        if (tab.getPosition() == 0) {
            // Position 0 is the first tab added in onCreate. Returning to it rebuilds the city
            // list and reapplies the current download state to the existing search results,
            // without searching again.
            if (searchResults != null) {
                refreshCityLists();
                for (SearchRecordItem item : searchResults) {
                    item.applyUpdate(findUpdateElement(item.record.cityID));
                }
                searchAdapter.notifyDataSetChanged();
            }
            onlinePanel.setVisibility(View.VISIBLE);
            downloadPanel.setVisibility(View.GONE);
        } else {
            // Second tab: the keyboard opened for the search box is closed and the download list
            // is reloaded.
            hideKeyboard();
            downloadAdapter.reload();
            onlinePanel.setVisibility(View.GONE);
            downloadPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabUnselected(Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(Tab tab, FragmentTransaction ft) {
        // 二次选择同一个标签
    }

    public void startDownload(int cityid) {
        // The download list is reloaded right after starting so that it reflects the new download.
        offlineMap.start(cityid);
        downloadAdapter.reload();
        hideKeyboard();
    }

    public void pauseDownload(int cityid) {
        // A cityid of -1 is ignored.
        if (cityid != -1) offlineMap.pause(cityid);
    }

    // 单位：KB，MB
    public String formatSize(int size) {
        // Sizes are in bytes. Below 1048576 they show whole kilobytes by integer division: 524288
        // gives 512K, and anything under 1024 gives 0K. Larger sizes show megabytes with one
        // decimal: 1572864 gives 1.5M.
        if (size < 1024 * 1024) {
            return String.format("%dK", size / 1024);
        } else {
            return String.format("%.1fM", size / (1024.0 * 1024));
        }
    }

    // 根据屏幕状态设置条目的左右边距
    void applyItemMargins(DownloadItemHolder holder) {
        // The margins are raw pixels, 25 in landscape and 7 in portrait, written back with
        // setLayoutParams so the row is laid out again. contentView's params must be
        // LinearLayout.LayoutParams, or the cast throws.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentView.getLayoutParams();
        int margin;
        if (isLandscape()) {
            margin = 25;
        } else {
            margin = 7;
        }
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        holder.contentView.setLayoutParams(layoutParams);
    }

}
