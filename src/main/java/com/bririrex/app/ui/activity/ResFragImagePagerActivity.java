package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the photos of a post (extras "imgs_extr", "img_pos"); a photo from the server can
 * be saved to the phone album.
 */
public class ResFragImagePagerActivity extends AbsActionbarActivity {

    private final List<ResObj> images = new ArrayList<ResObj>();
    private ViewPager viewPager;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resfrag_image_pager);
        setHomeEnabled(true);
        ArrayList<ResObj> list = getIntent().getParcelableArrayListExtra("imgs_extr");
        if (list != null) {
            images.addAll(list);
        }
        indexText = (TextView) findViewById(R.id.index_text);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = getLayoutInflater().inflate(R.layout.resfrag_image_pager_item, container, false);
                PhotoView photoView = (PhotoView) page.findViewById(R.id.photo_view);
                photoView.enableZoom(true);
                ResObj obj = images.get(position);
                if (StringUtils.isEmpty(obj.remotePath)) {
                    photoView.setBitmap(ImageUtils.decodeSampledBitmap(obj.localPath, 1280, 1280));
                    page.findViewById(R.id.datapager_item_progress).setVisibility(View.GONE);
                } else {
                    VApplication.getInstance().imageLoader.get(obj.remotePath, new ImageLoadListener(
                            ResFragImagePagerActivity.this, photoView));
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                PhotoView photoView = (PhotoView) ((View) object).findViewById(R.id.photo_view);
                photoView.releaseResources();
                container.removeView((View) object);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bindIndex(position);
            }
        });
        int position = getIntent().getIntExtra("img_pos", 0);
        if (position < 0 || position >= images.size()) {
            position = 0;
        }
        viewPager.setCurrentItem(position);
        bindIndex(position);
    }

    private void bindIndex(int position) {
        indexText.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.images_pager, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem save = menu.findItem(R.id.action_save);
        if (save != null) {
            save.setVisible(!images.isEmpty()
                    && !StringUtils.isEmpty(images.get(viewPager.getCurrentItem()).remotePath));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_save: {
                String url = images.get(viewPager.getCurrentItem()).remotePath;
                VApplication.getInstance().imageLoader.get(url, new ImageSaveListener(this, url));
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }
}
