/*
 * Action mode callback for the album grid's selection mode. It inflates the select menu and
 * toggles select-all. On close it either finishes the activity in delete mode or leaves selection
 * mode.
 */
package com.bririrex.app.ui.activity;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.bririrex.app.R;

public class ThumbActionModeCallback implements ActionMode.Callback {

	final AlbumThumbActivity activity;

	public ThumbActionModeCallback(AlbumThumbActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case R.id.action_thumb_select_all:
			// The menu item's checked state tracks select-all: each press flips it, calls
			// selectAll with the new state and swaps the icon to match.
			if (menuItem.isChecked()) {
				activity.selectAll(false);
				menuItem.setChecked(false);
				menuItem.setIcon(R.drawable.ic_select_all_grey600_24dp);
			} else {
				activity.selectAll(true);
				menuItem.setChecked(true);
				menuItem.setIcon(R.drawable.ic_cancel_select_all_grey600_24dp);
			}
			break;
		}
		// Every click is reported as unhandled, including select-all.
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		// Inflate a menu resource providing context menu items
		MenuInflater inflater = actionMode.getMenuInflater();
		inflater.inflate(R.menu.actionbar_thumb_select, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode actionMode) {
		// In delete mode, closing the action bar closes the whole screen rather than just ending
		// selection.
		if (activity.deleteMode) {
			activity.finish();
		} else {
			activity.exitSelectMode(false);
		}
	}

	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		return false;
	}
}
