package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Report a post (extra "key_story_id"): pick one reason from the list and submit it.
 */
public class OnRoadReportActivity extends AbsActionbarActivity {

    long storyId;
    List<ReportItem> items = new ArrayList<ReportItem>();
    ReportItem selectedItem;
    ReportItemHolder selectedHolder;
    private ReportItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onroad_report);
        getSupportActionBar().setTitle(R.string.activity_title_report_reason);
        setHomeEnabled(true);
        storyId = getIntent().getLongExtra("key_story_id", -1);

        // The reasons come from the string array; the server takes the reason's 1-based priority.
        String[] reasons = getResources().getStringArray(R.array.report_reasons);
        for (int i = 0; i < reasons.length; i++) {
            ReportItem item = new ReportItem(this);
            item.title = reasons[i];
            item.priority = i + 1;
            item.sortOrder = reasons.length - i;
            items.add(item);
        }
        Collections.sort(items);

        ListView listView = (ListView) findViewById(R.id.list_view);
        adapter = new ReportItemAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ReportItemClickListener(this));
    }

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.onroad_report, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_submit:
                if (selectedItem == null) {
                    ToastUtil.showShort(R.string.onroad_msg_report_reason);
                } else {
                    SystemUtils.executeTask(new ReportSubmitTask(this));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
