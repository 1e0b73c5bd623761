/*
 * On save, lets the router config screen prepare, then applies the selected entry if its index
 * lies inside the item list, or else shows a toast.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.connect.ToastUtil;

class RouterCfgSaveListener implements View.OnClickListener
{
    final RouterCfgActivity activity;

    RouterCfgSaveListener(RouterCfgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.prepareSave();
        // The check runs after prepareSave; for example, with 3 items, -1 and 3 show the toast and
        // 0 to 2 are applied.
        if (activity.selectedIndex < 0 || activity.selectedIndex >= activity.items.size())
        {
            ToastUtil.showShort(2131099924);
        }
        else
        {
            activity.applySelection(activity.selectedIndex);
        }
    }
}
