/*
 * Fetches the user's share count in the background and shows it on the MineFragment header. The
 * count is written straight into the fragment's shareCount field; the returned Integer is always 0
 * and showCount does not use it. A zero count from the server also empties the cached share list,
 * and a failed request falls back to the size of that cached list.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.ui.imagecache.CacheManager;

import java.util.ArrayList;

class MineCountLoadTask extends AsyncTask<Object, Object, Object> {

    final MineFragment mineFragment;
    final User user;

    MineCountLoadTask(MineFragment fragment, User user) {
        super();
        mineFragment = fragment;
        this.user = user;
    }

    protected Integer loadCounts(Object... params) {
        try {
            mineFragment.shareCount = SdkManager.getInstance().userManager.paiyouqManager.resfragApi.getShareCount(user.id);
            // A zero count clears the cache, so a later failed request reads an empty list and
            // keeps 0.
            if (mineFragment.shareCount == 0) {
                CacheManager.getInstance().saveList("cache_obj_mine_share_activity", new ArrayList());
            }
        } catch (Exception e) {
            // fall back to the cached share list
            if (mineFragment.shareCount == 0) {
                // The fallback applies only while shareCount is still 0, so a count fetched
                // earlier is kept when the request fails.
                mineFragment.shareCount = CacheManager.getInstance().readList("cache_obj_mine_share_activity", Resfrag.class).size();
            }
        }
        return 0;
    }

    protected void showCount(Integer result) {
        // Example: a count of 7 shows "7" with the VIP icon visible. A count of 0 shows the
        // welcome text, with the icon hidden but still taking space.
        if(mineFragment.shareCount == 0) {
            mineFragment.loginHintView.setText(R.string.welcomeBack);
            mineFragment.vipIconView.setVisibility(View.INVISIBLE);
        } else {
            mineFragment.loginHintView.setText(String.valueOf(mineFragment.shareCount));
            mineFragment.vipIconView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadCounts(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showCount((Integer) result);
    }
}
