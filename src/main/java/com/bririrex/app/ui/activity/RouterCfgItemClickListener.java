/*
 * Forwards a tap on a list row to the router config screen as the row's position; the view and row
 * id are not passed on.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class RouterCfgItemClickListener implements AdapterView.OnItemClickListener
{
    final RouterCfgActivity activity;

    RouterCfgItemClickListener(RouterCfgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.onItemSelected(position);
    }
}
