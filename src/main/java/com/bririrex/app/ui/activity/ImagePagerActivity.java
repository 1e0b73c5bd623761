package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.media.cache.MediaCacheManager;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

/**
 * Full-screen viewer of local photos (extras "imgs_extr" String[], "img_pos", optional "from_page").
 * A tap toggles the controls, which hide again by themselves after a few seconds; the bottom bar
 * deletes the current photo or toggles its favourite flag.
 */
public class ImagePagerActivity extends AbsActionbarActivity implements View.OnClickListener {
    /** Controls hide this long after they were last shown. */
    private static final long HIDE_DELAY = 4000L;

    MediaCacheManager cacheManager;
    String[] imageUrls;
    ViewPager viewPager;
    View currentPageView;
    DisplayMetrics displayMetrics;
    /** Opened from the collection page: deleting there also takes the photo out of the favourites. */
    boolean fromOtherPage;
    boolean controlsShown = true;
    /** Last system UI visibility flags seen by the listener. */
    int lastPosition = -1;
    View.OnClickListener clickListener = new ImagePagerClickListener2(this);

    private View bottomBar;
    private ImageView faveButton;
    private final WeakHandler<ImagePagerActivity> handler = new ImagePagerHandler(this, this);
    private final Runnable hideTask = new ImagePagerHideTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        cacheManager = SdkManager.getInstance().bizManager;
        displayMetrics = getResources().getDisplayMetrics();

        Intent intent = getIntent();
        imageUrls = intent.getStringArrayExtra("imgs_extr");
        if (imageUrls == null) {
            imageUrls = new String[0];
        }
        int position = intent.getIntExtra("img_pos", 0);
        fromOtherPage = intent.getStringExtra("from_page") != null;

        bottomBar = findViewById(R.id.media_bottom_bar);
        findViewById(R.id.player_delete_btn).setOnClickListener(this);
        faveButton = (ImageView) findViewById(R.id.player_fave_btn);
        faveButton.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new ImagePagerAdapter(this));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new ImagePagerSystemUiListener(this));
        setCurrentPage(position);
        scheduleHideControls();
    }

    @Override
    protected void onDestroy() {
        cancelHideControls();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_delete_btn: {
                if (imageUrls.length == 0) {
                    return;
                }
                MessageCancelDialog dialog = DialogFactory.createCancelDialog(this, getString(R.string.delete_tip));
                dialog.setActionClickListener(new ImagePagerDeleteListener(this, dialog));
                dialog.show();
                break;
            }
            case R.id.player_fave_btn:
                toggleFavorite();
                break;
            default:
                break;
        }
        cancelHideControls();
        scheduleHideControls();
    }

    void setCurrentPage(int position) {
        if (position < 0) {
            position = 0;
        }
        viewPager.setCurrentItem(position, false);
        updateTitle();
    }

    private void updateTitle() {
        if (getSupportActionBar() != null && imageUrls.length > 0) {
            getSupportActionBar().setTitle((viewPager.getCurrentItem() + 1) + "/" + imageUrls.length);
        }
        updateFaveIcon();
    }

    private PhotoItem currentRecord() {
        if (imageUrls.length == 0) {
            return null;
        }
        return cacheManager.imageDb.findByPath(imageUrls[viewPager.getCurrentItem()]);
    }

    private void updateFaveIcon() {
        PhotoItem record = currentRecord();
        faveButton.setImageResource(record != null && record.isFave ? R.drawable.res_fav_on_btn : R.drawable.res_fav_off_btn);
    }

    /** Flips the favourite flag of the photo on screen. */
    void toggleFavorite() {
        PhotoItem record = currentRecord();
        if (record == null) {
            return;
        }
        cacheManager.setImageHidden(record.localPath, !record.isFave);
        updateFaveIcon();
    }

    void toggleControls() {
        cancelHideControls();
        if (controlsShown) {
            setControlsVisible(true, true);
        } else {
            setControlsVisible(false, true);
            scheduleHideControls();
        }
    }

    /**
     * @param hide true hides the action bar, the bottom bar and the status bar; false shows them.
     */
    void setControlsVisible(boolean hide, boolean animate) {
        controlsShown = !hide;
        View decor = getWindow().getDecorView();
        if (hide) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            bottomBar.setVisibility(View.GONE);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }
            bottomBar.setVisibility(View.VISIBLE);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    void scheduleHideControls() {
        handler.postDelayed(hideTask, HIDE_DELAY);
    }

    void cancelHideControls() {
        handler.removeCallbacks(hideTask);
    }

    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }
}
