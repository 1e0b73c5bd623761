package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.callback.Callback;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TarUtils;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.UserNickNameFragment;
import com.bririrex.app.ui.fragment.UserSignatureFragment;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

import java.io.File;
import java.io.InputStream;

/**
 * A user's profile (extra "extra_user", else the signed-in user): avatar, nickname, signature,
 * sex, location and the number of shares. The signed-in user can change them, open their points
 * and sign out.
 */
public class UserInfoActivity extends AbsActionbarActivity implements View.OnClickListener {

    User user;
    boolean isSelf;
    int shareCount = 0;
    String[] sexOptions;
    LoadingDialog progressDialog;
    Callback userListener = new UserInfoCallback(this);

    private CircleNetworkImageView avatarView;
    private EmojiconTextView nickNameView;
    private EmojiconTextView signatureView;
    TextView sexView;
    TextView locationView;
    TextView bottomTextView;
    View arrowView;
    private View fragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        getSupportActionBar().setTitle(R.string.mine_information);
        setHomeEnabled(true);
        sexOptions = new String[]{getString(R.string.user_sex_unknow), getString(R.string.user_sex_male),
                getString(R.string.user_sex_female)};

        User me = SdkManager.getInstance().userManager.getCurrentUser();
        user = (User) getIntent().getParcelableExtra("extra_user");
        isSelf = user == null || (me != null && me.equals(user));
        if (user == null) {
            user = me;
        }
        if (user == null) {
            finish();
            return;
        }

        avatarView = (CircleNetworkImageView) findViewById(R.id.avatar_view);
        avatarView.setDefaultImageResId(R.drawable.vod_user_icn_default);
        nickNameView = (EmojiconTextView) findViewById(R.id.nick_name);
        signatureView = (EmojiconTextView) findViewById(R.id.signature_text);
        sexView = (TextView) findViewById(R.id.sex_text);
        locationView = (TextView) findViewById(R.id.location_text);
        bottomTextView = (TextView) findViewById(R.id.share_count_text);
        arrowView = findViewById(R.id.share_arrow);
        fragmentContainer = findViewById(R.id.fragment_container);
        View logout = findViewById(R.id.logout_btn);
        View points = findViewById(R.id.user_point_layout);

        findViewById(R.id.avatar_layout).setOnClickListener(this);
        findViewById(R.id.share_layout).setOnClickListener(this);
        if (isSelf) {
            findViewById(R.id.nick_layout).setOnClickListener(this);
            findViewById(R.id.signature_layout).setOnClickListener(this);
            findViewById(R.id.sex_layout).setOnClickListener(this);
            findViewById(R.id.location_layout).setOnClickListener(this);
            logout.setOnClickListener(this);
            points.setOnClickListener(this);
        } else {
            logout.setVisibility(View.GONE);
            points.setVisibility(View.GONE);
        }
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Back from the nickname or signature page: show the profile with the new text.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    fragmentContainer.setVisibility(View.GONE);
                    getSupportActionBar().setTitle(R.string.mine_information);
                    refreshProfile();
                }
            }
        });
        refreshProfile();
        SystemUtils.executeTask(new UserCountTask(this));
    }

    final void refreshProfile() {
        if (isSelf && !StringUtils.isEmpty(user.localCoverPath) && new File(user.localCoverPath).exists()) {
            avatarView.setImageDrawable(Drawable.createFromPath(user.localCoverPath));
        } else {
            avatarView.setImageUrl(user.coverPath, VApplication.getInstance().imageLoader);
        }
        nickNameView.setString(TarUtils.escapeText(user.nickName == null ? "" : user.nickName));
        signatureView.setString(user.des == null ? "" : user.des);
        int sex = user.sex >= 0 && user.sex < sexOptions.length ? user.sex : 0;
        sexView.setText(sexOptions[sex]);
        ((TextView) findViewById(R.id.points_num)).setText(String.valueOf(user.points));
        locationView.setText(StringUtils.isEmpty(user.location) ? getString(R.string.pyq_blank_positon) : user.location);
    }

    private void showFragment(AbsFragment fragment) {
        fragmentContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_layout:
                if (isSelf) {
                    Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                    pick.setType("image/*");
                    startActivityForResult(pick, 1);
                } else {
                    Intent intent = new Intent(this, AvataActivity.class);
                    intent.putExtra("avata_remote", user.coverPath);
                    startActivity(intent);
                }
                break;
            case R.id.nick_layout:
                showFragment(new UserNickNameFragment(user));
                break;
            case R.id.signature_layout:
                showFragment(new UserSignatureFragment(user));
                break;
            case R.id.sex_layout:
                new AlertDialog.Builder(this).setTitle(R.string.user_title_set_sex)
                        .setItems(sexOptions, new SexDialogListener(this)).show();
                break;
            case R.id.location_layout:
                String[] options = {getString(R.string.location_current), getString(R.string.share_edit_location_delete)};
                new AlertDialog.Builder(this).setTitle(R.string.user_title_set_location)
                        .setItems(options, new LocationDialogListener(this)).show();
                break;
            case R.id.share_layout:
                if (shareCount > 0) {
                    Intent intent = new Intent(this, MineShareActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("extra_user", (Parcelable) user);
                    startActivity(intent);
                }
                break;
            case R.id.user_point_layout:
                startActivity(new Intent(this, UserPointActivity.class));
                break;
            case R.id.logout_btn:
                SystemUtils.executeTask(new UserLogoutTask(this));
                break;
            default:
                break;
        }
    }

    /**
     * The picked picture is scaled to at most 640 px, saved as the local cover and uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1 || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            Logger.error("UserInfoActivity", e);
        }
        if (bitmap == null) {
            return;
        }
        float scale = Math.min(1f, 640f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                    (int) (bitmap.getHeight() * scale), true);
        }
        String path = GlobalConfig.imgDir + "cover_" + System.currentTimeMillis() + ".jpg";
        new File(GlobalConfig.imgDir).mkdirs();
        if (ImageUtils.saveBitmapAsJpeg(bitmap, path)) {
            user.localCoverPath = path;
            refreshProfile();
            SystemUtils.executeTask(new CoverUploadTask(this));
        }
    }

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }
}
