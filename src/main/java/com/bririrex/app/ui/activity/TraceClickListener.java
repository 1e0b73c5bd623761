/*
 * Dispatches clicks from trace rows by view id. Each clicked view carries the row's
 * TraceViewHolder as its tag, and the trace is looked up as traces.get(holder.position). A row
 * click opens OnroadDetailActivity. The enshrine button toggles the enshrine state, and the edit
 * button opens ShareEditActivity when sharing is possible. The delete button asks for confirmation
 * in a dialog whose confirm action is a DeleteConfirmListener.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.ShareManager;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class TraceClickListener
        implements View.OnClickListener {
    final TracesActivity activity;

    TraceClickListener(TracesActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_root: {
                TraceViewHolder holder = (TraceViewHolder) v.getTag();
                Resfrag resfrag = activity.traces.get(holder.position);
                Intent intent = new Intent(activity.getBaseContext(),
                        OnroadDetailActivity.class);
                // The detail screen gets the id, the whole Resfrag as a Parcelable, show mode 2
                // and the cached row size. It is started for a result with request code 5, and
                // SINGLE_TOP reuses an instance already on top.
                intent.putExtra("extra", resfrag.id);
                intent.putExtra("extra_resfrag", (Parcelable) resfrag);
                intent.putExtra("extra_showmode", 2);
                intent.putExtra("extra_res_cache_width", activity.cacheWidth);
                intent.putExtra("extra_res_cache_height", activity.cacheHeight);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivityForResult(intent,
                        5);
                break;
            }
            case R.id.btn_enshrine: {
                TraceViewHolder holder = (TraceViewHolder) v.getTag();
                Resfrag resfrag = activity.traces.get(holder.position);
                // The requested state is the opposite of isEnshrine(). isEnshrine() is then read
                // again, so the icon and enshrineByMe follow whatever state the service left.
                activity.resfragService.setEnshrine(resfrag, !resfrag.isEnshrine());
                if (resfrag.isEnshrine()) {
                    resfrag.enshrineByMe = true;
                    holder.enshrineIcon.setImageResource(2130839291);
                } else {
                    resfrag.enshrineByMe = false;
                    holder.enshrineIcon.setImageResource(2130839290);
                }
                break;
            }
            case R.id.btn_edit:
                // When canShare() is false, the click does nothing.
                if (ShareManager.canShare()) {
                    TraceViewHolder holder = (TraceViewHolder) v.getTag();
                    Resfrag editedTrace = activity.traces.get(holder.position);
                    Intent editIntent = new Intent(activity, ShareEditActivity.class);
                    editIntent.putExtra("extra_resfrag", (Parcelable) editedTrace);
                    activity.startActivity(editIntent);
                    Logger.debug("TracesActivity", "start to edit resfragment." + editedTrace.title);
                }
                break;
            case R.id.btn_delete:
            {
                final MessageCancelDialog dialog = DialogFactory.create(activity, activity.getString
                        (2131099764));
                // Only the holder is captured here; the trace itself is looked up when the dialog
                // is confirmed.
                final TraceViewHolder holder = (TraceViewHolder) v.getTag();

                dialog.setActionClickListener(new DeleteConfirmListener(this, dialog, holder));

                dialog.cancelable = true;
                dialog.show();
                break;
            }
            default:
                break;
        }
    }
}
