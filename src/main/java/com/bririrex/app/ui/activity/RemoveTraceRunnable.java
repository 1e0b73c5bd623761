/*
 * Runs on the main thread for TrackDrawTask to drop a trace with fewer than two points. It deletes
 * the trace through the service and removes it from the activity's list between invalidate and
 * change notifications.
 */
package com.bririrex.app.ui.activity;

class RemoveTraceRunnable implements Runnable {
    final TrackDrawTask task;

    RemoveTraceRunnable(TrackDrawTask task) { this.task = task; }

    @Override
    public void run() {
        task.adapter.notifyDataSetInvalidated();
        task.adapter.activity.resfragService.deleteResfrag(task.resfrag);
        task.adapter.activity.traces.remove(task.resfrag);
        task.adapter.notifyDataSetChanged();
    }
}
