package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.share.cache.ShareManager;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.InputCancelDialog;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;

/**
 * Full-screen pager over the photos of the share being composed (ShareManager's list; extras
 * "start_position", "select_max_num"): each photo can get a description and a filter
 * (ImgFilterActivity) and, when the share picks a subset, be ticked in or out. A tap hides or
 * shows the bars; they hide by themselves after a few seconds.
 */
public class ImagePagerSelectActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final long HIDE_DELAY = 4000L;

    List<ResObj> allResList;
    ResObj currentRes;
    View currentPage;
    DisplayMetrics displayMetrics;
    /** Pages whose image could not be decoded. */
    HashSet<Integer> selectedIndexes = new HashSet<Integer>();
    View.OnClickListener clickListener = new ImagePagerSelectClickListener(this);
    InputCancelDialog descDialog;
    View bottomPanel;
    RelativeLayout.LayoutParams bottomPanelParams;
    /** How far the bottom panel slides out when the bars hide. */
    int slideDistance;
    boolean uiHidden;
    /** The slide animation has ended and the panel sits at its final place. */
    boolean needRestoreUi;
    /** Last system UI visibility flags seen by the listener. */
    int pendingIndex = -1;

    private ShareManager shareManager;
    private ViewPager viewPager;
    private TextView counterText;
    private TextView descText;
    private ImageView checkView;
    private int maxSelect;
    private final WeakHandler<ImagePagerSelectActivity> handler = new ImagePagerSelectHandler(this, this);
    private final Runnable hideTask = new ImagePagerSelectHideTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager_select);
        shareManager = ShareManager.getInstance();
        allResList = shareManager.resObjs;
        maxSelect = getIntent().getIntExtra("select_max_num", 9);
        int start = getIntent().getIntExtra("start_position", 0);
        displayMetrics = getResources().getDisplayMetrics();

        bottomPanel = findViewById(R.id.bottom_layout);
        bottomPanelParams = (RelativeLayout.LayoutParams) bottomPanel.getLayoutParams();
        slideDistance = -getResources().getDimensionPixelSize(R.dimen.image_pager_select_panel_height);
        counterText = (TextView) findViewById(R.id.counter);
        descText = (TextView) findViewById(R.id.desc_text);
        checkView = (ImageView) findViewById(R.id.selectimg_check);
        descText.setOnClickListener(this);
        checkView.setOnClickListener(this);
        findViewById(R.id.file_filter_btn_lay).setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new ImagePagerAdapter2(this));
        viewPager.setOnPageChangeListener(new ImagePagerSelectPageListener(this));
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new ImagePagerSelectSystemUiListener(this));
        if (allResList.isEmpty()) {
            finish();
            return;
        }
        if (start < 0 || start >= allResList.size()) {
            start = 0;
        }
        viewPager.setCurrentItem(start, false);
        currentRes = allResList.get(start);
        updateCounter();
        refreshUi();
        scheduleAutoHide();
    }

    void updateCounter() {
        counterText.setText((viewPager.getCurrentItem() + 1) + "/" + allResList.size());
    }

    void updateDescText() {
        if (currentRes == null || StringUtils.isEmpty(currentRes.des)) {
            descText.setText(R.string.image_pager_select_desc_hint);
        } else {
            descText.setText(currentRes.des);
        }
    }

    /** Shows the current photo's description and tick. */
    void refreshUi() {
        updateDescText();
        checkView.setVisibility(shareManager.selectMode ? View.VISIBLE : View.GONE);
        checkView.setImageResource(shareManager.isSelected(currentRes) ? R.drawable.ic_select_yes : R.drawable.ic_select_no);
    }

    void toggleUi() {
        cancelAutoHide();
        setUiHidden(!uiHidden, true);
        if (!uiHidden) {
            scheduleAutoHide();
        }
    }

    void setUiHidden(boolean hidden, boolean animate) {
        uiHidden = hidden;
        needRestoreUi = false;
        View decor = getWindow().getDecorView();
        if (hidden) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        int height = bottomPanel.getHeight() > 0 ? bottomPanel.getHeight() : -slideDistance;
        Animation animation = hidden ? new TranslateAnimation(0, 0, 0, height) : new TranslateAnimation(0, 0, height, 0);
        animation.setDuration(animate ? 250 : 0);
        animation.setAnimationListener(hidden ? new ImagePagerSelectSlideOutListener(this)
                : new ImagePagerSelectSlideInListener(this));
        bottomPanel.startAnimation(animation);
    }

    void scheduleAutoHide() {
        handler.postDelayed(hideTask, HIDE_DELAY);
    }

    void cancelAutoHide() {
        handler.removeCallbacks(hideTask);
    }

    @Override
    public void onClick(View v) {
        cancelAutoHide();
        switch (v.getId()) {
            case R.id.desc_text:
                descDialog = DialogFactory.createInputCancelDialog(this, currentRes.des == null ? "" : currentRes.des);
                descDialog.setActionClickListener(new ImagePagerSelectConfirmListener(this));
                descDialog.show();
                break;
            case R.id.selectimg_check:
                if (!shareManager.toggleSelection(currentRes)) {
                    ToastUtil.showShort(MessageFormat.format(getString(R.string.share_decor_toast_photo_notice), maxSelect));
                }
                refreshUi();
                break;
            case R.id.file_filter_btn_lay:
                startActivityForResult(new Intent(this, ImgFilterActivity.class).putExtra("img_url", currentRes.localPath), 1);
                break;
            default:
                break;
        }
        scheduleAutoHide();
    }

    /** The filter screen's saved photo takes the shown photo's place in the share. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getStringExtra("img_url") != null) {
            currentRes.localPath = data.getStringExtra("img_url");
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        cancelAutoHide();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
