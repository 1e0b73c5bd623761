/*
 * Runs the contextual action bar for multi-selection in the album view. Starting the mode inflates
 * the selection menu. The select-all item toggles between selecting and clearing everything
 * through the album view. Destroying the mode ends edit mode in the album view. The select-all
 * item's checked flag is the only record of the toggle, so its icon and the album selection always
 * change together.
 */
package com.bririrex.app.ui.handlerview;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.bririrex.app.R;

public class AlbumActionModeCallback implements ActionMode.Callback {
    /***************
     * 外部实例成员
     ***************/
    final AlbumPhotosModeView albumView;


    public AlbumActionModeCallback(AlbumPhotosModeView _albumView) {
        albumView = _albumView;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = true;
        // The select-all item's own checked state decides the action: when checked, everything is
        // already selected, so a click clears the selection and restores the plain icon; when
        // unchecked, a click selects all and shows the active icon.
        switch (item.getItemId()) {
            case R.id.menu_select_all:
                if (item.isChecked()) {
                    albumView.selectAll(false);
                    item.setChecked(false);
                    item.setIcon(R.drawable.select_all);
                } else {
                    albumView.selectAll(true);
                    item.setChecked(true);
                    item.setIcon(R.drawable.select_all_actived);
                }
                break;
            default:
                // Returning false for any other item reports it as not handled here.
                result = false;
                break;
        }
        return result;
    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.multi_selection_menu, menu);
        return true;
    }


    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // 清空选择
        albumView.exitEditMode();
    }


    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed on prepare.
        return false;
    }

}
