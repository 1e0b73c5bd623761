/*
 * Handles the delete, mark and share buttons of the album editing bar. It first refuses to act
 * while the fragment's selection is empty, and otherwise forwards to the fragment method that
 * matches the clicked view's id.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

class AlbumActionClickListener implements View.OnClickListener {

    final CollectAlbumFragment albumFragment;

    AlbumActionClickListener(CollectAlbumFragment fragment) {
        albumFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An empty selection stops here, so none of the three actions ever runs with nothing
        // selected. Ids other than the three buttons fall to the default branch and do nothing.
        if (albumFragment.selectedItems.isEmpty()) {
            ToastUtil.makeToast(albumFragment.getActivity(), R.string.please_select_one, Toast.LENGTH_SHORT).dismiss();
            return;
        }

        switch (v.getId()) {
        case R.id.operate_delete:
            albumFragment.showDeleteDialog();
            break;
        case R.id.operate_mark:
            albumFragment.markSelected();
            break;
        case R.id.operate_share:
            albumFragment.shareSelected();
            break;
        default:
            break;
        }
    }

}
