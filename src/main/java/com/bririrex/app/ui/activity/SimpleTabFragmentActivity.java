package com.bririrex.app.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bririrex.app.R;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.VideosFragment;
import com.bririrex.app.ui.fragment.ContactFramgent;

/**
 * Shows one page of the user center on its own: "fragmet_key" 0 the user's files (VideosFragment: AlbumFragment
 * only works inside MainActivity), 1 the messages.
 * With "fragmet_grivate" 1 the action bar offers a share button whose bottom menu opens the image,
 * video or exposure selection screens (SimpleTabClickListener).
 */
public class SimpleTabFragmentActivity extends AbsActionbarActivity {

    private static final int MENU_SHARE = 1;

    Context activityContext;
    PopupWindow popupMenu;
    private AbsFragment fragment;
    private boolean shareEnabled;

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.simple_tab_fragment_activity);
        int key = getIntent().getIntExtra("fragmet_key", 0);
        shareEnabled = getIntent().getIntExtra("fragmet_grivate", 0) == 1;
        if (key == 1) {
            getSupportActionBar().setTitle(R.string.simple_tab_messages);
            fragment = new ContactFramgent();
        } else {
            getSupportActionBar().setTitle(R.string.simple_tab_files);
            fragment = new VideosFragment();
        }
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.simple_tab_content, fragment);
            ft.commit();
        } else if (getSupportFragmentManager().findFragmentById(R.id.simple_tab_content) instanceof AbsFragment) {
            fragment = (AbsFragment) getSupportFragmentManager().findFragmentById(R.id.simple_tab_content);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (shareEnabled) {
            MenuItem item = menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, R.string.simple_tab_share);
            item.setIcon(R.drawable.comm_share_btn);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SHARE) {
            showShareMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
            return;
        }
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
        super.onDestroy();
    }

    /** The bottom share menu: pictures, videos, exposures. */
    void showShareMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        View content = LayoutInflater.from(this).inflate(R.layout.simple_tab_share_popup, null);
        SimpleTabClickListener listener = new SimpleTabClickListener(this);
        content.findViewById(R.id.share_imag_layout).setOnClickListener(listener);
        content.findViewById(R.id.share_video_layout).setOnClickListener(listener);
        content.findViewById(R.id.share_exposure_layout).setOnClickListener(listener);
        popupMenu = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupMenu.setBackgroundDrawable(new ColorDrawable(0));
        popupMenu.setOutsideTouchable(true);
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupMenu = null;
            }
        });
        popupMenu.showAtLocation((View) findViewById(R.id.simple_tab_content), Gravity.BOTTOM, 0, 0);
    }
}
