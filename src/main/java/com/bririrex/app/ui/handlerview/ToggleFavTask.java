/*
 * Toggles the like state of one frag off the UI thread. toggleFav checks the frag is still
 * available, then removes or adds the favorite depending on favByMe; applyResult updates the
 * Resfrag and, if the holder still shows it, the row. Unlike ToggleEnshrineTask it works in both
 * directions and sets no loading flag.
 */
package com.bririrex.app.ui.handlerview;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.ui.connect.ToastUtil;

class ToggleFavTask extends AsyncTask {

    final Resfrag resfrag;
    final ItemViewHolder holder;
    final OnRoadCategoryView view;
    final int position;

    ToggleFavTask(OnRoadCategoryView view, Resfrag resfrag, ItemViewHolder holder, int position) {
        this.view = view;
        this.resfrag = resfrag;
        this.holder = holder;
        this.position = position;
    }

    protected Integer toggleFav(Object... params) {

        if (!SdkManager.getInstance().userManager.paiyouqManager.resfragApi.isFragAvailable(this.resfrag.id)) {
            // the frag no longer exists
            return 196609;
        }

        if (this.resfrag.favByMe) {
            return SdkManager.getInstance().userManager.paiyouqManager.favorite((ResFav) null, false, this.resfrag.id);
        } else {
            ResFav fav = new ResFav();
            fav.fragId = this.resfrag.id;
            return SdkManager.getInstance().userManager.paiyouqManager.favorite(fav, true, this.resfrag.id);
        }
    }

    protected void applyResult(Integer result) {
        // On 0 the count follows the flip: favCount 3 with favByMe true becomes 2 with the plain
        // icon, and the reverse case adds one.
        if (result.intValue() == 0) {
            if (this.resfrag.favByMe) {
                this.resfrag.favCount -= 1;
            } else {
                this.resfrag.favCount += 1;
            }
            this.resfrag.favByMe = !this.resfrag.favByMe;

            // Skips the views when the row was recycled for another position; getView reads the
            // updated Resfrag when that item is bound again.
            if (this.holder.position == this.position) {
                this.holder.favCountText.setText("" + this.resfrag.favCount);
                if (this.resfrag.favByMe) {
                    this.holder.favIcon.setImageResource(R.drawable.home_btn_dig_selected);
                } else {
                    this.holder.favIcon.setImageResource(R.drawable.home_btn_dig);
                }
            }
        } else if (result.intValue() == 196609) {
            view.adapter.notifyDataSetInvalidated();
            view.resfrags.remove(this.resfrag);
            view.adapter.notifyDataSetChanged();
            ToastUtil.showLong(R.string.interact_radio_no_user);
        } else {
            ToastUtil.makeToast(view.getActivity(), R.string.xlistview_footer_error, Toast.LENGTH_LONG).dismiss();
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return toggleFav(params);
    }

    @Override
    protected void onPostExecute(Object object) {
        applyResult((Integer) object);
    }
}
