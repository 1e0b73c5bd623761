package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.R;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.WeakHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses a place on a Baidu map: a marker moved by tapping the map, the address it resolves to,
 * and suggested addresses near it. Extras in and out: "dataAddrs" (template address),
 * "trafficAddr" (chosen suggestion), "dataCityCode", "dataLat", "dataLnt"; "fromReportEdit" marks
 * the exposure report editor as caller, where the address is resolved as soon as the marker
 * settles.
 */
public class LocationChooseActivity extends AbsActionbarActivity implements View.OnClickListener {
    Context context;
    BaiduMap baiduMap;
    Marker marker;
    View loadingView;
    LocationChooseAddressAdapter adapter;
    List<String> addressList = new ArrayList<String>();

    String address;
    String trafficAddr;
    int cityCode;
    double latitude;
    double longitude;
    boolean fromReportEdit;

    WeakHandler<LocationChooseActivity> delayHandler = new LocationChooseRefTask(this, this);
    /** Runs when the marker has stayed still for a moment. */
    Runnable settleRunnable = new LocationChooseDelayedLocate(this);

    private MapView mapView;
    private TextView addressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_choose);
        context = this;
        Intent intent = getIntent();
        fromReportEdit = intent.getBooleanExtra("fromReportEdit", false);
        address = intent.getStringExtra("dataAddrs");
        trafficAddr = intent.getStringExtra("trafficAddr");
        cityCode = intent.getIntExtra("dataCityCode", 0);
        latitude = intent.getDoubleExtra("dataLat", 0);
        longitude = intent.getDoubleExtra("dataLnt", 0);

        loadingView = findViewById(R.id.loading_progress);
        loadingView.setOnTouchListener(new LocationChooseNoTouchListener(this));
        addressText = (TextView) findViewById(R.id.location_address_text);
        findViewById(R.id.location_confirm_btn).setOnClickListener(this);
        findViewById(R.id.map_and_image_layout).setOnTouchListener(new LocationChooseTouchListener(this));

        mapView = (MapView) findViewById(R.id.location_map_view);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(new LocationChooseMapClickListener(this));

        ListView listView = (ListView) findViewById(R.id.addr_listview);
        adapter = new LocationChooseAddressAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LocationChooseItemClickListener(this));

        if (latitude != 0 || longitude != 0) {
            showPosition(new LatLng(latitude, longitude));
            if (address != null) {
                showAddress(new VLocationInfo(address));
            }
            requestAddress();
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            SystemUtils.executeTask(new LocationChooseInitTask(this));
        }
    }

    /** Moves (or places) the marker at {@code latLng} and centres the map there. */
    void showPosition(LatLng latLng) {
        if (marker == null) {
            ImageView icon = new ImageView(this);
            icon.setImageResource(R.drawable.location_choose_marker);
            marker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromView(icon)));
        } else {
            marker.setPosition(latLng);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        showInfoWindow();
    }

    /** Shows the current address above the marker. */
    void showInfoWindow() {
        if (marker == null) {
            return;
        }
        TextView view = (TextView) View.inflate(this, R.layout.location_info_window, null);
        view.setText(StringUtils.isEmpty(address) ? getString(R.string.location_current) : new VLocationInfo(address).getStreetAddress());
        baiduMap.showInfoWindow(new InfoWindow(view, marker.getPosition(), -60));
    }

    void showAddress(VLocationInfo info) {
        addressText.setText(info.getFullAddress());
        showInfoWindow();
    }

    /** Loads suggested addresses near the current one. */
    void requestAddress() {
        SystemUtils.executeTask(new LocationChooseSuggestTask(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.location_confirm_btn) {
            loadingView.setVisibility(View.VISIBLE);
            SystemUtils.executeTask(new LocationChooseLocateTask(this));
        }
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("dataAddrs", address);
        data.putExtra("trafficAddr", trafficAddr);
        data.putExtra("dataCityCode", cityCode);
        data.putExtra("dataLat", latitude);
        data.putExtra("dataLnt", longitude);
        setResult(address == null ? RESULT_CANCELED : RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        delayHandler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
        super.onDestroy();
    }
}
