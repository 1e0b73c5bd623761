/*
 * Adds the bound frag to the user's collection off the UI thread, then updates the Resfrag and, if
 * the row still shows it, the row. doInBackground runs toggleEnshrine, which checks the frag is
 * still available and sends the request only when enshrineByMe is false. onPostExecute hands the
 * Integer result to applyResult. The category view's loading flag stays set from the start of the
 * background work until the result is applied.
 */
package com.bririrex.app.ui.handlerview;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResEnshrine;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.ui.connect.ToastUtil;

class ToggleEnshrineTask extends AsyncTask {

    final Resfrag resfrag;
    final ItemViewHolder holder;
    final OnRoadCategoryView view;
    final int position;
    /**
     * Returned instead of sending a request when the frag is already enshrined; applyResult then
     * only shows the collected toast.
     */
    int alreadyCode = 618;

    ToggleEnshrineTask(OnRoadCategoryView view, Resfrag resfrag, ItemViewHolder holder, int position) {
        this.view = view;
        this.resfrag = resfrag;
        this.holder = holder;
        this.position = position;
    }

    protected Integer toggleEnshrine(Object... params) {
        // Set here on the worker thread. It is cleared in applyResult.
        view.loading = true;
        if (!SdkManager.getInstance().userManager.paiyouqManager.resfragApi.isFragAvailable(this.resfrag.id)) {
            // the frag no longer exists
            return 196609;
        }

        if (this.resfrag.enshrineByMe) {
            return alreadyCode;
        } else {
            ResEnshrine enshrine = new ResEnshrine();
            enshrine.fragId = this.resfrag.id;
            return SdkManager.getInstance().userManager.paiyouqManager.enshrine(enshrine, true, this.resfrag.id);
        }
    }

    protected void applyResult(Integer result) {
        if(alreadyCode == result.intValue()) {
            ToastUtil.showShort(R.string.is_enshrine);
            view.loading = false;
        } else {
            // 0 means the request succeeded, and the count moves one step in the direction of the
            // flip. For example, an uncollected frag with count 4 becomes 5, collected, with the
            // selected icon.
            if (result.intValue() == 0) {
                if (this.resfrag.enshrineByMe) {
                    this.resfrag.enshrineCount -= 1;
                } else {
                    this.resfrag.enshrineCount += 1;
                    ToastUtil.showShort(R.string.is_enshrine);
                }
                this.resfrag.enshrineByMe = !this.resfrag.enshrineByMe;

                // Views are updated only if the holder still shows this position; a recycled row
                // is left alone, and the changed Resfrag appears on its next bind.
                if (this.holder.position == this.position) {
                    this.holder.enshrineCountText.setText("" + this.resfrag.enshrineCount);
                    if (this.resfrag.enshrineByMe) {
                        this.holder.enshrineIcon.setImageResource(R.drawable.home_btn_collect_selected);
                    } else {
                        this.holder.enshrineIcon.setImageResource(R.drawable.home_btn_collect);
                    }
                }
            } else if (result.intValue() == 196609) {
                // For the not-available code, the frag is dropped from resfrags between the
                // invalidate and change notifications, so the list redraws without it.
                view.adapter.notifyDataSetInvalidated();
                view.resfrags.remove(this.resfrag);
                view.adapter.notifyDataSetChanged();
                ToastUtil.showLong(R.string.interact_radio_no_user);
            } else {
                ToastUtil.makeToast(this.view.getActivity(), R.string.xlistview_footer_error, Toast.LENGTH_LONG).dismiss();
            }
            view.loading = false;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return toggleEnshrine(params);
    }

    @Override
    protected void onPostExecute(Object object) {
         applyResult((Integer) object);
    }
}
