/*
 * Shows the user's profile tab: avatar, nickname, local trace count and menu entries that open
 * other screens. Views are looked up once in onCreateView. refreshUserInfo then repaints them from
 * the SDK user manager and the local trace count whenever the fragment resumes, the tab becomes
 * visible or a user-manager message arrives. onMessage reposts every view update to the
 * application's main handler. The traceCount and shareCount fields gate the traces and share menu
 * entries, and the listeners added in onCreateView are removed in onDestroy.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.listener.ConfigListener;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.network.WifiCallback;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.LogonActivity;
import com.bririrex.app.ui.activity.MineCollectActivity;
import com.bririrex.app.ui.activity.MineShareActivity;
import com.bririrex.app.ui.activity.SlideSettingActivity;
import com.bririrex.app.ui.activity.TracesActivity;
import com.bririrex.app.ui.activity.UserInfoActivity;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.handlerview.UpgradeHandler;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

import java.io.File;

/**
 * 类描述：我的
 * 
 */
public class MineFragment extends AbsTabFragment implements View.OnClickListener, ConfigListener, MessageListener {
    /**
     * Root of the inflated layout; findViewByIdSafe searches under it and returns null until
     * onCreateView sets it.
     */
    private View rootView;
    /**
     * contentContainer and guestContainer are swapped by onBackPressed: while content is visible,
     * a back press can tear it down and bring the guest view back.
     */
    private ViewGroup contentContainer;
    private View guestContainer;
    ImageView vipIconView;
    EmojiconTextView nickNameView;
    /**
     * Set by onMessage from the message payload; refreshUserInfo reads the user from the user
     * manager instead of this field.
     */
    User currentUser;
    private AbsFragment childFragment;
    CircleNetworkImageView avatarView;
    private PaiyouqManager paiyouqManager;
    private TextView msgCountView;
    private ImageView msgBadgeView;
    private ImageView settingsIcon;
    TextView loginHintView;
    
    private UpgradeHandler upgradeHandler;
    TextView versionView;

    private ActionBar actionBar2 = null;
    private boolean pendingPopBack = false;
    /**
     * Reset to 0 whenever no user is logged on; the share menu entry opens MineShareActivity only
     * while this is positive.
     */
    int shareCount = 0;

    private View findViewByIdSafe(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * Repaints the tab from current state and needs the views bound in onCreateView. The trace
     * count always comes from the local store, and the rest depends on logon state. Logged out, it
     * clears the nickname, shows a hint and hides the VIP icon, but may still show the cover of
     * whatever user object the manager returns. Logged in, it shows the nickname, starts a
     * MineCountLoadTask for that user in the background and loads the avatar.
     */
    private void refreshUserInfo() {
        // Cached for onClick: the traces menu opens only when this count is above zero.
        traceCount = paiyouqManager.countLocal();
        // A count of 0 hides the badge and shows the unlogin string in place of a number; a count
        // of 3 shows "3" with the badge visible.
        if (traceCount == 0) {
            msgCountView.setText(R.string.general_unlogin);
            msgBadgeView.setVisibility(View.INVISIBLE);
        } else {
            msgCountView.setText(String.valueOf(traceCount));
            msgBadgeView.setVisibility(View.VISIBLE);
        }

        User u = SdkManager.getInstance().userManager.getCurrentUser();
        if (!SdkManager.getInstance().userManager.isUserLogon()) {
            shareCount = 0;
            loginHintView.setText(R.string.general_unlogin);
            vipIconView.setVisibility(View.INVISIBLE);
            nickNameView.setString(null);
            nickNameView.setHint(loadString(R.string.touch_unlogin_button));
            // The manager can return a user object even when nobody is logged on, so its cover is
            // still shown if one is set; with no existing local file and no remote path the avatar
            // is left as it was.
            if (null != SdkManager.getInstance().userManager && null != u) {
              // A local cover file that still exists takes precedence; otherwise the remote cover
              // is loaded, with the placeholder shown until it arrives.
              if (!StringUtils.isEmpty(u.localCoverPath) && new File(u.localCoverPath).exists()) {
                  avatarView.setImageDrawable(Drawable.createFromPath(u.localCoverPath));
              } else if (!StringUtils.isEmpty(u.coverPath)) {
                  avatarView.setDefaultImageResId(R.drawable.default_photo);
                  avatarView.setImageUrl(u.coverPath, VApplication.getInstance().imageLoader);
              }
            }
        } else {
            // Logged on with a null user shows an empty nickname, starts no count task and leaves
            // the avatar unchanged.
            String nickname = u == null ? "" : u.nickName;

            nickNameView.setString(nickname);
            if (u != null) {
                // Runs off the main thread through SystemUtils; the task receives this fragment
                // and the user.
                SystemUtils.executeTask(new MineCountLoadTask(this, u));

                if (!StringUtils.isEmpty(u.localCoverPath) && new File(u.localCoverPath).exists()) {
                    avatarView.setImageDrawable(Drawable.createFromPath(u.localCoverPath));
                } else if (!StringUtils.isEmpty(u.coverPath)) {
                    avatarView.setDefaultImageResId(R.drawable.default_photo);
                    avatarView.setImageUrl(u.coverPath, VApplication.getInstance().imageLoader);
                }
            }
        }
    }

    /**
     * Set only by refreshUserInfo and 0 until the first refresh, so before then the traces menu
     * shows a toast instead of opening.
     */
    private int traceCount = 0;

    /**
     * When shown, repaints user info, resumes the upgrade handler and shows the sandbox view only
     * if GlobalConfig.sandboxEnabled; when hidden, pauses the upgrade handler. Relies on
     * onCreateView having set upgradeHandler and rootView.
     */
    @Override
    public void onTabVisibilityChanged(boolean visible) {
        if (visible) {
            refreshUserInfo();
            upgradeHandler.onResume();
            findViewByIdSafe(R.id.sandbox).setVisibility(GlobalConfig.sandboxEnabled ? View.VISIBLE : View.GONE);
        } else {
            upgradeHandler.onPause();
        }
    }
    
    
    @Override
    protected boolean shouldRefreshOnResume() {
      return false;
    }

    /**
     * Handles the three user-manager codes registered in onCreateView and always returns false,
     * ignoring other codes. Each update is posted to the main handler so that views are only
     * touched on the main thread, whatever thread delivers the message.
     */
    @Override
    public boolean onMessage(int what, final Object obj) {
        switch (what) {
            // Stores the payload as the current user, then repaints.
            case 655361:
                VApplication.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        currentUser = (User) obj;
                        refreshUserInfo();
                    }
                });
                break;
            // Clears the stored user, then repaints.
            case 655362:
                VApplication.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        currentUser = null;
                        refreshUserInfo();
                    }
                });
                break;
            // Swaps the avatar for the payload's cover file only if the payload is the same object
            // the manager holds as current user (reference comparison) and coverPath names an
            // existing file; otherwise nothing changes.
            case 655363:
                VApplication.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        User u = (User) obj;
                        if (u == SdkManager.getInstance().userManager.getCurrentUser() && !StringUtils.isEmpty(u.coverPath) && new File(u.coverPath).exists()) {
                            avatarView.setDefaultImageResId(R.drawable.default_photo);
                            avatarView.setImageDrawable(Drawable.createFromPath(u.coverPath));
                        }
                    }
                });
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected String getTitle() {
        return loadString(R.string.frame_main_tab_mine_title);
    }

    @Override
    public void onConfigSet(Device d) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Returns false while the content container is shown, after the child fragment consumes the
     * press or the back stack is popped. Otherwise it returns true after showing the action menu
     * and setting a fade-out transition. With content shown, more than one back-stack entry pops
     * one and keeps the content. One entry pops it and returns to the guest view, and zero entries
     * return to the guest view without popping.
     */
    public boolean onBackPressed(boolean userRequested) {
        if (contentContainer.getVisibility() == View.VISIBLE) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            int cnt = fm.getBackStackEntryCount();

            // A user-requested press skips the child's own handler and goes straight to the back
            // stack.
            if (childFragment != null && !userRequested && childFragment.onBackPressed()) {
                pendingPopBack = false;
            } else {
                if (cnt > 1) {
                    fm.popBackStack();
                } else {
                    // Last entry or none: pop if there is one, drop the child, and slide the guest
                    // view in while the content slides out.
                    if (cnt > 0) {
                        fm.popBackStack();
                    }
                    childFragment = null;
                    guestContainer.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in));
                    guestContainer.setVisibility(View.VISIBLE);
                    contentContainer.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out));
                    contentContainer.setVisibility(View.GONE);
                    hideActionMenu();
                }
                pendingPopBack = false;
            }
            return false;
        } else {
            showActionMenu();
            getActivity().overridePendingTransition(R.anim.nothing, R.anim.fade_out);
            pendingPopBack = false;
            return true;
        }
    }

    @Override
    public void onConfigClear(Device d) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Dispatches clicks for the views wired in onCreateView; traces and share open only when their
     * cached counts are positive, otherwise they show a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_user_info:
                // Checks the network (no callback) before leaving for the user or logon screen.
                SdkManager.getInstance().sessionManager.wifiController.checkNetwork((WifiCallback) null);
                // Logged on goes to UserInfoActivity after refreshing the nickname; otherwise it
                // goes to LogonActivity. SINGLE_TOP reuses an instance already on top instead of
                // stacking a second one.
                if (SdkManager.getInstance().userManager.isUserLogon()) {
                    User u = SdkManager.getInstance().userManager.getCurrentUser();
                    String nickname = u == null ? "" : u.nickName;
                    nickNameView.setString(nickname);
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    nickNameView.setHint(loadString(R.string.touch_unlogin_button));
                    Intent intent = new Intent(getActivity(), LogonActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;
            case R.id.menu_traces:
                if (traceCount > 0) {
                    Intent intent = new Intent(getActivity(), TracesActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    ToastUtil.showLong(R.string.general_not_trace);
                }
                break;
            case R.id.menu_collect:
                // Declared directly in the switch block, so the later cases reuse this variable
                // and assign it before use; moving this case below them or wrapping it in braces
                // breaks those cases.
                Intent intent = new Intent(getActivity(), MineCollectActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.menu_share:
                if (shareCount > 0) {
                    intent = new Intent(getActivity(), MineShareActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    ToastUtil.showLong(R.string.general_not_shared);
                }
                break;
            case R.id.menu_setting:
                intent = new Intent(getActivity(), SlideSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.act_white_set:
                // Forwards the current device to the host activity only when there is one and it
                // is connected; the host must be an AbsActionbarActivity or the cast fails.
                Device device = SdkManager.getInstance().dataManager.getCurrentDevice();
                if (device == null || !device.isConnected) {
                    ToastUtil.showShort(R.string.safe_connect_equater_first);
                } else {
                    ((AbsActionbarActivity)activity).onDataChanged(android.R.id.content, device);
                }
                break;
            case R.id.menu_help:
                // The help page address and title come from string resources and travel as the
                // web_url and title extras.
                intent = new Intent(getActivity(), WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("web_url", loadString(R.string.request_help_webpage));
                intent.putExtra("title", loadString(R.string.member_help));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Inflates without a parent, so the root gets its layout params from the container it is later
     * added to. Views and the upgrade handler are bound here before any refresh can run, and the
     * listeners registered here are removed in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.mine_fragment, null);
        contentContainer = (ViewGroup) findViewByIdSafe(R.id.frag_content);
        guestContainer = findViewByIdSafe(R.id.frag_guest);

        settingsIcon = (ImageView) findViewByIdSafe(R.id.setitng_view);
        findViewByIdSafe(R.id.menu_traces).setOnClickListener(this);
        findViewByIdSafe(R.id.menu_setting).setOnClickListener(this);
        findViewByIdSafe(R.id.act_white_set).setOnClickListener(this);
        findViewByIdSafe(R.id.menu_help).setOnClickListener(this);
        findViewByIdSafe(R.id.ln_user_info).setOnClickListener(this);
        findViewByIdSafe(R.id.menu_share).setOnClickListener(this);
        findViewByIdSafe(R.id.menu_collect).setOnClickListener(this);

        versionView = (TextView) findViewByIdSafe(R.id.version);

        upgradeHandler = new UpgradeHandler(getActivity(), findViewByIdSafe(R.id.upgrade_info));

        nickNameView = (EmojiconTextView) findViewByIdSafe(R.id.nickname);
        msgCountView = (TextView) findViewByIdSafe(R.id.msg_count);
        msgBadgeView = (ImageView) findViewByIdSafe(R.id.msg_badge);
        loginHintView = (TextView) findViewByIdSafe(R.id.tv_main_name);
        vipIconView = (ImageView) findViewByIdSafe(R.id.iv_vip);
        avatarView = (CircleNetworkImageView) findViewByIdSafe(R.id.head_image);

        paiyouqManager = PaiyouqManager.getInstance();
        currentUser = SdkManager.getInstance().userManager.getCurrentUser();

        // These three codes match the cases in onMessage; the data manager gets this fragment as a
        // ConfigListener.
        SdkManager.getInstance().userManager.addListener(655361, this);
        SdkManager.getInstance().userManager.addListener(655362, this);
        SdkManager.getInstance().userManager.addListener(655363, this);
        SdkManager.getInstance().dataManager.addListener((ConfigListener) this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        upgradeHandler.onDestroy();
        // Removes this fragment from all user-manager codes in one call and unregisters the config
        // listener.
        SdkManager.getInstance().userManager.removeListener(this);
        SdkManager.getInstance().dataManager.removeListener((ConfigListener) this);
    }

    @Override
    public void onPause() {
        super.onPause();
        upgradeHandler.onPause();
    }

    /**
     * Repaints on every resume, in addition to when the tab becomes visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        upgradeHandler.onResume();
    }
}
