/*
 * Handles the confirm button of a trace's delete dialog. It closes the dialog, deletes the trace
 * through the activity's service, removes it from the shared traces list between invalidate and
 * change notifications, and finishes the activity once no traces remain.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class DeleteConfirmListener implements View.OnClickListener {
    final TraceClickListener parent;
    final MessageCancelDialog dialog;
    final TraceViewHolder holder;

    DeleteConfirmListener(TraceClickListener listener, MessageCancelDialog confirmDialog, TraceViewHolder viewHolder) {
        parent = listener;
        dialog = confirmDialog;
        holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        parent.activity.adapter.notifyDataSetInvalidated();
        // The trace is found by the holder's position as it stands when the user confirms, not
        // when the dialog was opened.
        parent.activity.resfragService.deleteResfrag(parent.activity.traces.get(holder.position));
        parent.activity.traces.remove(holder.position);
        parent.activity.adapter.notifyDataSetChanged();
        if (parent.activity.traces.isEmpty()) {
            parent.activity.finish();
        }
    }
}
