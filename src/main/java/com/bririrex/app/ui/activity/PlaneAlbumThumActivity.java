package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.fragment.PlaneAlbumFragment;
import com.bririrex.app.ui.fragment.PlaneAlbumFragment2;

/**
 * 飞机相册: 两页, 飞机上的文件 (PlaneAlbumFragment) 和待下载文件 (PlaneAlbumFragment2)
 */
public class PlaneAlbumThumActivity extends AbsActionbarActivity {

    /** 下载页显示底栏时显示的内容区 */
    public View contentWidth;
    /** 选择模式下的全选按钮 */
    public View selectAllView;

    private PlaneAlbumFragment albumFragment;
    private PlaneAlbumFragment2 downloadFragment;
    private TextView albumTab;
    private TextView downloadTab;
    private boolean allSelected = false;

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plane_album_thum_activity);
        String title = getIntent().getStringExtra("title_key");
        getSupportActionBar().setTitle(StringUtils.isEmpty(title) ? getString(R.string.plane_album_title) : title);

        contentWidth = findViewById(R.id.plane_album_content_layout);
        contentWidth.setVisibility(View.GONE);
        selectAllView = findViewById(R.id.plane_album_select_all);
        selectAllView.setVisibility(View.GONE);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allSelected = !allSelected;
                selectAllView.setBackgroundResource(allSelected ? R.drawable.round_checked : R.drawable.round_unchecked);
                albumFragment.selectAll(allSelected);
            }
        });

        albumFragment = new PlaneAlbumFragment();
        downloadFragment = new PlaneAlbumFragment2();
        albumTab = (TextView) findViewById(R.id.plane_album_tab_files);
        downloadTab = (TextView) findViewById(R.id.plane_album_tab_download);
        albumTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(0);
            }
        });
        downloadTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(1);
            }
        });
        showPage(0);
    }

    private void showPage(int index) {
        Fragment fragment = index == 0 ? albumFragment : downloadFragment;
        getFragmentManager().beginTransaction()
                .replace(R.id.plane_album_container, fragment).commitAllowingStateLoss();
        albumTab.setSelected(index == 0);
        downloadTab.setSelected(index == 1);
        selectAllView.setVisibility(View.GONE);
        allSelected = false;
    }
}
