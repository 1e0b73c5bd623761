package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.sdk.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks recorded on this phone, each with its map, figures and buttons to collect, edit into
 * a share, or delete it; a tap opens the track's detail.
 */
public class TracesActivity extends AbsActionbarActivity {

    List<Resfrag> traces = new ArrayList<Resfrag>();
    List<MapView> mapViews = new ArrayList<MapView>();
    TraceAdapter adapter;
    TraceClickListener clickListener = new TraceClickListener(this);
    PaiyouqManager resfragService;
    View progressView;
    int cacheWidth;
    int cacheHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traces);
        getSupportActionBar().setTitle(R.string.activity_title_drive_trace);
        setHomeEnabled(true);
        resfragService = PaiyouqManager.getInstance(this);
        progressView = findViewById(R.id.progress_view);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setEmptyView(findViewById(R.id.empty_view));
        adapter = new TraceAdapter(this);
        listView.setAdapter(adapter);
        SystemUtils.executeTask(new TraceLoadTask(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A track opened from here may have been edited or deleted.
        if (requestCode == 5) {
            SystemUtils.executeTask(new TraceLoadTask(this));
        }
    }

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (MapView mapView : mapViews) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (MapView mapView : mapViews) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (MapView mapView : mapViews) {
            mapView.onDestroy();
        }
        mapViews.clear();
    }
}
