package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the photos of a post (extras "imgs_extr", "img_pos" and the cache size).
 * A tap toggles the controls; they hide by themselves a few seconds after showing. Remote photos
 * can be saved to the phone album.
 */
public class OnroadImagesPagerActivity extends AbsActionbarActivity {

    List<ResObj> images = new ArrayList<ResObj>();
    View currentPrimaryView;
    boolean isFullScreen = false;
    int lastSystemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE;
    View.OnClickListener photoClickListener = new PagerClickListener(this);

    private ViewPager viewPager;
    private OnroadImagesPagerAdapter adapter;
    private View infoView;
    private TextView indexText;
    private TextView locationText;
    private int cacheWidth;
    private int cacheHeight;
    /** Only bitmaps decoded here from local files may be recycled; remote ones belong to the cache. */
    private boolean recycleBitmaps = true;
    private ActivityHandler handler;
    private Runnable hideRunnable = new ControlsToggleRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onroad_images_pager);
        setHomeEnabled(true);
        handler = new ActivityHandler(this, this);
        ArrayList<ResObj> list = getIntent().getParcelableArrayListExtra("imgs_extr");
        if (list != null) {
            images.addAll(list);
        }
        for (ResObj obj : images) {
            if (!StringUtils.isEmpty(obj.remotePath)) {
                recycleBitmaps = false;
            }
        }
        cacheWidth = getIntent().getIntExtra("extra_image_cache_width", 720);
        cacheHeight = getIntent().getIntExtra("extra_image_cache_height", 405);
        int position = getIntent().getIntExtra("img_pos", 0);

        infoView = findViewById(R.id.info_layout);
        indexText = (TextView) findViewById(R.id.index_text);
        locationText = (TextView) findViewById(R.id.location_text);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new OnroadImagesPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bindInfo(position);
            }
        });
        if (position < 0 || position >= images.size()) {
            position = 0;
        }
        viewPager.setCurrentItem(position);
        bindInfo(position);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener2(this));
        scheduleHideControls();
    }

    private void bindInfo(int position) {
        if (images.isEmpty()) {
            indexText.setText("");
            locationText.setText("");
            return;
        }
        indexText.setText((position + 1) + "/" + images.size());
        String location = images.get(position).location;
        if (StringUtils.isEmpty(location)) {
            location = images.get(position).getAddress();
        }
        locationText.setText(location == null ? "" : location);
        supportInvalidateOptionsMenu();
    }

    final void loadLocalImage(String path, PhotoView photoView) {
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, cacheWidth, cacheHeight);
        if (bitmap != null) {
            photoView.showBitmap(bitmap);
        }
    }

    final void loadRemoteImage(String url, PhotoView photoView) {
        String thumbUrl = ImageUrlUtils.buildThumbnailUrl(url, cacheWidth, cacheHeight);
        VApplication.getInstance().imageLoader.get(thumbUrl, new PhotoImageListener(this, photoView));
    }

    final boolean shouldRecycleBitmap() {
        return recycleBitmaps;
    }

    final void onPageClick() {
        toggleControls(!isFullScreen, false);
    }

    /**
     * hide: true hides the action bar, the info bar and the system bars. fromTimer marks a hide
     * from the countdown, which does nothing once the user has already hidden them.
     */
    final void toggleControls(boolean hide, boolean fromTimer) {
        handler.removeCallbacks(hideRunnable);
        if (fromTimer && isFullScreen) {
            return;
        }
        isFullScreen = hide;
        if (hide) {
            getSupportActionBar().hide();
            infoView.setVisibility(View.GONE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            showControls();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            scheduleHideControls();
        }
    }

    final void showControls() {
        getSupportActionBar().show();
        infoView.setVisibility(View.VISIBLE);
    }

    final void scheduleHideControls() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.images_pager, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only photos on the server can be saved; local ones are on the phone already.
        MenuItem save = menu.findItem(R.id.action_save);
        if (save != null) {
            int position = viewPager == null ? 0 : viewPager.getCurrentItem();
            save.setVisible(!images.isEmpty() && !StringUtils.isEmpty(images.get(position).remotePath));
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
                VApplication.getInstance().imageLoader.get(url, new ImageDownloadListener(this, url));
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

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(hideRunnable);
        super.onDestroy();
    }
}
