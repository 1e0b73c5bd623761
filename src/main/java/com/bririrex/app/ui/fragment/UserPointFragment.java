/*
 * Shows a points page with a progress wheel that starts at zero. The points_update menu item
 * starts a PointRequestTask on SystemUtils' executor. Each onResume sends message 0x01 through the
 * weak handler. onDestroy cancels the timer, if one is set, before cancelling the handler's
 * pending messages.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.CancelableTimer;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;
import com.bririrex.app.ui.widget.progresswheel.ProgressWheel;

public class UserPointFragment extends AbsFragment {
      private ProgressWheel progressWheel;
      private CancelableTimer timer;
      LoadingDialog loadingDialog;
      protected WeakHandler<UserPointFragment> handler;
      User user;
      
      /**
       * Each tap on points_update starts a new PointRequestTask bound to this fragment; no loading
       * flag is checked here.
       */
      private void requestPoints(){
          SystemUtils.executeTask(new PointRequestTask(UserPointFragment.this));
      }
      
    @Override
    protected String getTitle() {
        return loadString(R.string.user_points_info_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_point, null);
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
        // The wheel is reset to zero each time the view is created, not only the first time.
        progressWheel.setProgress(0);
        return rootView;
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so returning to this page re-runs whatever the handler does for
        // 0x01.
        handler.sendEmptyMessage(0x01);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the handler is cleared so no tick can reach a cleared
        // handler.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        // Runs after the timer block whether or not a timer was set.
        handler.cancelPending();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean handled=true;
        switch (item.getItemId()) {
            case R.id.points_update:
                requestPoints();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.menu_point_update, menu);
    }

}
