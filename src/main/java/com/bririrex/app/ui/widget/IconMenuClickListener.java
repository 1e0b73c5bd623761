/*
 * Forwards a click on one popup menu entry to the menu's item listener, passing the entry's
 * Integer tag as position.
 */
package com.bririrex.app.ui.widget;

import android.view.View;

class IconMenuClickListener implements View.OnClickListener
{
    final IconMenuPopup menu;
    
    IconMenuClickListener(IconMenuPopup menu)
    {
        this.menu = menu;
    }
    
    public void onClick(View view)
    {
        this.menu.itemClickListener.onItemClick(null, view, (Integer) view.getTag(), view.getId());
    }
}
