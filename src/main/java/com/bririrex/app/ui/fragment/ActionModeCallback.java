package com.bririrex.app.ui.fragment;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.bririrex.app.R;

/**
 * Action mode of the collected album's multi-select: "select all" toggles every item; closing the
 * mode leaves edit mode.
 */
class ActionModeCallback implements ActionMode.Callback {
    final CollectAlbumFragment fragment;

    ActionModeCallback(CollectAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.actionbar_thumb_select, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_thumb_select_all) {
            fragment.adapter.notifyDataSetInvalidated();
            if (item.isChecked()) {
                fragment.selectedItems.clear();
                item.setChecked(false);
                item.setIcon(R.drawable.ic_select_all_grey600_24dp);
            } else {
                if (fragment.items != null) {
                    fragment.selectedItems.addAll(fragment.items);
                }
                item.setChecked(true);
                item.setIcon(R.drawable.ic_cancel_select_all_grey600_24dp);
            }
            fragment.adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        fragment.exitEditMode(false);
    }
}
