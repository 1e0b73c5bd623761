/*
 * Runs when the user confirms deletion. It copies the current selection, leaves edit mode,
 * finishes any action mode and closes the dialog. It then posts a DeleteRunnable holding the copy
 * to the application's main handler, so the deletion itself runs after this click returns.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.bririrex.app.VApplication;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

import java.util.HashSet;

class DeleteConfirmListener implements View.OnClickListener {
    /*****************
     * 外部类实例
     *****************/
    final AlbumDeleteListener parentListener;
    /********
     * 其它成员
     ********/
    final MessageCancelDialog dialog;


    DeleteConfirmListener(AlbumDeleteListener listener, MessageCancelDialog dialog) {
        parentListener = listener;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        final HashSet tempSet = new HashSet();
        // Copying into a new set first means later changes to selectedItems, during edit-mode exit
        // or action mode teardown, do not change what gets deleted.
        tempSet.addAll(parentListener.albumView.selectedItems);
        // 先退出编辑模式
        parentListener.albumView.exitEditMode();
        if (parentListener.albumView.actionMode != null) {
            parentListener.albumView.actionMode.finish();
        }
        dialog.dismiss();
        // 再删除文件
        VApplication.getInstance().mainHandler.post(new DeleteRunnable(this, tempSet));
    }

}
