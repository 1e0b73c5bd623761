/*
 * Handles the delete button in album edit mode. With nothing selected it only shows a short toast.
 * Otherwise it opens a confirmation dialog whose confirm action is a DeleteConfirmListener built
 * around this listener, which later reaches the album view through it.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class AlbumDeleteListener implements View.OnClickListener {
    /*****************
     * 外部类实例
     *****************/
    final AlbumPhotosModeView albumView;


    AlbumDeleteListener(AlbumPhotosModeView _albumView) {
        albumView = _albumView;
    }


    @Override
    public void onClick(View v) {
        if (albumView.selectedItems.isEmpty()) {
            ToastUtil.showShort(R.string.mydevice_tips_select_notempty);
        } else {
            MessageCancelDialog confirmDialog = DialogFactory.createConfirmDialog(albumView.context, albumView.context.getString(R.string.local_media_delete_selected_confirm));
            // Touching outside the dialog cancels it and leaves the selection as it was.
            confirmDialog.cancelOnTouchOutside = true;
            confirmDialog.setActionClickListener(new DeleteConfirmListener(this, confirmDialog));
            confirmDialog.show();
        }
    }

}
