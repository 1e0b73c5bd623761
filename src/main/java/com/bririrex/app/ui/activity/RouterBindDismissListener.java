/*
 * When the bind progress dialog is dismissed for any reason, reports status -1 to the router
 * config screen through the task's activity.
 */
package com.bririrex.app.ui.activity;

import android.content.DialogInterface;

class RouterBindDismissListener implements DialogInterface.OnDismissListener
{
    final RouterBindTask task;

    RouterBindDismissListener(RouterBindTask task)
    {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        task.activity.onBindStatus(-1);
    }
}
