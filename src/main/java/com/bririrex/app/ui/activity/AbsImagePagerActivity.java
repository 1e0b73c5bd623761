package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * A full screen pager of images (one PhotoView a page). A tap on a photo toggles the controls (the
 * action bar and the status bar); they hide again by themselves a few seconds after they show.
 * Subclasses give the image urls and load each one into its PhotoView.
 */
public abstract class AbsImagePagerActivity extends AbsActionbarActivity {

    private static final long HIDE_DELAY = 3000;

    /** The urls (or local paths) of the pages. */
    protected List<String> imageUrls = new ArrayList<String>();
    /** The page shown now (set by the adapter). */
    View currentView;
    /** True while the controls are hidden. */
    boolean fullscreen = false;
    /** The last system ui visibility seen. */
    int lastPosition = -1;
    View.OnClickListener clickListener;

    protected ViewPager viewPager;
    protected AbsImagePagerAdapter adapter;
    protected PagerHandler handler;
    private final Runnable hideTask = new AbsImagePagerHideTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abs_image_pager_activity);
        handler = new PagerHandler(this, this);
        clickListener = new ImagePagerClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
        List<String> urls = loadImageUrls();
        if (urls != null) {
            imageUrls = urls;
        }
        adapter = new AbsImagePagerAdapter(this);
        viewPager.setAdapter(adapter);
        int position = getIntent().getIntExtra("position", 0);
        if (position > 0 && position < imageUrls.size()) {
            viewPager.setCurrentItem(position);
        }
        scheduleHide();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(hideTask);
        super.onDestroy();
    }

    /** The pages: by default the "extra" string array of the intent. */
    protected List<String> loadImageUrls() {
        List<String> urls = new ArrayList<String>();
        String[] extra = getIntent().getStringArrayExtra("extra");
        if (extra != null) {
            for (String url : extra) {
                urls.add(url);
            }
        }
        return urls;
    }

    /** Loads the image at url into the page's photo view. */
    protected abstract void bindPhoto(String url, PhotoView photoView);

    /** Whether a page's bitmap is recycled when the page goes away (false when bitmaps are cached). */
    protected boolean shouldRecycleBitmaps() {
        return true;
    }

    /** Shows the controls if hidden, hides them if shown. */
    void toggleControls() {
        setControlsVisible(!fullscreen, true);
    }

    /**
     * hide true: the action bar and status bar go away (full screen); false: they show, and hide
     * again after a while.
     */
    void setControlsVisible(boolean hide, boolean animate) {
        handler.removeCallbacks(hideTask);
        fullscreen = hide;
        if (hide) {
            hideActionBar();
            hideStatusBar();
        } else {
            if (getActionBar() != null) {
                getActionBar().show();
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            if (animate) {
                scheduleHide();
            }
        }
    }

    void scheduleHide() {
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, HIDE_DELAY);
    }

    void hideActionBar() {
        if (getActionBar() != null) {
            getActionBar().hide();
        }
    }

    @SuppressLint("InlinedApi")
    void hideStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 16) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
