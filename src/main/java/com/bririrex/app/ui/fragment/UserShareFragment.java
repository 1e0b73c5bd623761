/*
 * Shows the user's nickname and cover image at the top of a tab, with entries for the profile,
 * messages and file management. refreshUserInfo reads the user and logon state from the SDK each
 * time it runs: on resume and whenever the tab becomes visible. onCreateView registers this
 * fragment for three user-manager codes and onDestroy removes it. Each message becomes a runnable
 * posted to the application's main handler.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.network.WifiCallback;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.LogonActivity;
import com.bririrex.app.ui.activity.SimpleTabFragmentActivity;
import com.bririrex.app.ui.activity.UserInfoActivity;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

import java.io.File;

public class UserShareFragment extends AbsTabFragment implements View.OnClickListener, MessageListener {

    private View rootView;
    private ViewGroup headerContainer;
    private View placeholderView;
    EmojiconTextView nickNameView;
    CircleNetworkImageView coverImage;
    User user;

    /**
     * Returns null before rootView is inflated; the calls in onCreateView need every id to exist
     * in fragment_user_share, or setOnClickListener would throw.
     */
    private View findView(int resId) {
        return rootView == null ? null : rootView.findViewById(resId);
    }

    /**
     * Uses a fresh local user rather than the field set in onCreateView, so a change of user since
     * then is picked up.
     */
    private void refreshUserInfo() {
            User user = SdkManager.getInstance().userManager.getCurrentUser();
        if(SdkManager.getInstance().userManager.isUserLogon())
        {
            
            String userName = "";
            if (user != null) {
                userName = user.nickName;
            }
            nickNameView.setString(userName);
      // A local cover file wins when its path is set and the file exists. Otherwise a non-empty
      // coverPath only sets the default image resource. With neither, the image is left as it was.
      if (user !=null) {
              if (!StringUtils.isEmpty(user.localCoverPath) && new File(user.localCoverPath).exists()) {
                            coverImage.setImageDrawable(Drawable.createFromPath(user.localCoverPath));
                        }else if(!StringUtils.isEmpty(user.coverPath)){
                            coverImage.setDefaultImageResId(R.drawable.user_view_default);
                }
            }
            
        }
        else
        {
            // When logged out, the name text is cleared so the login prompt shows as a hint.
            nickNameView .setString(null);
            nickNameView.setHint(loadString(R.string.user_center_prompt));

            
            
            // The logged-out branch applies the same cover rule when a user object is still
            // returned.
            if(SdkManager.getInstance().userManager != null && user != null) {
                if(!StringUtils.isEmpty(user.localCoverPath) && new File(user.localCoverPath).exists()) {
                    coverImage.setImageDrawable(Drawable.createFromPath(user.localCoverPath));
                } else if(!StringUtils.isEmpty(user.coverPath)) {
                    coverImage.setDefaultImageResId(R.drawable.user_view_default);
                }
            }
            
        }
    }
    /**
     * Refreshes only when the tab becomes visible; hiding it changes nothing.
     */
    @Override
    public void onTabVisibilityChanged(boolean visible) {
        if (visible) {
            refreshUserInfo();
        }
    }
    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }
  
    /**
     * Handles the three codes registered in onCreateView and always returns false. 655362 posts a
     * runnable with no argument; 655361 and 655363 pass arg1 on to theirs.
     */
    @Override
    public boolean onMessage(int arg0, Object arg1) {
    switch (arg0) {
      case 655362:
        VApplication.getInstance().mainHandler.post(new ShareClearNameRunnable(UserShareFragment.this));
        break;
            case 655361:
                VApplication.getInstance().mainHandler.post(new ShareUserUpdateRunnable(UserShareFragment.this,arg1));
        break;
            case 655363:
                VApplication.getInstance().mainHandler.post(new ShareCoverRunnable(UserShareFragment.this,arg1));
        break;

        default:
        break;
      }
        return false;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_user_share, null);
        headerContainer = (ViewGroup) findView(R.id.header_container);
        placeholderView = findView(R.id.header_placeholder);
        findView(R.id.user_info_container).setOnClickListener(this);
        findView(R.id.messages).setOnClickListener(this);
        findView(R.id.file_manage).setOnClickListener(this);
        nickNameView = (EmojiconTextView) findView(R.id.user_nick_name);
        coverImage = (CircleNetworkImageView) findView(R.id.user_cover);
		// The three registrations run on every onCreateView; onDestroy is the only place here that
		// removes them.
		user = SdkManager.getInstance().userManager.getCurrentUser();
        SdkManager.getInstance().userManager.addListener(655361, this);
        SdkManager.getInstance().userManager.addListener(655362, this);
        SdkManager.getInstance().userManager.addListener(655363, this);
        return rootView;
    }
    
    @Override
    public void onClick(View v) {
        Intent loginIntent;
        switch (v.getId()) {
            case R.id.user_info_container:
        // Checks the network (no callback) before leaving for the profile or login screen.
        SdkManager.getInstance().sessionManager.wifiController.checkNetwork((WifiCallback) null);
        // Logged-in users go to UserInfoActivity; others go to LogonActivity. Both use SINGLE_TOP,
        // so an instance already on top is reused.
        if (SdkManager.getInstance().userManager.isUserLogon()) {
                    User user = SdkManager.getInstance().userManager.getCurrentUser();
                    String userName = "";
                    if (user != null) {
                        userName = user.nickName;
                    }
                    nickNameView .setString(userName);
                    // The name shown is refreshed from the current user before the profile screen
                    // opens.
                    loginIntent = new Intent(getActivity(), UserInfoActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(loginIntent);
        }else{
                
                nickNameView .setHint(loadString(R.string.user_center_prompt));

                    loginIntent = new Intent(getActivity(), LogonActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(loginIntent);
                }
                break;
            case R.id.file_manage:
                // file_manage and messages open the same activity with swapped extras: file_manage
                // sends fragmet_key 0 and fragmet_grivate 1, and messages sends 1 and 0. Both use
                // CLEAR_TOP.
                Intent intent = new Intent(getActivity(), SimpleTabFragmentActivity.class);
                    intent.putExtra("fragmet_key", 0);
                intent.putExtra("fragmet_grivate", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case R.id.messages:
                    Intent intent1 = new Intent(getActivity(), SimpleTabFragmentActivity.class);
                    intent1.putExtra("fragmet_key", 1);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.putExtra("fragmet_grivate", 0);
                    startActivity(intent1);
                    break;
                default:
                    break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SdkManager.getInstance().userManager.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }
}
